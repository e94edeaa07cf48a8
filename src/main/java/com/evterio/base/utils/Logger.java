// the app's log, over android.util.Log.
package com.evterio.base.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" rather than passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
