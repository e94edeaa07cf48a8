/*
 * Holds the results list of one page of users, the data part of FansInfoResult.
 */
package com.evterio.usercenter.bean;

import java.util.List;

/**
 * One page of users.
 */
public class FansInfoModel {
    private List<FansInfo> results;

    public List<FansInfo> getResults() {
        return results;
    }

    public void setResults(List<FansInfo> results) {
        this.results = results;
    }
}
