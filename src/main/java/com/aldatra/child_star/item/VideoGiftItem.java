/*
 * Holds one gift record as public fields filled from the server's data, with getters for its
 * creation time and gift id.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;

/**
 * A gift given for one of the user's videos.
 */
public class VideoGiftItem extends BaseItem {
	public String createTime;
	public int id, giftId, videoId, userId;

	public String getCreateTime() {
		return createTime;
	}

	public int getGiftId() {
		return giftId;
	}
}
