// for the third-party sign-in interface ; onComplete gets the account as
// JSON text.
package com.evterio.base.service.thirdlogin;

import android.app.Activity;

import com.evterio.base.service.share.IShare;

public interface IThirdLogin {

    void login(Activity activity, IShare.Platform platform);

    void addLoginListener(ILoginListener loginListener);

    void removeLoginListener();

    interface ILoginListener {
        void start();

        void onComplete(String info);

        void error(String info);

        void onCancel();
    }
}
