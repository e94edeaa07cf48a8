/*
 * Holds the results array of one followed-accounts page; results stays null until setResults is
 * called.
 */
package com.evterio.usercenter.model;

import com.evterio.base.business.model.MediaNumFocusInfo;

import java.util.List;

/**
 * One page of followed media accounts.
 */
public class MediaNumFocusModel {
    private List<MediaNumFocusInfo> results;

    public List<MediaNumFocusInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumFocusInfo> results) {
        this.results = results;
    }
}
