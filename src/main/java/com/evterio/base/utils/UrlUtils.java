// URL checks.
package com.evterio.base.utils;

public class UrlUtils {

    /** Whether the URL's path names a .gif file (any case, query ignored). */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.toLowerCase().endsWith(".gif");
    }
}
