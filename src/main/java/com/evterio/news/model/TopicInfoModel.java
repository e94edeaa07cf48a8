/*
 * Holds one topic as plain fields with getters and setters and no logic; TopicModel pages these
 * entries.
 */
package com.evterio.news.model;

/**
 * One topic.
 */
public class TopicInfoModel {
    /**
     * The leading underscore carries into the accessor names get_id and set_id.
     */
    private String _id;
    private String name;
    /**
     * userName and cuserId are separate strings; nothing here keeps them in step.
     */
    private String userName;
    private String cuserId;
    private String companyId;
    private String remark;
    private String thumbnailUrl;
    /**
     * Held as text; nothing here parses it or orders topics by it.
     */
    private String utime;
    /**
     * An int that defaults to 0 when never set, so a 0 does not show that the value was present.
     */
    private int viewCount;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
