/*
 * Shows a circle's published notes as a paged list, with a header of circle members, and handles
 * the like, share, video and author taps on each item. initData reads the circle id and calls
 * requestData. On page 1, requestData also asks the presenter for up to 21 members. The presenter
 * answers through queryMastersSuccess and queryDynamicsSuccess, which fill the header and the
 * showModels list that the adapter draws. currentPosition marks the row that like and comment
 * updates apply to. onResume reads the ViewCountApi and DynamicDeleteUtils singletons that are set
 * when a note is opened. initViews must run before initData, because initData uses dynamicsAdapter
 * and mRecyclerView.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * pageNo, isNextPage, mRecyclerView, mSmartRefreshLayout, notDataView and errorView are not
 * declared here, so they are inherited from BaseFragment.
 */
public class MasterDynamicsFragment extends BaseFragment<MasterDynamicsPresenterImpl> implements MasterDynamicsConstant.MasterDynamicView {
    private String circleId;
    private MasterDynamicsAdapter dynamicsAdapter;
    private List<DynamicInfo> showModels;
    private MasterHeaderView headerView;
    /**
     * This is the page size that the result check compares against: a note page shorter than this
     * means there is no next page. The request body in requestData writes its own literal 10, so
     * the two values must be kept equal by hand.
     */
    private int pageNum = 10;
    private ShowUploadCallBack showUploadCallBack;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * This is an index into showModels, not an adapter position, and -1 means no row. The header
     * count is added whenever the adapter is notified.
     */
    private int currentPosition = -1;
    /**
     * When this is true, an empty first page shows notDataView. When it is false, the member
     * header alone stays visible.
     */
    private boolean noMember = false;

    /**
     * The circle id is stored under "CIRCLE_ID", which is the key initData reads back.
     */
    public static MasterDynamicsFragment newInstance(String circleId) {
        MasterDynamicsFragment fragment = new MasterDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }


    @Override
    protected MasterDynamicsPresenterImpl createPresenter() {
        return new MasterDynamicsPresenterImpl();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments the circle id becomes "", and that value is still sent in both request
        // bodies.
        circleId = bundle != null ? bundle.getString("CIRCLE_ID") : "";
        // The loading layout fills the list until the first response replaces it or sets another
        // empty view.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    /**
     * Builds the member query: page 1, 21 members, status "1", this circle, sorted with fanCount
     * set to -1. The presenter reports the result to queryMastersSuccess.
     */
    private void getUserData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 21);
        JSONObject subJsonObject = new JSONObject();
        subJsonObject.put("status", "1");
        subJsonObject.put("circleId", circleId);
        jsonObject.put("conditionParam", subJsonObject);
        JSONObject sortObject = new JSONObject();
        sortObject.put("fanCount", -1);
        jsonObject.put("sort", sortObject);
        mPresenter.listCircleMember(jsonObject.toString());
    }

    @Override
    protected void initViews(View view) {
        // Registration is needed for onRefresh to receive RefreshEvent, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        showModels = new ArrayList<>();
        // The adapter holds the same showModels instance, so changes to showModels followed by a
        // notify call are what update the screen.
        dynamicsAdapter = new  MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 0, false);
        mRecyclerView.setAdapter(dynamicsAdapter);
        dynamicsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // These singletons remember which row was opened so onResume can update or remove
                // it afterwards. Page 1 is the only page value onResume acts on.
                ViewCountApi.getInstance().setItemPosition(position);
                DynamicDeleteUtils.getInstance().setPosition(position);
                DynamicDeleteUtils.getInstance().setPage(1);
                DynamicInfo dynamicInfo = showModels.get(position);
                if(dynamicInfo != null) {
                    String circleId = dynamicInfo.getCircleId();
                    if (!TextUtils.isEmpty(circleId)) {
                        // The circle id can arrive as a JSON-style array string. For example,
                        // ["c1"] becomes c1 after both replacements.
                        circleId = circleId.replace("[\"", "");
                        circleId = circleId.replace("\"]", "");
                    }
                    DynamicDetailActivity.launch(view.getContext(), dynamicInfo.getDocid(), circleId, dynamicInfo.getUserid());
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 5 dp gap below every item and no other padding.
                outRect.bottom = DPUtils.dp2px(5.0F);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        // Each child tap records currentPosition first, because the like callbacks and the row
        // updates read it later.
        dynamicsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            currentPosition = position;
            DynamicInfo dynamicInfo = showModels.get(position);
            int id = view1.getId();
            if(id == R.id.likeLayout) {
                // The last like tap time is kept in SpManager, so taps closer than 1000 ms apart
                // are dropped. For example, after a tap at t=5000, a tap at 5600 is ignored and
                // one at 6000 goes through.
                long createSectoin = SpManager.getInstance().get("single_click_time", (long) 0);
                if (System.currentTimeMillis() - createSectoin >= 1000) {
                    SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                    switchLike(dynamicInfo);
                }
            }else if(id == R.id.shareLayout) {
                doShare(dynamicInfo);
            }else if(id == R.id.videoLayout) {
                // These are static fields on JZVideoPlayer, so setting them changes the
                // orientation for every later player, not only this one.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
                JZVideoPlayer.NORMAL_ORIENTATION = 1;
                String url = "";
                List<DynamicInfo.VideosBean> videosBeans = dynamicInfo.getVideos();
                if (videosBeans != null && videosBeans.size() > 0) {
                    // The loop keeps the first non-empty vurl. If none is non-empty, url ends as
                    // the last video's value, or "" when there are no videos.
                    for (DynamicInfo.VideosBean videoBean : videosBeans) {
                        url = videoBean.getVurl();
                        if (!TextUtils.isEmpty(url)) {
                            break;
                        }
                    }
                }
                JZVideoPlayerStandard.startFullscreen(view1.getContext(), JZVideoPlayerStandard.class, url);
                // Opening a video counts as a page view in the action log.
                pvUploadLog(dynamicInfo);
            }else if(id == R.id.thumbnail){
                String circleId = dynamicInfo.getCircleId();
                if (!TextUtils.isEmpty(circleId)) {
                    circleId = circleId.replace("[\"", "");
                    circleId = circleId.replace("\"]", "");
                }
                // The thumbnail opens the author's detail page, using the same circle-id bracket
                // stripping as the item click.
                NewMasterDetailActivity.launch(getContext(), dynamicInfo.getUserid(), circleId);
            }
        });
        dynamicsAdapter.setImageClick(new MasterDynamicsAdapter.ImageClick() {
            @Override
            public void onClick(DynamicInfo dynamicInfo) {
                // Image taps in the adapter are logged as page views here; the adapter handles the
                // rest of the tap.
                pvUploadLog(dynamicInfo);
            }
        });
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This hides the overlay that showLikeAnim made visible, once the Lottie animation
                // finishes.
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
     * Every log helper starts from this record, which has the fixed type "mthContent" and page
     * "circleShowList". The current user id comes from IUserData.
     */
    private StatisticsInfo getInfo(DynamicInfo info) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();//注意只要uploadLog中打日志的操作，都需要填充此基础函数的所有数据，不需要的传空
        statisticsInfo.docId = info.getDocid();
        statisticsInfo.source = info.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = info.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(info.getArticleType());
        statisticsInfo.title = info.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "circleShowList";
        statisticsInfo.docUserId = info.getUserid();
        statisticsInfo.userName = info.getAuthor();
        return statisticsInfo;
    }

    private void shareUploadLog(DynamicInfo dynamicInfo, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        // The share channel is the only field added on top of the common record.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);//获取分享渠道
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(dynamicInfo));
    }

    private void likeUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(dynamicInfo));
    }

    /**
     * A logged-out user is sent to login instead of liking. Otherwise checkFlag decides whether
     * this tap removes the like or adds it.
     */
    private void switchLike(DynamicInfo dynamicInfo) {
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
        } else {
            if (dynamicInfo.isCheckFlag()) {
                cancelLike(dynamicInfo);
            } else {
                addLike(dynamicInfo);
            }
        }
    }

    /**
     * The result comes back through supportCallback. Only the add request sets sid to the circle
     * id; cancelLike leaves it unset.
     */
    private void addLike(DynamicInfo detailBean) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = detailBean.getDocid();
        supportInfo.name = detailBean.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = detailBean.getCircleId();
        supportInfo.countNum = detailBean.getSupport();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * This request goes out with the same fields as addLike except sid, and its result also
     * arrives in supportCallback.
     */
    private void cancelLike(DynamicInfo detailBean) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = detailBean.getDocid();
        supportInfo.name = detailBean.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = detailBean.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * The adapter counts header rows, so the header count is added to the list index. For example,
     * with one header and currentPosition 3, row 4 is notified. The payload 1 asks for a partial
     * rebind.
     */
    private void updateItemLikeStatus(boolean isLiked, int likeNum) {
        if(currentPosition > -1) {
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCheckFlag(isLiked);
            dynamicInfo.setSupport(likeNum);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 1);
        }
    }

    /**
     * This follows the same header offset rule as updateItemLikeStatus, but it changes only the
     * comment count.
     */
    private void updateItemCommentNum(int num) {
        if(currentPosition > -1) {
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCommentNum(num);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 1);
        }
    }

    /**
     * Both the add and cancel requests share this callback. Every handler works on whatever
     * currentPosition is when the response arrives.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int count) {
            updateItemLikeStatus(isSupport, count);
        }

        @Override
        public void addSupportSuccess(int count) {
            // After a successful add, the row shows liked with the server count and the animation
            // plays. Then one page-view entry and one like entry are logged.
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            if (dynamicInfo != null) {
                updateItemLikeStatus(true, count);
                showLikeAnim();
            }
            //pv
            pvUploadLog(dynamicInfo);
            //like
            likeUploadLog(dynamicInfo);
        }

        @Override
        public void cancelSupportSuccess(int count) {
            // Only the row is updated here; no animation plays and nothing is logged on cancel.
            updateItemLikeStatus(false, count);
        }

        @Override
        public void failed(boolean isGetStatus) {

        }
    };

    /**
     * Builds the share link by appending the docid and query parameters to the H5 base. For
     * example, docid d1 gives base + "d1&downloadTips=true&isCache=" + comment type +
     * "&stype=mthContent". The listeners are registered on the IShare service before share is
     * called.
     */
    private void doShare(DynamicInfo dynamicInfo) {
        String shareUrl = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";

        String coverUrl = "";
        List<DynamicInfo.Image> imageList = dynamicInfo.getImages();
        // The first image becomes the cover. Without images, the cover is "".
        if (imageList != null && imageList.size() > 0) {
            coverUrl = imageList.get(0).getIurl();
        }
        /******** 内置分享功能 ********/
        //必填，必须设置分享内容
        ShareInfo shareInfo = new ShareInfo();//创建分享内容实体
        shareInfo.imgUrl = coverUrl;//设置分享的图标，为网络地址
        shareInfo.title = dynamicInfo.getSrcontent();//设置分享的标题
        // The description prefers the user's name and falls back to the author field when there is
        // no user object.
        if (dynamicInfo.getUser() == null) {
            shareInfo.description = dynamicInfo.getAuthor();//分享描述
        } else {
            shareInfo.description = dynamicInfo.getUser().getName();//分享描述
        }
        shareInfo.pathUrl = shareUrl;//设置分享地址
        //必填，必须执行，内置分享默认回调
        shareInfo.shareAction = true;//设置为内置分享，才能获取各个分享平台的分享回调
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // A share is logged when a platform starts, not when it succeeds.
                shareUploadLog(dynamicInfo, platform);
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
        //选填，设置自定义动作按钮
        shareInfo.copyShow = true;//复制分享按钮：true显示，false不显示
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copy puts the same share link on the clipboard and logs it as a share on the
                // COPY platform.
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting needs a logged-in user. Otherwise it opens the login screen instead of
                // the dialog.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    ReportDialog reportDialog = new ReportDialog(getActivity());
                    reportDialog.setContentInfo(dynamicInfo.getCompanyid(), dynamicInfo.getDocid(), ReportInfo.REPORT_ACTIONS, dynamicInfo.getCircleId());
                    reportDialog.show();
                }
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);//使用内置分享
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(content);
    }

    /**
     * On page 1 the member header is refreshed as well. The notes body asks for pageNo, 10 per
     * page, with isRelease "yes" and articleType 0 in this circle.
     */
    @Override
    public void requestData() {
        // 首页时同时请求圈子成员
        if(pageNo == 1) {
            getUserData();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);
        JSONObject subJsonObject = new JSONObject();
        subJsonObject.put("isRelease", "yes");
        subJsonObject.put("articleType", 0);
        subJsonObject.put("circleId", circleId);
        jsonObject.put("conditionParam", subJsonObject);
        mPresenter.getDynamicsOfCircleByOrder(jsonObject.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> memberModels) {
        // noMember follows the latest member response. It decides whether an empty first page
        // shows notDataView.
        if (memberModels == null || memberModels.size() == 0) {
            noMember = true;
        } else {
            noMember = false;
        }
        // The header is created on the first response and reused afterwards, and the list then
        // jumps to the top so the header is visible.
        addHeader(memberModels);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Circle id and title are set only when the header is built; later calls replace only the
     * member data.
     */
    private void addHeader(List<MemberModel> data) {
        if (headerView == null) {
            headerView = new MasterHeaderView(getActivity());
            headerView.setShowTitle(MasterHeaderView.SHOW_HEAD_TITLE);
            headerView.setCircleId(circleId);
            headerView.setModuleData(data);
            dynamicsAdapter.addHeaderView(headerView);
        } else {
            headerView.setModuleData(data);
        }
    }

    /**
     * The page 1 response hides the shimmer placeholders before the result is applied.
     */
    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfos) {
        // 首页请求返回后隐藏骨架图
        if(pageNo == 1) {
            mRecyclerView.hideShimmerAdapter();
        }
        // An empty page 1 clears the list and shows notDataView only when the last member answer
        // was empty. An empty later page only finishes loading.
        if (dynamicInfos == null || dynamicInfos.size() <= 0) {
            if(pageNo == 1) {
                showFinish(false);
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                if (noMember) {
                    dynamicsAdapter.setEmptyView(notDataView);
                }
            }else {
                showFinish(true);
            }
        } else {
            // A short page ends paging. For example, 7 notes means 7 < 10, so isNextPage is false,
            // while 10 notes keep it true.
            if (dynamicInfos.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list and scrolls to the top; later pages are appended.
            if(pageNo == 1){
                mRecyclerView.scrollToPosition(0);
                showModels.clear();
            }
            showModels.addAll(dynamicInfos);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
        }
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // A failed first page swaps in errorView. A failed later page only shows a toast, so the
        // items already loaded stay.
        if (pageNo == 1) {
            // 骨架图
            mRecyclerView.hideShimmerAdapter();
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    /**
     * The overlay stays visible until the animator listener hides it when the animation ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This applies like state and count left in ViewCountApi by the opened note. The count
        // passed as the like number is getViewCount.
        if(ViewCountApi.getInstance().isRefreshItem()){
            if(ViewCountApi.getInstance().getItemPosition() > -1){
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
            }
        }
        if(ViewCountApi.getInstance().getItemPosition() > -1){
            // A comment count is applied only when the comment flag is set and the count is not
            // negative.
            if(ViewCountApi.getInstance().isComment()){
                if(ViewCountApi.getInstance().getCommentNum() > -1){
                    currentPosition = ViewCountApi.getInstance().getItemPosition();
                    updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
                }
            }
        }
        // Resetting stops the same values from being applied again on the next resume.
        ViewCountApi.getInstance().reset();
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        int page = DynamicDeleteUtils.getInstance().getPage();
        // A deleted note is removed only when its page is 1 and the saved position still falls
        // inside showModels. The delete state is reset only after a removal.
        if(1 == page && isDelete){
            int position = DynamicDeleteUtils.getInstance().getPosition();
            if(position > -1 && position < showModels.size()){
                showModels.remove(position);
                // The header offset is added here too, because notifyItemRemoved takes an adapter
                // position.
                dynamicsAdapter.notifyItemRemoved(position + dynamicsAdapter.getHeaderLayoutCount());
                DynamicDeleteUtils.getInstance().reset();
            }
        }
    }

    /**
     * Only refresh value 0 reloads; it waits 1000 ms, then requests page 1 again. Other values and
     * null events are ignored.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (event != null) {
            if (event.refresh == 0) {
                if(mRecyclerView != null) {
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
        mRecyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
        mRecyclerView.setDemoLayoutReference(R.layout.shimmer_ugc_item_dynamics);
        mRecyclerView.setDemoShimmerDuration(1000);
        mRecyclerView.showShimmerAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the register call in initViews.
        EventBus.getDefault().unregister(this);
    }


    /**
     * The callback is stored here and nothing else in this class reads it.
     */
    public void setShowUploadCallBack(ShowUploadCallBack callback) {
        showUploadCallBack = callback;
    }

    public interface ShowUploadCallBack {
        void showUploadBtn(boolean isMasterRelate);
    }

}
