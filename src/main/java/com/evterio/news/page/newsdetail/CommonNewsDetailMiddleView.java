/*
 * Middle section of the news-detail page, shown between rows. It inflates a fixed title layout at
 * full width on a white background. setShow shows or hides the "about" block, its caption and the
 * divider line together.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;

public class CommonNewsDetailMiddleView extends LinearLayout{

    private LinearLayout llAbout;
    private TextView seeTv;
    private View line;
    public CommonNewsDetailMiddleView(Context context) {
        this(context, null);
    }

    public CommonNewsDetailMiddleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.news_common_detail_title_layout, this);
        // Sets full width with wrapped height, so the section sizes to its inflated content.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        seeTv = findViewById(R.id.seeTv);
        line = findViewById(R.id.line);
        llAbout = findViewById(R.id.ll_about);

    }

    /**
     * All three child views switch together, so the caption and divider never show without the
     * block.
     */
    public void setShow(boolean show){
        llAbout.setVisibility(show? VISIBLE : GONE);
        seeTv.setVisibility(show? VISIBLE : GONE);
        line.setVisibility(show? VISIBLE : GONE);
    }
}
