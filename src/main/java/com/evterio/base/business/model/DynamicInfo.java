// one dynamic/note of a circle or media account as the server sends it.
// Both docid/docId and companyid/companyId occur in answers; callers read either.
package com.evterio.base.business.model;

import java.util.List;

/**
 * Plain bean: each field has a getter and a setter and nothing else, so fastjson fills it by
 * matching answer keys to setter names, and an absent key leaves its field at the Java default of
 * null, 0 or false. Because the ints and booleans cannot be null, a missing count reads the same
 * as a real zero.
 */
public class DynamicInfo {
    /**
     * docid and docId are two independent fields, and nothing here copies one to the other. After
     * parsing, the one the answer did not send stays null, so a reader has to try both, for
     * example getDocid() first and getDocId() when that is null.
     */
    private String docid;
    private String docId;
    /**
     * Same split as docid/docId: companyid and companyId are filled only from their own keys and
     * are never merged here.
     */
    private String companyid;
    private String companyId;
    private String circleId;
    private String circleName;
    private String title;
    private String srcontent;
    /**
     * author and authorThumbnail sit beside user.name and user.thumbnail; this class fills them
     * separately and never derives one from the other.
     */
    private String author;
    private String authorThumbnail;
    private String thumbnail;
    private String userid;
    private String source;
    private String contentType;
    /**
     * ctime and pushtime are held as the strings sent; no date parsing or time zone handling
     * happens in this class.
     */
    private String ctime;
    private String pushtime;
    private int articleType;
    private int commentNum;
    private int likeNum;
    /**
     * support, commentNum and checkFlag also exist inside StatisticBean; the outer and inner
     * copies are separate, and setting one leaves the other unchanged.
     */
    private int support;
    private int pv;
    private int viewCount;
    private int imageCount;
    /**
     * identity is also a field of UserBean; the two are not linked.
     */
    private int identity;
    /**
     * The boolean getters use the is prefix, isCheckFlag and isScan, which JavaBean-style tools
     * read as the properties checkFlag and scan.
     */
    private boolean checkFlag;
    private boolean scan;
    /**
     * Null when the answer has no user object, so callers must check it before calling getName or
     * getThumbnail on it.
     */
    private UserBean user;
    private StatisticBean statistic;
    /**
     * Each list stays null, not empty, when its key is absent; the getters return the held list
     * itself, so edits by a caller show in this model.
     */
    private List<Image> images;
    private List<VideosBean> videos;
    /**
     * Its elements are the top-level MediaNumFocusInfo model, not a nested type of this class.
     */
    private List<MediaNumFocusInfo> results;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<MediaNumFocusInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumFocusInfo> results) {
        this.results = results;
    }

    /**
     * Static nested types such as this one need no enclosing DynamicInfo instance, so they can be
     * created directly for the user, statistic, images and videos values.
     */
    public static class UserBean {
        private String name;
        private String thumbnail;
        /**
         * Its own identity, separate from the outer DynamicInfo.identity; 0 when absent.
         */
        private int identity;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }

    /**
     * Counts grouped under statistic; they match the outer fields of the same names only if the
     * answer sent the same numbers in both places.
     */
    public static class StatisticBean {
        private int support;
        private int commentNum;
        private boolean checkFlag;

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }

    public static class Image {
        private String iurl;
        /**
         * describe here and describe in VideosBean are separate fields of separate types.
         */
        private String describe;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    public static class VideosBean {
        private String vurl;
        private String vthumburl;
        private String describe;
        /**
         * width and height stay 0 when the answer omits them, so a reader dividing by them for an
         * aspect ratio must check for zero first.
         */
        private int width;
        private int height;
        /**
         * long rather than int, so values above 2147483647 fit; the value is kept as sent, with no
         * unit conversion.
         */
        private long duration;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
