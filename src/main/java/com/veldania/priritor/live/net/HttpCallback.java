package com.veldania.priritor.live.net;

/**
 * Hears the answer to a live request, on the main thread.
 */
public interface HttpCallback {
    void onHttpResponse(HttpResponse response);

    /**
     * On an error the response carries the command but a null body.
     */
    void onHttpError(HttpResponse response);
}
