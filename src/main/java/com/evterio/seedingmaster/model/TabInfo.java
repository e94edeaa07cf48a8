package com.evterio.seedingmaster.model;

/**
 * One tab of the master home: type 1 is the circle's dynamics, any other the channel list.
 */
public class TabInfo {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
