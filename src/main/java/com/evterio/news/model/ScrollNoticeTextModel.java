package com.evterio.news.model;

/**
 * The text of a scroll notice module and the page it links to.
 */
public class ScrollNoticeTextModel {
    private String text;
    private String noticeLink;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }
}
