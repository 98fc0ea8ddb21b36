/*
 * Maps the active network from ConnectivityManager to a one-letter code.
 */
package com.valravik.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * How the device reaches the network: "w" on Wi-Fi, "m" on a mobile or other network, "n" when
 * offline.
 */
public class PyzeServiceReachability {

    public static String getReachability(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "n";
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, gives "m".
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "w" : "m";
    }
}
