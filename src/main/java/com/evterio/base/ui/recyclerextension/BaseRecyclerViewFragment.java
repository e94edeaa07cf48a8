/*
 * Base fragment for a pull-to-refresh paged list: onCreateView inflates one fixed layout, wires a
 * SmartRefreshLayout, a ShimmerRecyclerView and a state view, then starts the first load.
 * Subclasses supply requestData(page) and getAdapter(), and report results back through
 * requestComplete, requestEmpty, requestNetError, hasMoreData and loadMoreError. Pull to refresh,
 * tapping the state view to retry, first creation and, when resumeRefresh() is true, onResume all
 * ask for page 1 through requestData, or call extraAction() instead when init() returned true.
 * Later pages arrive from NextPageControl through requestNextPageData. A Lottie like-animation
 * overlay is shown by showLikeAnim and hides itself when the animation ends.
 */
package com.evterio.base.ui.recyclerextension;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.R;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

/**
 * RecycleView列表基类
 */
public abstract class BaseRecyclerViewFragment extends BasePageFragment implements NextPageControl.Listener {

    protected View rootView;
    protected RelativeLayout commonTitle;
    protected RecyclerView.LayoutManager linearLayoutManager;
    protected ShimmerRecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected Toolbar toolbar;
    private RelativeLayout rip2_loading_layout;
    protected DefaultRefreshView headerView;
    private StateFrameLayout stateFrameLayout;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    //是否需要分割线
    private boolean needItemDecoration = false;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    /**
     * Holds init()'s result; each load path checks it to choose between requestData(1) and
     * extraAction().
     */
    private boolean hasExtraAction = false;

    /**
     * Called with 1 for refresh, retry and first load, and with the page handed over by
     * NextPageControl for later pages.
     */
    public abstract void requestData(int position);

    /**
     * Called once, inside initViews, after init() has run, so a subclass can build its adapter in
     * init().
     */
    public abstract RecyclerView.Adapter getAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation and before init(), so subclasses can read their arguments before
        // anything else depends on them.
        getDataFromBundle();
        rootView = inflater.inflate(R.layout.febase_list_fragment, container, false);
        // init() runs before initViews because initViews starts the first load, which already
        // needs hasExtraAction.
        this.hasExtraAction = init();
        initViews();
        // commonTitle only exists after initViews, so the visibility must be applied after it.
        commonTitle.setVisibility(getTitleVisible());
        addAction();
        showShimmerAdapter();
        return rootView;
    }

    private void initViews() {
        stateFrameLayout = (StateFrameLayout) rootView.findViewById(R.id.febase_state_layout);
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);
        lottieView = rootView.findViewById(R.id.lottieView);
        commonTitle = (RelativeLayout) rootView.findViewById(R.id.commonTitle);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        rip2_loading_layout = rootView.findViewById(R.id.rip2_loading_layout);
        refreshLayout = rootView.findViewById(R.id.list_root);
        // buildRefreshHeader passes refreshLayout to the header, so refreshLayout must be assigned
        // on the line before.
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        DisplayMetrics dm =  getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Pins the list to the full screen width in pixels, and requestLayout below makes the new
        // width take effect.
        recyclerView.getLayoutParams().width = screenWidth;
        if(isNeedItemDecoration()){
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        // Two off-screen item views are cached, and a null animator turns off change animations.
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setFocusable(false);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        hfRecyclerControl = new HFRecyclerControl();
        RecyclerView.Adapter adapter = getAdapter();
        // The subclass adapter is handed to HFRecyclerControl together with the RecyclerView,
        // rather than set on the list directly here.
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        // NextPageControl watches the list, works with the header/footer control, and calls back
        // into requestNextPageData on this fragment.
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Makes the header visible as soon as the user starts pulling.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                if (!hasExtraAction) {
                    //刷新索引是第1页
                    requestData(1);
                } else {
                    extraAction();
                }
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry shows the loading layer and removes the error or empty view before the new
                // request goes out.
                rip2_loading_layout.setVisibility(View.VISIBLE);
                stateFrameLayout.hideStateView();
                if (!hasExtraAction) {
                    requestData(1);
                } else {
                    extraAction();
                }
            }
        });
        // The loading layer starts hidden; only the retry path shows it again.
        rip2_loading_layout.setVisibility(View.GONE);
        // When resumeRefresh() is true, the first load is left to onResume, which also runs right
        // after creation, so the list is not loaded twice.
        if (resumeRefresh() == false) {
            if (!hasExtraAction) {
                //初始化索引是第1页
                requestData(1);
            } else {
                extraAction();
            }
        }
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the overlay that showLikeAnim made visible, once each playback finishes.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 从BUND中获取数据
     */
    public void getDataFromBundle() {

    }

    /**
     * 获取背景TITLE是否显示
     */
    public int getTitleVisible(){
        // Default hides the title bar; onCreateView applies whatever this returns to commonTitle.
        return View.GONE;
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * 禁止下啦刷新
     */
    public void noDownRefresh() {
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * 结束刷新 下啦 加载
     */
    public void requestComplete() {
        // Ends the pull-refresh animation, removes the loading layer and clears any empty or error
        // view, so the list shows again.
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.hideStateView();
    }

    /**
     * 下啦刷新  结束刷新 空数据
     */
    public void requestEmpty() {
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showEmptyDataView();
    }

    /**
     * 空关注
     */
    public void requestFollowEmpty() {
        // Unlike requestEmpty, this leaves the refresh header alone and also replaces the
        // empty-view text.
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showEmptyDataView();
        stateFrameLayout.setTvContent("关注的媒体号更新动态会出现在这里");
    }



    /**
     * 隐藏加载
     */
    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }

    /**
     * 请求网络错误
     */
    public void requestNetError() {
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showErrorDataView();
    }

    /**
     * 判断是否有更多
     */
    public void hasMoreData(int lastPage, int size) {
        // Hands the page index and item count to NextPageControl, which decides whether more pages
        // follow.
        nextPageControl.parsePageData(lastPage, size);
    }

    /***
     *
     * 判断是否有下一页
     */
    public void parsePageDataHome(int lastPage, int size) {
        nextPageControl.parsePageDataHome(lastPage, size);
    }

    /**
     * 加载更多失败
     */
    public void loadMoreError() {
        nextPageControl.error();
    }

    /**
     * 隐藏底部
     */
    public void hideBottomLayout() {
        nextPageControl.hideLayout();
    }

    /**
     * 是否在onResume时刷新
     */
    public boolean resumeRefresh() {
        // Default false means the first load happens in initViews and onResume loads nothing.
        return false;
    }

    /**
     * 自定义刷新控件
     */
    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(),refreshLayout);
    }

    @Override
    public void requestNextPageData(int lastPage) {
        // Paging reuses requestData with the page index from NextPageControl; unlike refresh, this
        // path never calls extraAction().
        requestData(lastPage);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    /**
     * 是否需要分割线
     */
    public boolean isNeedItemDecoration() {
        // Read once while the views are built, so changing the answer later adds no decoration.
        return needItemDecoration;
    }
    /**
     * 添加分割线
     */
    public RecyclerView.ItemDecoration getItemDecoration(){
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except adapter position 0 gets 5 dp above it, so the gaps fall only
                // between items: with three items, positions 1 and 2 each get the offset.
                if(parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(5);
                }

            }
        };
        return decoration;
    }

    /**
     * 获得布局管理器
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Default is a vertical LinearLayoutManager; subclasses can override this to use a grid or
        // another layout.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        return linearLayoutManager;
    }


    /**
     * 添加监听
     */
    protected void addAction() {

    }

    /**
     * 设置返回点击事件
     */
    protected void setNavigationOnClickListener(View.OnClickListener listener){
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * 初始化方法
     *
     * @return true: 有自定义请求数据方法
     * false:走默认请求数据方法
     */
    protected boolean init() {
        // The result is stored in hasExtraAction before the views are built.
        return false;
    }

    /**
     * 有自定义请求数据方法的请回调这里
     */
    protected void extraAction() {

    }

    /***
     * 显示骨架效果
     */
    protected void showShimmerAdapter(){

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, and loads as the first
        // load does: page 1, or extraAction() when init() returned true.
        if (resumeRefresh()) {
            if (!hasExtraAction) {
                //初始化索引是第1页
                requestData(1);
            } else {
                extraAction();
            }
        }
    }

    protected void showLikeAnim() {
        // The overlay is shown before playback starts and is hidden by the listener set up in
        // initViews.
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
    public void settoolbar(){
        // Hides the coloured toolbar and gives the title bar a white background instead.
        toolbar.setVisibility(View.GONE);
        commonTitle.setBackgroundColor(Color.WHITE);
    }

}
