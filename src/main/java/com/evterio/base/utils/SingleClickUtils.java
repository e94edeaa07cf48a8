// drops repeated taps. isFastClick is true for a tap that may go
// on, one at least a second after the last tap that went on.
package com.evterio.base.utils;

import android.os.SystemClock;

public class SingleClickUtils {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClick = -MIN_INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
