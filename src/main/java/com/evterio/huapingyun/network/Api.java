/*
 * Builds endpoint URL strings and sends no requests itself. Each method joins a host from
 * OnAirConsts, a fixed path and an app-code suffix. Most methods use publicUrl(), but addPv uses
 * COMMENT_HOST. The suffix differs by endpoint: faBuAppCode, addActionLogAppCode or appCode.
 * createReport also reads a stored product id to pick the suffix.
 */
package com.evterio.huapingyun.network;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class Api {
    //添加pv
    public static String addPv() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addPv" + OnAirConsts.faBuAppCode();
    }

    //添加pv
    public static String addPvNew() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/addPv" + OnAirConsts.faBuAppCode();
    }

    //添加行为 通过Pv
    public static String addActionLogByPv(String type) {
        // type becomes a raw path segment with no escaping. For example, type "x" gives
        // ".../api/xy/toc/x/v1/addActionLogByPv".
        return OnAirConsts.publicUrl() + "api/xy/toc/" + type + "/v1/addActionLogByPv" + OnAirConsts.addActionLogAppCode();
    }

    //添加分享
    public static String addActionLogByShare(String type) {
        return OnAirConsts.publicUrl() + "api/xy/toc/" + type + "/v1/addActionLogByShare" + OnAirConsts.addActionLogAppCode();
    }

    //登录
    public static String addActionLogByLogin() {
        // Login and recommend use appCode() as the suffix, where most other action logs use
        // addActionLogAppCode().
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLogin" + OnAirConsts.appCode();
    }

    //关注
    public static String addActionLogByAttention() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByAttention" + OnAirConsts.addActionLogAppCode();
    }

    //评论
    public static String addActionLogByComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByComment" + OnAirConsts.addActionLogAppCode();
    }

    //点赞
    public static String addActionLogByLike() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLike" + OnAirConsts.addActionLogAppCode();
    }

    //收藏
    public static String addActionLogByKeep() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByKeep" + OnAirConsts.addActionLogAppCode();
    }

    public static String addActionLogByRecommend() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByRecommend" + OnAirConsts.appCode();
    }

    public static String createReport(String jsonStr){
        // If no product id is stored, the default "" is returned, and the empty check below
        // catches it.
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        // If either value is empty, the no-argument suffix is used. Both branches share the same
        // path.
        if(TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(productId)){
            return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode();
        }

        return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode(jsonStr,productId);
    }
}
