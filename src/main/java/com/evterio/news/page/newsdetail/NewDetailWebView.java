/*
 * Builds an article-detail view by wrapping an X5 WebView inflated from a layout. It turns on
 * JavaScript and DOM storage and appends a JSON block about the user to the user agent. It also
 * registers JavaScriptBridge under "android". Navigation under the public base URL reloads in this
 * view, while any other link opens WebViewActivity. When a page finishes, the view calls the
 * page's funWithApp and then notifies the optional listener. Text zoom follows the app's font size
 * setting, and destroy() should be called when the view is discarded.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

public class NewDetailWebView extends FrameLayout {


  private WebView x5WebView;
  private OnLoadFinishListener onLoadFinishListener;

  public NewDetailWebView(@NonNull Context context) {
    this(context, null);
  }

  public NewDetailWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    View.inflate(context, R.layout.new_detail_withcomment_webitem_layout, this);
    // Full width with wrap-content height, so the view's height follows the page content.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    initWebView();
  }

  private void initWebView() {
    x5WebView = (WebView) findViewById(R.id.x5WebView);
    x5WebView.setDrawingCacheEnabled(true);
    WebChromeClient webChromeClient = new WebChromeClient();
    x5WebView.setWebChromeClient(webChromeClient);
    WebSettings settings = x5WebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAppCacheEnabled(false);
    settings.setAllowFileAccess(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      x5WebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    settings.setDefaultTextEncodingName("utf-8");
    settings.setDomStorageEnabled(true);
    String userAgentString = settings.getUserAgentString();
    JSONObject ysAppObj = new JSONObject();
    JSONObject userObj = new JSONObject();
    boolean logined = IService.getService(IUserData.class).isLogined();
    userObj.put("auth", logined  ? "yes" : "no");
    // Logged out, the user id is the current time in milliseconds, so it differs each time a view
    // is built.
    userObj.put("userid", logined  ? IService.getService(IUserData.class).getUserId() : (System.currentTimeMillis() + ""));
    userObj.put("headimgUrl", logined  ? IService.getService(IUserData.class).getUserHead(): OnAirConsts.defaultHeadUrl);
    userObj.put("nickname", logined  ? IService.getService(IUserData.class).getNickName() :"游客");
    userObj.put("appcode", OnAirConsts.APP_CODE);
    ysAppObj.put("userinfo", userObj);
    ysAppObj.put("version", "1.0.0");
    // The user agent becomes the original string + " #ys_app#" + JSON + "#ys_app#". The JSON holds
    // a userinfo object (auth, userid, headimgUrl, nickname, appcode) and a version. Logged out,
    // auth is "no" with a default avatar and a fixed nickname.
    settings.setUserAgent(userAgentString + " #ys_app#"+ ysAppObj.toString() + "#ys_app#");
    // Page script reaches the bridge as window.android, using this view's context.
    x5WebView.addJavascriptInterface(new JavaScriptBridge(getContext()), "android");
    x5WebView.setWebViewClient(new WebViewClient(){


      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //兼容直接加载当前APP文章页的URL，再加载一次DetailPage， 直接加载即可
        if(!isPublicUrl(url)) {
          WebViewActivity.launch(getContext(),url, "详情");
          return true;
        } else {
          view.loadUrl(url);
          return true;
        }
      }
      @Override
      public void onPageFinished(WebView webView, String s) {
        // The funWithApp call is queued before the listener runs, so the page is told it is in the
        // app on every finished load.
        webView.loadUrl("javascript:funWithApp()");
        super.onPageFinished(webView, s);
        if(onLoadFinishListener != null){
          onLoadFinishListener.onFinish();
        }
        Log.d("yzp", "widget height------ "+ webView.getHeight() +", " +
                "content height-----" +webView.getContentHeight());
      }

      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                     SslError sslError) {
        // Any SSL certificate error cancels the load rather than proceeding.
        sslErrorHandler.cancel();
      }
    });

    setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
  }
  public void setTextZoom(int zoom) {
    x5WebView.getSettings().setTextZoom(zoom);
  }

  public static boolean isPublicUrl(String url) {
    // Scheme is ignored and the rest must start with the base at a boundary. With base "a.b/news",
    // "a.b/news/1" and "a.b/news?x" match but "a.b/newsroom" does not; a null or empty base
    // matches nothing.
    String base = stripScheme(OnAirConsts.publicUrl());
    String target = stripScheme(url);
    if (base == null || base.isEmpty() || target == null || !target.startsWith(base)) {
      return false;
    }
    if (target.length() == base.length() || base.endsWith("/")) {
      return true;
    }
    char next = target.charAt(base.length());
    return next == '/' || next == '?' || next == '#' || next == ':';
  }

  private static String stripScheme(String url) {
    if (url == null) {
      return null;
    }
    String lower = url.toLowerCase(Locale.ROOT);
    if (lower.startsWith("https://")) {
      return url.substring(8);
    }
    if (lower.startsWith("http://")) {
      return url.substring(7);
    }
    return url;
  }

  private int zoom(int currentFontSize) {
    // Maps font size to text zoom percent: 15→90, 19→105, 21→110, anything else (e.g. 17) →100.
    int result = 100;
    if(currentFontSize == 15){
      result = 90;
    }
    else if(currentFontSize == 19){
      result = 105;
    }
    else if(currentFontSize == 21){
      result = 110;
    }
    return result;
  }
  public void load(String url){
    x5WebView.loadUrl(url);
  }
  public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
    this.onLoadFinishListener = onLoadFinishListener;
  }

  public void destroy() {
    // The view is detached from this layout before destroy, and the guard makes a repeat call
    // harmless.
    if(x5WebView != null){
      removeView(x5WebView);
      x5WebView.destroy();
    }
  }

  public interface OnLoadFinishListener{
    void onFinish();
  }
}
