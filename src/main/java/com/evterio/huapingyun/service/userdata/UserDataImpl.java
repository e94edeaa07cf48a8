/*
 * Answers user-data queries for the app. Profile getters delegate to UserInfoManager, and login
 * state means a non-empty stored user id. For guests getUserId falls back to a device-based id
 * that is cached in this singleton. querySpeakStatus asks the server for a status flag, and
 * several methods return fixed values.
 */
package com.evterio.huapingyun.service.userdata;

import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.huapingyun.model.UserInfoResult;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class UserDataImpl implements IUserData
{
    /**
     * Cached guest id: empty until getUserId is first called while logged out, then reused for the
     * life of the instance.
     */
    private String DEFAULT_USERID = "";

    private UserDataImpl()
    {
    }

    private static class UserDataImplHolder
    {
        public final static UserDataImpl INSTANCE = new UserDataImpl();
    }

    public static UserDataImpl getInstance()
    {
        return UserDataImplHolder.INSTANCE;
    }

    @Override
    public boolean isLogined()
    {
        return !TextUtils.isEmpty(UserInfoManager.getUserId());
    }

    @Override
    public String getUserId()
    {
        // A logged-in user's stored id is returned directly, and the cached guest id is left
        // untouched.
        if (isLogined()){
            return UserInfoManager.getUserId();
        }else {
            if (TextUtils.isEmpty(DEFAULT_USERID)){
                // Reads the IMEI up to five times and stops at the first non-empty value.
                for (int i = 0; i < 5; i++) {
                    DEFAULT_USERID = ApplicationUtils.getImei(RippleApi.getInstance().getContext());
                    if (!TextUtil.isEmpty(DEFAULT_USERID)) {
                        break;
                    }
                    // This check runs after the break, so it takes effect only when the fifth read
                    // is also empty. The id then becomes the fixed prefix plus the current epoch
                    // milliseconds.
                    if (i == 4) {
                        DEFAULT_USERID = "maanshan" + System.currentTimeMillis();
                    }
                }
            }
            return DEFAULT_USERID;
        }
    }

    @Override
    public String getUserHead()
    {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getNickName()
    {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getEmail()
    {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getSexy()
    {
        return UserInfoManager.getSex();
    }

    @Override
    public String getBirthday()
    {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getPhoneNum()
    {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getSinaLoginInfo()
    {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public String getWXLoginInfo()
    {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getQQLoginInfo()
    {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public String getUserDesc()
    {
        return UserInfoManager.getUserDesc();
    }

    @Override
    public int getIdentity()
    {
        return UserInfoManager.getIdentity();
    }

    @Override
    public void querySpeakStatus(final CallBack callBack) {
        String url = CommonApi.queryFansById();
        Map<String, String>  params = new HashMap<>();
        // Gets the id through the service registry, so a guest is queried with the device-based
        // id.
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<UserInfoResult>() {
            @Override
            public void handleResponse(UserInfoResult result) {
                // The callback fires only when code is 0 and data is present: status 1 gives true
                // and any other status gives false. On an error or another code it is never
                // called.
                if (result != null && result.getCode() == 0){
                    if (callBack != null && result.getData() != null) {
                        callBack.status(result.getData().getStatus() == 1);
                    }
                }

            }

            @Override
            public void onResponseError(Throwable e)
            {

            }

        });
    }

    @Override
    public void loginOut()
    {
        // Only the stored profile is cleared; DEFAULT_USERID keeps any guest id already cached.
        UserInfoManager.clearUserInfo();
    }

    /**
     * These members return fixed values (null, false) or do nothing, so callers must handle null.
     */
    @Override
    public String getClueLevel() {
        return null;
    }

    @Override
    public String getLevel() {
        return null;
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public void updateUserInfo() {

    }
}
