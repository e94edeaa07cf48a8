/*
 * Read access to the current user's profile fields and third-party login info as strings. It also
 * covers login state, the admin flag, identity, refreshing, logging out, and a speak-status query
 * answered through CallBack.
 */
package com.evterio.base.service.userdata;

public interface IUserData {
    void updateUserInfo();
    public String getNickName();
    public String getUserHead();
    public String getLevel();
    public String getWXLoginInfo();
    public String getSinaLoginInfo();
    public String getQQLoginInfo();
    public String getUserId();
    public String getUserDesc();
    public String getPhoneNum();
    public String getBirthday();
    public String getSexy();
    public String getEmail();
    public String getClueLevel();
    public boolean isLogined();
    public void loginOut();
    public boolean isAdmin();
    public int getIdentity();
    public void querySpeakStatus(CallBack callBack);

}
