/*
 * Hosts a MedicalWebViewFragment in a toolbar screen that shows one web page. It is opened through
 * launch, which sends the user to login instead when the URL names the fixed medical host and
 * nobody is logged in. The URL, title and an optional FROM_H5 flag travel as Intent extras.
 * onCreate reads them, builds the toolbar, and attaches the fragment only when the container holds
 * none yet. A back key press first steps the fragment's WebView back through its history; only
 * when that is not possible does normal back handling run, which either opens the home screen
 * (FROM_H5) or finishes.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页文章类型详情
 */
public class MedicalWebViewActivity extends BaseActivity {

    /**
     * Raw URL from the WEB_URL extra. The fragment rewrites its own copy, so this field keeps the
     * unmodified value used for sharing and copying.
     */
    private String url;
    private String titleStr;
    /**
     * Read from the FROM_H5 extra, which launch never puts in. getBoolean returns false when the
     * key is absent, so this stays false unless another caller sets it.
     */
    private boolean isFromH5 = false;
    private MedicalWebViewFragment webViewFragment;


    /**
     * A null or empty URL skips the login check and still opens the screen. The match is a plain
     * substring test, so the host text appearing anywhere in the URL, including its query,
     * triggers the check.
     */
    public static void launch(Context context, String url, String titleStr){
        if(!TextUtils.isEmpty(url) && url.contains("appv2.ynhdkc.com")){
            // Returning here means the page is not opened; nothing in this method reopens it after
            // login.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(context);
                return;
            }
        }
        Intent i = new Intent(context, MedicalWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", titleStr);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        this.setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // getExtras() is taken as non-null. launch always attaches a Bundle, but an Intent built
        // elsewhere without extras would throw here.
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        isFromH5 = getIntent().getExtras().getBoolean("FROM_H5");
        initTitle();
        // After a configuration change the FragmentManager restores the earlier fragment into
        // R.id.container, so looking it up first avoids adding a second copy on top of it.
        webViewFragment = (MedicalWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (webViewFragment == null) {
            webViewFragment = MedicalWebViewFragment.newInstance(url);
            // commitAllowingStateLoss lets the add go through even if the activity state was
            // already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FROM_H5 the toolbar arrow opens the home screen with an empty Bundle and
                // does not finish this activity.
                if(isFromH5){
                    Router.launchHomeActivity(v.getContext(), new Bundle());
                }else{
                    finish();
                }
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
        // The share button is wired up and then hidden, so doShare is not reachable from the
        // toolbar as laid out here.
        rightButton.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title);
        // Falls back to the fixed label when the title extra is null or empty.
        title.setText(TextUtils.isEmpty(titleStr) ? "详情" : titleStr);
    }

    @Override
    public void onBackPressed() {
        // The default back action runs first, then the FROM_H5 branch decides whether to also open
        // the home screen.
        super.onBackPressed();
        if(isFromH5){
            Router.launchHomeActivity(this, new Bundle());
        }else{
            finish();
        }
    }

    /**
     * Builds a ShareInfo with a fixed title and an empty image URL, and registers toast listeners
     * for the share outcome. It also registers a copy action that puts the raw URL on the
     * clipboard, then hands everything to the IShare service. The clicked View's context must be
     * an Activity for the cast.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = "";
        shareInfo.title = "滇医通";
        shareInfo.pathUrl = url;
        // A new listener is added on every call; whether earlier ones are kept is up to the IShare
        // service.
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
                CopyUtils.copy(MedicalWebViewActivity.this, url);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down whose WebView has history is consumed. Any other key, a non-down
        // action, or a WebView already at its first page falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // webViewFragment is set in onCreate, but its WebView stays null until the fragment's
            // view has been created, which the null check below covers.
            WebView mWebView = webViewFragment.getWebView();
            if (mWebView != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_BACK)
                    && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
