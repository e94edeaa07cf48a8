/*
 * Builds request URLs for the frequency room screens by joining a base address, an API path and
 * app-code query parameters. Some builders read the stored PRODUCTID and COMPANDID preferences and
 * the current user id each time they are called. The result therefore depends on login state and
 * saved settings at that moment.
 */
package com.evterio.frequencyroom.network;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class Api {

    public static String queryPostByModelId() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryPostByModuleId" + OnAirConsts.faBuAppCode();
    }

    public static String queryAppModule4page() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppModule4page" + OnAirConsts.faBuAppCode();
    }

    public static String queryLiveByModuleType() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryLiveByModuleType" + OnAirConsts.faBuAppCode();
    }

    /**
     * The two-argument form of faBuAppCode, given appCode and the stored PRODUCTID, is used only
     * when both stored COMPANDID and PRODUCTID are non-empty; otherwise the no-argument form is
     * used.
     */
    public static String queryHidePage(String appCode, String commType) {
        String COMPANDID = SpManager.getInstance().get("COMPANDID", "");
        String PRODUCTID = SpManager.getInstance().get("PRODUCTID", "");
        if (TextUtils.isEmpty(COMPANDID) || TextUtils.isEmpty(PRODUCTID)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryHidePage" + OnAirConsts.faBuAppCode();
        } else {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryHidePage" + OnAirConsts.faBuAppCode(appCode, PRODUCTID);
        }
    }

    /**
     * An empty stored PRODUCTID falls back to OnAirConsts.PRODUCT_ID. A labelName equal to "电视"
     * selects that label and any other value selects "广播". A null labelName throws
     * NullPointerException.
     */
    public static String queryHorTv(String labelName) {
        String PRODUCTID = SpManager.getInstance().get("PRODUCTID", "");
        if (PRODUCTID.equals("")) {
            if (labelName.equals("电视")) {
                // The user id is read from IUserData on each call and placed in the query as
                // returned.
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?appCode=" + OnAirConsts.FABU_CODE + "&userId=" + IService.getService(IUserData.class).getUserId()
                        +"&productId="+OnAirConsts.PRODUCT_ID +"&serviceCode="+OnAirConsts.SERVICE_CODE + "&labelName=电视";
            } else {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?appCode=" + OnAirConsts.FABU_CODE + "&userId=" + IService.getService(IUserData.class).getUserId()
                        +"&productId="+OnAirConsts.PRODUCT_ID +"&serviceCode="+OnAirConsts.SERVICE_CODE + "&labelName=广播";
            }
        } else {
            if (labelName.equals("电视")) {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?appCode=" + OnAirConsts.FABU_CODE + "&userId=" + IService.getService(IUserData.class).getUserId()
                        +"&productId="+PRODUCTID +"&serviceCode="+OnAirConsts.SERVICE_CODE + "&labelName=电视";
            } else {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?appCode=" + OnAirConsts.FABU_CODE + "&userId=" + IService.getService(IUserData.class).getUserId()
                        +"&productId="+PRODUCTID +"&serviceCode="+OnAirConsts.SERVICE_CODE + "&labelName=广播";
            }
        }
    }

    /**
     * Always asks for currentPage=1 with pageNum=100. The label is "电视" when labelName equals it
     * and "广播" otherwise.
     */
    public static String queryTv(String labelName) {
        if (labelName.equals("电视")) {
            return OnAirConsts.PUBLIC + "api/xy/toc/v3/queryCompanyGroup" + OnAirConsts.faBuAppCode() + "&labelName=电视&currentPage=1&pageNum=100";
        } else {
            return OnAirConsts.PUBLIC + "api/xy/toc/v3/queryCompanyGroup" + OnAirConsts.faBuAppCode() + "&labelName=广播&currentPage=1&pageNum=100";
        }
    }

}
