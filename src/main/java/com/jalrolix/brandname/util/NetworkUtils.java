/*
 * Reports whether any network is connected by checking Wi-Fi, then mobile data, then the active
 * network, and stopping at the first that is connected. A null NetworkInfo, which is returned when
 * the device lacks that network type, counts as not connected.
 */
package com.jalrolix.brandname.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvaiable = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            isAvaiable = true;
        } else {
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null && mobileNetwork.isConnected()) {
                isAvaiable = true;
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    isAvaiable = true;
                }
            }
        }
        return isAvaiable;
    }
}
