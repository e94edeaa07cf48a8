// The share service interface: share dialog, its platforms and
// the listeners for its results and extra actions.
package com.evterio.base.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IShare {

    /**
     * Besides the four social targets, COPY and DELETE sit beside the copy and delete actions that
     * IActionListener and IDeleteListener receive. IThirdLogin also reuses this enum to choose a
     * login platform.
     */
    enum Platform {
        QQ, WECHAT, WECHAT_CIRCLE, SINA, COPY, DELETE
    }

    void share(Activity activity, ShareInfo shareInfo);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void addShareListener(IShareListener shareListener);

    void addActionListener(IActionListener iActionListener);

    void addDeleteListener(IDeleteListener iDeleteListener);

    void addReportListener(IReportListener iReportListener);

    void removeShareListener();

    void removeActionListener();

    void removeDeleteListener();

    /**
     * start gets the chosen platform before sharing. onSuccess gets both the platform and the
     * ShareInfo back, while onError and onCancel carry no details at all.
     */
    interface IShareListener {
        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo shareInfo);

        void onError();

        void onCancel();
    }

    interface IActionListener {
        void copy();
    }

    interface IDeleteListener {
        void onDelete();
    }

    interface IReportListener {
        void report();
    }
}
