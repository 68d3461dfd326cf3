/*
 * Keeps the signed-in user as Gson JSON under KEY_USER in the preferences. Each getter reads and
 * parses that JSON again, so the next call sees a saveUser at once. Signed out is stored as an
 * empty string, and the getters then give null, "" or 0.
 */
package com.veldania.priritor.utils;

import com.google.gson.Gson;
import com.veldania.priritor.module.User;

/**
 * The signed-in user, kept in the preferences.
 */
public class UserManager {
    private static final String KEY_USER = "KEY_USER";
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public User getUser() {
        String json = PreferenceUtil.getString(KEY_USER, "");
        return json.length() == 0 ? null : new Gson().fromJson(json, User.class);
    }

    /** Keeps the user; null signs out. */
    public void saveUser(User user) {
        PreferenceUtil.putString(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    /**
     * A stored user whose token is null gives null here, not "".
     */
    public String getToken() {
        User user = getUser();
        return user == null ? "" : user.token();
    }

    public String getUserName() {
        User user = getUser();
        return user == null ? "" : user.userName();
    }

    public long getUserId() {
        User user = getUser();
        return user == null ? 0 : user.userId();
    }

    public String getNickname() {
        User user = getUser();
        return user == null ? "" : user.nickname();
    }
}
