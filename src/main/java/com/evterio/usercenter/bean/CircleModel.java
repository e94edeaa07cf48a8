/*
 * Plain holder for one circle's id, name and thumbnail, each a string with a getter and a setter.
 */
package com.evterio.usercenter.bean;

/**
 * One circle as the circle member queries send it.
 */
public class CircleModel {
    private String circleId;
    private String circleName;
    /**
     * Kept as sent; nothing here checks or loads it.
     */
    private String thumbnail;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
