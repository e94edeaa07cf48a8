/*
 * Feeds a progress view from the page's load progress and answers both file-chooser entry points
 * the same way. Each entry point stores the page's callback in a public field and starts an image
 * picker from the fragment. The callback waits there until the fragment's result handling uses it.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page's load progress and lets a page pick a file: the picker is started from the
 * fragment with request code 1, and the fragment hands the picked file to the waiting callback.
 */
public class OpenFileWebChromeClient extends WebChromeClient {

    /**
     * Used by the single-file entry point; public so the fragment can reach it when the result
     * comes back.
     */
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    private final Fragment fragment;
    private final ProgressView progressView;

    public OpenFileWebChromeClient(Fragment fragment, ProgressView progressView) {
        this.fragment = fragment;
        this.progressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        progressView.setProgress(newProgress);
        // At 100 the bar hides; any lower value shows it again, so a new navigation brings the bar
        // back.
        progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        mFilePathCallback = callback;
        pickFile();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        mFilePathCallbacks = callback;
        pickFile();
        // Returning true tells the web view that the app will deliver the result through the
        // stored callback.
        return true;
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, in a chooser with no title.
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, null), 1);
    }
}
