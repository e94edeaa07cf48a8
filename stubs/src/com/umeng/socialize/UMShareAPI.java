// Stand-in for UMeng's UMShareAPI (no sign-in service here): getPlatformInfo reports onStart
// then onError ("service not available") on the main looper; no platform app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onStart(media));
        handler.post(() -> listener.onError(media, ACTION_GET_PROFILE,
                new UnsupportedOperationException("Sign-in service is not available: " + media)));
    }

    /** Nothing is started for a result here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
