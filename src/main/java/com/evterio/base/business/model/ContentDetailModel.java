// detail of one content (article, video or picture collection) as queryContentByDocId answers it.
package com.evterio.base.business.model;

import java.util.List;

/**
 * A plain bean with one getter and one setter per field and no other logic, so a JSON parser such
 * as the fastjson used in DefaultHttpManager can fill it by property name; a key the answer lacks
 * leaves its field null.
 */
public class ContentDetailModel {
    private String title;
    private String source;
    private String pushtime;
    private String userid;
    private String companyid;
    private String thumbnail;
    private String summary;
    private String contentType;
    /**
     * Null until set; getVideos returns this same list rather than a copy, so a caller that edits
     * it changes this model too.
     */
    private List<Video> videos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * Static, so it can be instantiated on its own, without an enclosing ContentDetailModel, for
     * each element of videos.
     */
    public static class Video {
        /**
         * Kept exactly as the answer sends it; nothing here checks that it is a well-formed URL.
         */
        private String vh5url;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }
    }
}
