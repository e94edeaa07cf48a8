/*
 * Shows one circle's feed of posts in a paged list, with likes, sharing, reporting, video playback
 * and join or leave actions, and passes circle header data to a host through ShowUploadCallBack. A
 * first-page load is a chain of view callbacks: queryCircleDetailsSuccess requests speak status,
 * querySpeakStatusSuccess requests members through getUserData, and queryMastersSuccess requests
 * the posts, which land in queryDynamicsSuccess. Later pages skip the chain and ask for posts
 * directly. The isUpdateDynamics flag lets a join or leave rerun the chain to refresh the header
 * without reloading the list. Changes made on a detail screen come back in onResume through the
 * ViewCountApi and DynamicDeleteUtils singletons.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleDynamicsFragment extends BaseFragment<CircleDynamicsPresenterImpl> implements CircleDynamicsConstant.CircleDynamicView {

    /**
     * Builds the fragment with the circle id in its arguments under "CIRCLE_ID", which initData
     * reads back.
     */
    public static CircleDynamicsFragment newInstance(String circleId) {
        CircleDynamicsFragment fragment = new CircleDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    private String circleId;
    private List<DynamicInfo> showModels;
    private MasterDynamicsAdapter dynamicsAdapter;
    /**
     * Page size used to decide whether more pages exist; it matches the 10 per page that
     * getDynamicsOfCircle requests.
     */
    private int pageNum = 10;
    private ShowUploadCallBack showUploadCallBack;
    /**
     * Index into showModels of the item last acted on; updateItemLikeStatus and
     * updateItemCommentNum only write when it is within 0 to showModels.size() - 1.
     */
    private int currentPosition = -1;
    /**
     * Becomes true when the circle details report enableJoin "0" and false otherwise; it is passed
     * to the host with every apply-status update.
     */
    private boolean hideAdd = true;
    /**
     * True means the user has not joined and must apply; false means the leave button is shown. It
     * is set from the speak-status result.
     */
    private boolean isApply = true;
    /**
     * 刷新圈子和动态数据
     */
    private boolean isUpdateDynamics = true;

    @Override
    protected CircleDynamicsPresenterImpl createPresenter() {
        return new CircleDynamicsPresenterImpl();
    }

    @Override
    protected void initData() {
        // Falls back to an empty id when the fragment was created without arguments.
        circleId = getArguments() != null ? getArguments().getString("CIRCLE_ID") : "";
        // Starting at page 1 makes requestData run the full details, speak status, members and
        // posts chain.
        pageNo = 1;
        requestData();
    }

    /**
     * 获取圈子成员
     */
    private void getUserData(){
        // Requests page 1 of up to 21 members with status "1" in this circle, sorted on fanCount
        // with value -1.
        JSONObject params = new JSONObject();
        params.put("currentPage", 1);
        params.put("pageNum", 21);
        JSONObject conditionParamObject = new JSONObject();
        conditionParamObject.put("status", "1");
        conditionParamObject.put("circleId", circleId);
        params.put("conditionParam", conditionParamObject);
        JSONObject sort = new JSONObject();
        sort.put("fanCount", -1);
        params.put("sort",sort);
        mPresenter.listCircleMember(params.toString());
    }

    @Override
    protected void initViews(View view) {
        //注册eventbus
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // Load-more stays off until the first page has arrived or failed, when
        // queryDynamicsSuccess or showError turns it on.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        showModels = new ArrayList<>();
        // The adapter holds the same list object as showModels, so every change to showModels must
        // be followed by a notify call.
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 2, false);
        mRecyclerView.setAdapter(dynamicsAdapter);
        dynamicsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped position so onResume can apply like or comment changes made
                // on the detail screen to this row.
                ViewCountApi.getInstance().setItemPosition(position);

                // Page 1 marks the delete as coming from this list; onResume only removes the row
                // when the page is still 1.
                DynamicDeleteUtils.getInstance().setPosition(position);
                DynamicDeleteUtils.getInstance().setPage(1);

                DynamicInfo dynamicInfo = showModels.get(position);
                if (dynamicInfo != null) {

                    String circleId = dynamicInfo.getCircleId();
                    String s = circleId;
                    if(!TextUtils.isEmpty(circleId)){
                        // Strips a JSON array wrapper from the circle id, so ["abc"] becomes abc
                        // before it is passed to the detail screen.
                        s = circleId.replace("[\"","").replace("\"]","");
                    }
                    DynamicDetailActivity.launch(view.getContext(),
                            dynamicInfo.getDocid(),
                            s,dynamicInfo.getUserid());
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置间距
                outRect.bottom = DPUtils.dp2px(8);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });

        dynamicsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Stored first so that later async like callbacks know which row to update.
            currentPosition = position;
            DynamicInfo dynamicInfo = showModels.get(position);
            int viewId = view1.getId();
            if (viewId == R.id.likeLayout) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    long lastClickTime = SpManager.getInstance().get("single_click_time", 0L);
                    // Debounces likes across the app with a stored timestamp: with a last tap at
                    // 10,000 ms, a tap at 10,600 ms is ignored because 600 is below 1000.
                    if((System.currentTimeMillis() - lastClickTime) >= 1000L) {
                        SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                        switchLike(dynamicInfo);
                    }
                }
            } else if (viewId == R.id.shareLayout) {
                doShare(dynamicInfo);
            } else if (viewId == R.id.videoLayout) {
                // Both orientations are forced to portrait before opening the player in full
                // screen.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                List<DynamicInfo.VideosBean> videos = dynamicInfo.getVideos();
                String vurl = "";
                if (videos != null && videos.size() > 0) {
                    // Takes the first video with a non-empty URL; if none has one, vurl ends as
                    // the last entry's value, and it stays empty when the list is null or empty.
                    for (DynamicInfo.VideosBean video : videos) {
                        vurl = video.getVurl();
                        if (!TextUtils.isEmpty(vurl)) {
                            break;
                        }
                    }
                }
                JZVideoPlayerStandard.startFullscreen(view1.getContext(), JZVideoPlayerStandard.class, vurl);
                // Opening a video counts as a page view for statistics.
                pvUploadLog(dynamicInfo);
            } else if (viewId == R.id.thumbnail) {//自媒体跳转逻辑
                Bundle bundle = new Bundle();
                // The user id is passed as both the media number id and the fans id.
                bundle.putString("MEDIA_NUM_ID",dynamicInfo.getUserid());
                bundle.putString("FANS_ID",dynamicInfo.getUserid());
                Router.launchUserMediaNumDetailActivity(getContext(),bundle);
            }
        });

        dynamicsAdapter.setImageClick(new MasterDynamicsAdapter.ImageClick() {
            @Override
            public void onClick(DynamicInfo dynamicInfo) {
                // Tapping an image inside an item also logs a page view.
                pvUploadLog(dynamicInfo);
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay that showLikeAnim made visible, once the like animation
                // finishes.
                baseLikeAnimLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Fills the shared statistics fields for a post. Each id prefers one getter and falls back to
     * the other when the first is empty, because the model carries both spellings.
     */
    private StatisticsInfo getInfo(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        if (TextUtils.isEmpty(dynamicInfo.getDocid())) {
            statisticsInfo.docId = dynamicInfo.getDocId();
        } else {
            statisticsInfo.docId = dynamicInfo.getDocid();
        }
        if (TextUtils.isEmpty(dynamicInfo.getCompanyid())) {
            statisticsInfo.docCompanyId = dynamicInfo.getCompanyId();
        } else {
            statisticsInfo.docCompanyId = dynamicInfo.getCompanyid();
        }
        statisticsInfo.source = dynamicInfo.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docType = StatisticsInfo.getDocType(dynamicInfo.getArticleType());
        statisticsInfo.title = dynamicInfo.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "circleShowList";
        statisticsInfo.docUserId = dynamicInfo.getUserid();
        statisticsInfo.userName = dynamicInfo.getAuthor();
        return statisticsInfo;
    }

    private void shareUploadLog(DynamicInfo dynamicInfo, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        // Adds the share channel that matches the chosen platform to the common fields.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    private void likeUploadLog(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        IService.getService(ILog.class).addActionLogByLike(statisticsInfo);
    }

    private void switchLike(DynamicInfo dynamicInfo) {
        // Toggles the like: if the post is already liked it is cancelled, otherwise it is liked.
        // The result comes back through supportCallback.
        if (dynamicInfo.isCheckFlag()) {
            //取消点赞
            cancelLike(dynamicInfo);
        } else {
            //未点赞->点赞
            addLike(dynamicInfo);
        }
    }

    private void addLike(DynamicInfo dynamicInfo) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Only the add request carries the circle id as sid; the cancel request leaves it unset.
        supportInfo.sid = dynamicInfo.getCircleId();
        supportInfo.countNum = dynamicInfo.getSupport();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike(DynamicInfo dynamicInfo) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = dynamicInfo.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    private void updateItemLikeStatus(boolean flag, int supportNum) {
        // The position is range-checked because it may come from ViewCountApi after the list has
        // changed.
        if (currentPosition > -1 && currentPosition < showModels.size()) {
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCheckFlag(flag);
            dynamicInfo.setSupport(supportNum);
            showModels.set(currentPosition, dynamicInfo);
            // The adapter position adds header rows to the list index. The payload 1 is handed to
            // the adapter for a partial rebind, and comment updates use 2.
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 1);
        }
    }

    private void updateItemCommentNum(int commentNum) {
        if (currentPosition > -1 && currentPosition < showModels.size()) {
            // Logs the ViewCountApi comment flag and count at error level.
            Logger.e("======cir", ViewCountApi.getInstance().isComment() + ";;" + ViewCountApi.getInstance().getCommentNum());
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCommentNum(commentNum);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 2);
        }
    }

    /**
     * One shared callback is used for both add and cancel like requests; it updates the row at
     * currentPosition.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean flag, int supportNum) {
            updateItemLikeStatus(flag, supportNum);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            // Reads the row at currentPosition, which was set when the like was tapped.
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            if (dynamicInfo != null) {
                updateItemLikeStatus(true, supportNum);
                // The like animation plays only on a successful add, not on cancel.
                showLikeAnim();
            }
            pvUploadLog(dynamicInfo);
            // A successful like is logged as both a page view and a like.
            likeUploadLog(dynamicInfo);
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            updateItemLikeStatus(false, supportNum);
        }

        // Failures leave the row unchanged.
        @Override
        public void failed(boolean flag) {
        }
    };

    private void doShare(DynamicInfo dynamicInfo) {
        // Builds the H5 detail link from the base URL, the post id, a download-tips flag, the
        // comment type as isCache, and stype mthContent; the same URL is shared and copied.
        String shareUrl = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid()+"&downloadTips=true"+"&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=" + "mthContent";
        String coverImg = "";
        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        if (images != null && images.size() > 0) {
            // The first image is the cover; with no images the cover is an empty string.
            coverImg = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = coverImg;
        shareInfo.title = dynamicInfo.getSrcontent();
        if (dynamicInfo.getUser() == null) {
            // The author string is used as the description when the post has no user object.
            shareInfo.description = dynamicInfo.getAuthor();
        } else {
            shareInfo.description = dynamicInfo.getUser().getName();
        }
        shareInfo.pathUrl = shareUrl;
        shareInfo.shareAction = true;
        // Listeners are registered on the share service before share is called, so they are in
        // place for this share.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // When sharing starts, a share log and a page-view log are both sent.
                shareUploadLog(dynamicInfo, platform);
                pvUploadLog(dynamicInfo);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        shareInfo.copyShow = true;
        // The copy action puts the share URL on the clipboard and logs the share under the COPY
        // platform.
        IService.getService(IShare.class).addActionListener(() -> {
            CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
            ToastUtils.show("复制成功");
            shareUploadLog(dynamicInfo, IShare.Platform.COPY);
        });
        IService.getService(IShare.class).addReportListener(() -> {
            // Reporting needs a logged-in user; otherwise the login screen opens.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            } else {
                ReportDialog reportDialog = new ReportDialog(getActivity());
                reportDialog.setContentInfo(dynamicInfo.getCompanyid(), dynamicInfo.getDocid(), ReportInfo.REPORT_ACTIONS, dynamicInfo.getCircleId());
                reportDialog.show();
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // Page 1 starts the full chain through circle details and sets isUpdateDynamics so the
        // chain ends by loading posts; later pages fetch posts directly.
        if (pageNo == 1) {
            isUpdateDynamics = true;
            mPresenter.getCircleDetails(circleId);
        } else {
            getDynamicsOfCircle();
        }
    }

    private void getDynamicsOfCircle(){
        //获取动态数据
        JSONObject params = new JSONObject();
        // Requests the current pageNo with 10 per page, limited to released posts with articleType
        // 0 in this circle.
        params.put("currentPage", pageNo);
        params.put("pageNum", 10);
        JSONObject conditionParamObject = new JSONObject();
        conditionParamObject.put("isRelease", "yes");
        conditionParamObject.put("articleType", 0);
        conditionParamObject.put("circleId", circleId);
        params.put("conditionParam", conditionParamObject);
        mPresenter.getDynamicsOfCircleByOrder(params.toString());
    }
    @Override
    public void queryMastersSuccess(List<MemberModel> memberModels) {
        if (showUploadCallBack != null) {
            //设置圈主
            showUploadCallBack.setHeadViewData(memberModels);
        }
        // After a join or leave the flag is false, so only the header members are refreshed and
        // the post list is kept.
        if(isUpdateDynamics){
            setApplyStatus(hideAdd,isApply);
            getDynamicsOfCircle();
        }
    }

    /**
     * Entry point for the host's join or leave button: true sends an apply request and false sends
     * an exit request, both with the circle id and the current user id.
     */
    public void clickApplyCicle(boolean isApply){
        if(IService.getService(IUserData.class).isLogined()){
            //请求申请入圈
            JSONObject params = new JSONObject();
            params.put("circleId",circleId);
            params.put("memberId",IService.getService(IUserData.class).getUserId());
            if(isApply) {
                mPresenter.applyCircleMember(params.toString());
            }else{
                mPresenter.exitCircleMember(params.toString());
            }
        }else{
            Router.launchLoginActivity(getActivity());
        }
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicsModels) {
        // The shimmer placeholder only covers the first load, so it is hidden only on page 1.
        if (pageNo == 1) {
            mRecyclerView.hideShimmerAdapter();
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
        }
        if (dynamicsModels != null && dynamicsModels.size() > 0) {
            // A short page ends paging: with pageNum 10, a page of 7 items sets isNextPage to
            // false, and a full page of 10 keeps it true.
            if (dynamicsModels.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mRecyclerView.scrollToPosition(0);
                // A first page replaces the list, so a pull-to-refresh does not append duplicates.
                showModels.clear();
            }
            showModels.addAll(dynamicsModels);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the no-data view; an empty later page
            // just ends the loading state.
            if (pageNo == 1) {
                showFinish(false);
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void querySpeakStatusSuccess(boolean hasUploadDynamics,boolean isApply,int count) {
        // The join state is saved here and later passed to the host by queryMastersSuccess.
        this.isApply = isApply;
        if (showUploadCallBack != null) {
            showUploadCallBack.showUploadBtn(hasUploadDynamics,count);
        }
        // Continues the chain by loading the member list.
        getUserData();
    }

    @Override
    public void queryCircleDetailsSuccess(CircleListInfo circleInfo) {
        if(circleInfo!=null){
            // Only the string "0" hides the join button; any other value, including null, shows
            // it.
            if("0".equals(circleInfo.getEnableJoin())){
                hideAdd = true;
            }else{
                hideAdd = false;
            }
            if (showUploadCallBack != null) {
                showUploadCallBack.getCompayId(circleInfo.getCompanyId());
            }
        }
        // Speak status is requested even when the details are null, so the chain keeps going.
        mPresenter.querySpeakStatus(circleId);
    }

    @Override
    public void queryApplyCircleMemberSuccess(int code){
        // Code 0 means the join went through; any other code leaves the apply button showing.
        if(code==0){
            //申请入圈成功后，
            //1、显示退出圈子按钮
            //2、查询发言状态并更新头像墙数据，不刷新动态列表
            setApplyStatus(hideAdd,false);
            isUpdateDynamics = false;
            mPresenter.querySpeakStatus(circleId);
        }else{
            //需申请
            setApplyStatus(hideAdd,true);
        }
    }

    @Override
    public void exitCircleMemberSuccess(int code) {
        if(code==0){
            //退出圈子数据更新，自己的头像需要从头像墙删除掉
            //更新按钮数据
            setApplyStatus(hideAdd,true);
            // Leaving also refreshes speak status and the member list, without reloading posts.
            isUpdateDynamics = false;
            mPresenter.querySpeakStatus(circleId);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failed first load shows the error view in the list; a failed later page only shows a
        // toast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mRecyclerView.hideShimmerAdapter();
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a like change made on the detail screen to the row that was opened, using the
        // saved position.
        if (ViewCountApi.getInstance().isRefreshItem() && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
        }
        if (ViewCountApi.getInstance().getItemPosition() > -1 && ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
        }

        // Resetting clears the singleton so the same change is not applied again on the next
        // resume.
        ViewCountApi.getInstance().reset();

        boolean delete = DynamicDeleteUtils.getInstance().isDelete();
        // Removes a row that was deleted on the detail screen, but only if it was opened from this
        // list (page 1) and the saved position is still in range.
        if (1 == DynamicDeleteUtils.getInstance().getPage() && delete && DynamicDeleteUtils.getInstance().getPosition() > -1
                && DynamicDeleteUtils.getInstance().getPosition() < showModels.size()) {
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition() + dynamicsAdapter.getHeaderLayoutCount());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            // Only refresh value 0 reloads. The reload is posted after 1000 ms and is skipped when
            // the views do not exist yet.
            if (refreshEvent.refresh == 0) {
                if (mRecyclerView != null) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo = 1;
                            requestData();
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    protected void showShimmerAdapter() {
        super.showShimmerAdapter();
        // Shows a vertical list of placeholder rows from the shimmer layout, animated over 1000
        // ms, until the first page arrives.
        mRecyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
        mRecyclerView.setDemoLayoutReference(R.layout.shimmer_ugc_item_dynamics);
        mRecyclerView.setDemoShimmerDuration(1000);
        mRecyclerView.showShimmerAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set this before the first results arrive, because each header update is skipped while the
     * callback is null.
     */
    public void setShowUploadCallBack(ShowUploadCallBack showUploadCallBack) {
        this.showUploadCallBack = showUploadCallBack;
    }

    /**
     * Forwards the join-button state to the host; nothing happens when no callback is set.
     */
    private void setApplyStatus(boolean isHide, boolean isApply){
        if (showUploadCallBack != null) {
            showUploadCallBack.setApplyStatus(isHide,isApply);
        }
    }

    /**
     * Host hooks that receive the upload button state and count, the member list for the header,
     * the circle's company id, and the join-button state.
     */
    public interface ShowUploadCallBack {
        void showUploadBtn(boolean hasUploadDynamics,int count);

        void setHeadViewData(List<MemberModel> memberModels);

        void getCompayId(String companyId);

        /**
         * 申请
         * @param isHide
         * @param isApply true：未加圈，需申请；false：已加圈，显示退出
         */
        void setApplyStatus(boolean isHide, boolean isApply);
    }
}
