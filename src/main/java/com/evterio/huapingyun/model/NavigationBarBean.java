/*
 * Stores two navigation-bar settings, show and upglide, as strings that are returned unchanged and
 * never validated.
 */
package com.evterio.huapingyun.model;

/**
 * 功能描述：内页导航
 */

public class NavigationBarBean {
    private String show;
    private String upglide;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUpglide() {
        return upglide;
    }

    public void setUpglide(String upglide) {
        this.upglide = upglide;
    }
}
