/*
 * Holds one preview video as plain fields with no logic; each getter returns the stored value as
 * is, so a field never set stays null, or false for play.
 */
package com.evterio.news.model;

/**
 * One preview video of a live room; play marks the row that plays.
 */
public class PreviewInfoModel {
    private String name;
    /**
     * Kept as text; nothing here parses it or checks its form.
     */
    private String ctime;
    private String thumbURL;
    private String vh5url;
    private boolean play;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
