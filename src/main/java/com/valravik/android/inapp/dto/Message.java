/*
 * A plain holder whose title and body are null until set.
 */
package com.valravik.android.inapp.dto;

/**
 * An in-app message as the server returns it.
 */
public class Message {

    public String title;

    public String body;
}
