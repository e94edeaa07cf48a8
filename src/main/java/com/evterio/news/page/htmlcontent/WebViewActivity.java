/*
 * Shows web articles in a toolbar screen built around WebViewFragment. Its three-argument launch
 * first routes the URL to one of several screens: medical host URLs to MedicalWebViewActivity,
 * URLs carrying the activity type marker to a separate web screen, certain product URLs to a
 * native company page, and everything else here. onCreate reads the URL, title, description and
 * FROM_H5 flag from the Intent extras, and adds the fragment only if none was restored. The
 * toolbar arrow steps back through the WebView history before closing, the close icon finishes at
 * once, and the menu icon shares the URL with a downloadTips flag added.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页文章类型详情
 */
public class WebViewActivity extends BaseActivity {

    private String url;
    private String titleStr;
    /**
     * Only set by the four-argument launch; otherwise null, and the share then carries no
     * description.
     */
    private String desc;
    private boolean isFromH5 = false;
    private WebViewFragment webViewFragment;


    /**
     * Opens this screen directly, without the routing in the three-argument launch, so medical or
     * special URLs passed here load in the plain fragment.
     */
    public static void launch(Context context, String url, String titleStr, String desc){
        Intent i = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", titleStr);
        bundle.putString("WEB_DESC", desc);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public static void launch(Context context, String url, String title){
        // A null or empty URL opens nothing at all, unlike the four-argument overload.
        if(!TextUtils.isEmpty(url)) {
            // Substring match. The caller's title is replaced by the fixed label, and
            // MedicalWebViewActivity may open login instead of the page.
            if (url.contains("appv2.ynhdkc.com")) {
                MedicalWebViewActivity.launch(context, url, "滇医通");
            } else if (url.contains("ys_type=YS_XY_ACTIVITY")) {
                Bundle b = new Bundle();
                b.putString("WEB_URL", url);
                b.putString("WEB_TITLE", title);
                Router.launchActionWebvewActivity(context, b);
                return;
            } else if (url.contains("companyId") && url.contains("productId") && url.contains("type=sjzx") && url.contains("sourceId")) {
                Uri uri = Uri.parse(url);
                String companyName = uri.getQueryParameter("companyName");
                String companyId = uri.getQueryParameter("companyId");
                String productId = uri.getQueryParameter("productId");
                // Stored in a static field rather than in the Bundle, so it stays set until
                // something else overwrites it.
                WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");
                Bundle bundle = new Bundle();
                bundle.putString("NEW_TIMES_COMPANY_NAME", companyName);
                bundle.putString("NEW_TIMES_COMPANY_ID", companyId);
                bundle.putString("NEW_TIMES_PRODUCT_ID", productId);
                Router.launchNewTimesHomeActivity(context, bundle);
            } else {

                Intent i = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", url);
                bundle.putString("WEB_TITLE", title);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        this.setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        desc = getIntent().getExtras().getString("WEB_DESC");
        isFromH5 = getIntent().getExtras().getBoolean("FROM_H5");
        initTitle();
        // Reuses a fragment restored into the container after recreation instead of stacking a new
        // one on top of it.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(url, titleStr);
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
        }

    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow goes through onBackPressed, so it steps back in page
                // history first.
                onBackPressed();
            }
        });
        ImageView closeWebView = (ImageView) findViewById(R.id.close_webview);
        closeWebView.setVisibility(View.VISIBLE);
        closeWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });
        rightButton.setImageResource(R.drawable.new_threepoint);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(TextUtils.isEmpty(titleStr) ? "详情" : titleStr);
    }

    @Override
    public void onBackPressed() {
        // getWebView is null until the fragment's view exists, so a back press before then would
        // throw here.
        WebView mWebView = webViewFragment.getWebView();
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Title and description come from the launch extras. A null title goes into ShareInfo as is,
     * unlike the toolbar, which shows a fallback label.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = "";
        shareInfo.title = titleStr;
        shareInfo.description = desc;

        // Adds downloadTips=true with the right separator: a?b=1 becomes a?b=1&downloadTips=true,
        // and a becomes a?downloadTips=true. The copy action uses url without the flag.
        if (url.contains("?")) {
            shareInfo.pathUrl = url + "&downloadTips=true";
        } else {
            shareInfo.pathUrl = url + "?downloadTips=true";
        }
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(WebViewActivity.this, url);
                ToastUtils.show("复制成功");
            }
        });
        // The cast requires the clicked view's context to be an Activity.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }
}
