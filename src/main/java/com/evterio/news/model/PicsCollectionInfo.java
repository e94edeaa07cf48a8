/*
 * Holds one picture collection as plain fields behind getter and setter pairs, with a list of
 * ImagesBean entries each giving an iurl and a describe string.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One picture collection.
 */
public class PicsCollectionInfo {
    private String docid;
    private String title;
    private String author;
    private String companyid;
    /**
     * thumbnail is a separate string from the image URLs and is not derived from them here.
     */
    private String thumbnail;
    /**
     * utime is kept as a raw string; nothing here parses it.
     */
    private String utime;
    /**
     * imageCount is stored apart from images, and nothing here keeps it equal to the size of
     * images; it reads 0 until set.
     */
    private int imageCount;
    /**
     * Null until set; getImages returns the stored list itself, not a copy.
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

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * One picture of the collection; both strings stay null until set.
     */
    public static class ImagesBean {
        private String iurl;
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
}
