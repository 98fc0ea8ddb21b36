/*
 * An Exception that carries an int code alongside its message.
 */
package com.valravik.android.service;

/**
 * An SDK error with its numeric code, such as 1001 for a missing INTERNET permission.
 */
public class PyzeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public PyzeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Code 1001 with the message "x" gives "PyzeException 1001: x".
        return "PyzeException " + code + ": " + getMessage();
    }
}
