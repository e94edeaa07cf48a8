// The UMeng analytics SDK: page and session events are only logged,
// nothing is sent anywhere.
package com.evterio.base.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class UMengAnalyticsApi {
    private static final String TAG = "Analytics";

    public static final String USERPAGE = "UserPage";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }
}
