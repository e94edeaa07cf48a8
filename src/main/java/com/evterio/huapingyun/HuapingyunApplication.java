package com.evterio.huapingyun;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.huapingyun.service.ServiceImp;

/**
 * The app's Application: gives the shared state its context, installs the service locator's
 * implementation (ServiceImp) behind IService.getService, and lets ARouter start screens.
 */
public class HuapingyunApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RippleApi.getInstance().init(this);
        ServiceImp.getInstance();
        ARouter.init(this);
    }
}
