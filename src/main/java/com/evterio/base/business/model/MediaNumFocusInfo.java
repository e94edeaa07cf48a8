// one followed media account as the server sends it.
package com.evterio.base.business.model;

/**
 * Plain bean whose fields a JSON parser fills through the setters; strings left out of an answer
 * stay null.
 */
public class MediaNumFocusInfo {
    private String _id;
    private String fansId;
    private String colorfulCloudName;
    private String thumbnail;
    /**
     * An int, so an absent value reads as 0.
     */
    private int identity;
    /**
     * The getter is isFocus, the JavaBean form for a boolean; an absent key leaves it false, which
     * reads the same as a sent false.
     */
    private boolean focus;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
