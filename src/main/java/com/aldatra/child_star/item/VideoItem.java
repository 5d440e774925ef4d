/*
 * Holds one video with its uploader and turns its counts and createTime into display strings.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;
import com.oldfeel.utils.StringUtil;

public class VideoItem extends BaseItem {
	/**
	 * praise: 当前用户是否为赞 user: 该视频的用户信息
	 */
	public String createTime, information, thumb, video;
	public int id, userId;
	public long commentCount;
	public int playCount, praiseCount;
	public boolean praise;
	public String videoUrl;
	public UserItem user;

	public String getPraiseCount() {
		// Counts below 10000 print as they are; 25000 becomes getDecimal2(2.5) followed by the
		// suffix.
		return praiseCount < 10000 ? "" + praiseCount : StringUtil.getDecimal2(praiseCount/10000d)+"万";
	}

	public String getPlayCount() {
		return playCount < 10000 ? "" + playCount : StringUtil.getDecimal2(playCount/10000d)+"万";
	}
	
	public String getCreateDate(){
		// Keeps the first 10 characters; shorter or null values are returned unchanged.
		return createTime != null && createTime.length() > 10  ? createTime.substring(0, 10) : createTime;
	}

}
