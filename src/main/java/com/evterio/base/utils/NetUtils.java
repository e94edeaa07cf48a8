// whether the device has a connected network.
package com.evterio.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.base.RippleApi;

public class NetUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) RippleApi.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and having no active network both count as unavailable. A network that
        // exists but is not yet connected also returns false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
