/*
 * Holds the results list of one page of circles, the data part of CircleManagerResult.
 */
package com.evterio.usercenter.bean;

import java.util.List;

/**
 * One page of circles.
 */
public class CircleManagerModel {
    private List<CircleModel> results;

    public List<CircleModel> getResults() {
        return results;
    }

    public void setResults(List<CircleModel> results) {
        this.results = results;
    }
}
