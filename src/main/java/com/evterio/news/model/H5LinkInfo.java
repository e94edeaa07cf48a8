/*
 * Holds one link entry as four plain strings behind getter and setter pairs; every field stays
 * null until set.
 */
package com.evterio.news.model;

/**
 * One H5 link of an H5 link module.
 */
public class H5LinkInfo {
    private String name;
    private String remark;
    private String thumbnailUrl;
    /**
     * outerUrl is kept as given, with no check that it is a valid address.
     */
    private String outerUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }
}
