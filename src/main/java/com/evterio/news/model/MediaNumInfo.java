/*
 * Holds one account profile as mutable properties: identity and contact strings, follower and
 * content counts, an authentication kind and a list of attachment strings. No method does more
 * than store or return its field, so nothing checks or converts values. Counts and flags are ints
 * that read 0 until set. The two name fields are typed Object, so their real type is whatever the
 * setter received.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 彩云客户端实体类
 */

public class MediaNumInfo {

    private String _id;

    /**
     * An int, so it reads 0 when never set.
     */
    private int status;

    /**
     * 是否隐藏
     */
    private int isHide;
    private String colorfulCloudIdCard;
    private String colorfulCloudName;
    /**
     * volumeOfFollowed and volumeOfAttention are separate ints, each 0 until set. Neither is
     * derived from the other or from fansId.
     */
    private int volumeOfFollowed;
    private String fansId;
    private String colorfulCloudBusinessLicense;
    private String colorfulCloudEmail;
    private int volumeOfAttention;
    private String thumbnail;
    private String nickname;
    private String companyId;
    private String colorfulCloudPhone;
    /**
     * cuserId and appCode are plain strings; nothing here links cuserId to cuserName.
     */
    private String cuserId;
    private String appCode;
    private String ctime;
    /**
     * Kept apart from the ctime string. It is not parsed from it and reads 0 when never set.
     */
    private long ctimeStamp;
    /**
     * isDel is a String, not a boolean, so it is compared as text.
     */
    private String isDel;
    /**
     * Typed Object, so any value can be stored. A caller needing a String must check the type or
     * convert it, for example with String.valueOf, which turns null into "null".
     */
    private Object uuserName;
    private Object cuserName;
    /**
     * contentNum and likeNum are plain int counters with no bounds checks; their setters accept
     * any int, including negatives.
     */
    private int contentNum;
    private int likeNum;
    /**
     * position is free text with no format enforced here.
     */
    private String position;

    //'营业执照', '政务', '身份证'
    private String authenticate;
    /**
     * Null until set. getColorfulCloudAnnex returns this same list, so edits through it change the
     * stored value.
     */
    private List<String> colorfulCloudAnnex;

    /**
     * Returns an int rather than a boolean, so callers compare the value themselves, for instance
     * against 0.
     */
    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    /**
     * The accessor names keep the underscore from _id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getColorfulCloudIdCard() {
        return colorfulCloudIdCard;
    }

    public void setColorfulCloudIdCard(String colorfulCloudIdCard) {
        this.colorfulCloudIdCard = colorfulCloudIdCard;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getColorfulCloudBusinessLicense() {
        return colorfulCloudBusinessLicense;
    }

    public void setColorfulCloudBusinessLicense(String colorfulCloudBusinessLicense) {
        this.colorfulCloudBusinessLicense = colorfulCloudBusinessLicense;
    }

    public String getColorfulCloudEmail() {
        return colorfulCloudEmail;
    }

    public void setColorfulCloudEmail(String colorfulCloudEmail) {
        this.colorfulCloudEmail = colorfulCloudEmail;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getColorfulCloudPhone() {
        return colorfulCloudPhone;
    }

    public void setColorfulCloudPhone(String colorfulCloudPhone) {
        this.colorfulCloudPhone = colorfulCloudPhone;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public Object getUuserName() {
        return uuserName;
    }

    public void setUuserName(Object uuserName) {
        this.uuserName = uuserName;
    }

    public Object getCuserName() {
        return cuserName;
    }

    public void setCuserName(Object cuserName) {
        this.cuserName = cuserName;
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

    public List<String> getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }
}
