/*
 * Plain holder for one follower's id, name, thumbnail and ctime, all strings, each with a getter
 * and a setter.
 */
package com.evterio.usercenter.bean;

/**
 * One follower of the current user.
 */
public class MyFansInfo {
    private String fansId;
    private String fansName;
    private String thumbnail;
    /**
     * A string as sent; nothing here parses it into a time.
     */
    private String ctime;

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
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
}
