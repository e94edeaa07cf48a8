/*
 * Shows a web page in ActionWebViewFragment under a toolbar with back, close and share buttons.
 * launch() passes the url and title as the WEB_URL and WEB_TITLE extras, which onCreate reads
 * before initTitle builds the toolbar and the fragment is found or created. Sharing runs the
 * page's shareOptionFun script, copies any title, content, icon and url fields from its JSON
 * reply, and doShare hands them to the IShare service. Back navigation steps through the WebView
 * history before finishing the activity.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebViewActivity extends BaseActivity {

    private ActionWebViewFragment webViewFragment;

    /**
     * These fields are filled from the page's share reply. url starts as the launched address and
     * can be replaced by the reply's url, which doShare and the copy action then use.
     */
    private String shareTitle, shareDes, shareImgUrl, url, titleStr;

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, ActionWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before setContentView, so the window holding the web content is
        // hardware accelerated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        initTitle();
        // After recreation the fragment manager has already restored the fragment in
        // R.id.container. A new one is made only when none is found, so there is a single WebView.
        webViewFragment = (ActionWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (webViewFragment == null) {
            webViewFragment = ActionWebViewFragment.newInstance(url, titleStr);
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        // Sets the shared Router.ACTION_LOGIN_TYPE flag to false each time this screen builds its
        // toolbar.
        Router.ACTION_LOGIN_TYPE = false;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Close finishes at once. Toolbar navigation goes through onBackPressed instead, so it
        // first walks back through the page history.
        ImageView close = (ImageView) findViewById(R.id.close_webview);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionWebViewActivity.this.finish();
            }
        });
        ImageView shareImag = (ImageView) findViewById(R.id.rightButton);
        shareImag.setVisibility(View.VISIBLE);
        shareImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The script's result comes back as a string. Each key is copied only if present,
                // so missing keys keep their earlier values, which are null on the first share
                // except url. doShare runs only when the reply parses as a JSON object; otherwise
                // the exception is printed and nothing is shared.
                webViewFragment.getWebView().evaluateJavascript("javascript:shareOptionFun()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String json) {
                        Logger.e("===js", json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.has("title")) {
                                shareTitle = object.getString("title");
                            }
                            if (object.has("content")) {
                                shareDes = object.getString("content");
                            }
                            if (object.has("icon")) {
                                shareImgUrl = object.getString("icon");
                            }
                            if (object.has("url")) {
                                url = object.getString("url");
                            }
                            doShare(v);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        shareImag.setImageResource(R.drawable.new_threepoint);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(TextUtils.isEmpty(titleStr) ? "活动详情" : titleStr);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // The 90dp margin on each side keeps the title text out of the toolbar's left and right
        // button areas.
        layoutParams.leftMargin = DPUtils.dp2px(90);
        layoutParams.rightMargin = DPUtils.dp2px(90);
        title.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links inside the page, two presses go back two pages
        // and a third finishes the activity.
        WebView webView = webViewFragment.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Builds ShareInfo from the fields the share script filled, with isWebShare and copyShow set
     * and reportShow cleared. Share and action listeners are registered on the IShare service on
     * each call, before share() starts.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = shareImgUrl;
        shareInfo.title = shareTitle;
        shareInfo.description = shareDes;
        shareInfo.pathUrl = url;
        shareInfo.isWebShare = true;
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
                // Copies the current url field, which may be the address from the script rather
                // than the launched one.
                CopyUtils.copy(ActionWebViewActivity.this, url);
                ToastUtils.show("复制成功");
            }
        });
        // The tapped View's context is cast to Activity and used to show the share UI.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

}
