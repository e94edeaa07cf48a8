/*
 * Implements the comment service's delete by posting the caller's JSON body unchanged to the
 * delete endpoint and reducing every answer to one boolean.
 */
package com.evterio.usercenter.commentservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.usercenter.network.Api;

/**
 * Deletes a comment on the server; the callback hears true only for an answer with code 0.
 */
public class CommentImpl implements IComment {

    @Override
    public void deleteComment(String json, final CommentDeleteCallback callback) {
        // The json argument is the request body as is, so building it is the caller's job.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.deleteComment(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A body that fails to parse leaves result null, which counts as failure instead
                // of throwing out of the callback.
                JSONObject result = null;
                try {
                    result = JSON.parseObject(response);
                } catch (Exception ignored) {
                }
                // getInteger gives null when code is absent, so a missing code is also a failure,
                // e.g. {"code":0} gives true, while {"code":1} or {} gives false.
                Integer code = result == null ? null : result.getInteger("code");
                notify(code != null && code == 0);
            }

            @Override
            public void onResponseError(Throwable e) {
                notify(false);
            }

            // Both outcomes pass through here, so a null callback is skipped in one place.
            private void notify(boolean success) {
                if (callback != null) {
                    callback.onDelete(success);
                }
            }
        });
    }
}
