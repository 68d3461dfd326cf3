/*
 * Sends a new live's settings to live/create and reads the answer into LiveCreateResp. setParams
 * adds the signed-in user's token. It also packs the chosen circles into one JSON text parameter.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.net.HttpCallback;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.resp.LiveCreateResp;
import com.veldania.priritor.utils.UserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a live (command 10015).
 */
public class LiveCreateRequest extends LiveRequest {

    public LiveCreateRequest(int command, HttpCallback callback) {
        super(command, "live/create", LiveCreateResp.class, callback);
    }

    public void setParams(Context context, String title, String cover, String description, int privateFlag,
            HashMap<String, String> srpInfoMap, String foreId, int sourceType) throws JSONException {
        // Circles become a JSON object mapping circle id to name, as in {"7":"Books"}; a null map
        // sends the empty object {}.
        JSONObject circles = new JSONObject();
        if (srpInfoMap != null) {
            for (String srpId : srpInfoMap.keySet()) {
                circles.put(srpId, srpInfoMap.get(srpId));
            }
        }
        addParam("token", UserManager.getInstance().getToken());
        addParam("title", title);
        addParam("cover", cover);
        addParam("description", description);
        addParam("private", privateFlag);
        // toString turns the object into text, so the circles travel as a single string parameter.
        addParam("circles", circles.toString());
        addParam("foreId", foreId);
        addParam("sourceType", sourceType);
    }
}
