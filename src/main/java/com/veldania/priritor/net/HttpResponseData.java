package com.veldania.priritor.net;

import com.google.gson.JsonObject;

/**
 * The JSON body of a backend answer.
 */
public class HttpResponseData {
    /**
     * This is the same object that getBody returns.
     */
    public JsonObject body;

    public HttpResponseData(JsonObject body) {
        this.body = body;
    }

    public JsonObject getBody() {
        return body;
    }
}
