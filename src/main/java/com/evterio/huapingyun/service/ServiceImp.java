/*
 * Serves service implementations through one lazily created singleton. Each request is looked up
 * by the requested class's name in a static map. On a miss, createService runs a chain of name
 * checks and stores the matching implementation. Later calls for the same key get that same cached
 * object. Passing create=true instead returns a fresh instance, built by reflection from the
 * cached object's class.
 */
package com.evterio.huapingyun.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.collect.OnairCollectManager;
import com.evterio.huapingyun.service.log.LogImpl;
import com.evterio.huapingyun.service.log.channel.ChannelReport;
import com.evterio.huapingyun.service.market.MarketImpl;
import com.evterio.huapingyun.service.publish.PublishImpl;
import com.evterio.huapingyun.service.pv.InteractImpl;
import com.evterio.huapingyun.service.report.ReportImpl;
import com.evterio.huapingyun.service.upload.UploadImpl;
import com.evterio.huapingyun.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import java.util.HashMap;

public class ServiceImp extends IService {

    private static final String TAG = "ServiceImp";

    public Context context;

    /**
     * A private constructor forces every caller through getInstance.
     */
    private ServiceImp() {

    }

    /**
     * Synchronizing on the class stops two threads from both seeing null and each creating an
     * instance. The instance field is inherited from IService.
     */
    public static synchronized IService getInstance() {
        if (instance == null) {
            instance = new ServiceImp();
        }
        return instance;
    }

    /**
     * Cached implementations, keyed by the fully qualified interface name.
     */
    private static HashMap<String, Object> services = new HashMap<>();

    @NonNull
    @Override
    protected <T> T getServiceImpl(Class<T> clazz) {
        // Callers must pass the exact interface type that createService matches, such as
        // IShare.class. Passing an implementation class finds nothing.
        String key = clazz.getName();
        if (!services.containsKey(key)) {
            // An unmatched class stores nothing, so the lookup returns null and the next call
            // tries creation again.
            createService(key);
        }

        // The cast is unchecked, so a type mismatch shows up only as a ClassCastException where
        // the caller uses the result.
        return (T) services.get(key);
    }

    @NonNull
    @Override
    protected <T> T getServiceImpl(Class<T> clazz, boolean create) {
        String key = clazz.getName();
        if (!services.containsKey(key)) {
            createService(key);
        }

        if (!create) {
            return (T) services.get(key);
        } else {
            try {
                // The cached implementation is still created first, because its runtime class is
                // what gets instantiated here through the no-argument constructor.
                return (T) services.get(key).getClass().newInstance();
            } catch (InstantiationException e) {
                // Reflection failures, such as a missing or inaccessible no-argument constructor,
                // return null rather than throwing.
                return null;
            } catch (IllegalAccessException e) {
                return null;
            }
        }
    }

    /**
     * The first matching check stores its implementation and returns.
     */
    private void createService(String key) {

        // The two keys each get their own ShareManager object, because the entry is created
        // separately under whichever key is requested.
        if (IShare.class.getName().equals(key) || IThirdLogin.class.getName().equals(key)) {
            services.put(key, new ShareManager());
            return;
        }

        if (IUserData.class.getName().equals(key)) {
            // Some entries come from the implementation's own getInstance(), others from new.
            // Either way, the map then keeps returning that one object.
            services.put(key, UserDataImpl.getInstance());
            return;
        }

        if (IUpload.class.getName().equals(key)) {
            services.put(key, UploadImpl.getInstance());
            return;
        }

        if (IPublish.class.getName().equals(key)) {
            services.put(key, PublishImpl.getInstance());
            return;
        }

        if (IPush.class.getName().equals(key)) {
            services.put(key, new JPushManager());
            return;
        }

        if (IInteract.class.getName().equals(key)) {
            services.put(key, new InteractImpl());
            return;
        }

        if (ICollect.class.getName().equals(key)) {
            services.put(key, OnairCollectManager.getInstance());
            return;
        }

        if (IDynamic.class.getName().equals(key)) {
            services.put(key, new DynamicImpl());
            return;
        }

        if (IComment.class.getName().equals(key)) {
            services.put(key, new CommentImpl());
            return;
        }

        if (ILog.class.getName().equals(key)) {
            services.put(key, new LogImpl());
            return;
        }

        if (IMarket.class.getName().equals(key)) {
            services.put(key, new MarketImpl());
            return;
        }

        if (IReport.class.getName().equals(key)) {
            services.put(key, new ReportImpl());
            return;
        }

        if (IChannelReport.class.getName().equals(key)) {
            services.put(key, new ChannelReport());
            return;
        }
    }
}
