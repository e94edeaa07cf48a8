/*
 * Loads one page of a label's posts and fills in their like counts before handing the page to a
 * listener. queryPost4page posts a JSON query. A successful, non-empty result goes to preparedIds,
 * which records the post ids in noteIds. checkLikeNum then requests like counts for those ids in
 * one batch, and setLikeCount writes the counts into the posts by index. A failed or empty first
 * request reports onError. A failed like-count request still delivers the page through onSuccess
 * with the counts the posts already had. With no listener set, results are dropped.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelNoteListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterDetailApi {

    /**
     * Sent as labelId in every page query.
     */
    private String id;
    private MasterNoteListener listener;
    /**
     * Instance state rebuilt for each page, so it matches the page whose response was handled most
     * recently.
     */
    private List<String> noteIds;

    public MasterDetailApi(String id) {
        this.id = id;
    }

    /**
     * pageNo is sent as currentPage, with the page size fixed at 10, and is passed back to the
     * listener so the caller knows which page finished.
     */
    public void queryPost4page(final int pageNo) {
        String url = Api.queryPost4page();

        JSONObject params = new JSONObject();
        params.put("currentPage", pageNo);
        params.put("pageNum", 10);
        params.put("labelId", id);

        JSONObject sortParam = new JSONObject();
        sortParam.put("isTop", -1);
        sortParam.put("ctime_Long", -1);
        params.put("sort", sortParam);

        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isCache", "yes");
        conditionParam.put("status", 1);
        params.put("conditionParam", conditionParam);
        // QuoteFieldNames writes every key in double quotes. The log line below prints
        // params.toString(), not this exact string.
        String jsonString = JSON.toJSONStringZ(params, SerializeConfig.getGlobalInstance(), SerializerFeature.QuoteFieldNames);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonString, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                handleError(pageNo);
            }

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + response);
                LabelNoteListResult result = JSON.parseObject(response, LabelNoteListResult.class);
                // A successful response with an empty list is treated as an error, so an empty
                // last page reaches the listener as onError(pageNo).
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                         preparedIds(pageNo, result.getData());
                } else {
                    handleError(pageNo);
                }
            }
        });
    }

    /**
     * noteIds is cleared rather than replaced, and filled in data order, so noteIds[i] is always
     * the id of data[i]; setLikeCount relies on this.
     */
    private void preparedIds(int pageNo, List<PostModel> data) {
        if (noteIds == null) {
            noteIds = new ArrayList<>();
        } else {
            noteIds.clear();
        }
        if (data != null && data.size() > 0) {
            for (PostModel postModel : data) {
                noteIds.add(postModel.getPostId());
            }
        }
        // An empty list skips the network call and goes straight to onSuccess. Otherwise like
        // counts are fetched first.
        if (noteIds.size() == 0 && listener != null) {
            listener.onSuccess(pageNo, data);
        } else {
            checkLikeNum(pageNo, data);
        }
    }

    /**
     * Joins ids with commas and drops the last character: ["a","b"] gives "a,b," and then "a,b".
     * With no ids, "," becomes an empty string.
     */
    private String buildIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String postId : noteIds) {
                stringBuilder.append(postId).append(",");
            }
        }else{
            stringBuilder.append(",");
        }

        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    private void checkLikeNum(final int pageNo, final List<PostModel> data) {
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "querySupportNumBatch error:" + e.getMessage());
                // If the like-count request fails, the listener still gets the page, with the like
                // counts it came with.
                handleSuccess(pageNo, data);
            }

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "querySupportNumBatch data:" + response);
                JSONObject jsonBody = JSON.parseObject(response);
                if (jsonBody != null) {
                    // Only code 0 applies counts; any other code delivers the page with its counts
                    // unchanged.
                    int code = jsonBody.getInteger("code");
                    if (code == 0) {
                        // "data" maps each post id to its like count.
                        JSONObject likeCounts = jsonBody.getJSONObject("data");
                        setLikeCount(pageNo, likeCounts, data);
                    } else {
                        handleSuccess(pageNo, data);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                    handleSuccess(pageNo, data);
                }
            }
        });
    }

    /**
     * For ids [a,b] and counts {"b":5}, data[1] gets likeNum 5 and data[0] keeps its old value,
     * because ids missing from the map are skipped.
     */
    private void setLikeCount(int pageNo, JSONObject likeCounts, List<PostModel> data) {
        if (noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {

                if (likeCounts.containsKey(noteIds.get(i))) {
                    int likeNum = likeCounts.getInteger(noteIds.get(i));

                    PostModel postModel = data.get(i);
                    postModel.setLikeNum(likeNum);
                    data.set(i, postModel);
                }
            }
        }
        handleSuccess(pageNo, data);
    }

    /**
     * Errors are reported only through the listener, so with none set the caller hears nothing.
     */
    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    private void handleSuccess(int pageNo, List<PostModel> data) {
        if (listener != null) {
            listener.onSuccess(pageNo, data);
        }
    }

    public void setListener(MasterNoteListener listener) {
        this.listener = listener;
    }

    /**
     * Callers implement this to receive each page's result, keyed by the page number they asked
     * for.
     */
    public interface MasterNoteListener {

        public void onDetail(ModuleModel data);

        public void onError(int pageNo);

        public void onSuccess(int pageNo, List<PostModel> dataList);

    }

}
