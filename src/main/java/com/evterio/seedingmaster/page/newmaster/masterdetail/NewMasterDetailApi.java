/*
 * Fetches one user's published notes page by page from one of two endpoints and hands each result
 * to a single listener. Both request methods ask for a fixed 10 per page with article type 0 and
 * parse the reply into MediaNumPublishListResult. Each then reports onSuccess or onError tagged
 * with the page number that was requested. The listener must be set before a response arrives, or
 * the result is dropped.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.medianumber.model.MediaNumPublishListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMasterDetailApi {

    private String id;
    private String circleId;
    private MasterNoteListener listener;

    public NewMasterDetailApi(String id, String circleId) {
        this.id = id;
        this.circleId = circleId;
    }

    /**
     * 查询个人
     * @param pageNo
     */
    public void getContentOfficial4Page(final int pageNo) {
        String url = Api.getContentOfficial4Page();
        Map<String, String> params = new HashMap<>();
        // Sent as plain key-value parameters through callForStringData. The user id goes in as
        // userIds, and only currentPage varies between calls.
        params.put("userIds", id);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum",  String.valueOf(10));
        params.put("articleType", "0");
        Log.d("http","url: " + url);
        DefaultHttpManager.getInstance().callForStringData(1, url, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String json) {
                        Log.d("TAG", "/getContentOfficial4Page: " + json);
                        MediaNumPublishListResult result = JSON.parseObject(json, MediaNumPublishListResult.class);
                        // Success needs a parsed result with code 0 and non-null data and results.
                        // An empty results list still counts as success, so the caller sees an
                        // empty page rather than an error.
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null) {
                            handleSuccess(pageNo, result.getData().getResults());
                        } else {
                            handleError(pageNo);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        Log.e("TAG", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                        handleError(pageNo);
                    }
                });
    }

    /**
     * 查询圈子成员主页接口
     * @param pageNo
     */
    public void getContentOfficial4PageV2(final int pageNo) {
        // The circle-scoped variant posts a JSON body instead. The same id is sent as fansIds
        // together with circleId, and articleType is sent as the number 0 instead of the string
        // "0".
        String url = Api.getContentOfficial4PageV2();
        JSONObject params = new JSONObject();
        params.put("fansIds", id);
        params.put("circleId", circleId);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(10));
        params.put("articleType", 0);

        Log.d("http","url: " + url);
        Log.d("http","params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(1, url, params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String json) {
                        Log.d("TAG", "/getContentOfficial4PageV2: " + json);
                        MediaNumPublishListResult result = JSON.parseObject(json, MediaNumPublishListResult.class);
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null) {
                            handleSuccess(pageNo, result.getData().getResults());
                        } else {
                            handleError(pageNo);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        Log.e("TAG", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                        handleError(pageNo);
                    }
                });
    }

    /**
     * With no listener set, errors and successes are silently discarded.
     */
    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    private void handleSuccess(int pageNo, List<DynamicInfo> modelList) {
        if (listener != null) {
            listener.onSuccess(pageNo, modelList);
        }
    }

    public void setListener(MasterNoteListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks echo the requested page number, so the caller can tell a first-page load from
     * a later page and replace or append the rows to match.
     */
    public interface MasterNoteListener {
        void onError(int page);
        void onSuccess(int page, List<DynamicInfo> modelList);
    }

}
