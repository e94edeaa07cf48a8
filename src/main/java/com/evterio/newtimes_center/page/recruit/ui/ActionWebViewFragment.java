/*
 * Creates its web view in code, loads the WEB_URL argument, and exposes the view through
 * getWebView so a host can drive it. The view exists only between onCreateView and onDestroyView:
 * getWebView returns null before the first call and a destroyed view after the second.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The page of an activity in a web view; links open in the same view, so back can step through
 * them.
 */
public class ActionWebViewFragment extends Fragment {

    private WebView webView;

    public static ActionWebViewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("WEB_URL", url);
        args.putString("WEB_TITLE", title);
        ActionWebViewFragment fragment = new ActionWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getContext());
        // Both settings are applied before loadUrl, so the first page already runs with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The arguments must be set, as newInstance does; a fragment made without them fails here.
        webView.loadUrl(getArguments().getString("WEB_URL"));
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; a later onCreateView makes a fresh web view, so the destroyed one is
        // never reused.
        webView.destroy();
    }
}
