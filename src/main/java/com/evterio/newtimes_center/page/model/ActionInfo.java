/*
 * Holds one activity as plain string fields with getters and setters, so times, ids and the
 * address keep the server's text with no parsing. MyActionAdapter reads the thumbnail, name, start
 * time and address to fill one row. A field the answer leaves out stays null.
 */
package com.evterio.newtimes_center.page.model;

/**
 * One activity in the user's activity lists.
 */
public class ActionInfo {
    /**
     * Paired with companyId, these are the two ids that Api.loadActionDetailsUrl takes to build an
     * activity's page address.
     */
    private String activityId;
    private String companyId;
    private String name;
    private String activityLink;
    private String thumbnail;
    /**
     * Kept as text and shown unformatted by MyActionAdapter.
     */
    private String startTime;
    private String address;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
