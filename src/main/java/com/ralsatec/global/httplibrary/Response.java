/*
 * Status code and body text of one HTTP exchange, as HttpClient returns them.
 */
package com.ralsatec.global.httplibrary;

public class Response {
    private final int code;
    private final String body;

    Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * True for the 2xx codes.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        // Null when the server sent an error status without a body stream.
        return body;
    }
}
