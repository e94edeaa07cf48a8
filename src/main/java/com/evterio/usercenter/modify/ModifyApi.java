/*
 * Builds the profile update body from the access token, the current time, the current user id and
 * one key and value chosen by the caller. It posts that body as JSON to the fans update endpoint
 * and passes the answer to the caller's callback unchanged.
 */
package com.evterio.usercenter.modify;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

/**
 * Changes one field of the current user's profile on the server; the answer carries the user.
 */
public class ModifyApi {

    public static void modifyUserInfo(String key, String value, DefaultHttpCallback<String> callback) {
        JSONObject param = new JSONObject();
        param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        param.put("timeStamp", System.currentTimeMillis());
        param.put("id", IService.getService(IUserData.class).getUserId());
        // The key is put last, so a key of accessToken, timeStamp or id replaces that common
        // value.
        param.put(key, value);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateFansById(), param.toString(), callback);
    }
}
