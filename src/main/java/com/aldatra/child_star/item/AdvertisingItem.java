/*
 * Holds one advertisement's fields; getImage passes the stored image value through
 * MyUtils.getImage before returning it.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;
import com.aldatra.child_star.utils.MyUtils;

public class AdvertisingItem extends BaseItem {
	public String content, createTime, title, url, image;
	public int id;
	public byte isUse;
	
	public String getImage() {
		return MyUtils.getImage(image);
	}

}
