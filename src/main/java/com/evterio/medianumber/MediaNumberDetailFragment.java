/*
 * Shows one media account's profile page: header counts, background, avatar, a follow button and a
 * paged list of its posts. onCreateView builds MediaNumberDetailApi from the two arguments,
 * registers detailDataListener and requests the detail. A successful detail fills the header,
 * requests list page 1 and logs a page view. NextPageControl calls requestNextPageData for later
 * pages. Follow state lives in isFocused and currentFocusCount, which the focusStatus callback
 * updates. onResume re-queries follow state unless the signed-in user id equals the media id.
 */
package com.evterio.medianumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情
 */
public class MediaNumberDetailFragment extends Fragment implements NextPageControl.Listener {
    /**
     * Bundle keys for the arguments. onCreateView and onResume read getArguments() without a null
     * check, so instances must come from newInstance.
     */
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    protected SmartRefreshLayout refreshLayout;
    private MediaNumberDetailAdapter adapter;
    private RecyclerView recyclerView;
    protected DefaultRefreshView headerView;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private TextView title;//标题
    private TextView likeCount;//点赞量
    private TextView focusCount;//关注量
    private TextView publishCount;//发布量
    private ImageView topicImage;//大图
    private ImageView thumbnail;//头像
    private TextView name;//名称
    private TextView focus;//关注
    private MediaNumberDetailApi detailApi;
    /**
     * Last follow state reported by focusStatus. The follow button uses it to choose between
     * addFocus and cancelFocus.
     */
    private boolean isFocused = false;
    private CollapsingToolbarLayout collapsingLayout;
    private StateFrameLayout stateFrameLayout;
    private MediaNumberDetailInfo detailInfo;
    private Toolbar toolbar;
    private ImageView ivBack;
    private ArrayList<ImageInfo> imageInfo;
    private String thumbUrl;
    /**
     * One ImageInfo object reused for every avatar preview; loadBigHead overwrites its URLs before
     * each use.
     */
    ImageInfo info = new ImageInfo();
    /**
     * Follower count shown in the header. The detail result seeds it, and follow or unfollow
     * results adjust it locally without reloading the detail.
     */
    private int currentFocusCount = 0;
    /**
     * Stores both ids as arguments so they survive fragment recreation; both are read back in
     * onCreateView.
     */
    public static MediaNumberDetailFragment newInstance(String mediaNumId, String fansId) {
        Bundle args = new Bundle();
        MediaNumberDetailFragment fragment = new MediaNumberDetailFragment();
        args.putString(MEDIA_NUM_ID, mediaNumId);
        args.putString(FANS_ID, fansId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_medianumber_detail_layout, container, false);
        String mediaNumId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        // detailApi and its listener must exist before initViews, because the click and refresh
        // handlers wired there call detailApi.
        detailApi = new MediaNumberDetailApi(mediaNumId,fansId);
        detailApi.setDetailDataListener(detailDataListener);
        initViews(view);
        queryDetail(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the follow state is re-queried after
        // returning from the login screen or another page.
        adapter.applyViewCount();
        // When the viewer is the account itself, the follow button is hidden and no follow query
        // is sent.
        if(IService.getService(IUserData.class).getUserId().equals(getArguments().getString(MEDIA_NUM_ID))) {
            focus.setVisibility(View.GONE);
        }else {
            focus.setVisibility(View.VISIBLE);
            queryFocus();
        }
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    private void initViews(View view) {
        // The root id comes from the base module's resources, not this module's R.
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        // SmartRefreshLayout limits the pull to rate times header height, so the 50-unit header
        // can be dragged to 75 units.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50.0f);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        title = (TextView) view.findViewById(R.id.title_name);
        topicImage = (ImageView) view.findViewById(R.id.topicImage);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.focus);
        focus.setTextColor(MainColorUtils.getMainColor(getActivity()));
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        publishCount = (TextView) view.findViewById(R.id.publishCount);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter is attached to the RecyclerView here, then wrapped by HFRecyclerControl for
        // headers and footers below.
        adapter = new MediaNumberDetailAdapter(getActivity(), 0);
        adapter.setSourceType("七彩号");
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        // NextPageControl watches the RecyclerView scroll, uses the header/footer control for its
        // footer, and calls back requestNextPageData on this fragment.
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        collapsingLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingLayout);
        collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.mn_state_layout);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // The header view is made visible when pulling starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh reloads only the detail. On success it requests list page 1, and
                // that page's result ends the refresh animation.
                queryDetail(false);

            }
        });
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FocusChangeApi refresh flag is set on every tap, before the login check, so
                // a tap that only opens the login screen still sets it.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    if (!isFocused) {
                        // The result arrives asynchronously through focusStatus, which flips
                        // isFocused and the label. Until then, repeated taps send the same request
                        // again.
                        detailApi.addFocus();
                    } else {
                        detailApi.cancelFocus();
                    }
                }
            }
        });

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar preview opens only after a detail result has supplied a non-empty
                // thumbnail URL.
                if(!TextUtils.isEmpty(thumbUrl)){
                    loadBigHead();
                }
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry from the error view: the back icon shown in the error state is hidden
                // while loading, and both detail and follow state are requested again.
                stateFrameLayout.showLoadingDataView();
                ivBack.setVisibility(View.GONE);
                queryDetail(false);
                queryFocus();
            }
        });
    }

    private void loadBigHead() {
        // The list is created once and cleared on later taps, so the preview always receives
        // exactly one image.
        if (imageInfo == null) {
            imageInfo = new ArrayList<ImageInfo>();
        } else {
            imageInfo.clear();
        }
        if(UrlUtils.isGif(thumbUrl)){
            info.setThumbnailUrl(thumbUrl);
        }else {
            info.setThumbnailUrl(thumbUrl);
        }
        info.setBigImageUrl(thumbUrl);
        imageInfo.add(info);
        //开启图片预览界面
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, imageInfo);
        // Index 0 selects the only image in the list.
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, 0);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Passing 0 for both animations starts the preview with no transition animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * isTop is passed through to the API and comes back in the callbacks. Every call shown passes
     * false.
     */
    private void queryDetail(boolean isTop) {
        detailApi.queryDetail(isTop);
    }

    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean isTop) {
            // Kept for pvUploadLog, which reads the id, company id and name from it.
            detailInfo = info;
            stateFrameLayout.hideStateView();
            publishCount.setText(UtilsTools.numberFormatToString(info.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));
            currentFocusCount = info.getVolumeOfFollowed();
            focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            String nameText = info.getColorfulCloudName();
            // The collapsing title receives the full name; only the two text views below get the
            // shortened form.
            collapsingLayout.setTitle(nameText);
            if(TextUtils.isEmpty(info.getColorfulCloudBackGround())){
                topicImage.setImageResource(R.drawable.media_default_img);
            }else {
                ImageBinder.bind(topicImage, info.getColorfulCloudBackGround(), R.drawable.media_default_img);
            }

            // Names of 10 or more characters become the first 9 plus "...". A 12-character name
            // shows 9 characters and the ellipsis; a 9-character name is unchanged.
            if (!TextUtils.isEmpty(nameText) && nameText.length() >= 10) {
                nameText = nameText.substring(0, 9) + "...";
            }
            name.setText(nameText);
            title.setText(nameText);
            // Stored so the avatar click handler can tell whether a preview is possible.
            thumbUrl =  info.getThumbnail();
            ImageBinder.bindCircleImage(thumbnail, info.getThumbnail(),R.drawable.tx);
            // Each detail success, including a pull refresh, restarts the list at page 1.
            requestNextPageData(1);
            // A page view is logged on every detail success, so each refresh logs another view.
            pvUploadLog();
        }

        @Override
        public void onDetailInfoFail(boolean isTop) {
            // The refresh animation ends on any failure. The full-page error view appears only
            // when isTop is false, which every call shown passes.
            refreshLayout.finishRefresh();
            if (!isTop) {
                stateFrameLayout.showErrorDataView();
                ivBack.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onListSuccess(int pageIndex, List<DynamicInfo> listBean) {
            if (listBean != null && listBean.size() > 0) {
                // Existing rows are cleared only when page 1 returns data, so a refresh that comes
                // back empty keeps the old rows.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                    adapter.getDatas().clear();
                }
                // NextPageControl receives the item count and page index so it can decide whether
                // to request more pages.
                nextPageControl.parsePageData(listBean.size(), pageIndex);
                adapter.setDatas(listBean);
                adapter.notifyDataSetChanged();
            } else {
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // An empty later page is reported as 0 items so NextPageControl can stop
                    // paging.
                    nextPageControl.parsePageData(0, pageIndex);
                }
            }
        }

        @Override
        public void onDetailInfoImgSuccess(MediaNumberDetailInfo mediaNumberDetailInfo) {

        }

        @Override
        public void focusStatus(boolean isChange, boolean isFocus) {
            isFocused = isFocus;
            // isChange is true for results of addFocus or cancelFocus, which show a toast and
            // adjust the count. False means a plain query result, which only sets the label.
            if (isChange) {
                if (isFocused) {
                    focus.setText("已关注");
                    currentFocusCount ++;
                    ToastUtils.show("关注成功");
                } else {
                    focus.setText("关注");
                    // The count never goes below zero: an unfollow at 0 leaves it at 0.
                    if(currentFocusCount > 0){
                        currentFocusCount  --;
                    }
                    ToastUtils.show("取消关注");
                }
                focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            }else {
                if(isFocused){
                    focus.setText("已关注");
                }else {
                    focus.setText("关注");
                }
            }
        }

        @Override
        public void focusFail() {
            // Failures only show a toast; isFocused and the label keep their previous values.
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };

    @Override
    public void requestNextPageData(int pageIndex) {
        detailApi.getContentOfficial4Page(pageIndex);
    }

    private void pvUploadLog() {
        // Nothing is logged before a detail result has been stored.
        if (detailInfo == null ){
            return;
        }
        StatisticsInfo info = new StatisticsInfo();
        // The document id and the document user id are both set from the account's own id.
        info.docId = detailInfo.get_id();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = detailInfo.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-3);
        info.title = detailInfo.getColorfulCloudName();
        info.type = "anchor";
        info.pageId = "circleHomePage";
        info.docUserId = detailInfo.get_id();
        info.userName = detailInfo.getColorfulCloudName();
        IService.getService(ILog.class).addActionLogByPv(info);
    }
}
