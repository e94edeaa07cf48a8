/*
 * Builds request URLs as plain strings for the news module; no method here sends a request. Most
 * methods join OnAirConsts.publicUrl(), or COMMENT_HOST for statistics and pictext, with an
 * endpoint path and a query suffix from OnAirConsts. Several read the company and product ids
 * stored in SpManager under "COMPANDID" and "PRODUCTID". They pass both to faBuAppCode(company,
 * product) only when both are non-empty, and otherwise use the no-argument faBuAppCode(). Storage
 * is read again on every call, so a changed stored id shows up in the next URL built, and
 * CommentApi passes these URLs to DefaultHttpManager.
 */
package com.evterio.news.network;

import android.text.TextUtils;

import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * Holds only static methods and no fields, so each result depends only on the arguments, the
 * current SpManager values, the current user and OnAirConsts.
 */
public class Api {
    //获取tab分类
    public static String getTopTabs() {
        // Both stored values default to an empty string, so a missing key leads to the fallback
        // branch below rather than to a null id.
        String COMPANY = SpManager.getInstance().get("COMPANDID","");
        String PRODUCT = SpManager.getInstance().get("PRODUCTID","");
        // Both ids must be present, and if only one is set neither is used; for example, COMPANDID
        // set and PRODUCTID empty gives the no-argument suffix.
        if(!TextUtils.isEmpty(COMPANY) && !TextUtils.isEmpty(PRODUCT)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode(COMPANY, PRODUCT);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode();
    }

    /**
     * 新时代传媒的tab
     */
    public static String getNewTimesTabs() {
        // Unlike getTopTabs there is no emptiness check, so empty stored ids are passed straight
        // to faBuAppCode(company, product).
        String NEW_TIMES_CENTER_COMPANYID = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
        String NEW_TIMES_CENTER_PRODUCTID = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID","");
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode(NEW_TIMES_CENTER_COMPANYID, NEW_TIMES_CENTER_PRODUCTID);
    }

    public static String getModelsConfig(String cId, String pId) {
        // Uses the caller's ids instead of stored ones and falls back when either is empty;
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(cId) || TextUtils.isEmpty(pId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryModules" + OnAirConsts.faBuAppCode();
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryModules" + OnAirConsts.faBuAppCode(cId, pId);
    }

    public static String getModelsConfigByYunnan() {
        // Gives the same URL as getModelsConfig with an empty id: the no-argument suffix on every
        // call.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryModules" + OnAirConsts.faBuAppCode();
    }

    public static String getModelsConfigByZhiBo() {
        String COMPANY = SpManager.getInstance().get("COMPANDID","");
        String PRODUCT = SpManager.getInstance().get("PRODUCTID","");
        // Same stored-id rule as getTopTabs, applied to the live-by-group endpoint.
        if(!TextUtils.isEmpty(COMPANY) && !TextUtils.isEmpty(PRODUCT)){
            return OnAirConsts.publicUrl() + "/api/xy/toc/v1/queryLiveByGroup" + OnAirConsts.faBuAppCode(COMPANY, PRODUCT);
        }
        return OnAirConsts.publicUrl() + "/api/xy/toc/v1/queryLiveByGroup" + OnAirConsts.faBuAppCode();
    }

    public static String getDatas(String cId, String pId) {
        // v2 data endpoint with the same empty-id fallback as getModelsConfig.
        if (TextUtils.isEmpty(cId) || TextUtils.isEmpty(pId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode();
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode(cId, pId);
    }

    public static String getDatasYunnan() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询登录用户的订阅号
     */
    public static String querySubscribersByOpenId (){
        String COMPANY = SpManager.getInstance().get("COMPANDID","");
        String PRODUCT = SpManager.getInstance().get("PRODUCTID","");
        // Same stored-id rule as getTopTabs; updateSubscribersByOpenId below builds its URL the
        // same way, so the query and the update carry matching ids.
        if(!TextUtils.isEmpty(COMPANY) && !TextUtils.isEmpty(PRODUCT)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId" + OnAirConsts.faBuAppCode(COMPANY, PRODUCT);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    public static String getAllSubscribeColumn () {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getAllSubscribeColumn" + OnAirConsts.faBuAppCode();
    }

    public static String queryStatisticNum() {
        // Statistics URLs use COMMENT_HOST instead of publicUrl();
        // CommentApi.getCommentSizeTaskNew sends its count request to this one.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryStatisticNum" + OnAirConsts.faBuAppCode();
    }

    public static String addCount() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addCount" + OnAirConsts.faBuAppCode();
    }

    public static String getLiveById() {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/getLiveById" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询活动分页列表
     */
    public static String queryPictextList() {
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4Page" + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据直播间ID获取我的商品详情列表
     */
    public static String queryMaterialByRoomId() {
        return OnAirConsts.publicUrl() + "api/xy/liveRoomMaterial/v1/queryMaterialByRoomId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取直播间热卖商品接口
     */
    public static String queryHotSellList() {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/querySelectedCommodity" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查看栏目下专题列表
     */
    public static String querySpecialDocList(String cmscolumnId) {
        // The literal "huaping" skips the stored ids and takes the no-argument suffix; any other
        // value, null included, goes on to the stored-id check.
        if ("huaping".equals(cmscolumnId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode();
        }
        String COMPANY = SpManager.getInstance().get("COMPANDID","");
        String PRODUCT = SpManager.getInstance().get("PRODUCTID","");
        if(!TextUtils.isEmpty(COMPANY) && !TextUtils.isEmpty(PRODUCT)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode(COMPANY, PRODUCT);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode();
    }

    /**
     * 选公办出
     * 查询登录用户的我的文件
     */
    public static String queryReleaseContent(String COMPANDID) {
        // Only the passed company id is checked, so an empty stored product id is still passed to
        // faBuAppCode(company, product).
        String PRODUCTID = SpManager.getInstance().get("PRODUCTID","");
        if(!TextUtils.isEmpty(COMPANDID)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent" + OnAirConsts.faBuAppCode(COMPANDID, PRODUCTID);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询个性化模块的文件
     *
     * @param moudleId 公司id
     */
    public static String queryRecommend(String moudleId) {
        // With a non-empty id the query string is written by hand: the id becomes companyId and
        // the user id is read from IUserData at call time. App code, product id and service code
        // come from OnAirConsts. With an empty id, appCode() supplies the suffix instead of
        // faBuAppCode().
        if (!TextUtils.isEmpty(moudleId)) {
            return  OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend?appCode=" + OnAirConsts.APP_CODE + "&companyId=" + moudleId + "&userId=" + IService.getService(IUserData.class).getUserId() + "&productId=" + OnAirConsts.PRODUCT_ID + "&serviceCode=" + OnAirConsts.SERVICE_CODE;
        }
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend" + OnAirConsts.appCode();
    }

    public static String queryPvUvNumBatch() {
        // Delegates to CommonApi, so this module and CommonApi build the same URL.
        return CommonApi.queryPvUvNumBatch();
    }

    /**
     * 通过首页搜索功能
     */
    public static String search() {
        // Adds the isCompanyGroup=yes parameter after the shared suffix, joined with an '&'.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentGlobal" + OnAirConsts.faBuAppCode() + "&isCompanyGroup=yes";
    }

    public static String queryHidePage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryHidePage" + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据资讯id 查询该资讯是否可评论
     *
     * @return String
     */
    public static String queryArticleIsNoComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryArticleIsNoComment" + OnAirConsts.faBuAppCode();
    }

    public static String updateSubscribersByOpenId() {
        String COMPANY = SpManager.getInstance().get("COMPANDID","");
        String PRODUCT = SpManager.getInstance().get("PRODUCTID","");
        if(!TextUtils.isEmpty(COMPANY) && !TextUtils.isEmpty(PRODUCT)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateSubscribersByOpenId" + OnAirConsts.faBuAppCode(COMPANY, PRODUCT);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateSubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    public static String queryPvUv() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUv" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    /**
     * 设置资讯为指定可评论, 且激活分享功能等
     *
     * @return String
     */
    public static String broadcastContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/broadcastContent" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询PV/UV
     *
     * @return String
     */
    public static String queryContentNum() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/APP/queryContentNum" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取长宁区域栏目
     */
    public static String queryRegion() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryCompanyGroup" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取内容标签
     */
    public static String queryAppLabel4page() {
        String COMPANY = SpManager.getInstance().get("COMPANDID","");
        String PRODUCT = SpManager.getInstance().get("PRODUCTID","");
        if(!TextUtils.isEmpty(COMPANY) && !TextUtils.isEmpty(PRODUCT)){
            return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabel4page" + OnAirConsts.faBuAppCode(COMPANY, PRODUCT);
        }
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabel4page" + OnAirConsts.faBuAppCode();
    }

    public static String getContentByZtId(String ztId) {
        // The suffix comes from releaseCompanyId(ztId) rather than faBuAppCode, so the given id is
        // fed into that helper.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContentByZtid" + OnAirConsts.releaseCompanyId(ztId);
    }

    /**
     * 根据标签id获取内容
     */
    public static String getYunnanLiveData(String labelId) {
        // Same releaseCompanyId pattern as getContentByZtId, with the label id as its argument.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryLivePageBylabelId" + OnAirConsts.releaseCompanyId(labelId);
    }

    public static String getYunnanModelsData(String labelId) {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryModuleLabel4Page" + OnAirConsts.releaseCompanyId(labelId);
    }

    public static String getYunnanModelsConfig(){
        // Always uses the no-argument suffix and never reads the stored ids.
        return OnAirConsts.publicUrl() +"api/xy/app/v1/queryAppModuleBycompanys4page"+OnAirConsts.faBuAppCode();
    }
    /**
     * 获取七彩界PV
     */
    public static String getQiCaiPv() {
        // Every parameter is written inline, and the user id is read at call time. The string ends
        // with an open beCountIds=, so ids can be appended directly to the returned URL.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUvNumBatch?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" +
                OnAirConsts.PRODUCT_ID + "&appCode=" + OnAirConsts.FABU_CODE + "&token=12&userId=" + IService.getService(IUserData.class).getUserId() + "&beCountIds=";
    }
}
