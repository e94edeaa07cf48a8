/*
 * Holds one slide as twelve plain strings behind getter and setter pairs, each null until set.
 */
package com.evterio.news.model;

/**
 * One slide of the new banner; src tells what it opens (1 article, 2 live, 3 topic, 9 link).
 */
public class NewBannerInfo {
    /**
     * src is a String, so a check for one of its codes compares text such as "1", not a number;
     * unknown codes are kept as given.
     */
    private String src;
    private String srclink;
    /**
     * docid and contentId are separate fields, and nothing here fills one from the other.
     */
    private String docid;
    private String contentId;
    /**
     * type and h5url are kept as given, with no link to src enforced in this class.
     */
    private String type;
    private String h5url;
    private String title;
    /**
     * userName, cuserId and companyId are kept as independent strings; this class does not check
     * that they agree.
     */
    private String userName;
    private String cuserId;
    private String companyId;
    private String thumbnail;
    /**
     * outerUrl and srclink are both free strings; this class does not check either as an address.
     */
    private String outerUrl;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }
}
