/*
 * Each method builds a full endpoint URL on every call from OnAirConsts.publicUrl(), a fixed path
 * and an app code suffix, so changes to those values apply to the next call. Most paths use the
 * default faBuAppCode(). The three new times centre endpoints take their suffix from
 * newTimesAppCode, and only loadActionDetailsUrl builds an H5 page address from H5_HOST and
 * APP_CODE. The presenters pass these strings straight to DefaultHttpManager.
 */
package com.evterio.seedingmaster.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Server addresses of the circle pages (also used by the newtimes_center pages).
 */
public class Api {

    public static String getCircleById() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getCircleById" + OnAirConsts.faBuAppCode();
    }

    public static String queryAppLabelInfo() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabelInfo" + OnAirConsts.faBuAppCode();
    }

    public static String queryPost4page() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryPost4page" + OnAirConsts.faBuAppCode();
    }

    public static String querySupportNumBatch() {
        return OnAirConsts.publicUrl() + "api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    /**
     * Same endpoint name as getContentOfficial4Page, but under v2; the two differ only in the
     * version part of the path.
     */
    public static String getContentOfficial4PageV2() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    public static String getDetailByMemberIdAndCircleId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getDetailByMemberIdAndCircleId" + OnAirConsts.faBuAppCode();
    }

    public static String queryHidePage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryHidePage" + OnAirConsts.faBuAppCode();
    }

    public static String listCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsOfCircleByOrder() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsOfCircleByOrder" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsByCompanyGroup() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCompanyGroup" + OnAirConsts.faBuAppCode();
    }

    public static String queryVolunteerByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/volunteer/v1/queryVolunteerByFansId" + OnAirConsts.faBuAppCode();
    }

    /** The user's activities at the new times centre last opened (its ids are stored). */
    public static String queryMyActivitys() {
        return OnAirConsts.publicUrl() + "api/xy/activity/v1/queryMyActivitys" + newTimesAppCode();
    }

    /**
     * Used by MyOrderPresenterImpl; like queryMyActivitys and queryIntegralRanking, it gets its
     * suffix from the ids stored at call time.
     */
    public static String queryMyOrderList() {
        return OnAirConsts.publicUrl() + "api/xy/dispatch/v1/queryMyOrderList" + newTimesAppCode();
    }

    public static String queryIntegralRanking() {
        return OnAirConsts.publicUrl() + "api/xy/volunteer/v1/queryIntegralRanking" + newTimesAppCode();
    }

    /**
     * Reads the two NEW_TIMES_CENTER keys on every call, so newly stored ids affect the next URL
     * built.
     */
    private static String newTimesAppCode() {
        com.evterio.base.manager.sp.SpManager sp = com.evterio.base.manager.sp.SpManager.getInstance();
        String companyId = sp.get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = sp.get("NEW_TIMES_CENTER_PRODUCTID", "");
        // Falls back unless both ids are present. Example: companyId stored but productId missing
        // gives faBuAppCode(); both stored give faBuAppCode(companyId, productId).
        if (android.text.TextUtils.isEmpty(companyId) || android.text.TextUtils.isEmpty(productId)) {
            return OnAirConsts.faBuAppCode();
        }
        return OnAirConsts.faBuAppCode(companyId, productId);
    }

    public static String bindMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/bindMember2Circle" + OnAirConsts.faBuAppCode();
    }

    public static String removeMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/removeMember2Circle" + OnAirConsts.faBuAppCode();
    }

    public static String trashContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/trashContent" + OnAirConsts.faBuAppCode();
    }

    /** The H5 page of one activity, opened in a web view. */
    public static String loadActionDetailsUrl(String companyId, String activityId) {
        // companyId and activityId go in as given; for example, "c1" and "a9" end the URL with
        // "&companyId=c1&id=a9". The app code here is the fixed APP_CODE, not one built from a
        // stored centre's ids.
        return OnAirConsts.H5_HOST + "pages/actionDetails/details.html?appCode=" + OnAirConsts.APP_CODE
                + "&companyId=" + companyId + "&id=" + activityId;
    }
}
