package requests;

import http.HttpListener;
import http.HttpRequest;

/**
 * The city list: the recommended cities and all cities sorted by first letter.
 */
public class TradeCityRequest extends HttpRequest {
    /**
     * Sends no parameters, only the "city/list" path.
     */
    public TradeCityRequest(int requestId, HttpListener listener) {
        super(requestId, "city/list", listener);
    }
}
