/*
 * Empty BaseItem subtype used as the row type of AttentionUserList.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;

public class AttentionItem extends BaseItem {
}
