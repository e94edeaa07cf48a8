/*
 * The data part of MembersManagerResult; the getter returns the stored member list itself, not a
 * copy.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.MemberModel;

import java.util.List;

/**
 * One page of circle members.
 */
public class MembersManagerModel {
    private List<MemberModel> results;

    public List<MemberModel> getResults() {
        return results;
    }

    public void setResults(List<MemberModel> results) {
        this.results = results;
    }
}
