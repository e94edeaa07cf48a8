/*
 * Loads one page of comments for a document and hands them to a DetailListener as DetailItemModel
 * rows. queryCommentList starts the request, and fastjson parses the response. The result is
 * reported with the requested page number through onSuccess, or through onError on a request
 * failure. With no listener set, results are dropped.
 */
package com.evterio.frequencyroom.page.comment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.news.model.CommentResult;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailApi {
    /**
     * Page size sent with each request.
     */
    private final int pageNum = 10;
    private String id;
    private String type;
    private DetailListener listener;
    private List<DetailItemModel> detailItemModels;

    public CommentDetailApi(String docId, String docType) {
        this.id = docId;
        this.type = docType;
        detailItemModels = new ArrayList<>();
    }

    public void queryCommentList(final int currentPage) {
        QueryCommentsUtils.queryCommentsByApp(id, currentPage, pageNum, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String value) {
                Log.d("TAG", "---- " + value);
                // The same list instance is cleared, refilled on every response and passed to the
                // listener. A listener that keeps it sees its contents replaced by the next
                // response.
                detailItemModels.clear();
                CommentResult resultModel = JSON.parseObject(value, CommentResult.class);
                // A null parse result, a non-zero code or an empty data list all give onSuccess
                // with a null list rather than an empty one.
                if (resultModel != null && resultModel.getCode() == 0) {
                    List<CommentInfo> commentList = resultModel.getData();
                    if (commentList != null && commentList.size() > 0) {
                        for (CommentInfo commentInfo : commentList) {
                            DetailItemModel itemModel = new DetailItemModel();
                            // Every comment row gets item type 2.
                            itemModel.setType(2);
                            itemModel.setCommentInfo(commentInfo);
                            detailItemModels.add(itemModel);
                        }
                        handleSuccess(currentPage,detailItemModels);
                    } else {
                        handleSuccess(currentPage,null);
                    }
                } else {
                    handleSuccess(currentPage,null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // Errors pass back the page that was requested so the caller can tell which load
                // failed.
                handleError(currentPage);
            }
        });
    }


    private void handleSuccess(int pageNo, List<DetailItemModel> detailItemModels){
        if(listener != null){
            listener.onSuccess(pageNo, detailItemModels);
        }
    }

    private void handleError(int pageNo){
        if(listener != null){
            listener.onError(pageNo);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {
        void onSuccess(int pageNo, List<DetailItemModel> detailItemModels);

        void onError(int pageNo);
    }


}
