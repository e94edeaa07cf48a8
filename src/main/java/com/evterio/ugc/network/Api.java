/*
 * Builds endpoint URLs for the UGC module as static strings by joining OnAirConsts host constants,
 * fixed paths and app-code query suffixes. getCreateCatalogue, queryContentList, queryToBUerId and
 * createFeedBack read company and product ids from SpManager. The first three switch to the
 * NEW_TIMES_CENTER_ keys when the type is "culture". When a needed id is empty, each falls back to
 * the suffix that takes no ids.
 */
package com.evterio.ugc.network;

import com.alibaba.android.arouter.utils.TextUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class Api {
    /**
     * 创建目录接口
     */
    public static String getCreateCatalogue(String pageType){
        // Stored ids default to "", and the empty check below treats that as missing.
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");

        if("culture".equals(pageType)){
            companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
            productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        }
        // Both ids must be non-empty; if either is empty the URL carries only the huiJuAppCode()
        // suffix.
        if(TextUtils.isEmpty(companyId)||TextUtils.isEmpty(productId)){
            return OnAirConsts.PUBLIC3 + "api/ugc/v2/createCatalogue" + OnAirConsts.huiJuAppCode();
        }
        else{
            // Builds the query string in the order appCode, companyId, userId, productId,
            // serviceCode, with userId and serviceCode taken from constants.
            return OnAirConsts.PUBLIC3 + "api/ugc/v2/createCatalogue?appCode=" + OnAirConsts.APP_CODE_HUIJU
                    + "&companyId=" + companyId + "&userId=" + OnAirConsts.UGC_USER_ID + "&productId=" + productId + "&serviceCode=" + OnAirConsts.SERVICE_CODE;
        }

    }

    /**
     * 获取 列表接口
     */
    public static String queryContentList(String pageType){

        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");

        if("culture".equals(pageType)){
            companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
            productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        }
        // Same rule as above: either empty id selects the id-free faBuAppCode(), otherwise both
        // ids are passed to faBuAppCode.
        if(android.text.TextUtils.isEmpty(companyId)||android.text.TextUtils.isEmpty(productId)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode();
        }
        else{
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode(companyId,productId);
        }

    }

    /**
     * The URLs from here to queryByUserIdUGC use fixed paths and never read stored ids.
     */
    public static String queryCatalogueById(){
        return OnAirConsts.publicUrl() + "api/ugc/catalogue/v1/queryCatalogueById" + OnAirConsts.faBuAppCode();
    }

    public static String createAppPost(){
        return OnAirConsts.PUBLIC3 + "api/xy/app/v1/createAppPost" + OnAirConsts.faBuAppCode();
    }

    public static String queryByUserIdUGC(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryByUserIdUGC" + OnAirConsts.faBuAppCode();
    }

    public static String queryToBUerId(String type){
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        // Only the company id matters here; "culture" switches to the NEW_TIMES_CENTER_ company
        // key.
        if("culture".equals(type)){
            companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        }
        if(!TextUtils.isEmpty(companyId)){
            return OnAirConsts.PUBLIC3 + OnAirConsts.pathCommonParam(companyId)
                    + "/v2/api4wx/getActionInfo/";
        }
        else{
            return OnAirConsts.PUBLIC3 + OnAirConsts.pathCommonParam() + "/v2/api4wx/getActionInfo/";
        }

    }

    public static String querySupportNumBatch(){
        // Uses COMMENT_HOST rather than the public hosts used by the other URLs.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

    public static String createActions(String companyId){
        // The caller's company id is paired with the constant PRODUCT_ID; a null or empty id gives
        // the default suffix.
        if(!android.text.TextUtils.isEmpty(companyId)){
            return OnAirConsts.publicUrl() + "api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode(companyId, OnAirConsts.PRODUCT_ID);
        }
       return OnAirConsts.publicUrl() + "api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode();

    }

    public static String createFeedBack(){
        // No "culture" switch here; only the default COMPANDID and PRODUCTID keys are read.
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/suggestion/v1/create" + OnAirConsts.faBuAppCode();
        } else {
            return OnAirConsts.publicUrl() + "api/xy/suggestion/v1/create" + OnAirConsts.faBuAppCode(companyId, productId);
        }
    }
}
