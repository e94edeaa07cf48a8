/*
 * getMainColor always returns -1 and never reads the context.
 */
package com.evterio.base.business;

import android.content.Context;

public class MainColorUtils {

    public static int getMainColor(Context context) {
        return -1;
    }

}
