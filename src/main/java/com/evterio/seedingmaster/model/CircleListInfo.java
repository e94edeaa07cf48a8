/*
 * Holds a circle's company id and join flag as strings, so enableJoin must be compared as text,
 * for example "0".equals(...), not as a number.
 */
package com.evterio.seedingmaster.model;

/**
 * One circle: enableJoin "0" means users cannot join it themselves.
 */
public class CircleListInfo {
    private String companyId;
    private String enableJoin;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEnableJoin() {
        return enableJoin;
    }

    public void setEnableJoin(String enableJoin) {
        this.enableJoin = enableJoin;
    }
}
