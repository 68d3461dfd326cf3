package http;

/**
 * Hears how a request goes; every call comes on the main thread.
 */
public interface HttpListener {
    void onHttpStart(HttpRequest request);

    void onHttpResponse(HttpRequest request);

    /**
     * Called for any failure: a network error, a status other than 200, a body that does not
     * parse, or a failed download.
     */
    void onHttpError(HttpRequest request);

    /** How much of a download has arrived, in bytes; total is 0 when the server does not say. */
    default void onHttpProcess(long total, long got) {
    }
}
