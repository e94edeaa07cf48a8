/*
 * Tests for null or zero length only; text made of spaces is not empty.
 */
package com.evterio.usercenter.widget.timeselector;

public class Utils {

    public static class TextUtil {

        public static boolean isEmpty(String str) {
            return str == null || str.length() == 0;
        }
    }
}
