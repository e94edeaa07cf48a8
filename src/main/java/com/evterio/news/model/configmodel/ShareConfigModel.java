/*
 * Pairs each share value with its own switch string, giving three independent pairs for url, title
 * and description, with no logic here to apply them.
 */
package com.evterio.news.model.configmodel;

/**
 * The share settings of the app config. Each value applies only when its switch is "0".
 */
public class ShareConfigModel {
    /**
     * Each value is kept even while its switch is off; nothing here clears it.
     */
    private String shareUrl;
    /**
     * A string rather than a boolean, so a test compares the text with equals; a null switch, left
     * when never set, does not equal "0".
     */
    private String shareUrlSwitch;
    private String shareTitle;
    private String shareTitleSwitch;
    private String shareDesc;
    private String shareDescSwitch;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrlSwitch() {
        return shareUrlSwitch;
    }

    public void setShareUrlSwitch(String shareUrlSwitch) {
        this.shareUrlSwitch = shareUrlSwitch;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitleSwitch() {
        return shareTitleSwitch;
    }

    public void setShareTitleSwitch(String shareTitleSwitch) {
        this.shareTitleSwitch = shareTitleSwitch;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareDescSwitch() {
        return shareDescSwitch;
    }

    public void setShareDescSwitch(String shareDescSwitch) {
        this.shareDescSwitch = shareDescSwitch;
    }
}
