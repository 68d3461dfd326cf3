package request;

import http.HttpListener;
import http.HttpRequest;

/**
 * Asks whether the signed-in user may post in a circle (request 10005).
 */
public class ApiRequest extends HttpRequest {

    public ApiRequest(int requestId, HttpListener listener) {
        super(requestId, "circle/check", listener);
    }

    /**
     * The circle id goes out under "id". All three values are added as given.
     */
    public void setParams(String token, String circleId, String srpId) {
        addParam("token", token);
        addParam("id", circleId);
        addParam("srp_id", srpId);
    }
}
