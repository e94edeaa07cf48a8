/*
 * Fetches one page of comments for a fixed id through a shared query helper and parses the JSON
 * answer into detail rows. The result goes to a single optional listener, and each callback
 * carries the page it answers for. With no listener set, the answer is dropped.
 */
package com.evterio.seedingmaster.page.notedetail;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.news.model.CommentResult;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a note's comments, ten a page, each wrapped as a type 2 row. Every answer gets a new list
 * (empty when the page has no comments); a failed request or a refusal reaches onError.
 */
public class NoteDetailApi {
    private static final int PAGE_SIZE = 10;

    private final String id;
    private DetailListener listener;

    public NoteDetailApi(String id) {
        this.id = id;
    }

    /**
     * The page is echoed back in both callbacks so the caller can match each answer to its
     * request.
     */
    public void queryCommentList(final int page) {
        QueryCommentsUtils.queryCommentsByApp(id, page, PAGE_SIZE, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String value) {
                CommentResult result = JSON.parseObject(value, CommentResult.class);
                // A reply that parses to null, or carries a nonzero code, goes through
                // onResponseError(null), so the listener sees the same onError it gets for a
                // network failure.
                if (result == null || result.getCode() != 0) {
                    onResponseError(null);
                    return;
                }
                // A null data list still gives an empty, non-null list to onSuccess.
                List<DetailItemModel> rows = new ArrayList<>();
                if (result.getData() != null) {
                    for (CommentInfo comment : result.getData()) {
                        DetailItemModel row = new DetailItemModel();
                        // Type 2 is what NoteDetailAdapter binds as a comment; type 1 is the note
                        // itself.
                        row.setType(2);
                        row.setCommentInfo(comment);
                        rows.add(row);
                    }
                }
                // Checked when the answer arrives, so clearing the listener stops later callbacks.
                if (listener != null) {
                    listener.onSuccess(page, rows);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.onError(page);
                }
            }
        });
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {
        void onSuccess(int page, List<DetailItemModel> modelList);

        void onError(int page);
    }
}
