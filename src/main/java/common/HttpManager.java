package common;

import android.content.Context;

import com.veldania.priritor.live.net.LiveRequest;

import http.RequestManager;

/**
 * Runs the live module's requests on the app's HTTP engine.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void doRequest(Context context, LiveRequest request) {
        // context is not passed on. A LiveRequest is an HttpRequest, so its listener gets the
        // usual callbacks on the main thread.
        RequestManager.getInstance().addRequest(request);
    }
}
