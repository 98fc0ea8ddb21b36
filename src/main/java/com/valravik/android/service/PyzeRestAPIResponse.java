/*
 * Holds one post's result and reduces it to a single error flag.
 */
package com.valravik.android.service;

/**
 * The outcome of one post: either a record saved on disk while offline (no status code), or the
 * collector's status code with its body.
 */
public class PyzeRestAPIResponse {

    private final int statusCode;

    private final String body;

    private final boolean error;

    /**
     * The offline form: status 0 and no body, and an error only when success is false.
     */
    public PyzeRestAPIResponse(boolean success) {
        this.statusCode = 0;
        this.body = null;
        this.error = !success;
    }

    public PyzeRestAPIResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
        // Only a 2xx status counts as success: 204 is fine, while 302 or 500 is an error.
        this.error = statusCode < 200 || statusCode >= 300;
    }

    public boolean hasError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static PyzeException getConnectionFailedException(Exception e) {
        // Code 100 and the cause's message; the cause itself is not attached.
        return new PyzeException(100, "Connection to PyzeRestAPI servers failed: " + e.getMessage());
    }
}
