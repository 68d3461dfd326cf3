/*
 * Requests the live/categories path and reads its answer into LiveCateResp; setParams adds the
 * constant type 1.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.HttpCallback;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.resp.LiveCateResp;

/**
 * The categories a new live may take (command 10048).
 */
public class LiveCateRequest extends LiveRequest {

    public LiveCateRequest(int command, HttpCallback callback) {
        super(command, "live/categories", LiveCateResp.class, callback);
    }

    public void setParams() {
        // Unlike LiveCategoryRequest, no token is added here.
        addParam("type", 1);
    }
}
