package com.evterio.news.model;

import java.util.List;

/**
 * The pictures of an article to show and the one tapped.
 */
public class PrewPicsModel {
    private List<String> imags;
    private int index;

    public List<String> getImags() {
        return imags;
    }

    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
