package com.veldania.priritor.live.utils;

import android.app.Activity;

import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;

public class LiveStatusHelper {
    /** Brings the current live's room up to the one the create answer gave. */
    public static void prepareLive(Activity activity) {
        // Copies the room number held in MySelfInfo, so it must be set there first.
        CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
    }
}
