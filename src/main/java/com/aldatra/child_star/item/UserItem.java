package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;
import com.aldatra.child_star.utils.MyUtils;

public class UserItem extends BaseItem {
	/**
	 * id : 用户ID avatar : 用户头像 nickname : 昵称 address : 住址 birthday : 出生年月 cid: cid
	 * fansCount: 粉丝数 roleId: 角色 attentionCount : 关注数 praiseCount : 点赞数
	 * starBean: 星豆 starMoney: 星币 sex: 性别
	 */
	public String avatar, nickname, address, birthday, cid, sex,createTime,lastLoginTime,phone,password,token;
	public int id, fansCount, roleId, attentionCount,praiseCount,starBean,starMoney;
	public boolean attention;

	public String getAvatar() {
		return MyUtils.getImage(avatar);
	}

	/**
	 * These getters return labelled display text, not numbers; read the int fields for arithmetic.
	 */
	public String getFansCount() {
		return "粉丝: " + fansCount;
	}

	public String getAttentionCount() {
		return "关注: " + attentionCount;
	}

}
