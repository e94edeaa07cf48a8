// short toasts, at the default place or in the centre.
package com.evterio.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evterio.base.RippleApi;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(RippleApi.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** context may be null (a detached fragment's activity); the app context is used then. */
    public static void ShowCenterToast(Context context, String msg) {
        Context from = context != null ? context : RippleApi.getInstance().getContext();
        Toast toast = Toast.makeText(from, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
