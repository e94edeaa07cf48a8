// fetches one page of a document's comments. page
// starts at 1; pageSize is the number of comments a page holds.
package com.evterio.base.business.apiutils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class QueryCommentsUtils {

    /** Comments of a news document, from the comment server. */
    public static void queryComments(String docId, int page, int pageSize, DefaultHttpCallback<String> callback) {
        JSONObject params = pageParams(docId, page, pageSize);
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryComments(), params.toString(), callback);
    }

    /** Comments of a document as the app lists them (live rooms and dynamics). */
    public static void queryCommentsByApp(String docId, int page, int pageSize, DefaultHttpCallback<String> callback) {
        JSONObject params = pageParams(docId, page, pageSize);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryCommentsByApp(), params.toString(), callback);
    }

    private static JSONObject pageParams(String docId, int page, int pageSize) {
        JSONObject params = new JSONObject();
        params.put("sid", docId);
        params.put("currentPage", page);
        params.put("pageNum", pageSize);
        return params;
    }
}
