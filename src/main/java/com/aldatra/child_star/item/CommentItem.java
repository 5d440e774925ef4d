/*
 * Holds one comment and its author; getDateAndTime keeps characters 5 to 15 of createTime, or
 * gives null when it has 16 characters or fewer.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;

public class CommentItem extends BaseItem {
	public String content, createTime;
	public int id, userId, videoId;
	public UserItem user;

	public String getDateAndTime(){
		return createTime != null && createTime.length() > 16 ? createTime.substring(5, 16) : null;
	}
}
