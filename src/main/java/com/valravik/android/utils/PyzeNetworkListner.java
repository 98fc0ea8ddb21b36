/*
 * Registers a receiver for connectivity broadcasts on the application and hands each real change
 * to a listener as one connected-or-not flag, computed by PyzeMetrics.haveNetworkConnection.
 */
package com.valravik.android.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valravik.android.PyzeMetrics;

/**
 * Tells a listener whether the device is online each time connectivity changes.
 */
public class PyzeNetworkListner {

    public interface PyzeNetworkStatus {
        void onNetworkStatusChanged(boolean isConnected);
    }

    /**
     * Every call registers one more receiver on the application, and each of them calls its own
     * listener; onReceive runs on the main thread.
     */
    public static void RegisterPyzeNetworkListner(Application application, final PyzeNetworkStatus listener) {
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast replayed at registration reports no change.
                if (!isInitialStickyBroadcast()) {
                    // The status is worked out again from the context instead of from the
                    // broadcast's extras.
                    listener.onNetworkStatusChanged(PyzeMetrics.haveNetworkConnection(context));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
