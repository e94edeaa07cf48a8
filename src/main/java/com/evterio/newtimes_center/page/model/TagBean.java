package com.evterio.newtimes_center.page.model;

/**
 * One entry of the new times home's tag row: its label and icon resource.
 */
public class TagBean {
    private final String tvTag;
    private final int bitmap;

    public TagBean(String tvTag, int bitmap) {
        this.tvTag = tvTag;
        this.bitmap = bitmap;
    }

    public String getTvTag() {
        return tvTag;
    }

    public int getBitmap() {
        return bitmap;
    }
}
