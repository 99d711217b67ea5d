/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.zenrenix.keygen.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields false; a network that is only connecting already counts as
        // available.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
