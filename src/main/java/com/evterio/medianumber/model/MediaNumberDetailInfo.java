/*
 * Plain bean of one account: profile strings, an identity flag and four integer counts. It is
 * filled field by field through its getters and setters. A field missing from the answer stays
 * null, or 0 for the ints, so a missing count reads as zero and a missing identity reads as a
 * non-administrator.
 */
package com.evterio.medianumber.model;

/**
 * One account (media number or circle member) with its counts.
 */
public class MediaNumberDetailInfo {
    /**
     * The accessors keep the underscore: get_id and set_id.
     */
    private String _id;
    private String companyId;
    private String colorfulCloudName;
    private String colorfulCloudBackGround;
    private String thumbnail;
    private String userDesc;
    /** 1 for an administrator. */
    private int identity;
    /**
     * These four counts, like identity, are primitives: they can never be null, and a missing
     * value reads as 0.
     */
    private int volumeOfFollowed;
    private int volumeOfAttention;
    private int contentNum;
    private int likeNum;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getColorfulCloudBackGround() {
        return colorfulCloudBackGround;
    }

    public void setColorfulCloudBackGround(String colorfulCloudBackGround) {
        this.colorfulCloudBackGround = colorfulCloudBackGround;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
