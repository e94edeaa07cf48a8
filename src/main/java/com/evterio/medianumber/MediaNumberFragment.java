/*
 * Shows a media account's detail page: a collapsing header with name, image, counts and a follow
 * button, above a paged list of its posts. onCreateView builds a MediaNumberDetailApi from the
 * fragment arguments, wires the views and asks for the detail. Each detail success fills the
 * header and then requests list page 1. List pages flow into the adapter and NextPageControl,
 * which asks for later pages through requestNextPageData. Follow state lives in isFocused and
 * currentFocusCount, is changed only by the focusStatus callback, and is re-queried on every
 * resume for logged-in users.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ToastUtils;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;

import java.util.List;

/**
 * 自媒体号详情
 */
public class MediaNumberFragment extends BasePageFragment implements NextPageControl.Listener {

    private Toolbar toolbar;
    private ImageView topicImage;
    private TextView name;
    private ImageView thumbnail;
    private TextView focus;
    private TextView publishCount;
    private TextView likeCount;
    private TextView focusCount;
    private TextView title;

    private CollapsingToolbarLayout collapsingLayout;
    private MediaNumberDetailAdapter adapter;
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private RecyclerView recyclerView;
    private NextPageControl nextPageControl;
    private HFRecyclerControl hfRecyclerControl;
    private MediaNumberDetailApi detailApi;
    /**
     * Decides whether a tap on the follow button calls addFocus or cancelFocus; only focusStatus
     * writes it.
     */
    private boolean isFocused = false;
    /**
     * Local follower count, seeded from each detail load, so a follow or unfollow can adjust the
     * shown number without reloading the detail.
     */
    private int currentFocusCount = 0;

    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;

    /**
     * onCreateView reads both ids back from the arguments, so the fragment must be built through
     * this factory or getArguments() would return null there.
     */
    public static MediaNumberFragment newInstance(String mediaNumId, String fansId) {
        Bundle bundle = new Bundle();
        MediaNumberFragment fragment = new MediaNumberFragment();
        bundle.putString(MEDIA_NUM_ID, mediaNumId);
        bundle.putString(FANS_ID, fansId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mn_fragment_medianumber_detail_layout, container, false);
        String medianumberId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        // The API and its listener are set up before initViews and queryDetail, and queryDetail
        // runs last so that its callbacks find every view already bound.
        detailApi = new MediaNumberDetailApi(medianumberId, fansId);
        detailApi.setDetailDataListener(detailDataListener);
        initViews(contentView);
        queryDetail(false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is created in initViews during onCreateView, which runs before onResume, so it
        // is not null here.
        adapter.applyViewCount();
        // The follow state is only queried for a logged-in user; otherwise the button keeps the
        // text from the layout.
        if (IService.getService(IUserData.class).isLogined()) {
            queryFocus();
        }
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    /**
     * Thresholds are strict and the division is in float, e.g. 15000 gives "1.5万", exactly 10000
     * falls to the second branch as "10.0千", 2000 gives "2.0千" and 1000 stays "1000".
     */
    private String formatNum(int count) {
        if (count > 10000) {
            return count / 10000f + "万";
        } else if (count > 1000) {
            return count / 1000f + "千";
        }
        return count + "";
    }

    private void initViews(View rootView) {
        // The refresh layout id comes from the base module's R class, not this module's.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);// 设置 Header 最大拉伸比率
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1.0f);// 设置下拉过程中视图跟心拖动比例
        refreshLayout.setDisableContentWhenRefresh(false);// 刷新时不禁止内容操作
        refreshLayout.setEnableOverScrollBounce(false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        title = (TextView) rootView.findViewById(R.id.title);
        topicImage = (ImageView) rootView.findViewById(R.id.topicImage);
        thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        name = (TextView) rootView.findViewById(R.id.name);
        focus = (TextView) rootView.findViewById(R.id.focus);
        // The follow text and the collapsed toolbar scrim both take the app's main color.
        focus.setTextColor(MainColorUtils.getMainColor(getActivity()));
        focusCount = (TextView) rootView.findViewById(R.id.focusCount);
        likeCount = (TextView) rootView.findViewById(R.id.likeCount);
        publishCount = (TextView) rootView.findViewById(R.id.publishCount);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Passes 0 as the second argument, where MediaNumberListFragment passes its identity
        // argument.
        adapter = new MediaNumberDetailAdapter(getActivity(), 0);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // HFRecyclerControl wraps the adapter, and NextPageControl is linked to it and to this
        // fragment, whose requestNextPageData fetches the next page.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        collapsingLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingLayout);
        collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));
        // The back arrow closes the whole host activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // The header view is made visible again on every pull before the default handling
                // runs.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh reloads the detail, which reloads page 1 of the list. The
                // header is stopped in onListSuccess for page 1 or in onDetailInfoFail.
                queryDetail(false);
            }

        });
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no follow request is made; the isFocused
                // flag picks between following and unfollowing.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (!isFocused) {
                        detailApi.addFocus();
                    } else {
                        detailApi.cancelFocus();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    /**
     * Receives every result from detailApi on the fragment's views; the refresh header is stopped
     * here, in the page-1 branch or on detail failure.
     */
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo detailInfo, boolean isCache) {
            // The account name feeds both the collapsing title and the name text, and one
            // thumbnail URL feeds both the large header image and the circular avatar.
            collapsingLayout.setTitle(detailInfo.getColorfulCloudName());
            ImageBinder.bind(topicImage, detailInfo.getThumbnail(), R.drawable.default_img);
            name.setText(detailInfo.getColorfulCloudName());
            ImageBinder.bindCircleImage(thumbnail, detailInfo.getThumbnail(), R.drawable.default_img);
            publishCount.setText(formatNum(detailInfo.getContentNum()));
            likeCount.setText(formatNum(detailInfo.getLikeNum()));
            currentFocusCount = detailInfo.getVolumeOfFollowed();
            focusCount.setText(formatNum(currentFocusCount));
            // Every successful detail load, first load or pull-to-refresh alike, restarts the list
            // at page 1.
            requestNextPageData(1);
        }

        @Override
        public void onDetailInfoImgSuccess(MediaNumberDetailInfo detailInfo) {

        }

        @Override
        public void onDetailInfoFail(boolean isCache) {
            // Stops the refresh header so it does not stay open, then shows a "load failed" toast.
            refreshLayout.finishRefresh();
            ToastUtils.show("加载失败");
        }

        @Override
        public void onListSuccess(int page, List<DynamicInfo> list) {
            if (null != list && list.size() > 0) {
                // For page 1 the old items are cleared before the new list is handed to setDatas.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    adapter.getDatas().clear();
                }
                // The received size and page number let NextPageControl decide whether more pages
                // exist.
                nextPageControl.parsePageData(list.size(), page);
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page 1 only stops the header; an empty later page reports 0 items to
                // end paging.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    nextPageControl.parsePageData(0, page);
                }
            }
        }

        @Override
        public void focusStatus(boolean isClick, boolean isFocus) {
            isFocused = isFocus;
            if (isClick) {
                if (isFocused) {
                    focus.setText("已关注");
                    currentFocusCount++;
                } else {
                    focus.setText("关注");
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                }
                focusCount.setText(formatNum(currentFocusCount));
            } else {
                if (isFocused) {
                    focus.setText("已关注");
                } else {
                    focus.setText("关注");
                }
            }
        }

        @Override
        public void focusFail() {
            // A failed follow or unfollow leaves isFocused and the count unchanged.
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };

    /**
     * This fragment always passes false.
     */
    private void queryDetail(boolean isCache) {
        detailApi.queryDetail(isCache);
    }

    @Override
    public void requestNextPageData(int pageNum) {
        detailApi.getContentOfficial4Page(pageNum);
    }
}
