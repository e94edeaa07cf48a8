/*
 * Builds the URL strings for the app's H5 detail pages and its backend endpoints, all as static
 * methods without state. Page URLs start from OnAirConsts.H5_HOST and take company and product IDs
 * from SpManager when both are stored, else from the OnAirConsts constants; most end in an open
 * parameter such as docid= or _id= for the caller to fill. Endpoint URLs come in two forms:
 * COMMENT_HOST with pathCommonParam() before the path, or publicUrl() with the path and then the
 * faBuAppCode() or createComment() suffix.
 */
package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class CommonApi {

    /**
     * The three private page bases end in "?", so callers append "companyId=" straight after them
     * with no leading "&".
     */
    private static String contentNewPictureDetail(){
        return OnAirConsts.H5_HOST + "pages/atlasShareDetails/details.html?";
    }

    private static String contentDetail() {
        return OnAirConsts.H5_HOST + "pages/details/details.html?";
    }

    private static String mnContentDetail() {
        return OnAirConsts.H5_HOST + "pages/officialDetails/details.html?";
    }

    /**
     * The only page builder that takes the ID itself; docid is concatenated as given after _id=,
     * followed by the constant company and product IDs, and no stored IDs are consulted.
     */
    public static String broadcastDetail(String docid) {
        return OnAirConsts.H5_HOST + "pages/urgentDetail/share.html?_id=" + docid + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID;
    }

    /**
     * Already carries the query string src=3, which is why getH5TopicUrl continues with
     * "&companyId=" rather than a bare parameter name.
     */
    public static String topicDetail() {
        return OnAirConsts.H5_HOST + "pages/special/special.html?src=3";
    }


    public static String getH5TopicUrl() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        // Stored IDs are used only as a pair: if either key is missing or empty, both values come
        // from OnAirConsts, so a stored company ID is never mixed with the constant product ID.
        // The same check repeats in the other stored-ID builders below.
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return topicDetail() + "&companyId=" + companyId + "&productId=" + productId + "&_id=";
        }
        return topicDetail() + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    /**
     * Comment-host endpoints put pathCommonParam() between the host and the versioned path and add
     * no suffix.
     */
    public static String queryComments() {
        return OnAirConsts.COMMENT_HOST+OnAirConsts.pathCommonParam()+"/v2/comment/queryCommentByJsonEfficient";
    }

    public static String queryTreeComments() {
        return OnAirConsts.COMMENT_HOST+OnAirConsts.pathCommonParam()+"/v1/comment/queryTreeComment";
    }

    /**
     * publicUrl() endpoints add the path first and then a query suffix from OnAirConsts.
     */
    public static String queryCommentsByApp() {
        return OnAirConsts.publicUrl()+"api/xy/app/v1/queryCommentsByApp"+OnAirConsts.faBuAppCode();
    }

    /**
     * addComment, createCommentByApp and createComment build the same string; each passes
     * companyId on to OnAirConsts.createComment for the suffix.
     */
    public static String addComment(String companyId) {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/createComment"+OnAirConsts.createComment(companyId);
    }

    public static String createCommentByApp(String companyId) {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/createComment"+OnAirConsts.createComment(companyId);
    }

    public static String createComment(String companyId) {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/createComment"+OnAirConsts.createComment(companyId);
    }

    /**
     * With COMPANDID "c1" and PRODUCTID "p1" stored, the result is H5_HOST +
     * "pages/details/details.html?companyId=c1&productId=p1&docid=", and the caller appends the
     * document ID.
     */
    public static String getH5Url() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return contentDetail() + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        }
        return contentDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String getNewPicureH5Url() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return contentNewPictureDetail() + "companyId=" +companyId + "&productId=" +productId + "&docid=";
        }
        return contentNewPictureDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }


    /**
     * Builds its path inline rather than through a private base, and leaves _id= open for the
     * caller's ID.
     */
    public static String getH5LiveUrl() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
              return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId="+ companyId+ "&productId="+productId+"&_id=";
        }
        return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId="+ OnAirConsts.COMPANY_ID+ "&productId="+OnAirConsts.PRODUCT_ID+"&_id=";
    }

    public static String getH5MNUrl() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return mnContentDetail() + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        }
        return mnContentDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * Ends in postId= instead of docid=, so callers append a post ID here.
     */
    public static String getPostH5Url() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.H5_HOST+"pages/postDetails/details.html?companyId="+companyId+"&productId="+productId+"&postId=";
        }
        return OnAirConsts.H5_HOST+"pages/postDetails/details.html?companyId="+OnAirConsts.COMPANY_ID+"&productId="+OnAirConsts.PRODUCT_ID+ "&postId=";
    }

    /**
     * This and the next three builders ignore the stored IDs and always use the OnAirConsts
     * company and product IDs.
     */
    public static String getWorkMarkH5Url() {
        return OnAirConsts.H5_HOST+"pages/workmark/workmark.html?companyId="+OnAirConsts.COMPANY_ID+"&productId="+OnAirConsts.PRODUCT_ID+"&_id=";
    }

    public static String getSingleDetailH5Url() {
        return OnAirConsts.H5_HOST+"pages/singleDetails/details.html?companyId="+OnAirConsts.COMPANY_ID+"&productId="+OnAirConsts.PRODUCT_ID+"&docid=";
    }

    public static String getSingleMNDetailH5Url() {
        return OnAirConsts.H5_HOST+"pages/singleOfficialDetails/details.html?companyId="+OnAirConsts.COMPANY_ID+"&productId="+OnAirConsts.PRODUCT_ID+"&docid=";
    }

    public static String getDynamicDetailH5Url() {
        return OnAirConsts.H5_HOST+"pages/dynamicDetails/details.html?companyId="+OnAirConsts.COMPANY_ID+"&productId="+OnAirConsts.PRODUCT_ID+"&docid=";
    }

    public static String isFocus() {
        return OnAirConsts.publicUrl() +"api/xy/app/v1/checkFollow" + OnAirConsts.faBuAppCode();
    }

    public static String cancelFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/cancelFollowByApp" + OnAirConsts.faBuAppCode();
    }

    public static String addFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/createFollowByApp" + OnAirConsts.faBuAppCode();
    }

    /**
     * 关注
     */
    public static String attention() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }

    /**
     * 取消关注
     */
    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    public static String addBrowse() {
        return OnAirConsts.publicUrl() +"api/xy/toc/v1/createContentView" + OnAirConsts.faBuAppCode();
    }

    /**
     * The like endpoints come in two families: checkLike, addLike and cancelLike go to the comment
     * host, while addLikeNew and cancelLikeNew go to publicUrl(), so adding through one family and
     * cancelling through the other targets different hosts.
     */
    public static String checkLike() {
        return OnAirConsts.COMMENT_HOST +OnAirConsts.pathCommonParam()+"/v2/pushUp/checkPushUp";
    }

    public static String addLike() {
        return OnAirConsts.COMMENT_HOST +OnAirConsts.pathCommonParam()+"/v2/pushUp/createPushUp";
    }

    public static String addLikeNew() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createLikeByApp"+ OnAirConsts.faBuAppCode();
    }

    public static String cancelLike() {
        return OnAirConsts.COMMENT_HOST +OnAirConsts.pathCommonParam()+"/v2/pushUp/deletePushUp";
    }

    public static String cancelLikeNew() {
        return OnAirConsts.publicUrl() + "api/xy/app/v2/cancelLikeByApp" + OnAirConsts.faBuAppCode();
    }

    /**
     * The statistic endpoints use the comment host without pathCommonParam(), start the path with
     * "/" and end with the faBuAppCode() suffix.
     */
    public static String addCount() {
        return OnAirConsts.COMMENT_HOST +"/api/statistic/v1/addCount"+OnAirConsts.faBuAppCode();
    }

    public static String queryStatisticNum() {
        return OnAirConsts.COMMENT_HOST +"/api/statistic/v1/queryStatisticNum"+OnAirConsts.faBuAppCode();
    }

    public static String querySupportNum() {
        return OnAirConsts.COMMENT_HOST +"/api/statistic/v1/querySupportNum"+OnAirConsts.faBuAppCode();
    }

    public static String queryPvUvNumBatch() {
        return OnAirConsts.publicUrl() +"api/xy/toc/v1/queryPvUvNumBatch"+ OnAirConsts.faBuAppCode();
    }

    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.faBuAppCode();
    }


    /**
     * Picks one of three URL forms: appType "huaping" always gets the plain faBuAppCode() form;
     * other types get an explicit query when both IDs are stored, else the same plain form.
     */
    public static String queryAppConfig(String appType) {
        if("huaping".equals(appType)) {
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryConfig"+OnAirConsts.faBuAppCode();
        }
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            // The explicit query also carries the current user ID, read from the IUserData service
            // at call time, and the SERVICE_CODE constant.
            String url = OnAirConsts.publicUrl()+"api/xy/toc/v1/queryConfig?appCode="+ OnAirConsts.FABU_CODE + "&companyId="
                    + companyId + "&userId=" + IService.getService(IUserData.class).getUserId() + "&productId="+productId + "&serviceCode=" + OnAirConsts.SERVICE_CODE;
            return url;
        }

        return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryConfig"+OnAirConsts.faBuAppCode();
    }

    /**
     * Reads the separate NEW_TIMES_CENTER keys and, unlike queryAppConfig, has no constant
     * fallback: a missing key puts its default "" into the query, giving for example
     * companyId=&userId=...
     */
    public static String queryNewTimesConfig() {
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        String url = OnAirConsts.publicUrl()+"api/xy/toc/v1/queryConfig?appCode="+ OnAirConsts.FABU_CODE + "&companyId="
                + companyId + "&userId=" + IService.getService(IUserData.class).getUserId() + "&productId="+productId + "&serviceCode=" + OnAirConsts.SERVICE_CODE;
        return url;

    }

}
