// which vendor system the device runs.
package com.evterio.base.utils;

import android.os.Build;

public class OsUtil {

    public static boolean isMIUI() {
        // Compares the manufacturer string to one name, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        // DISPLAY is null-checked before it is lower-cased. Any substring match counts.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
