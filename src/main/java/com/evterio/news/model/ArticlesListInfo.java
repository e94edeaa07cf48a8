/*
 * Holds one article row as plain fields behind getter and setter pairs, with an optional list of
 * ImagesBean entries each giving an itype and an iurl.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One row of an article list module.
 */
public class ArticlesListInfo {
    /**
     * docid is a plain string with no checks; an absent value stays null.
     */
    private String docid;
    private String title;
    private String author;
    private String source;
    /**
     * contentType is a free string; this class does not limit it to known values.
     */
    private String contentType;
    /**
     * ctime and pushtime stay as the raw strings given; nothing here parses or compares them.
     */
    private String ctime;
    private String pushtime;
    private String thumbnail;
    private String srclink;
    /**
     * viewCount and scan are primitives, so they read 0 and false until set rather than null.
     */
    private int viewCount;
    private boolean scan;
    /**
     * Null until set; getImages returns the stored list itself, so changes through it show up in
     * this row.
     */
    private List<ImagesBean> images;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * One image of the row: itype and iurl are kept as given, both null until set.
     */
    public static class ImagesBean {
        private String itype;
        private String iurl;

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }
}
