/*
 * A static front door that forwards every call to PyzeManager. The one-argument initialize passes
 * the push mode "info". The three message getters catch PyzeException, print it, and still call
 * the listener with a fallback value, so callers always get a callback in that case.
 */
package com.valravik.android;

import android.app.Application;

import com.valravik.android.inapp.PyzeInAppMessagesManager;
import com.valravik.android.inapp.dto.Message;
import com.valravik.android.inapp.dto.Metadata;
import com.valravik.android.service.PyzeException;

import java.util.ArrayList;

public class Pyze {
	public static void initializeEvents(Application application) {
		PyzeManager.initializeEvents(application);
	}
	
	public static void initialize(Application application) {
		// Same as initialize(application, "info").
		PyzeManager.initialize(application, "info");
	}

	public static void initialize(Application application, String pushMode) {
		PyzeManager.initialize(application, pushMode);
	}
	
	public static void enablePush(String senderID) {
		PyzeManager.enablePush(senderID);
	}
	
	/**
	 * Forwards the message id unchanged; no exception is caught here.
	 */
	public static void showInAppMessage(Application application, final String msgId) {
        PyzeManager.showInAppMessage(application, msgId);
    }
	
    public static void getUnreadMessageCount(PyzeInAppMessagesManager.GetUnreadMessageCountListener unreadMessagesCount) {
        // On a PyzeException the listener gets what a failed request gives: -1 here, an empty
        // list or an empty message in the two methods below.
        try {
            PyzeManager.getUnreadMsgCount(unreadMessagesCount);
        } catch (PyzeException e) {
            e.printStackTrace();
            unreadMessagesCount.onCount(-1);
        }
    }

    public static void getUnreadMessageMetadata(final PyzeInAppMessagesManager.GetUnreadMessageMetadataListener getUnreadMessageMetadataListener) {
        try {
            PyzeManager.getUnreadMsgMetadata(getUnreadMessageMetadataListener);
        } catch (PyzeException e) {
            e.printStackTrace();
            getUnreadMessageMetadataListener.onMetadata(new ArrayList<Metadata>());
        }
    }

    /**
     * The mid and x values go to PyzeManager.getUnreadMessage unchanged.
     */
    public static void getMessageWithMid(final String mid, String x, final PyzeInAppMessagesManager.GetMessageListener getMessageListener) {
        try {
            PyzeManager.getUnreadMessage(mid, x, getMessageListener);
        } catch (PyzeException e) {
            e.printStackTrace();
            getMessageListener.onMessage(new Message());
        }
    }
	
}
