/*
 * Returns the given url unchanged for every input, null and empty included; the type argument and
 * the TYPE constants do not change the result.
 */
package com.evterio.base.business;

import android.text.TextUtils;

public class ImageSizeUtils {

    public static final int TYPE_MIN = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_MAX = 3;

    public static String getLoadedImageSize(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains("?")) {

        } else {

        }

        return url;
    }


}
