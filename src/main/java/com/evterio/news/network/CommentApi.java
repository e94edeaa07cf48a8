/*
 * Sends comment-related requests through DefaultHttpManager, using URLs from Api and CommonApi,
 * and hands each response to the caller's callback. One method asks for an item's comment count,
 * one fetches the app config, and one posts a new comment or reply as a JSON body. The user id,
 * nickname and avatar are read from IUserData at call time, so the current login is used.
 */
package com.evterio.news.network;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentApi {

    public static void getCommentSizeTaskNew(String sid, DefaultHttpCallback persenter) {
        // Form parameters: sid becomes beCountId, and countType is fixed to comment, so only
        // comment counts are asked for.
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", sid);
        params.put("token", "TOKEN");
        params.put("countType", "comment");
        params.put("userId", IService.getService(IUserData.class).getUserId());
        String url = Api.queryStatisticNum();

        Log.d("TAG", "params " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, persenter);
    }

    public static void requestCommentConfig(DefaultHttpCallback persenter){
        // Passes an empty argument to queryAppConfig and sends no parameters.
        String url = CommonApi.queryAppConfig("");
        DefaultHttpManager.getInstance().callForStringData(1,url,null,persenter);
    }

    /**
     *
     * @param cacheFlag 是否缓存评论
     * @param bec 被评论内容，null-评论一级评论
     * @param imageList 评论图片地址
     * @param persenter callback
     */
    public static void createComment(String type, String sourceType, String sid, String stype, String cacheFlag, BeComment bec, String title, String content, boolean isBanned, List<String> imageList, DefaultHttpCallback<String> persenter) {

        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("sid", sid);
        // pid is set here and set again in both branches below, so its final value is decided
        // there.
        params.put("pid", sid);
        params.put("stype", stype);
        params.put("sourceType", sourceType);
        // A banned comment always carries isCache=banned, whatever cacheFlag holds.
        if(isBanned){
            params.put("isCache", "banned");
        }else {
            params.put("isCache", cacheFlag);
        }

        // A top-level comment has the item itself as parent and empty replied-to fields. In a
        // reply, pid and beCommentedId come from bec and ptype becomes comment. For example,
        // replying to comment 42 on item 7 gives pid=42 and ptype=comment, while sid stays 7 and
        // the stype key keeps the caller's value.
        if (bec == null) {
            params.put("pid", sid);
            params.put("beCommentedId", "");
            params.put("beCommentedName", "");
        } else {
            params.put("pid", bec.getBeCommentedId());
            params.put("beCommentedId", bec.getBeCommentedId());
            params.put("beCommentedName", bec.getBeCommentedName());
            stype = "comment";
        }

        params.put("ptype", stype);
        params.put("content", content);
        params.put("doCommentId", IService.getService(IUserData.class).getUserId());
        params.put("doCommentName", IService.getService(IUserData.class).getNickName());
        params.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject json = new JSONObject();
        json.put("title", title);
        // commentLink is the H5 base URL with sid appended directly.
        json.put("commentLink", CommonApi.getH5Url() + sid);
        params.put("others", json);

        // The images key is left out when the list is null or empty.
        if (imageList != null && imageList.size() > 0) {
            params.put("images", imageList);
        }

        String url = CommonApi.createComment(type);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), persenter);
    }
}
