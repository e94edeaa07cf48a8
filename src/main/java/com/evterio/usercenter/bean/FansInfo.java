/*
 * Plain holder for one user search hit, with a getter and a setter for each field.
 */
package com.evterio.usercenter.bean;

/**
 * One user found by the member search; circleStatus is "2" while the user can be invited.
 */
public class FansInfo {
    /**
     * The underscore carries into the accessor names, get_id and set_id.
     */
    private String _id;
    private String name;
    private String headimgurl;
    /**
     * An int, so it is 0 when never set; its meaning is not decided here.
     */
    private int identity;
    /**
     * Kept as a string, so a check for the invitable state must compare with "2", not the number
     * 2.
     */
    private String circleStatus;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getCircleStatus() {
        return circleStatus;
    }

    public void setCircleStatus(String circleStatus) {
        this.circleStatus = circleStatus;
    }
}
