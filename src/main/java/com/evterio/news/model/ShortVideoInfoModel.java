/*
 * Holds one short video as a flat set of fields plus two nested lists, one of VideosBean and one
 * of CibiaoBean entries, with no logic beyond getters and setters. The counts and types are ints
 * that default to 0 when never set, while the strings and lists default to null, so callers check
 * before use. The list getters hand back the held list itself, so changes made through them show
 * in this object.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One short video; type is 6 or 12 as its module says.
 */
public class ShortVideoInfoModel {
    private String docid;
    private String title;
    private String thumbnail;
    private String contentType;
    private String author;
    private String source;
    private String authorThumbnail;
    private String userid;
    private String companyid;
    /**
     * Stored as text; nothing here converts it to a time or checks its format.
     */
    private String pushTime;
    /**
     * Separate from type: the two ints are set and read independently, and nothing here ties one
     * to the other.
     */
    private int articleType;
    private int type;
    /**
     * The three counts are plain ints set as received; nothing here increments them or guards
     * against negatives.
     */
    private int viewCount;
    private int likeNum;
    private int commentNum;
    /**
     * Held as strings, not booleans, so callers compare the text itself; an absent value stays
     * null.
     */
    private String isFollow;
    private String isPushUp;
    /**
     * May hold more than one entry; nothing here picks one, so callers choose the entry to use,
     * and an absent list stays null.
     */
    private List<VideosBean> videos;
    private List<CibiaoBean> cibiao;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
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

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    /**
     * Static, so it is created without a ShortVideoInfoModel; one entry of the videos list.
     */
    public static class VideosBean {
        private String vh5url;
        private String describe;
        /**
         * A long, so values past the int range fit; nothing here states or converts its unit.
         */
        private long duration;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /**
     * One entry of the cibiao list, holding only its cbid string.
     */
    public static class CibiaoBean {
        private String cbid;

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }
    }
}
