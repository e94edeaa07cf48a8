// the comment being replied to, posted on EventBus by a reply button.
package com.evterio.base.model;

/**
 * Plain holder of three strings for the comment that a reply targets. Every field is null until
 * set.
 */
public class BeComment {
    private String pid;
    /**
     * The id and name of what is being replied to are carried separately from pid.
     */
    private String beCommentedId;
    private String beCommentedName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }
}
