// the server addresses and app ids. Every host comes from the one
// setting, the system property "evterio.server" (default http://127.0.0.1:8360/): publicUrl()
// reads it on each call, the host constants once when this class loads. The ids and keys are
// plain placeholders.
package com.evterio.base.onair;

public class OnAirConsts {
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8360/";

    public static final String COMPANY_ID = "demo-company";
    public static final String PRODUCT_ID = "demo-product";
    public static final String COMPANY_NAME = "Demo Media";
    public static final String APP_NAME = "Demo News";
    public static final String APP_CODE = "demo-app";
    public static final String FABU_CODE = "demo-publish";
    public static final String APP_CODE_HUIJU = "demo-ugc";
    public static final String SERVICE_CODE = "demo-service";
    public static final String ACCESS_TOKEN = "demo-token";
    public static final String APP_SECRECT = "demo-secret";
    public static final String UGC_USER_ID = "demo-ugc-user";
    public static final String REGISTER_SOURCE = "app";

    public static final String WECHAT_APP_ID = "demo-wechat-id";
    public static final String WECHAT_APP_SECREAT = "demo-wechat-secret";
    public static final String QQ_APP_ID = "demo-qq-id";
    public static final String QQ_APP_SECREAT = "demo-qq-secret";
    public static final String SINA_APP_ID = "demo-sina-id";
    public static final String SINA_APP_SECREAT = "demo-sina-secret";

    public static final String PUBLIC = publicUrl();
    public static final String PUBLIC3 = publicUrl();
    public static final String COMMENT_HOST = publicUrl();
    public static final String H5_HOST = publicUrl() + "h5/";
    /** Where UploadUtils posts files. */
    public static final String DOWNLOAD_URL = publicUrl() + "api/file/v1/upload";
    public static final String defaultHeadUrl = publicUrl() + "images/default_head.png";

    /** The server address, ending in "/". */
    public static String publicUrl() {
        String server = System.getProperty("evterio.server", DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    /** Query string "?appCode=..&companyId=..&productId=..&serviceCode=..", appended to a path. */
    public static String faBuAppCode() {
        return faBuAppCode(COMPANY_ID, PRODUCT_ID);
    }

    public static String faBuAppCode(String companyId, String productId) {
        return query(FABU_CODE, companyId, productId);
    }

    public static String appCode() {
        return query(APP_CODE, COMPANY_ID, PRODUCT_ID);
    }

    public static String addActionLogAppCode() {
        return query(APP_CODE, COMPANY_ID, PRODUCT_ID);
    }

    public static String huiJuAppCode() {
        return query(APP_CODE_HUIJU, COMPANY_ID, PRODUCT_ID);
    }

    /** The query string for another company's content, under this product. */
    public static String createComment(String companyId) {
        return faBuAppCode(companyId, PRODUCT_ID);
    }

    public static String releaseCompanyId(String companyId) {
        return faBuAppCode(companyId, PRODUCT_ID);
    }

    /** Path part "api/<appCode>/<companyId>", between a host and a "/v.." path. */
    public static String pathCommonParam() {
        return pathCommonParam(COMPANY_ID);
    }

    public static String pathCommonParam(String companyId) {
        return "api/" + FABU_CODE + "/" + companyId;
    }

    private static String query(String appCode, String companyId, String productId) {
        return "?appCode=" + appCode + "&companyId=" + companyId + "&productId=" + productId
                + "&serviceCode=" + SERVICE_CODE;
    }
}
