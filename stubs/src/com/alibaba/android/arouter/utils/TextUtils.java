// Stand-in for ARouter's TextUtils (the served arouter-api can't find routes here): the one
// helper that app code imports from it.
package com.alibaba.android.arouter.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
