package com.evterio.usercenter.functions.subpage.comment;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A link span whose tap goes to its listener instead of opening the URL.
 */
public class PicsPreviewUrlSpan extends URLSpan {
    private PreviewPicsClickListener listener;

    public PicsPreviewUrlSpan(String url) {
        super(url);
    }

    public void setListener(PreviewPicsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.click();
        }
    }

    public interface PreviewPicsClickListener {
        void click();
    }
}
