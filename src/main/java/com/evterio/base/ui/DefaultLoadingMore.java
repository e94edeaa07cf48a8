/*
 * Footer that shows one of three states: a loading animation, an end layout, or a failure layout
 * the user can tap to retry. The loading and end setters switch at once and cancel any pending
 * failure post. The failure layout instead appears through a runnable posted 100 ms later.
 * isShowEnd gates whether the end and failure layouts may appear, so with it false those states
 * leave the footer empty.
 */
package com.evterio.base.ui;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;

public class DefaultLoadingMore extends LinearLayout implements IFooterView {
    private FrameLayout loadingImg;
    private LinearLayout loadingEndLayout;
    private LinearLayout loadingRefreshLayout;
    private LoadingView loadingView;
    /**
     * Checked by setChangeEndLoadingLayout and by the delayed runnable, but not by
     * setShownLoadingEndLayout.
     */
    private boolean isShowEnd = true;

    public DefaultLoadingMore(Context context) {
        this(context, null);
    }

    public DefaultLoadingMore(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultLoadingMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.febase_loading_footer, this);
        loadingImg = (FrameLayout) findViewById(R.id.loading_image);
        loadingView = findViewById(R.id.ycLoadingView);
        loadingEndLayout = findViewById(R.id.loading_end_footer_layout);
        loadingRefreshLayout = findViewById(R.id.loading_refresh_fail_layout);

    }

    @Override
    public void setOnRetryClickLisetner(OnClickListener listener) {
        // The listener fires on a tap anywhere on the failure layout.
        loadingRefreshLayout.setOnClickListener(listener);
    }

    @Override
    public void setChangeEndLoadingLayout() {
        // Example: a failure at t=0 posts the runnable for t=100 ms. If this runs at t=50, the
        // post is removed and the failure layout never appears.
        this.handler.removeCallbacks(runnable);
        loadingImg.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
        if(isShowEnd) {
            loadingEndLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setHiddlenLoadingEndLayout() {
        loadingEndLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike setChangeEndLoadingLayout, this ignores isShowEnd and leaves the loading image's
     * visibility as it was.
     */
    public void setShownLoadingEndLayout(){
        this.handler.removeCallbacks(runnable);
        loadingRefreshLayout.setVisibility(View.GONE);
        loadingEndLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChangeLoadingLayout() {
        this.handler.removeCallbacks(runnable);
        loadingImg.setVisibility(View.VISIBLE);
        loadingEndLayout.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void setChangeLoadingRefreshFailLayout() {
        // Removing the pending post first means repeated failures within 100 ms show the retry
        // layout only once. The loading and end state setters cancel this post, so it does not
        // apply after them.
        this.handler.removeCallbacks(runnable);
        this.handler.postDelayed(runnable, 100);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingView != null) {
            // Restarts the animation on every attach to a window.
            loadingView.startLoading();
        }
    }

    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            loadingImg.setVisibility(View.GONE);
            loadingEndLayout.setVisibility(View.GONE);
            if(isShowEnd) {
                loadingRefreshLayout.setVisibility(View.VISIBLE);
            }

        }


    };

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }

    public void setShowEnd(boolean isShowEnd) {
        this.isShowEnd = isShowEnd;
    }

    public void hide() {
        loadingImg.setVisibility(View.GONE);
        loadingEndLayout.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
    }
}
