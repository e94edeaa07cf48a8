/*
 * Hosts a full-page X5 WebView with JavaScript, DOM storage, wide viewport and a text zoom taken
 * from the app's font size. Every navigation, the first load included, goes through load, which
 * attaches or detaches the bridge for that URL before loading it. The web view is destroyed in
 * onDestroy.
 */
package com.evterio.news.page.htmlcontent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.page.newsdetail.NewDetailWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page inside the app: links open in the same view, and the app's own pages reach the app
 * through the JS bridge under the name "android".
 */
public class WebViewFragment extends BasePageFragment {

    /**
     * Created in onCreateView; getWebView returns null before then.
     */
    private WebView x5WebView;
    private JavaScriptBridge bridge;

    public static WebViewFragment newInstance(String url, String title) {
        Bundle data = new Bundle();
        data.putString("loadUrl", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        x5WebView = rootView.findViewById(R.id.x5WebView);
        WebSettings settings = x5WebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Maps the app's current font size to a percentage; for example, size 19 gives 105.
        settings.setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        x5WebView.setWebChromeClient(new WebChromeClient());
        bridge = new JavaScriptBridge(getActivity());
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Sends each link through load so the bridge check runs again for every URL;
                // returning true stops the web view from loading the link by itself.
                load(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled, so a page with a certificate error is
                // never shown.
                handler.cancel();
            }
        });
        // "loadUrl" is the key written by newInstance.
        load(getArguments().getString("loadUrl"));
        return rootView;
    }

    /** Loads url; an outside page gets no JS bridge. */
    private void load(String url) {
        // The bridge is attached only when NewDetailWebView.isPublicUrl returns true and is
        // removed otherwise, so a page reached from a bridged page does not keep it.
        if (NewDetailWebView.isPublicUrl(url)) {
            x5WebView.addJavascriptInterface(bridge, "android");
        } else {
            x5WebView.removeJavascriptInterface("android");
        }
        x5WebView.loadUrl(url);
    }

    public WebView getWebView() {
        return x5WebView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the view was never created.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
    }

    /** The app's font sizes 15, 19 and 21 as text zoom; anything else is 100%. */
    private static int zoom(int fontSize) {
        // For example, 21 gives 110 and 17 falls through to 100.
        return fontSize == 15 ? 90 : fontSize == 19 ? 105 : fontSize == 21 ? 110 : 100;
    }
}
