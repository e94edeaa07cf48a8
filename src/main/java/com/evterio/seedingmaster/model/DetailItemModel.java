/*
 * Wraps one row so a single list can mix a header and comments: type selects the kind of row, and
 * object fields that kind does not use may stay null.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.PostModel;

/**
 * One row of a detail list: type 1 is the header (the post, the dynamic, or the replied comment),
 * type 2 a comment.
 */
public class DetailItemModel {
    /**
     * An int that stays 0 if never set, which matches neither row kind.
     */
    private int type;
    /**
     * Holds the post when the header row is a post.
     */
    private PostModel ugcModel;
    private CommentInfo commentInfo;
    private DynamicInfo dynamicInfo;
    /**
     * A separate flag, false unless set, kept alongside the type.
     */
    private boolean hasComment;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostModel getUgcModel() {
        return ugcModel;
    }

    public void setUgcModel(PostModel ugcModel) {
        this.ugcModel = ugcModel;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }
}
