// one job for the publish service. type is the media kind to upload
// first; publishType picks the request: 1 comment, 2 post, 3 dynamic, 4 feedback (a non-empty
// src publishes a UGC report instead).
package com.evterio.base.model;

import java.util.List;

/**
 * Mutable job description. Fields stay null or 0 unless set, except type, which starts as TEXT,
 * and imgSize, which starts at 1.
 */
public class PublishInfo {

    /**
     * The media kind of the job, separate from publishType, which picks the request.
     */
    public enum PublishType {
        TEXT, IMAGES, VIDEO
    }

    /**
     * Starts as TEXT, so a job without media needs no setType call.
     */
    private PublishType type = PublishType.TEXT;
    /**
     * Defaults to 0, which is none of the four request kinds 1 to 4, so callers must set it.
     */
    private int publishType;
    private String id;
    private String companyId;
    private String title;
    /**
     * content and contentHtml are held independently, and setting one does not change the other.
     */
    private String content;
    private String contentHtml;
    private String src;
    private String pageType;
    /**
     * Held as a String, not a boolean, and passed on as given.
     */
    private String isCache;
    private String commentType;
    private String moduleNamePinyin;
    private String locationAddress;
    /**
     * Starts as null, not an empty list.
     */
    private List<String> source;
    /**
     * Defaults to 1, not 0, so a job reports one image unless told otherwise.
     */
    private int imgSize = 1;
    private String imgUrl;
    private String imgPath;
    /**
     * Only a local path is held for video. Images have both imgUrl and imgPath.
     */
    private String videoLocalPath;
    /**
     * Both feedback fields are plain strings and are checked nowhere in this class.
     */
    private String feedbackTag;
    private String feedbackPhone;

    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    public int getPublishType() {
        return publishType;
    }

    /**
     * Not validated: any int, including values outside 1 to 4, is stored as given.
     */
    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public List<String> getSource() {
        return source;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show in the job.
     */
    public void setSource(List<String> source) {
        this.source = source;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }

    public String getFeedbackPhone() {
        return feedbackPhone;
    }

    public void setFeedbackPhone(String feedbackPhone) {
        this.feedbackPhone = feedbackPhone;
    }
}
