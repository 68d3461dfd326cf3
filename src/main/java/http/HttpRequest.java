/*
 * Describes one backend call and then holds its parsed answer. RequestManager reads the path and
 * params, posts them, and passes the body to setResponse, which runs parse. A subclass can
 * override parse to build its own model.
 */
package http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpResponseData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the backend: a path on the host, form parameters, and what came back.
 */
public class HttpRequest {
    private final int requestId;
    private final String path;
    private final HttpListener listener;
    /**
     * Insertion order is kept, so form fields go out in the order they were added, and adding a
     * key again replaces its value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object response;

    public HttpRequest(int requestId, String path, HttpListener listener) {
        this.requestId = requestId;
        this.path = path;
        this.listener = listener;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getPath() {
        return path;
    }

    public HttpListener getListener() {
        return listener;
    }

    public Map<String, String> getParams() {
        return params;
    }

    protected void addParam(String key, Object value) {
        // null becomes "" and any other value goes through String.valueOf, so 5 is stored as "5".
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    public Object getResponse() {
        return response;
    }

    /** Reads the server's answer; by default the JSON object it sends. */
    protected Object parse(String body) throws Exception {
        // A body that is not a JSON object throws here, and RequestManager turns that into
        // onHttpError.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        return new HttpResponseData(json);
    }

    /**
     * Package-private, so only the http package sets the response.
     */
    void setResponse(String body) throws Exception {
        response = parse(body);
    }
}
