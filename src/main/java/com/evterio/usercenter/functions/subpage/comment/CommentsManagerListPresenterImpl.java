/*
 * Sends the comment-list, ban and comment-update requests as JSON strings and turns each reply
 * into exactly one call on the view. Each method logs the URL and body, posts through
 * DefaultHttpManager, and maps the reply's code and data to either a result list or null, or to a
 * success flag. The fragment builds every body and keeps pageNo and currentPosition itself, and
 * this class has no fields of its own.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CommentsModel;
import com.evterio.usercenter.bean.CommentsResult;
import com.evterio.usercenter.network.Api;

public class CommentsManagerListPresenterImpl
        extends BasePresenter<BaseModel, CommentsManagerListConstant.CommentsManagerListView>
        implements CommentsManagerListConstant.ICommentsManagerListPresenter {

    @Override
    public void queryComments4Page(String data) {
        String url = Api.queryComments4Page();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + data);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, data, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commetResult) {
                // A reply with code 0 and data yields the result list; a nonzero code shows the
                // server's message and, like a null reply, passes null, which the fragment handles
                // as an empty page.
                if (commetResult != null) {
                    if (commetResult.getCode() == 0 && commetResult.getData() != null) {
                        getView().queryCommentsSuccess(((CommentsModel) commetResult.getData()).getResults());
                    } else {
                        getView().showToast(commetResult.getMessage());
                        getView().queryCommentsSuccess(null);
                    }
                } else {
                    getView().queryCommentsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // Network failures go to showError with an empty message; there, page 1 shows the
                // error view and later pages show a toast.
                getView().showError("");
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void updateFansById(String data, int newStatus) {
        String url = Api.updateFansById();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + data);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, data, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commetResult) {
                if (commetResult != null) {
                    // Success needs code 0 and non-null data; newStatus is passed back unchanged
                    // so the fragment knows which ban flag to store.
                    if (commetResult.getCode() == 0 && commetResult.getData() != null) {
                        getView().updateFansSuccess(true, newStatus);
                    } else {
                        getView().updateFansSuccess(false, newStatus);
                    }
                } else {
                    getView().updateFansSuccess(false, newStatus);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // A network failure counts as a failed change, so the fragment shows its failure
                // toast.
                getView().updateFansSuccess(false, newStatus);
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void updateComment(String data) {
        String url = Api.updateComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + data);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, data, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commetResult) {
                if (commetResult != null) {
                    // Only the code is checked here, not the data; code 0 lets the fragment remove
                    // the row.
                    if (commetResult.getCode() == 0) {
                        getView().updateCommentsSuccess(true);
                    } else {
                        getView().updateCommentsSuccess(false);
                    }
                } else {
                    getView().updateCommentsSuccess(false);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                getView().updateCommentsSuccess(false);
                exception.printStackTrace();
            }
        });
    }
}
