/*
 * Shows one account's profile page inside a circle: a header with avatar, name, description and
 * follower, post and like counts, a follow button, a post button, and a paged list of that
 * account's posts. onCreateView reads the two arguments, builds the views, then starts three
 * independent requests: the follow state, the header detail and the first list page. These
 * requests can finish in any order. The list listener fills the adapter and feeds NextPageControl,
 * which calls back into requestNextPageData for further pages. State is shared through fields such
 * as isFocus, currentFocusCount, companyId and speakStatus, and through app-wide singletons that
 * onResume reads and resets. EventBus registration starts in onCreateView and ends in onDestroy.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.seedingmaster.R;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.model.MediaNumberDetailResult;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.network.Api;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * NextPageControl gets this fragment as its listener, and every page it asks for is forwarded to
 * masterDetailApi through requestNextPageData.
 */
public class NewMasterDetailFragment extends Fragment implements NextPageControl.Listener {

    private EmptyDataView emptyDataView;
    protected SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewMasterDetailAdapter masterDetailAdapter;

    private HFRecyclerControl hfRecyclerControl;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;

    protected DefaultRefreshView headerView;

    private NextPageControl nextPageControl;

    private NewMasterDetailApi masterDetailApi;

    private ImageView imageView;
    private ImageView adminImage;
    private TextView name;
    private TextView focus;
    private TextView desc;
    private LinearLayout llBottom;
    private TextView focusCount;
    private TextView publishCount;
    private TextView likeCount;
    private TextView seedBtn;

    /**
     * Created on the first avatar tap and cleared on later taps, so the preview always receives
     * exactly one item.
     */
    private ArrayList<ImageInfo> imageInfo;

    /**
     * Null until requestDetail succeeds; loadBigHead uses it for both the thumbnail and the
     * full-size URL.
     */
    private String thumbnail; // 大头像

    /**
     * Decides whether a tap on the follow button unfollows or follows. It is written by
     * updateFocusBgAndTextColor and by both follow callbacks.
     */
    private boolean isFocus = false;
    /**
     * Seeded from the detail response, then adjusted locally after each follow or unfollow so the
     * header can update without another detail request.
     */
    private int currentFocusCount = 0;
    private String labelId;  //查询标签的id
    private String circleId;

    /**
     * Taken from the first post of each non-empty page and handed to the post-creation screen;
     * stays null until a page with posts arrives.
     */
    private String companyId;

    private ImageView ivBack;
    private Toolbar toolbar;

    /**
     * requestDetail runs again on every refresh and retry, and this flag keeps the page-view log
     * to one upload per fragment instance.
     */
    private boolean isFirst = true;
    private StateFrameLayout stateFrameLayout;

    /**
     * Starts at 1 so the post button opens the editor until querySpeakStatus reports 0.
     */
    private int speakStatus = 1;
    /**
     * Receives list pages from NewMasterDetailApi. Page 1 clears the adapter's list before
     * setShowModelList, so a pull-to-refresh does not keep stale rows.
     */
    private NewMasterDetailApi.MasterNoteListener mastNoteListener = new NewMasterDetailApi.MasterNoteListener() {
        @Override
        public void onSuccess(int page, List<DynamicInfo> docs) {
            // Called on every outcome so the refresh header always stops spinning, whether or not
            // rows came back.
            refreshLayout.finishRefresh();
            if(docs != null && docs.size() > 0) {
                if(page == 1) {
                    masterDetailAdapter.getShowModelList().clear();
                }

                companyId = docs.get(0).getCompanyid();

                masterDetailAdapter.setShowModelList(docs);
                masterDetailAdapter.notifyDataSetChanged();
                // The row count and page number let NextPageControl judge whether more pages
                // exist.
                nextPageControl.parsePageData(docs.size(), page);
            } else {
                // An empty later page reports 0 rows so paging can end. An empty first page shows
                // the empty view, which only the retry handler in initViews hides again.
                if(page != 1) {
                    nextPageControl.parsePageData(0, page);
                } else {
                    emptyDataView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(int page) {
            // A failed request is handled the same way as an empty response for the same page.
            refreshLayout.finishRefresh();
            if(page != 1) {
                nextPageControl.parsePageData(0, page);
            } else {
                emptyDataView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The bundle keys must match the ones onCreateView reads back.
     */
    public static NewMasterDetailFragment newInstance (String labelId, String circleId) {
        Bundle bundle = new Bundle();
        bundle.putString("LABEL_INFO", labelId);
        bundle.putString("CIRCLE_ID", circleId);
        NewMasterDetailFragment fragment = new NewMasterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_masterdetail_layout, container, false);

        // labelId is dereferenced below when a user is logged in, so the LABEL_INFO argument has
        // to be present.
        labelId = getArguments().getString("LABEL_INFO");
        circleId = getArguments().getString("CIRCLE_ID");

        initViews(view);

        seedBtn.setText("发帖");

        // Three cases: on the viewer's own profile the follow button is hidden, for another
        // logged-in viewer the real state is fetched, and a logged-out viewer sees the plain
        // follow text.
        focus.setVisibility(View.VISIBLE);
        if (IService.getService(IUserData.class).isLogined()) {
            if (labelId.equals(IService.getService(IUserData.class).getUserId())) {
                focus.setVisibility(View.GONE);
            } else {
                checkIsFocused();
            }
        } else {
            focus.setText("关注");
        }

        // The header detail and the first list page are requested right away, without waiting for
        // the follow check.
        requestDetail();

        // Created after initViews, so the refresh and retry handlers registered there depend on
        // this assignment having happened before they fire.
        masterDetailApi = new NewMasterDetailApi(labelId, circleId);
        masterDetailApi.setListener(mastNoteListener);
        masterDetailApi.getContentOfficial4PageV2(1);


        // The view can be created again for the same fragment instance while the registration
        // lasts until onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Asks whether the current user follows this profile, sending the user id, the company
     * constant and labelId. A null data field means not following and any other value means
     * following. A non-zero code leaves the button unchanged, and errors are only logged.
     */
    private void checkIsFocused() {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject json = new JSONObject();
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        json.put("companyId", OnAirConsts.COMPANY_ID);
        json.put("attentionFansId", labelId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, json.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                            if (jsonObject.getJSONObject("data") == null) {
                                updateFocusBgAndTextColor(false);
                            } else {
                                updateFocusBgAndTextColor(true);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                    }
                }
        );
    }

    /**
     * Keeps isFocus and the button's look in step. The following state shows text only. The
     * not-following state adds a left icon whose bounds are set from its minimum size, because
     * setCompoundDrawables draws a drawable with the bounds it already has.
     */
    private void updateFocusBgAndTextColor(boolean isFocused) {
        isFocus = isFocused;

        // Only when labelId is empty is the new state also published to FocusStateChageUtil.
        if(TextUtils.isEmpty(labelId)) {
            FocusStateChageUtil.getInstance().setFocusStateChange(true);
            FocusStateChageUtil.getInstance().setCurrentFocusState(isFocused);
        }

        if (isFocused) {
            focus.setText("已关注");
            focus.setCompoundDrawables(null,null,null,null);

        } else {
            focus.setText("关注");
            Drawable leftDrawable = focus.getResources().getDrawable(R.drawable.seeding_guanzhu);
            leftDrawable.setBounds(0,0,leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
            focus.setCompoundDrawables(leftDrawable,null,null,null);
        }
    }

    /**
     * 取消关注
     */
    private void cancelFocus() {
        // Unfollows this profile. Success requires code 0 and a data value of 1. Local count,
        // button and FocusCountApi are then updated, so any screen that reads FocusCountApi later
        // sees the new count and an attention flag of 0.
        String url = CommonApi.unsubscribe();
        JSONObject json = new JSONObject();
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        json.put("companyId", OnAirConsts.COMPANY_ID);
        json.put("attentionFansId", labelId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, json.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                            int num = jsonObject.getInteger("data");
                            if (num == 1) {
                                ToastUtils.show("取消关注");
                                isFocus = false;
                                // The count never goes below zero: with 5 followers it becomes 4,
                                // and with 0 it stays 0.
                                if (currentFocusCount > 0) {
                                    currentFocusCount --;
                                }
                                // The number is shown as is here, whereas requestDetail formats it
                                // through numberFormatToString.
                                focusCount.setText(currentFocusCount + " 粉丝");
                                updateFocusBgAndTextColor(false);
                                FocusCountApi.getInstance().setRefreshItem(true);
                                FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                                FocusCountApi.getInstance().setIsAttention(0);
                            } else {
                                ToastUtils.show("取消关注失败");
                            }
                        } else {
                            ToastUtils.show("取消关注失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                        ToastUtils.show("取消关注失败");
                    }
                }
        );
    }

    /**
     * Follows this profile. Code 0 alone counts as success, and the count goes up by one, for
     * example 12 becomes 13. FocusCountApi then gets the new count and an attention flag of 1.
     */
    private void addFocus() {
        String url = CommonApi.attention();
        JSONObject json = new JSONObject();
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        json.put("companyId", OnAirConsts.COMPANY_ID);
        json.put("attentionFansId", labelId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, json.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                            ToastUtils.show("关注成功");
                            isFocus = true;
                            currentFocusCount ++;
                            focusCount.setText(currentFocusCount + " 粉丝");
                            updateFocusBgAndTextColor(true);
                            FocusCountApi.getInstance().setRefreshItem(true);
                            FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                            FocusCountApi.getInstance().setIsAttention(1);
                        } else {
                            ToastUtils.show("关注失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                        ToastUtils.show("关注失败");

                    }
                }
        );
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the subscribers below stop receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A refresh event with refresh equal to 0 reloads list page 1 after a one-second delay. The
     * header is not reloaded. The null check skips events that arrive before the views exist.
     */
    @Subscribe
    public void handleRefresh(RefreshEvent event) {
        if(event == null) {
            return;
        }
        if(event.refresh == 0 && recyclerView != null) {
            // Posting through the RecyclerView runs the reload on the main thread once the delay
            // has passed.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestNextPageData(1);
                }
            }, 1000);
        }
    }

    /**
     * 查询详情
     */
    private void requestDetail() {
        // Loads the header for labelId. Any HTTP response first hides the state overlay. A body
        // with code 0 and data fills the header. Anything else shows the error view and reveals
        // the back button so the page can still be left.
        String url = Api.queryColorfulFansDetail();
        JSONObject json = new JSONObject();
        json.put("_id", labelId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, json.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        stateFrameLayout.hideStateView();
                        Log.d("TAG", "/queryColorfulFansStatus: " + response);
                        MediaNumberDetailResult result = JSON.parseObject(response, MediaNumberDetailResult.class);
                        if(result != null && result.getCode() == 0 && result.getData() != null) {
                            thumbnail = result.getData().getThumbnail();
                            ImageBinder.bindCircleImage(imageView, thumbnail, R.drawable.default_img);
                            name.setText(result.getData().getColorfulCloudName());
                            if(TextUtils.isEmpty(result.getData().getUserDesc())) {
                                desc.setText("还未设置简介...");
                            } else {
                                desc.setText("" + result.getData().getUserDesc());
                            }

                            // Identity 1 shows the adminImage badge; any other value hides it.
                            if (result.getData().getIdentity() == 1) {
                                adminImage.setVisibility(View.VISIBLE);
                            } else {
                                adminImage.setVisibility(View.GONE);
                            }

                            // Becomes the base that later follow and unfollow callbacks adjust.
                            currentFocusCount = result.getData().getVolumeOfFollowed();
                            focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount) + " 粉丝");
                            publishCount.setText(UtilsTools.numberFormatToString(result.getData().getContentNum()) + " 发布");
                            likeCount.setText(UtilsTools.numberFormatToString(result.getData().getLikeNum()) + " 获赞");

                            // The first successful load uploads a page-view log; refreshes skip
                            // it.
                            if (isFirst) {
                                pvUploadLog(result.getData());
                                isFirst = false;
                            }
                        } else {
                            stateFrameLayout.showErrorDataView();

                            ivBack.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        throwable.printStackTrace();
                        stateFrameLayout.showErrorDataView();

                        ivBack.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Binds all views and listeners. The adapter is attached through HFRecyclerControl before
     * NextPageControl links to that control, so paging works on the adapter that is already in
     * place.
     */
    private void initViews(View view) {
        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(com.evterio.base.R.id.lottieView);

        refreshLayout = view.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        // With a 50 dp header and a 1.5 max drag rate, the header can be pulled to about 75 dp. A
        // drag rate of 1.0 moves the content one-to-one with the finger.
        refreshLayout.setHeaderMaxDragRate(1.5F);
        refreshLayout.setHeaderHeight(50f);
        refreshLayout.setDragRate(1.0F);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);


        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        masterDetailAdapter = new NewMasterDetailAdapter(getActivity());

        adminImage = view.findViewById(R.id.adminImage);
        imageView = view.findViewById(R.id.imageView);
        name = view.findViewById(R.id.name);
        focus = view.findViewById(R.id.tv_focus);
        desc = view.findViewById(R.id.desc);
        llBottom = view.findViewById(R.id.ll_bottom);
        focusCount = view.findViewById(R.id.focusCount);
        publishCount = view.findViewById(R.id.publishCount);
        likeCount = view.findViewById(R.id.likeCount);
        seedBtn = view.findViewById(R.id.seedBtn);

        hfRecyclerControl =  new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, masterDetailAdapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        stateFrameLayout = view.findViewById(R.id.detail_state_layout);
        emptyDataView = view.findViewById(R.id.empty_view);
        ivBack = view.findViewById(R.id.iv_back);
        toolbar = view.findViewById(R.id.toolbar);


        // The status bar is made immersive, and the toolbar gets top padding so it does not sit
        // under the status bar.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);

        // The back icon and the toolbar's navigation both finish the host activity.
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
                // The header is made visible as soon as pulling starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the header detail and list page 1, but does not check the follow
                // state again.
                super.onRefresh(refreshLayout);
                requestDetail();
                requestNextPageData(1);
            }
        });


        // The click is bound to the tv_focus child of llBottom. FocusChangeApi is flagged before
        // the request, whatever its result. A logged-out viewer is sent to login instead.
        ViewUtils.bindSingleClick(llBottom,R.id.tv_focus,new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                if(IService.getService(IUserData.class).isLogined()) {
                    FocusChangeApi.getInstance().setRefreshItem(true);

                    if (isFocus) {
                        cancelFocus();
                    } else {
                        addFocus();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

        // Tapping the avatar opens it full screen through loadBigHead.
        ViewUtils.bindSingleClick(refreshLayout, R.id.imageView, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                loadBigHead();
            }
        });


        // A speakStatus of 0 shows a muted message and blocks posting. Otherwise a logged-in user
        // opens the post editor with this circle's id and the companyId taken from the list.
        seedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(speakStatus == 0) {
                    ToastUtils.show("您已被禁言");
                } else {
                    if(IService.getService(IUserData.class).isLogined()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("CIRCLE_COMPANYID", companyId);
                        bundle.putString("id", circleId);
                        bundle.putString("isCache", "no");
                        Router.launchUgcCreateActivity(v.getContext(), bundle);
                    } else {
                        Router.launchLoginActivity(v.getContext());
                    }
                }
            }
        });

        // Only the end of the animation matters here: it hides the overlay that showLikeAnim made
        // visible.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Retry shows the loading view, hides the back button and empty view, and then repeats all
        // three startup requests.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();

                ivBack.setVisibility(View.GONE);
                emptyDataView.setVisibility(View.GONE);

                checkIsFocused();
                requestDetail();
                requestNextPageData(1);
            }
        });
    }


    /**
     * Builds a one-item preview list from the avatar URL and opens ImagePreviewActivity at index
     * 0. overridePendingTransition(0, 0) turns off the switch animation.
     */
    private void loadBigHead() {
        if(imageInfo == null) {
            imageInfo = new ArrayList<>();
        } else {
            imageInfo.clear();
        }
        // Both the thumbnail and the big image point to the same avatar URL.
        if(UrlUtils.isGif(thumbnail)) {
            info.setThumbnailUrl(thumbnail);
        } else {
            info.setThumbnailUrl(thumbnail);
        }
        info.setBigImageUrl(thumbnail);
        imageInfo.add(info);

        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", imageInfo);
        bundle.putInt("CURRENT_ITEM", 0);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void requestNextPageData(int page) {
        masterDetailApi.getContentOfficial4PageV2(page);
    }


    /**
     * A single ImageInfo reused on every avatar tap; loadBigHead overwrites its URLs each time.
     */
    ImageInfo info = new ImageInfo();

    /**
     * Applies one-shot changes that other screens left in singletons, such as likes, comment
     * counts and deletions, to the rows already shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean refresh = ViewCountApi.getInstance().isRefreshItem();
        // The like update applies only when the stored page value is 3, the refresh flag is set
        // and a position is present.
        if(ViewCountApi.getInstance().getPage() == 3 && refresh && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
        }

        if(ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
        }
        // Reset after reading so the same change is not applied on the next resume.
        ViewCountApi.getInstance().reset();

        // The post button is only considered on the viewer's own profile; there speak status and
        // membership are queried, and otherwise it is hidden.
        if(IService.getService(IUserData.class).getUserId().equals(labelId)) {
            isMediaNum();
        } else {
            publishIconVisibility(false);
        }

        // A deletion is applied only for page value 2 and a position inside the current list, and
        // only then is the flag reset. For example, position 3 in a 3-row list is ignored.
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        if(DynamicDeleteUtils.getInstance().getPage() == 2 && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1
                && DynamicDeleteUtils.getInstance().getPosition() < masterDetailAdapter.getShowModelList().size()) {
            masterDetailAdapter.getShowModelList().remove(DynamicDeleteUtils.getInstance().getPosition());
            masterDetailAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
            DynamicDeleteUtils.getInstance().reset();
        }

    }

    /**
     * Set by onResume just before either update method runs; -1 means no row.
     */
    private int currentPosition = -1;
    /**
     * Writes the liked flag and the count passed in as viewCount into the row, then redraws only
     * that row. Out-of-range positions are ignored.
     */
    private void updateItemLikeStatus(boolean isLiked, int viewCount) {
        if(currentPosition > -1 && currentPosition < masterDetailAdapter.getShowModelList().size()) {
            DynamicInfo dynamicInfo = (DynamicInfo) masterDetailAdapter.getShowModelList().get(currentPosition);
            dynamicInfo.setCheckFlag(isLiked);
            dynamicInfo.setSupport(viewCount);
            masterDetailAdapter.getShowModelList().set(currentPosition, dynamicInfo);
            masterDetailAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Writes the new comment count into the row at currentPosition and redraws only that row,
     * after the same bounds check.
     */
    private void updateItemCommentNum(int commentNum) {
        if(currentPosition > -1 && currentPosition < masterDetailAdapter.getShowModelList().size()) {
            DynamicInfo dynamicInfo = (DynamicInfo) masterDetailAdapter.getShowModelList().get(currentPosition);

            dynamicInfo.setCommentNum(commentNum);
            masterDetailAdapter.getShowModelList().set(currentPosition, dynamicInfo);
            masterDetailAdapter.notifyItemChanged(currentPosition);
        }
    }

    private void isMediaNum(){
        querySpeakStatus();
    }

    /**
     * Fetches the current user's record in this circle. speakStatus is taken from the response,
     * and a status of 1 shows the post button. A missing body, an error or any other status hides
     * it.
     */
    private void querySpeakStatus() {
        String url = Api.getDetailByMemberIdAndCircleId();
        JSONObject json = new JSONObject();
        json.put("circleId", circleId);
        json.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, json.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        SpeakStatusResult result = JSON.parseObject(response, SpeakStatusResult.class);
                        if(result != null && result.getCode() == 0 && result.getData() != null) {
                            SpeakStatusModel statusModel = result.getData();
                            if(statusModel != null) {
                                speakStatus = statusModel.getSpeakStatus();
                                if(statusModel.getStatus() == 1) {
                                    publishIconVisibility(true);
                                } else {
                                    publishIconVisibility(false);
                                }
                            } else {
                                publishIconVisibility(false);
                            }
                        } else {
                            publishIconVisibility(false);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        throwable.printStackTrace();
                        publishIconVisibility(false);
                    }
                }
        );
    }

    /**
     * While a publish is in progress the button is hidden whatever show says. Otherwise show
     * decides: true shows it, false hides it. The null check covers calls made before initViews.
     */
    private void publishIconVisibility(boolean show) {
        if(seedBtn != null) {
            if(IService.getService(IPublish.class).isPublishing()) {
                seedBtn.setVisibility(View.GONE);
            } else {
                if(show) {
                    seedBtn.setVisibility(View.VISIBLE);
                } else {
                    seedBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The overlay stays visible until the animator listener in initViews hides it at the end of
     * the animation.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    /**
     * Only events whose add value is 1 play the like animation.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if(event.add == 1) {
            showLikeAnim();
        }
    }


    /**
     * Builds and submits a page-view record for this profile. docId and docUserId both carry the
     * profile's _id, and the title and user name both carry its display name.
     */
    private void pvUploadLog(MediaNumberDetailInfo data) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = data.get_id();
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = data.getCompanyId();
        statisticsInfo.docType = StatisticsInfo.getDocType(-3);
        statisticsInfo.title = data.getColorfulCloudName();
        statisticsInfo.type = "anchor";
        statisticsInfo.pageId = "circleHomePage";
        statisticsInfo.docUserId = data.get_id();
        statisticsInfo.userName = data.getColorfulCloudName();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);

    }
}
