/*
 * Holds the current live's host, room, ids, share link and charm count in static fields with plain
 * getters and setters. Every caller in the process shares one copy. A value set while publishing
 * is what later screens read until something overwrites it.
 */
package com.veldania.priritor.live.model;

/**
 * The live being published or watched, kept in memory.
 */
public class CurLiveInfo {
    /**
     * String fields start empty rather than null, so a reader such as the share text gets an empty
     * string before anything is set.
     */
    private static String hostID = "";
    private static String hostName = "";
    private static String hostAvator = "";
    /**
     * roomNum and charmCount start at 0 until set.
     */
    private static int roomNum;
    private static String liveThumb = "";
    private static String liveId = "";
    private static String shareShortUrl = "";
    private static long charmCount;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getLiveThumb() {
        return liveThumb;
    }

    public static void setLiveThumb(String liveThumb) {
        CurLiveInfo.liveThumb = liveThumb;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String liveId) {
        CurLiveInfo.liveId = liveId;
    }

    public static String getShareShortUrl() {
        return shareShortUrl;
    }

    /**
     * No check is made, so a null stored here replaces the empty default.
     */
    public static void setShareShortUrl(String shareShortUrl) {
        CurLiveInfo.shareShortUrl = shareShortUrl;
    }

    public static long getCharmCount() {
        return charmCount;
    }

    public static void setCharmCount(long charmCount) {
        CurLiveInfo.charmCount = charmCount;
    }
}
