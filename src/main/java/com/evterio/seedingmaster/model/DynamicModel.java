/*
 * The data part of DynamicResult; the getter returns the stored list object itself, not a copy.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.ArrayList;

/**
 * One page of dynamics.
 */
public class DynamicModel {
    private ArrayList<DynamicInfo> results;

    public ArrayList<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<DynamicInfo> results) {
        this.results = results;
    }
}
