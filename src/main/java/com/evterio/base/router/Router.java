/*
 * Opens app screens by building an implicit Intent whose data Uri is "<scheme>://<package name>",
 * so the system resolves each screen by its scheme and this app's package. Most launchers copy the
 * caller's Bundle into the Intent and start it at once. launchWebViewActivity inspects WEB_URL
 * first to choose between login, medical web view, news home, action web view and plain web view.
 * Some launchers also write shared static state, such as WordKeyTypeManger.PAGE_SOUCEID, or call
 * AudioPlayUtils before starting. The String key constants and the two public mutable static flags
 * are shared with whatever code reads them.
 */
package com.evterio.base.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.business.AudioPlayUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class Router {

    /**
     * Matched as a plain substring of WEB_URL, so a URL that contains this text anywhere routes to
     * the action web view. That only happens if neither of the two earlier branches in
     * launchWebViewActivity matched first.
     */
    public static final String ACTION_URL_TYPE = "ys_type=YS_XY_ACTIVITY";

    /**
     * The String constants from here to MODULE_ID are plain keys whose values equal their names,
     * so a receiver has to read with the same constant.
     */
    public static final String WORD_TYPE = "WORD_TYPE";

    public static final String DOC_ID = "DOC_ID";

    public static final String TYPE = "TYPE";

    public static final int TYPE_WEB_VALUE = 0;

    /**
     * WEB_URL is the only key launchWebViewActivity reads to pick a route. A missing or empty
     * value makes that method return without starting anything.
     */
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";
    public static final String WEB_MARKET = "WEB_MARKET";
    public static final String WEB_DESC = "WEB_DESC";

    public static final String LINK_URL = "LINK_URL";

    public static final String FROM_H5 = "FROM_H5";

    public static final String LABEL_TYPE = "LABEL_TYPE";
    public static final String LABEL_INFO = "LABEL_INFO";

    public static final String CIRCLE_ID = "CIRCLE_ID";
    public static final String CIRCLE_NAME = "CIRCLE_NAME";
    public static final String CIRCLE_COMPANYID = "CIRCLE_COMPANYID";

    public static final String MODULE_ID = "MODULE_ID";
    //名称拼音
    public static final String NAME_PINYIN = "NAME_PINYIN";

    /**
     * Public mutable static, so any code in the process can set it, and every reader sees the last
     * write. Nothing here synchronizes access to it.
     */
    public static boolean ACTION_LOGIN_TYPE = false;

    //domain url
    public static final String OUT_MEDICAL_URL = "appv2.ynhdkc.com";
    /**
     * launchWebViewActivity checks only OUT_MEDICAL_URL, so a URL with this host falls through to
     * the later branches.
     */
    public static final String OUT_MEDICAL_TEST_URL = "testapp.ynhdkc.com";

    /**
     * Public mutable static flag shared process-wide, with the same last-write-wins behaviour as
     * ACTION_LOGIN_TYPE.
     */
    public static boolean NEW_TIMES_PAGE = false;
    //新闻主页的商家ID、商家名称和商品ID
    public static final String NEW_TIMES_COMPANY_ID = "NEW_TIMES_COMPANY_ID";
    /**
     * The three NEW_TIMES_* keys are filled by launchWebViewActivity from the companyName,
     * companyId and productId query parameters before it opens the news home.
     */
    public static final String NEW_TIMES_COMPANY_NAME = "NEW_TIMES_COMPANY_NAME";
    public static final String NEW_TIMES_PRODUCT_ID = "NEW_TIMES_PRODUCT_ID";
    public static final String NEW_TIMES_UGC = "culture";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. FLAG_ACTIVITY_SINGLE_TOP
     * delivers the intent to an instance already at the top of the task instead of stacking a new
     * one.
     */
    public static void launchHomeActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // The scheme picks the destination; appending getPackageName() ties resolution to intent
        // filters declared with this app's package as host.
        intent.setData(Uri.parse("home://" + context.getPackageName()));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * No flags are set here, as in every launcher without an isNewTask switch except
     * launchHomeActivity. Android requires FLAG_ACTIVITY_NEW_TASK when starting from a
     * non-Activity context, so callers should pass an Activity.
     */
    public static void launchFrequencyActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("frequency://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("createugc://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Takes no Bundle, so the target screen receives no extras.
     */
    public static void launchMyUgcActivity(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("myugc://" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void launchLiveDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("livedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchLiveImageDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("liveimagedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchCommonUgcActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("commonugc://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The route depends on WEB_URL, tested in a fixed order where the first match wins. A URL
     * containing OUT_MEDICAL_URL always goes through the login check, even if it also contains
     * ACTION_URL_TYPE. The caller's bundle is forwarded in every case.
     */
    public static void launchWebViewActivity(Context context, Bundle bundle, boolean isNewTask) {
        String webUrl = bundle.getString(Router.WEB_URL);
        // Null and "" are both rejected, so the later contains() calls never see null.
        if (!TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent();
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (webUrl.contains(OUT_MEDICAL_URL)) {
                boolean isLogin = IService.getService(IUserData.class).isLogined();
                // A logged-out user is sent to the login screen with the same bundle, WEB_URL
                // included, instead of the medical web view.
                if (isLogin) {
                    intent.setData(Uri.parse("medicalwebview://" + context.getPackageName()));
                } else {
                    intent.setData(Uri.parse("login://" + context.getPackageName()));
                }

            } else if (webUrl.contains("companyId") && webUrl.contains("productId") && webUrl.contains("type=sjzx") && webUrl.contains("sourceId")) {
                // All four markers are substring checks on the raw URL, so they can pass even when
                // a parameter is absent. For example,
                // "a.html?companyId=1&productId=2&type=sjzx&sourceId=9" yields coId "1", pdId "2",
                // source "9" and coNm null.
                Uri uri = Uri.parse(webUrl);
                String coNm = uri.getQueryParameter("companyName");
                String coId = uri.getQueryParameter("companyId");
                String pdId = uri.getQueryParameter("productId");
                // Stored in a static before launch, so it outlives this call and is overwritten by
                // the next matching URL.
                WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");
                // Writes into the caller's Bundle, so the caller sees these keys afterwards. A
                // parameter missing from the query is stored as null.
                bundle.putString(NEW_TIMES_COMPANY_NAME, coNm);
                bundle.putString(NEW_TIMES_COMPANY_ID, coId);
                bundle.putString(NEW_TIMES_PRODUCT_ID, pdId);
                intent.setData(Uri.parse("newtimeshome://" + context.getPackageName()));
            } else if (webUrl.contains(ACTION_URL_TYPE)) {
                intent.setData(Uri.parse("actionwebview://" + context.getPackageName()));
            } else {
                intent.setData(Uri.parse("webview://" + context.getPackageName()));
            }
            // Extras are copied only after the branch edits, so the NEW_TIMES_* keys reach the
            // news home.
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void launchLabelDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("labeldetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchCommentListActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("commentlist://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchNewNoteDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("notedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchPostDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("postdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Carries no extras; compare the logged-out branch of launchWebViewActivity, which passes the
     * caller's bundle to the same scheme.
     */
    public static void launchLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("login://" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void launchStartLiveActivity(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("live://" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void launchChatActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("chat://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //media num
    public static void launchMediaNumDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("medianumber://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("usermedianumber://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchMyMediaNumActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mymedianum://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * DOC_ID may be absent, in which case null is handed to
     * AudioPlayUtils.audioPlayContinueOrStop. That call runs before the Intent is built or
     * started.
     */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean isNewTask) {
        String docId = bundle.getString(DOC_ID);
        AudioPlayUtils.audioPlayContinueOrStop(docId);
        Intent intent = new Intent();
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("medianumdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchVideodetailActivity(Context context, Bundle bundle, boolean isNewTask) {
        // The literal "DOC_ID" equals the DOC_ID constant, so this reads the same extra as
        // launchMediaNumNewsActivity.
        String docId = bundle.getString("DOC_ID");
        AudioPlayUtils.audioPlayContinueOrStop(docId);
        Intent intent = new Intent();
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("videodetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchDynamicdetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("dynamicdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Unlike the media and video launchers, this one makes no AudioPlayUtils call before starting.
     */
    public static void launchPicsCollectionActivity(Context context, Bundle bundle, boolean isNewTask) {
        Intent intent = new Intent();
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("picscollection://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchNewMasterDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("newmasterdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchCircleDynamicsActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("circledynamics://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Uses the same scheme as the news-home branch of launchWebViewActivity, but parses nothing,
     * so the caller must put the NEW_TIMES_* keys in the bundle itself.
     */
    public static void launchNewTimesHomeActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("newtimeshome://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same scheme as the ACTION_URL_TYPE branch of launchWebViewActivity, reached here without any
     * URL check.
     */
    public static void launchActionWebvewActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("actionwebview://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
