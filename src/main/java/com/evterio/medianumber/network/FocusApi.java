/*
 * Loads the current user's focus feed through chained HTTP requests and hands each page to one
 * registered listener. queryAttentionBloggerList fetches the accounts the user follows, joins
 * their fansIds into userIds, then fetches content page 1 for those ids and delivers both as one
 * list. getContentByUserId fetches later pages with the same userIds, so it needs an earlier
 * successful account query. Failures reach the listener as null, except that a failed first
 * content page still delivers the account strip.
 */
package com.evterio.medianumber.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.model.MediaNumPublishListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The focus feed. Page 1 is a strip of the accounts the user follows (one row of article type -1)
 * followed by the first page of their content; later pages are more of that content. A failed or
 * empty answer is reported as a null list.
 */
public class FocusApi {
    private static final int PAGE_SIZE = 10;

    /**
     * The one receiver of delivered pages; while it is null, deliver drops every result.
     */
    private MediaNumberFocusListener listener;
    /** The followed accounts' ids, comma separated, as page 1 found them. */
    private String userIds = "";

    public void setMediaNumberFocusListener(MediaNumberFocusListener listener) {
        this.listener = listener;
    }

    /**
     * The page argument only tags the delivered result: the body always asks for currentPage 1
     * with PAGE_SIZE accounts.
     */
    public void queryAttentionBloggerList(final int page) {
        JSONObject body = new JSONObject();
        body.put("currentPage", 1);
        body.put("pageNum", PAGE_SIZE);
        JSONObject sort = new JSONObject();
        sort.put("volumeOfFollowed", -1);
        body.put("sort", sort);
        JSONObject condition = new JSONObject();
        condition.put("fansId", IService.getService(IUserData.class).getUserId());
        body.put("conditionParam", condition);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryAttentionBloggerList(), body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                JSONArray results = result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null
                        ? null : result.getJSONObject("data").getJSONArray("results");
                List<MediaNumFocusInfo> accounts = results == null ? null : results.toJavaList(MediaNumFocusInfo.class);
                // On an empty or failed answer userIds keeps its earlier value, which a later
                // getContentByUserId reuses.
                if (accounts == null || accounts.isEmpty()) {
                    deliver(page, null);
                    return;
                }
                List<String> ids = new ArrayList<>();
                for (MediaNumFocusInfo account : accounts) {
                    ids.add(account.getFansId());
                }
                // Example: accounts with fansIds a and b give userIds "a,b", which queryContent
                // sends as its userIds parameter.
                userIds = TextUtils.join(",", ids);
                // The strip is a single row of article type -1 carrying every account, added first
                // so it heads the list.
                DynamicInfo strip = new DynamicInfo();
                strip.setArticleType(-1);
                strip.setResults(accounts);
                final List<DynamicInfo> rows = new ArrayList<>();
                rows.add(strip);
                // Content is asked for only here, inside the account callback, because it needs
                // userIds set; with 3 accounts and 10 content rows the listener gets 11 rows.
                queryContent(1, new MediaNumberFocusListener() {
                    @Override
                    public void onSuccess(int contentPage, List<DynamicInfo> content) {
                        if (content != null) {
                            rows.addAll(content);
                        }
                        deliver(page, rows);
                    }
                });
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                deliver(page, null);
            }
        });
    }

    /**
     * Depends on userIds from an earlier queryAttentionBloggerList; before one succeeds it sends
     * an empty userIds value.
     */
    public void getContentByUserId(final int page) {
        queryContent(page, new MediaNumberFocusListener() {
            @Override
            public void onSuccess(int contentPage, List<DynamicInfo> content) {
                deliver(page, content);
            }
        });
    }

    /**
     * Both response paths call done, with the result list or null, so a caller's continuation runs
     * on failure too.
     */
    private void queryContent(final int page, final MediaNumberFocusListener done) {
        Map<String, String> params = new HashMap<>();
        params.put("userIds", userIds);
        params.put("currentPage", String.valueOf(page));
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("articleType", "");
        DefaultHttpManager.getInstance().callForStringData(1, Api.getContentOfficial4Page(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumPublishListResult result = JSON.parseObject(data, MediaNumPublishListResult.class);
                // A result is used only with code 0 and a data object; a null parse, a nonzero
                // code or missing data gives null.
                boolean ok = result != null && result.getCode() == 0 && result.getData() != null;
                done.onSuccess(page, ok ? result.getData().getResults() : null);
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                done.onSuccess(page, null);
            }
        });
    }

    private void deliver(int page, List<DynamicInfo> data) {
        if (listener != null) {
            listener.onSuccess(page, data);
        }
    }

    public interface MediaNumberFocusListener {
        void onSuccess(int page, List<DynamicInfo> data);
    }
}
