/*
 * Turns a CollectInfo into a fastjson object and adds the current user id and the time in epoch
 * milliseconds. It then posts the object's text to the publish-event address, built from the
 * shared public base URL and the publishing app code. A single instance is created when the class
 * loads and is reached through getInstance. The constructor is private, so no other instance can
 * be made.
 */
package com.evterio.collect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.userdata.IUserData;

/**
 * ICollect: posts each user event (share, register ...) to the data collection endpoint. The
 * event is fire-and-forget; nothing is reported back to the caller.
 */
public class OnairCollectManager implements ICollect {

    private static final OnairCollectManager INSTANCE = new OnairCollectManager();

    private OnairCollectManager() {
    }

    public static OnairCollectManager getInstance() {
        return INSTANCE;
    }

    private static String publishEventUrl() {
        return OnAirConsts.publicUrl() + "api/xy/collect/v1/publishEvent" + OnAirConsts.faBuAppCode();
    }

    @Override
    public void publishEvent(CollectInfo info) {
        // The cast expects fastjson to map this bean to a JSONObject. Any userId or time field
        // already in CollectInfo is overwritten by the two puts below.
        JSONObject event = (JSONObject) JSON.toJSON(info);
        event.put("userId", IService.getService(IUserData.class).getUserId());
        // The time is the client clock at the moment of posting.
        event.put("time", System.currentTimeMillis());
        // Both callbacks are empty, so a failed post is dropped with no retry.
        DefaultHttpManager.getInstance().postJsonStringForData(2, publishEventUrl(), event.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }
}
