package com.evterio.huapingyun.model;

import java.util.List;

/**
 * The splash ad of the app config: show "1" shows it, the first image (a picture, a gif or an
 * mp4) is displayed for displayTime seconds, and a tap opens its link.
 */
public class WelcomeModel {
    private String show;
    private String displayTime;
    private List<ImgsBean> imgs;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public static class ImgsBean {
        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
