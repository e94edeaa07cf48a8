package com.evterio.huapingyun.model;

/**
 * A user as queryFansById answers it; status 1 means the user may speak.
 */
public class UserInfoModel {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
