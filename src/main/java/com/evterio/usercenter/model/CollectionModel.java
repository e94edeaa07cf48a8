/*
 * Data holder for a followed or collected item. Each private field has a plain getter and setter
 * pair, and no other logic runs.
 */
package com.evterio.usercenter.model;

/**
 * One followed or collected item as the follow queries send it; position is the row it shows in.
 */
public class CollectionModel {
    private String beFollowedId;
    private String beFollowedName;
    private String thumbnail;
    private String ctime;
    /**
     * Starts true, so an item filled without a focus value counts as followed until setFocus
     * changes it.
     */
    private boolean focus = true;
    /**
     * Defaults to 0; nothing in this class changes it when rows move.
     */
    private int position;

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
