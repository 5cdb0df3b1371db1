/*
 * Reports the type of the active network, or -1 when there is no connectivity service or no
 * connected network.
 */
package com.telsavio.telsavio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /** The network the device is on: -1 none, else the ConnectivityManager type (1 wifi, 0 mobile). */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is not yet connected also yields -1, because isConnected must be
        // true.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
