/*
 * Models a backend user as Gson reads it. Two users are equal only when their userId values match
 * and their userType values match, and two null userTypes count as equal. The hash uses only
 * userId, so equal users always hash alike.
 */
package com.veldania.priritor.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * A user the backend knows; userType "1" is a signed-in user.
 */
public class User implements DontObfuscateInterface {
    private long userId;
    private String userName;
    private String nickname;
    private String image;
    private String token;
    private String userType;

    public long userId() {
        return userId;
    }

    public String userName() {
        return userName;
    }

    public String nickname() {
        return nickname;
    }

    public String image() {
        return image;
    }

    public String token() {
        return token;
    }

    public String userType() {
        return userType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof User)) {
            return false;
        }
        User other = (User) o;
        return userId == other.userId && (userType == null ? other.userType == null : userType.equals(other.userType));
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits of the id, so ids that differ only above those bits share
        // a hash and equals tells them apart.
        return (int) userId;
    }
}
