package com.veldania.priritor.live.net;

/**
 * A live request's command and the model its answer was read into (null on error).
 */
public class HttpResponse {
    /**
     * Tells one callback which of several requests this answer belongs to.
     */
    private final int command;
    private final Object body;

    public HttpResponse(int command, Object body) {
        this.command = command;
        this.body = body;
    }

    public int getCommand() {
        return command;
    }

    public Object getBody() {
        return body;
    }
}
