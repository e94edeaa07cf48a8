/*
 * Holds one article entry as plain mutable properties, with two nested types for its images and
 * videos. Almost every accessor just stores or returns its field. The one exception is
 * getPushTime, which picks between two fields whose names differ only in case. A local read flag,
 * isScan, starts false and changes only through setScan. Image and Video are inner (non-static)
 * classes, so creating one outside this class needs an enclosing instance, as in article.new
 * Image().
 */
package com.evterio.news.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 新闻列表实体类
 */
public class ArticleInfo {
    private String ctime;
    private String intime;
    private String src;
    private String indexid;
    private String jibie;
    private int weight;
    private String srcontent;
    private int status;
    private String userid;
    private String companyid;
    private String isRelease;
    private String summary;
    private String docid;
    private String utime;
    private String source;
    /**
     * Headline is public and has no accessor, so it is read and written directly; none of the
     * methods here touch it.
     */
    public String Headline;
    private String thumbnail;
    private String appcode;
    private String servicecode;
    /**
     * pushTime is the fallback for getPushTime: it is returned only when pushtime is null or
     * empty.
     */
    private String pushTime;
    /**
     * Differs from pushTime only in case. Both can hold values at once, and this one wins in
     * getPushTime whenever it is non-empty.
     */
    private String pushtime;
    private String title;
    private String isNew;
    private String srclink;
    private String author; //作者
    private String isIndex;//'是否包含到首页应用（1=是，0=否）',
    /**
     * An int, so it reads 0 when never set.
     */
    private int repetnum;//首页重复显示次数
    private String isChoise;//是否精选（1=是，0=否）',
    /**
     * Kept as a String, so the codes must be compared as text, for example
     * "4".equals(contentType), not as numbers.
     */
    private String contentType;//0 文字 1 单图 2 3图 3 大图 4 视频（没有type为0，有type为1）
    /**
     * Null until setVideos is called. getVideos hands back this same list reference, so changes
     * made through it show up here.
     */
    private List<Video> videos;


    /**
     * Reads 0 when never set.
     */
    private int viewCount;
    private List<Image> images;

    /**
     * Exposed through get_id and set_id, which keep the underscore in the accessor names.
     */
    private String _id;

    /**
     * Starts false on every new instance and changes only through setScan.
     */
    private boolean isScan = false; //标记已读标识

    /**
     * The boolean getter uses the is-prefix while the setter drops it, so the pair is isScan and
     * setScan.
     */
    public boolean isScan() {
        return isScan;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getPushTime() {
        // TextUtils.isEmpty treats null and "" alike, so pushtime is used only when it has at
        // least one character. Example: pushtime "" and pushTime "t1" returns "t1". Pushtime "t2"
        // returns "t2" whatever pushTime holds. Both null returns null.
        if (!TextUtils.isEmpty(getPushtime())) return getPushtime();
        return pushTime;
    }

    /**
     * Sets only pushTime. If pushtime is already non-empty, getPushTime keeps returning pushtime
     * and this value is not seen there.
     */
    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * Returns the raw field with no fallback, unlike getPushTime.
     */
    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public int getRepetnum() {
        return repetnum;
    }

    public void setRepetnum(int repetnum) {
        this.repetnum = repetnum;
    }

    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    //图片类
    public class Image {

        /**
         * Each Image carries a type string and a URL; both stay null until set.
         */
        private String itype;

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    //视频类
    public class Video {

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        private String vh5url;
        private String vid;
        private String vthumburl;
        private String vname;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }
    }
}
