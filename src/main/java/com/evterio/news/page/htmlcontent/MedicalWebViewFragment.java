/*
 * Loads one page in a WebView. For the medical host it first appends platform, user id and phone
 * query parameters to the URL and remembers the host's scheme-plus-host origin as a Referer.
 * onCreateView reads the loadUrl argument and rewrites it if needed; initView then sets up the
 * WebView, a progress bar, the chrome client and a URL-routing client, and starts the load. The
 * WebViewClient hands weixin pay-scheme links to an external app, reloads pay-check pages with the
 * saved Referer header, and turns tel: links into the dialer. File picker results arrive in
 * onActivityResult, which answers whichever upload callback the chrome client left pending and
 * then clears both.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.MediaUtility;
import com.evterio.news.R;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页版文章详情
 */
public class MedicalWebViewFragment extends BasePageFragment {

    /**
     * Set in initView and destroyed in onDestroy; getWebView returns null until the view exists.
     */
    private WebView x5WebView;
    /**
     * Holds the pending upload callbacks that onActivityResult answers and clears. It is also
     * given progressView.
     */
    private OpenFileWebChromeClient  mOpenFileWebChromeClient;
    // 进度条
    private ProgressView progressView;
    /**
     * Starts as the loadUrl argument and, for the medical host, becomes the rewritten URL that is
     * actually loaded.
     */
    private String url;
    //适用滇医通
    private String referer;

    /**
     * The URL travels in the arguments Bundle, so it is still available when the system recreates
     * the fragment.
     */
    public static MedicalWebViewFragment newInstance(String url){
        Bundle data = new Bundle();
        data.putString("loadUrl", url);
        MedicalWebViewFragment fragment = new MedicalWebViewFragment();
        fragment.setArguments(data);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        url = getArguments().getString("loadUrl");
        // Rewriting is skipped when the URL already contains platUserId=, so a URL that was
        // rewritten once does not get the parameters twice. isMedicalHost compares the parsed host
        // exactly, unlike the substring tests in the activities.
        if(!TextUtils.isEmpty(url) && isMedicalHost(url) && !url.contains("platUserId=")){
            Uri loadUri = Uri.parse(url);
            // Only set on this branch. For any other URL referer stays null, and the pay-check
            // reload puts that null into its header map.
            referer = loadUri.getScheme() + "://" + loadUri.getHost();
            // Picks the separator. A trailing ? needs none, an existing query needs &, and no
            // query needs ?. For example, a URL ending in p?a=1 becomes
            // p?a=1&platform=qcyn&platUserId=<id>&platMobile=<phone>. The values are appended
            // exactly as IUserData returns them, without URL encoding.
            if(url.contains("?")){
                if(url.endsWith("?")){
                    url = url+"platform=qcyn"+"&platUserId="+IService.getService(IUserData.class).getUserId()
                            + "&platMobile=" + IService.getService(IUserData.class).getPhoneNum();
                }else{
                    url = url+"&platform=qcyn"+"&platUserId="+IService.getService(IUserData.class).getUserId()
                            + "&platMobile=" + IService.getService(IUserData.class).getPhoneNum();
                }
            }else{
                url = url+"?platform=qcyn"+"&platUserId="+IService.getService(IUserData.class).getUserId()
                        + "&platMobile=" + IService.getService(IUserData.class).getPhoneNum();
            }
        }
        initView(rootView);
        return rootView;
    }


    /**
     * Uri.getHost returns null for URLs without an authority, such as relative ones; that case
     * counts as not medical. The comparison ignores case.
     */
    private static boolean isMedicalHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase("appv2.ynhdkc.com");
    }

    private void initView(View container){
        x5WebView = container.findViewById(R.id.x5WebView);
        x5WebView.setDrawingCacheEnabled(true);
        // The progress bar is added as a child of the WebView itself, full width, 4 dp tall and
        // starting at 10. The chrome client receives the same instance.
        progressView = new ProgressView(container.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(container.getContext(), 4));
        progressView.setLayoutParams(layoutParams);
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this, progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        final WebSettings settings = x5WebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        settings.setSavePassword(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginsEnabled(true);
        settings.setAppCacheEnabled(true);
        // App cache limit: 8 × 1024 × 1024 = 8,388,608 bytes. The 8L literal keeps the product a
        // long.
        settings.setAppCacheMaxSize(8L * 1024 * 1024);//设置缓冲大小
        // getExternalCacheDir can return null when external storage is unavailable, and this line
        // would then throw.
        settings.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // The constant comes from the platform android.webkit.WebSettings, and the call is only
        // made on API 21 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("======webView", url+"");
                // Pay-scheme links go to whatever app handles ACTION_VIEW. If none is installed
                // the exception is logged and the link is still swallowed.
                if(url.startsWith("weixin://wap/pay?")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("======webView", "no activity for " + url);
                    }
                    return true;
                }else if(url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")){
                    Map<String, String> map=new HashMap<>();
                    map.put("Referer", referer);
                    view.loadUrl(url, map);
                    return true;
                    }
                else if (url.startsWith("tel:")) {
                    //监听到是电话号码 以此拨打电话
                    int i = url.lastIndexOf(":");
                    // Everything after the last colon becomes the number, so tel:123 dials 123.
                    // ACTION_DIAL only fills in the dialer and does not place the call.
                    String substring = url.substring(i + 1);
                    Uri number = Uri.parse("tel:" + substring);
                    Intent phone = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(phone);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // 证书错误时取消加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Maps the app's current font size setting to a WebView text zoom percentage through
        // zoom().
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        Logger.e("======webViewUrl000", url+"\nhttp："+referer);
        x5WebView.loadUrl(url);
    }

    /**
     * Text zoom is a percentage where 100 is normal size. x5WebView must already exist, so this
     * only works after initView.
     */
    public void setTextZoom(int size) {
        x5WebView.getSettings().setTextZoom(size);
    }

    public WebView getWebView() {
        return x5WebView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 is handled. The early return covers a result when no callback is
        // pending.
        if (requestCode == 1) {
            Log.e("TAG", "上传图片回调");
            if (null == mOpenFileWebChromeClient.mFilePathCallback && null == mOpenFileWebChromeClient.mFilePathCallbacks) return;


            // mFilePathCallback takes a single Uri and mFilePathCallbacks takes an array; if both
            // are set, both are answered from the same result. A cancelled or empty pick answers
            // null, so the waiting callback still gets a reply.
            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    // The returned content Uri is resolved to a file path and rewrapped as a file
                    // Uri. MediaUtility.getPath must return a non-null path, or new File throws.
                    String path = MediaUtility.getPath(getContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }
            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    String path = MediaUtility.getPath(getContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[] {uri});
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }
            // Clearing both means a later result with code 1 hits the early return instead of
            // calling an already-answered callback again.
            mOpenFileWebChromeClient.mFilePathCallback = null;
            mOpenFileWebChromeClient.mFilePathCallbacks = null;

        }
    }


    /**
     * Maps the font size setting to a zoom percent: 15→90, 17→100, 19→105, 21→110. Any other size,
     * including values in between, gives 100.
     */
    private int zoom(int size){
        int value = 100;
        switch(size){
            case 15:
                value = 90;
                break;
            case 17:
                value = 100;
                break;
            case 19:
                value = 105;
                break;
            case 21:
                value = 110;
                break;
            default:
                break;
        }
        return value;
    }
}
