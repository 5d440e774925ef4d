/*
 * Stores pushed messages in a local ORMLite table and keeps the sender as JSON text in userStr.
 * The user field is not a column; getUserName and getUserAvatar parse it from userStr on first use
 * and cache it.
 */
package com.aldatra.child_star.item;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.oldfeel.base.BaseItem;
import com.oldfeel.utils.StringUtil;

@DatabaseTable
public class PushItem extends BaseItem {
    /**
     * Values stored in msgType; MessageList shows SYSTEM_MESSAGE rows under the app name and logo
     * instead of a sender.
     */
    public static final int GIFT = 1,
            COMMENT = 2, PRAISE = 3, SHARE = 4, VERIFY = 5,
            SYSTEM_MESSAGE = 6, ATTENTION = 7, RECHARGE = 8;

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String createTime, content, userStr;

    @DatabaseField
    public int msgType, userId;

    @DatabaseField
    public boolean isRead;

    public UserItem user;

    public String getUserAvatar() {
        if (user == null)
            user = getUser();
        return user != null ? user.getAvatar() : null;
    }

    public String getUserStr() {
        // Serializes the user field, not the stored userStr, so it returns the JSON text "null"
        // until user has been set or parsed.
        return new Gson().toJson(user);
    }

    public String getCreateTime() {
        return StringUtil.friendly_time(createTime);
    }

    public String getUserName() {
        if (user == null)
            user = getUser();
        // Falls back to a fixed name when userStr yields no user.
        return user != null ? user.nickname : "童星圈";
    }

    private UserItem getUser() {
        return new Gson().fromJson(userStr, UserItem.class);
    }

}
