package com.evterio.usercenter.functions.subpage.comment;

import com.evterio.base.business.model.CommentInfo;

/**
 * The last mute change made from a comment list, shared by both lists until their next query: rows
 * of that user show the new speak status.
 */
public class CommentForbidenUtils {
    private static final CommentForbidenUtils INSTANCE = new CommentForbidenUtils();

    private boolean change;
    private String userId;
    private String forbidenStatus;

    public static CommentForbidenUtils getInstance() {
        return INSTANCE;
    }

    public void reset() {
        change = false;
        userId = null;
        forbidenStatus = null;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setForbidenStatus(String forbidenStatus) {
        this.forbidenStatus = forbidenStatus;
    }

    /** Gives the comment the changed status when it is by the user whose status changed. */
    public void checkForbiden(CommentInfo item) {
        if (change && userId != null && userId.equals(item.getUserId()) && item.getPingLunRen() != null) {
            item.getPingLunRen().setPingLunRen_status(forbidenStatus);
        }
    }
}
