/*
 * Adapts the app's HTTP request to a callback tagged with a command. parse uses Gson to read a
 * body string into the class given at construction. The inner listener passes the request's
 * response to the callback together with the command.
 */
package com.veldania.priritor.live.net;

import com.google.gson.Gson;

import http.HttpListener;
import http.HttpRequest;

/**
 * A live module request: run by the app's HTTP engine, its answer read into a model.
 */
public class LiveRequest extends HttpRequest {
    private final Class<?> bodyClass;

    public LiveRequest(final int command, String path, Class<?> bodyClass, final HttpCallback callback) {
        super(command, path, new HttpListener() {
            @Override
            public void onHttpStart(HttpRequest request) {
            }

            @Override
            public void onHttpResponse(HttpRequest request) {
                callback.onHttpResponse(new HttpResponse(command, request.getResponse()));
            }

            @Override
            public void onHttpError(HttpRequest request) {
                // Errors reach the callback with a null body but still carry the original command.
                callback.onHttpError(new HttpResponse(command, null));
            }
        });
        this.bodyClass = bodyClass;
    }

    @Override
    protected Object parse(String body) {
        return new Gson().fromJson(body, bodyClass);
    }
}
