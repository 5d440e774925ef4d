/*
 * Holds one gift's id, name, price and integer image value.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;

public class GiftItem extends BaseItem {
	public String name;
	public int id,price,image;
}
