// runs work on the main thread.
package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Every call posts to one Handler on the main looper, so the work runs on the UI thread whichever
 * thread makes the call.
 */
public class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * This removes only pending posts of this same Runnable instance. A run that has already
     * started is not stopped.
     */
    public static void clearRunnable(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
