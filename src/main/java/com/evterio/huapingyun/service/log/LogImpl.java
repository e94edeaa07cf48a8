package com.evterio.huapingyun.service.log;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.huapingyun.network.Api;

/**
 * ILog: posts each user action (view, share, like, attention, login, recommend) to the action
 * log endpoints. Fire-and-forget: the answer is not reported to the caller.
 */
public class LogImpl implements ILog {

    @Override
    public void addActionLogByPv(StatisticsInfo info) {
        // The record's type ("content", "mthContent", "column" ...) is a path segment of the URL.
        post(Api.addActionLogByPv(info.type), body(info));
    }

    @Override
    public void addActionLogByShare(StatisticsInfo info) {
        post(Api.addActionLogByShare(info.type), body(info));
    }

    @Override
    public void addActionLogByLike(StatisticsInfo info) {
        post(Api.addActionLogByLike(), body(info));
    }

    @Override
    public void addActionLogByAttention(StatisticsInfo info) {
        post(Api.addActionLogByAttention(), body(info));
    }

    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        post(Api.addActionLogByLogin(), body(info));
    }

    @Override
    public void addActionLogByRecommend(String deviceId) {
        JSONObject body = new JSONObject();
        body.put("userId", IService.getService(IUserData.class).getUserId());
        body.put("deviceId", deviceId);
        post(Api.addActionLogByRecommend(), body);
    }

    /**
     * The record's fields as they are; the current user's id fills userId when the caller left it
     * empty (the login log sets only the place).
     */
    private JSONObject body(StatisticsInfo info) {
        JSONObject body = (JSONObject) JSON.toJSON(info);
        if (TextUtils.isEmpty(info.userId)) {
            body.put("userId", IService.getService(IUserData.class).getUserId());
        }
        return body;
    }

    private void post(String url, JSONObject body) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }
}
