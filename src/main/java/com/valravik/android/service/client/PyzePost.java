/*
 * save wraps the token, body, listener and disk flag in a SAVE Task and queues it on the shared
 * SerialTaskExecutor. The listener is handed to the task, which answers with a
 * PyzeRestAPIResponse.
 */
package com.valravik.android.service.client;

import android.content.Context;

import com.valravik.android.service.PyzeRestAPIResponse;

import org.json.JSONObject;

/**
 * Posts a record to the collector under its token ("i", "t", "s", "e", ...).
 */
public class PyzePost {

    public interface PyzePyzeServiceResponseListener {
        void onResponse(PyzeRestAPIResponse pyzeRestAPIResponse);
    }

    public enum OperationType {
        /**
         * SAVE is the only operation, with code 1.
         */
        SAVE(1);

        private final int code;

        OperationType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * saveToDisk is true for a record that is already cached on disk, so that it is not written
     * there again when it cannot be sent.
     */
    public static void save(Context context, String token, JSONObject body,
                            PyzePyzeServiceResponseListener listener, boolean saveToDisk) {
        // The task carries everything it needs, and the executor gets the context as well.
        SerialTaskExecutor.getInstance().dispatch(
                new Task(context, token, body, listener, OperationType.SAVE, saveToDisk), context);
    }
}
