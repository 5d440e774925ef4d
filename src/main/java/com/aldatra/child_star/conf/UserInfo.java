/*
 * Stores the logged-in user as the raw JSON of the login answer under "user" in the private
 * "user_info" preferences, along with the "notification" flag. Each getter parses that JSON again,
 * so every instance sees a save at once, and all values follow from the stored user.
 */
package com.aldatra.child_star.conf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aldatra.child_star.Login;
import com.aldatra.child_star.MainActivity;
import com.aldatra.child_star.item.UserItem;
import com.google.gson.Gson;

/**
 * The logged-in user, kept as the server's JSON in SharedPreferences with the notification switch.
 */
public class UserInfo {
    private final SharedPreferences preferences;

    private UserInfo(Context context) {
        preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static UserInfo getInstance(Context context) {
        // A new object per call; all of them share the same preferences file.
        return new UserInfo(context);
    }

    public void save(String json) {
        preferences.edit().putString("user", json).apply();
    }

    public void logout() {
        preferences.edit().remove("user").apply();
    }

    public UserItem getUserItem() {
        // With no stored user Gson receives null and returns null, which the getters below turn
        // into -1 or null.
        return new Gson().fromJson(preferences.getString("user", null), UserItem.class);
    }

    public boolean isLogin() {
        UserItem item = getUserItem();
        // Logged in means a stored user with a non-empty token; logout removes the whole user, so
        // this turns false.
        return item != null && item.token != null && item.token.length() > 0;
    }

    /** Opens Login for MainActivity.REQUEST_LOGIN when logged out. */
    public boolean isLogin(Context context) {
        if (isLogin()) return true;
        ((Activity) context).startActivityForResult(new Intent(context, Login.class), MainActivity.REQUEST_LOGIN);
        return false;
    }

    /** -1 when logged out, which no user has. */
    public int getUserId() {
        UserItem item = getUserItem();
        return item == null ? -1 : item.id;
    }

    public String getToken() {
        UserItem item = getUserItem();
        return item == null ? null : item.token;
    }

    public String getCID() {
        UserItem item = getUserItem();
        return item == null ? null : item.cid;
    }

    /** The recorder's storage space of this user. */
    public String getQupaiSpace() {
        // User 42 gives "child_star_42", and a logged-out user gives "child_star_-1".
        return "child_star_" + getUserId();
    }

    public boolean isNotification() {
        // Notifications count as on until the user switches them off.
        return preferences.getBoolean("notification", true);
    }

    public void setNotification(boolean notification) {
        preferences.edit().putBoolean("notification", notification).apply();
    }
}
