package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * The answer to creating a live (command 10015): status 1 created, 2 forecast ended, 601-606 the
 * host's live status.
 */
public class LiveCreateResp implements DontObfuscateInterface {
    /**
     * Gson fills these by name, so a key missing from the answer leaves 0 or null.
     */
    private int status;
    private String liveId;
    private String shortUrl;
    private long charmCount;
    private int roomId;

    public int getStatus() {
        return status;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public long getCharmCount() {
        return charmCount;
    }

    public int getRoomId() {
        return roomId;
    }
}
