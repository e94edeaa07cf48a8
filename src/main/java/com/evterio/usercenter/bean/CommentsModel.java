/*
 * Holds the results list of one page of comments, the data part of CommentsResult; the list stays
 * null until it is set.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.CommentInfo;

import java.util.List;

/**
 * One page of comments.
 */
public class CommentsModel {
    private List<CommentInfo> results;

    public List<CommentInfo> getResults() {
        return results;
    }

    public void setResults(List<CommentInfo> results) {
        this.results = results;
    }
}
