/*
 * Plain data holder for one report as the list request returns it, with a getter and a setter for
 * each field and no logic.
 */
package com.evterio.ugc.model;

import java.util.List;

/**
 * One report of the UGC lists: its text, pictures, author and counts.
 */
public class UgcModel {
    /**
     * HTML text; UgcListAdapter renders it with Html.fromHtml and treats null as no text.
     */
    private String contentHtml;
    /**
     * Picture URLs; null or empty shows no picture grid.
     */
    private List<String> medias;
    private String name;
    private String headUrl;
    /**
     * Kept as a string and passed to RelativeDateFormat.format for display.
     */
    private String publishTime;
    /**
     * Both counts are ints, so they are 0 when never set.
     */
    private int likeNum;
    private int commentNum;

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public List<String> getMedias() {
        return medias;
    }

    public void setMedias(List<String> medias) {
        this.medias = medias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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
}
