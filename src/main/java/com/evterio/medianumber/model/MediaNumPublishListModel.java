/*
 * Holds the results of one page; the list stays null when the answer has no results.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.List;

/**
 * One page of an account's published content.
 */
public class MediaNumPublishListModel {
    private List<DynamicInfo> results;

    public List<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(List<DynamicInfo> results) {
        this.results = results;
    }
}
