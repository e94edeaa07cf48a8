package com.evterio.comment_layout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.List;

/**
 * Loads a document's comments, newest first, ten at a time: all of them (allLevels, replies inline)
 * or one level of the tree, the top-level comments (pid is the document) or, after setPid, the
 * replies to one comment. Type 1 starts from the newest; any other type goes on after the last
 * loaded comment, named by setCommentId and setCommentTimeStamp.
 */
public class CommentTreeApi {

    private static final int PAGE_SIZE = 10;

    private final String docId;
    private final boolean allLevels;
    private String pid;
    private String commentId = "";
    private String commentTimeStamp = "";
    private CommentListener listener;

    public CommentTreeApi(String docId, boolean allLevels) {
        this.docId = docId;
        this.allLevels = allLevels;
        this.pid = docId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears onSuccess with the page and the level's total for a code-0 answer, and
     * onError for any other answer or a network error.
     */
    public void queryCommentList(final int type) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("sid", docId);
        params.put("pid", allLevels ? "" : pid);
        params.put("commentId", type == 1 ? "" : commentId);
        params.put("timeStamp", type == 1 ? "" : commentTimeStamp);
        params.put("pageNum", PAGE_SIZE);
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryTreeComments(), params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject result = JSON.parseObject(response);
                        if (listener == null) {
                            return;
                        }
                        if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                            JSONObject data = result.getJSONObject("data");
                            List<CommentInfo> comments = data.getJSONArray("results").toJavaList(CommentInfo.class);
                            listener.onSuccess(type, comments, data.getIntValue("total"));
                        } else {
                            listener.onError(type);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        if (listener != null) {
                            listener.onError(type);
                        }
                    }
                });
    }

    public interface CommentListener {
        void onSuccess(int type, List<CommentInfo> comments, int totalNum);

        void onError(int type);
    }
}
