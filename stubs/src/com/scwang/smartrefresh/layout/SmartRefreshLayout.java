// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout 1.x (not served): a ViewGroup
// around one content child, with an optional header (RefreshHeader) above and footer
// (RefreshFooter) below. There is no touch-driven pull: autoRefresh() starts a refresh, and a load
// more starts when the content's RecyclerView or AbsListView is scrolled to its end. While
// refreshing the content moves down by the header height, while loading up by the footer height;
// finishRefresh/finishLoadMore end that after the delay the header/footer asks for.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Unlike the library, which animates the content between offsets, this stub jumps: every setState
 * requests a layout, and onLayout places the content purely by the current state.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshHeader header;
    private RefreshFooter footer;
    private View scrollTarget;
    private RefreshState state = RefreshState.None;
    private int headerHeight;
    private final int footerHeight;
    private float headerMaxDragRate = 2.5f;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean disableContentWhenRefresh;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int extendHeight() {
        return (int) Math.max(headerHeight * (headerMaxDragRate - 1), 0);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The library supplies a default header and footer from its creators when the layout
            // declares none; this stub makes none, so a layout without them just skips their
            // callbacks and offsets.
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
                header.onInitialized(this, headerHeight, extendHeight());
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                footer.onInitialized(this, footerHeight, footerHeight);
            }
        }
    }

    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        addView(header.getView());
        header.onInitialized(this, headerHeight, extendHeight());
        return this;
    }

    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        if (header != null) {
            header.onInitialized(this, headerHeight, extendHeight());
        }
        requestLayout();
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    /** Pulls are not driven by touch here, so the drag rate has nothing to scale. */
    public RefreshLayout setDragRate(float rate) {
        return this;
    }

    /** There is no over-scroll here, so there is no bounce to turn on or off. */
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load more on unless setEnableLoadMore was called before. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
        requestLayout();
    }

    /** Starts a refresh at once; false when refresh is off or the layout is busy. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        // The library animates the header open before refreshing; this stub runs the pull, release
        // and refresh callbacks back to back in one call.
        setState(RefreshState.PullDownToRefresh);
        if (header != null) {
            header.onPulling(1f, headerHeight, headerHeight, extendHeight());
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderPulling(header, 1f, headerHeight, headerHeight, extendHeight());
        }
        if (header != null) {
            header.onReleased(this, headerHeight, extendHeight());
        }
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, extendHeight());
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
        return true;
    }

    private void loadMore() {
        // With auto load more off, the library still loads more when the user pulls up at the end;
        // this stub then never loads more, since there is no pull.
        if (state != RefreshState.None || !enableLoadMore || !enableAutoLoadMore || loadMoreListener == null) {
            return;
        }
        setState(RefreshState.PullUpToLoad);
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight, footerHeight);
        }
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            finish(header == null ? 0 : header.onFinish(this, success), RefreshState.RefreshFinish);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            finish(footer == null ? 0 : footer.onFinish(this, success), RefreshState.LoadFinish);
        }
        return this;
    }

    /** The 1.0 name of finishLoadMore(boolean). */
    public RefreshLayout finishLoadmore(boolean success) {
        return finishLoadMore(success);
    }

    private void finish(int delay, RefreshState finishState) {
        setState(finishState);
        handler.postDelayed(() -> {
            if (state == finishState) {
                setState(RefreshState.None);
            }
        }, Math.max(delay, 0));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (header != null) {
            header.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = 0;
        if (header != null && (state == RefreshState.Refreshing || state == RefreshState.RefreshFinish)) {
            offset = headerHeight;
        } else if (footer != null && (state == RefreshState.Loading || state == RefreshState.LoadFinish)) {
            offset = -footerHeight;
        }
        View content = content();
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
            if (scrollTarget == null) {
                scrollTarget = findScrollable(content);
                watchEnd(scrollTarget);
            }
        }
        if (header != null) {
            header.getView().layout(0, offset - headerHeight, r - l, offset);
        }
        if (footer != null) {
            int top = b - t + offset;
            footer.getView().layout(0, top, r - l, top + footerHeight);
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void watchEnd(View target) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        } else if (target instanceof AbsListView) {
            ((AbsListView) target).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total && view.canScrollVertically(-1)
                            && !view.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return disableContentWhenRefresh && state == RefreshState.Refreshing || super.onInterceptTouchEvent(ev);
    }
}
