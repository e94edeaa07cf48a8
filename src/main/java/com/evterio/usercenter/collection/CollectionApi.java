/*
 * Builds the paged collection query and posts it, handing the answer string to the caller's
 * callback unparsed.
 */
package com.evterio.usercenter.collection;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

/**
 * The current user's collected items of one type, a page at a time.
 */
public class CollectionApi {
    /** Collected news, the beFollowedType of a collect. */
    public static final String TYPE_NEWS = "collection";

    /**
     * Pages are numbered from 1 as callers pass them, with 20 items each. The filter pairs the
     * signed-in user's id as fansId with the given type as beFollowedType. The shared access token
     * is sent in the body.
     */
    public static void queryCollectionList(String type, int page, DefaultHttpCallback<String> callback) {
        JSONObject param = new JSONObject();
        param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        param.put("currentPage", page);
        param.put("pageNum", 20);
        JSONObject condition = new JSONObject();
        condition.put("fansId", IService.getService(IUserData.class).getUserId());
        condition.put("beFollowedType", type);
        param.put("conditionParam", condition);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryCollectionList(), param.toString(), callback);
    }
}
