/*
 * Requests the live/categories path and reads its answer into LiveValueBean; setParams adds a
 * token and a category type.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.HttpCallback;
import com.veldania.priritor.live.net.LiveRequest;

/**
 * The live categories of the live tab (command 150001).
 */
public class LiveCategoryRequest extends LiveRequest {

    public LiveCategoryRequest(int command, HttpCallback callback) {
        super(command, "live/categories", LiveValueBean.class, callback);
    }

    /**
     * Both values come from the caller, unlike LiveCateRequest's constant type.
     */
    public void setParams(String token, int type) {
        addParam("token", token);
        addParam("type", type);
    }
}
