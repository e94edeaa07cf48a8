/*
 * Footer for a SmartRefreshLayout load-more list that swaps between a loading frame and an
 * end-of-list message. The layout library drives it through RefreshFooter callbacks. Entering
 * pull-up shows the loading frame, and starting the animator also starts the loading view.
 * Finishing shows finished or failed text after a short delay, and a no-more-data signal switches
 * to the all-loaded text. Most other callbacks are left empty.
 */
package com.evterio.base.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class MyClassFooterView extends LinearLayout implements RefreshFooter {
    private FrameLayout loadingImg;
    private LinearLayout loadingEndLayout;
    private TextView tvOver;
    private LoadingView loadingView;

    public MyClassFooterView(Context context) {
        this(context, null);
    }

    public MyClassFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the footer layout straight into this LinearLayout. The lookups below need these
        // ids in it, and the loading frame is visible from the start.
        inflate(context, R.layout.febase_loading_footer, this);
        loadingImg = (FrameLayout) findViewById(R.id.loading_image);
        loadingView=findViewById(R.id.ycLoadingView);
        loadingEndLayout = (LinearLayout) findViewById(R.id.loading_end_footer_layout);
        tvOver=findViewById(R.id.load_over);
        loadingImg.setVisibility(VISIBLE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        loadingImg.setVisibility(VISIBLE);
        loadingEndLayout.setVisibility(GONE);
        // Guards against the layout not containing this id.
        if(loadingView!=null){
            loadingView.startLoading();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The Handler is bound to the calling thread's looper. The result text is posted 200 ms
        // later, so the loading frame stays briefly visible before it switches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingImg.setVisibility(GONE);
                loadingEndLayout.setVisibility(VISIBLE);
                if(success){
                    tvOver.setText("加载完毕");
                }else {
                    tvOver.setText("加载失败");
                }
            }
        }, 200);
        // The value is the delay in milliseconds the refresh layout waits before retracting the
        // footer. 0 means no wait, even though the text switch is still 200 ms away.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        Log.e("=====footerView","setNoMoreData"+noMoreData);
        // Only true changes the views. Passing false leaves the all-loaded text in place until
        // pull-up or a new load shows the loading frame again.
        if (noMoreData) {
            loadingEndLayout.setVisibility(VISIBLE);
            tvOver.setText("已经全部加载完毕");
            loadingImg.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int footerHeight, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only PullUpToLoad is handled. It restores the loading frame after an end message but
        // does not start the loading view, which onStartAnimator does.
        switch (newState) {
            case PullUpToLoad:
                loadingImg.setVisibility(VISIBLE);
                loadingEndLayout.setVisibility(GONE);
                break;
        }
    }
}
