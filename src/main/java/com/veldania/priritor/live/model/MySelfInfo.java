package com.veldania.priritor.live.model;

import com.veldania.priritor.utils.UserManager;

/**
 * The signed-in user as a live host, kept in memory.
 */
public class MySelfInfo {
    /**
     * A single instance is created eagerly and shared by the whole process.
     */
    private static final MySelfInfo INSTANCE = new MySelfInfo();

    private String avatar;
    private String nickname;
    private int idStatus;
    private boolean joinRoomWay;
    /**
     * LiveStatusHelper.prepareLive copies this into CurLiveInfo, so set it first.
     */
    private int myRoomNum;

    public static MySelfInfo getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id. */
    public String getId() {
        // Not stored here: each call reads the id from UserManager and turns it into text.
        return String.valueOf(UserManager.getInstance().getUserId());
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** 1 when the user hosts the live. */
    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    /** True when the user creates the room rather than joins one. */
    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }
}
