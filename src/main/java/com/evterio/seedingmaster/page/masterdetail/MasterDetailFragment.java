/*
 * Shows a label's detail page: a header with avatar, name, description and follower, post and like
 * counts, a follow toggle, a post button, and a paged list of posts below. onCreateView reads the
 * label id, type and pinyin name from the arguments that newInstance builds, wires the views in
 * initViews, and for types 1 and 3 starts loading page 1 through MasterDetailApi, whose results
 * arrive in mastNoteListener. Header data comes from requestDetail, which runs on every onResume
 * and on pull-to-refresh. Follow state lives in isFocus and currentFocusCount; checkIsFocused,
 * addFocus and cancelFocus change it and copy it into shared singletons. EventBus events reload
 * the list or play the like animation.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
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
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.LabelDetailResult;
import com.evterio.seedingmaster.network.Api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements NextPageControl.Listener, so the paging control reaches the post query through
 * requestNextPageData with a page index.
 */
public class MasterDetailFragment extends Fragment implements NextPageControl.Listener {

    private TextView seedBtn;
    private ImageView ivBack;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Starts as "yes" until requestDetail replaces it with the server value; it is passed to the
     * adapter and to the post creation screen.
     */
    private String isCache = "yes";
    private MasterDetailAdapter masterDetailAdapter;
    private TextView name;
    private TextView focus;
    private TextView focusCount;
    private TextView publishCount;
    private TextView likeCount;
    /**
     * Id of the label shown; it is the follow target in every follow request and the key the list
     * query is built with.
     */
    private String labelId;
    private TextView desc;
    private MasterDetailApi masterDetailApi;
    private ImageView imageView;
    private EmptyDataView emptyDataView;
    private NextPageControl nextPageControl;
    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;
    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;
    /**
     * Type 1 shows the follow button and the posting label; type 3 hides follow but still loads
     * posts; any other type hides follow and loads no list at creation.
     */
    private int labelType;
    private String moduleNamePinyin;
    /**
     * Taken from the first post of each non-empty page and forwarded when opening post creation;
     * it stays null until a page returns posts.
     */
    private String companyId;
    /**
     * Decides whether a tap on the follow button cancels or adds a follow; it changes only after a
     * successful server reply.
     */
    private boolean isFocus = false;
    /**
     * Follower count shown in the header, seeded by requestDetail and adjusted locally after each
     * successful follow or unfollow.
     */
    private int currentFocusCount = 0;
    private StateFrameLayout stateFrameLayout;
    /**
     * Avatar url from requestDetail, reused as the thumbnail in the addFocus request.
     */
    private String thumbnail;
    private HFRecyclerControl hfRecyclerControl;

    /**
     * The argument keys here must match the ones onCreateView reads back.
     */
    public static MasterDetailFragment newInstance(String labelId,int labelType,String moduleNamePinyin) {
        Bundle bundle = new Bundle();
        bundle.putString("LABEL_INFO", labelId);
        bundle.putInt("LABEL_TYPE", labelType);
        bundle.putString("NAME_PINYIN", moduleNamePinyin);
        MasterDetailFragment fragment = new MasterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_masterdetail_layout, container, false);
        // Arguments must already be set, as newInstance does; getArguments returns null for a
        // fragment built without them.
        labelId = getArguments().getString("LABEL_INFO");
        labelType = getArguments().getInt("LABEL_TYPE");
        moduleNamePinyin = getArguments().getString("NAME_PINYIN");
        // initViews must run first because the adapter and text views it creates are used right
        // below.
        initViews(view);
        if (labelType == 1) {
            seedBtn.setText("发帖");
            focus.setVisibility(View.VISIBLE);
            // Logged-out users see the unfollowed label with no server check.
            if (IService.getService(IUserData.class).isLogined()){
                checkIsFocused();
            } else {
                focus.setText("关注");
            }
        } else {
            focus.setVisibility(View.GONE);
            seedBtn.setText("提问");
        }
        masterDetailAdapter.setLabelType(labelType);
        masterDetailApi = new MasterDetailApi(labelId);
        // The listener is set before queryPost4page so the first page's result reaches
        // mastNoteListener.
        masterDetailApi.setListener(mastNoteListener);
        // 1 or 3 请求资讯列表
        if (labelType == 1 || labelType == 3) {
            masterDetailApi.queryPost4page(1);
        }
        // Registration lets handleRefresh and onLikeAnimPlay receive RefreshEvent and AddLikeEvent
        // posts; onDestroy removes it.
        EventBus.getDefault().register(this);
        return view;
    }

    //检查是否被关注
    private void checkIsFocused() {
        // Posts the access token, a timestamp and the label id as JSON; on reply the checkFlag
        // inside data becomes isFocus and the button is restyled. Errors are only logged, so the
        // button keeps its current state.
        String checkFocusUrl = CommonApi.isFocus();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", labelId);
        Log.d("http", "url: " + checkFocusUrl);
        DefaultHttpManager.getInstance().postJsonStringForData(2, checkFocusUrl, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "" + data);
                JSONObject object = JSON.parseObject(data);
                // Only code 0 counts as success; any other code leaves isFocus unchanged.
                if (object != null && object.getInteger("code") == 0) {
                    isFocus = object.getJSONObject("data").getBoolean("checkFlag");
                    updateFocusBgAndTextColor(isFocus);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "" + e.getMessage());
            }
        });
    }

    /**
     * When moduleNamePinyin is empty, the new state and the fact that it changed are also stored
     * in the FocusStateChageUtil singleton. Followed shows text with no icon; unfollowed puts the
     * follow drawable on the left.
     */
    private void updateFocusBgAndTextColor(boolean focused) {
        if (TextUtils.isEmpty(moduleNamePinyin)) {
            //记录关注状态的变化
            FocusStateChageUtil.getInstance().setFocusStateChange(true);
            FocusStateChageUtil.getInstance().setCurrentFocusState(focused);
        }
        if (focused) {
            focus.setText("已关注");
            focus.setCompoundDrawables(null, null, null, null);
        } else {
            focus.setText("关注");
            Drawable drawable = focus.getResources().getDrawable(R.drawable.seeding_guanzhu);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focus.setCompoundDrawables(drawable, null, null, null);
        }
    }

    //取消关注
    private void cancelFocus() {
        // Sends the same body as checkIsFocused to the cancel url. A failure code or a network
        // error only shows a toast and leaves the state as it was.
        String unfocusUrl = CommonApi.cancelFocus();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", labelId);
        Log.d("http", "url: " + unfocusUrl);
        DefaultHttpManager.getInstance().postJsonStringForData(2, unfocusUrl, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject object = JSON.parseObject(data);
                if (object != null && object.getInteger("code") == 0) {
                    ToastUtils.show("取消关注");
                    isFocus = false;
                    // Keeps the count from going below zero, e.g. 5 becomes 4 but 0 stays 0.
                    if (currentFocusCount > 0) {
                        currentFocusCount -= 1;
                    }
                    focusCount.setText(currentFocusCount + " 粉丝");
                    updateFocusBgAndTextColor(isFocus);
                    //保存当前关注数量
                    FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                } else {
                    ToastUtils.show("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消关注失败");
            }
        });
    }

    /**
     * Besides the token and label id, the body carries the name from the header text, type "fans",
     * and an others object with type MASTER and the thumbnail. The timestamp is sent as a string
     * here. The name and thumbnail come from requestDetail, so they are empty or null until it has
     * loaded.
     */
    private void addFocus() {
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", "" + System.currentTimeMillis());
        object.put("beFollowedId", labelId);
        object.put("beFollowedName", name.getText().toString());
        object.put("beFollowedType", "fans");
        JSONObject others = new JSONObject();
        others.put("type", "MASTER");
        others.put("thumbnail", thumbnail);
        object.put("others", others);
        String addFocusUrl = CommonApi.addFocus();
        Log.d("http", "url: " + addFocusUrl);
        DefaultHttpManager.getInstance().postJsonStringForData(2, addFocusUrl, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject object = JSON.parseObject(data);
                if (object != null && object.getInteger("code") == 0) {
                    ToastUtils.show("关注成功");
                    isFocus = true;
                    // Counts up by one locally, e.g. 12 becomes 13; unlike requestDetail, the text
                    // shows the raw number, not numberFormatToString.
                    currentFocusCount += 1;
                    focusCount.setText(currentFocusCount + " 粉丝");
                    updateFocusBgAndTextColor(isFocus);
                    //保存当前关注数量
                    FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                } else {
                    ToastUtils.show("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("关注失败");
            }
        });
    }

    /**
     * Receives post pages from MasterDetailApi. The page index picks the path: page 1 clears the
     * adapter's list before adding rows, and a later page adds to it. For example, 10 posts on
     * page 2 lead to parsePageData(10, 2).
     */
    private MasterDetailApi.MasterNoteListener mastNoteListener = new MasterDetailApi.MasterNoteListener() {
        @Override
        public void onSuccess(int pageIndex, List<PostModel> startModels) {
            // Stops the refresh indicator for every result, whether or not it has data.
            refreshLayout.finishRefresh();
            if (startModels != null && startModels.size() > 0) {
                if (pageIndex == 1) {
                    masterDetailAdapter.getShowModelList().clear();
                }
                masterDetailAdapter.setShowModelList(startModels);
                //通知adapter数据发生变化
                masterDetailAdapter.notifyDataSetChanged();
                nextPageControl.parsePageData(startModels.size(), pageIndex);
                // companyId is read from the first post of the latest non-empty page.
                companyId = startModels.get(0).getCompanyId();
            } else {
                //没有数据
                if (pageIndex != 1) {
                    nextPageControl.parsePageData(0, pageIndex);
                } else {
                    emptyDataView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(int pageIndex) {
            refreshLayout.finishRefresh();
            if (pageIndex != 1) {
                nextPageControl.parsePageData(0, pageIndex);
            } else {
                emptyDataView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDetail(ModuleModel data) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a non-null event with refresh equal to 0 reloads page 1; other values are ignored.
     */
    @Subscribe
    public void handleRefresh(RefreshEvent event) {
        if (event != null && event.refresh == 0)
            requestNextPageData(1);
    }

    /**
     * Requests the label info by id. A non-empty body is parsed into LabelDetailResult on an io
     * thread and bound on the main thread. An empty body or a network error shows the error view
     * and the back icon.
     */
    private void requestDetail() {
        String url = Api.queryAppLabelInfo();
        Map<String, String> params = new HashMap<>();
        params.put("id", labelId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @SuppressLint("CheckResult")
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    // Emits the single response string so the fastjson parse in map runs on
                    // Schedulers.io and the consumer runs on the Android main thread, where views
                    // may be touched.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            e.onNext(data);
                        }
                    }).map(new Function<String, LabelDetailResult>() {
                        @Override
                        public LabelDetailResult apply(String s) throws Exception {
                            LabelDetailResult labelResult = JSON.parseObject(data, LabelDetailResult.class);
                            return labelResult;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<LabelDetailResult>() {
                                @Override
                                public void accept(LabelDetailResult labelResult) throws Exception {
                                    // The loading or error view is hidden for any parsed result;
                                    // with a non-zero code the header simply keeps its old values.
                                    stateFrameLayout.hideStateView();
                                    if (labelResult != null && labelResult.getCode() == 0) {
                                        isCache = labelResult.getData().getIsCache();
                                        thumbnail = labelResult.getData().getThumbnailUrl();
                                        ImageBinder.bindCircleImage(imageView, thumbnail, R.drawable.default_img);
                                        name.setText(labelResult.getData().getName());
                                        // An empty remark shows placeholder text instead.
                                        desc.setText(TextUtils.isEmpty(labelResult.getData().getRemark()) ? "还未设置简介..." : labelResult.getData().getRemark());
                                        // The server count replaces any local change made by
                                        // addFocus or cancelFocus.
                                        currentFocusCount = labelResult.getData().getBefollowNum();
                                        focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount) + "粉丝");
                                        publishCount.setText(UtilsTools.numberFormatToString(labelResult.getData().getPostNum()) + " 发布");
                                        likeCount.setText(UtilsTools.numberFormatToString(labelResult.getData().getSupportNum()) + " 获赞");
                                        masterDetailAdapter.setIsCache(isCache);
                                    }
                                }
                            });
                } else {
                    stateFrameLayout.showErrorDataView();
                    ivBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                stateFrameLayout.showErrorDataView();
                ivBack.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Finds every view, builds the refresh header, connects the adapter through HFRecyclerControl
     * and NextPageControl, and sets the click, refresh, animation and retry listeners. Every view
     * field used elsewhere is assigned here.
     */
    private void initViews(View view) {
        baseLikeAnimLayout = (FrameLayout) view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = (LottieAnimationView) view.findViewById(com.evterio.base.R.id.lottieView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.evterio.base.R.id.list_root);
        // Uses the library's DefaultRefreshView as the pull header, with drag limits and bounce
        // settings for the SmartRefreshLayout.
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        masterDetailAdapter = new MasterDetailAdapter(getActivity());
        imageView = (ImageView) view.findViewById(R.id.imageView);
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.tv_focus);
        desc = (TextView) view.findViewById(R.id.desc);
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        publishCount = (TextView) view.findViewById(R.id.publishCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        seedBtn = (TextView) view.findViewById(R.id.seedBtn);
        hfRecyclerControl = new HFRecyclerControl();
        // The adapter is attached through HFRecyclerControl instead of directly to the
        // RecyclerView, and nextPageControl links to that same control.
        hfRecyclerControl.setAdapter(recyclerView, masterDetailAdapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        // This fragment becomes the paging listener, so page requests come back through
        // requestNextPageData.
        nextPageControl.setListener(MasterDetailFragment.this);
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.detail_state_layout);
        emptyDataView = (EmptyDataView) view.findViewById(R.id.empty_view);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The back icon and the toolbar navigation both finish the host activity.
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
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                // The header is made visible as soon as a pull starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, bottomHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh reloads the header and page 1 together; the list callback ends
                // the refresh.
                requestDetail();
                requestNextPageData(1);
            }
        });
        ViewUtils.bindSingleClick(view, R.id.tv_focus, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                // When logged in, FocusChangeApi is flagged to refresh an item, then isFocus picks
                // cancel or add. When logged out, the login screen opens.
                if (IService.getService(IUserData.class).isLogined()) {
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
        seedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    // Only types 1 and 3 open post creation; for other types a logged-in tap does
                    // nothing.
                    if (labelType == 1 || labelType == 3) {
                        Bundle bundle = new Bundle();
                        // The creation screen gets type 1, the label id, isCache, the pinyin name
                        // and companyId, which may still be null.
                        bundle.putInt("type", 1);
                        bundle.putString("id", labelId);
                        bundle.putString("isCache", isCache);
                        bundle.putString("moduleNamePinyin", moduleNamePinyin);
                        bundle.putString("CIRCLE_COMPANYID", companyId);
                        Router.launchUgcCreateActivity(v.getContext(), bundle);
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay that showLikeAnim made visible once the Lottie animation ends.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Retry from the error view: hides the back icon and empty view, shows loading, then
        // reloads follow state, header and page 1. checkIsFocused is called here whether or not
        // the user is logged in.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                ivBack.setVisibility(View.GONE);
                stateFrameLayout.showLoadingDataView();
                emptyDataView.setVisibility(View.GONE);
                checkIsFocused();
                requestDetail();
                requestNextPageData(1);
            }
        });
    }

    @Override
    public void requestNextPageData(int pageIndex) {
        masterDetailApi.queryPost4page(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取喜欢数量
        boolean isRefresh = ViewCountApi.getInstance().isRefreshItem();
        if (3 == ViewCountApi.getInstance().getPage() && isRefresh && ViewCountApi.getInstance().getItemPosition() > -1
                && ViewCountApi.getInstance().getItemPosition() < masterDetailAdapter.getShowModelList().size()) {
            // The flag is cleared and the position reset to -1, so each stored count is applied at
            // most once.
            ViewCountApi.getInstance().setRefreshItem(false);
            int position = ViewCountApi.getInstance().getItemPosition();
            List<PostModel> postModelList = masterDetailAdapter.getShowModelList();
            PostModel userModel = postModelList.get(position);
            int likeCount = ViewCountApi.getInstance().getViewCount();
            userModel.setLikeNum(likeCount);
            postModelList.set(position, userModel);
            masterDetailAdapter.notifyItemChanged(position);
            ViewCountApi.getInstance().setItemPosition(-1);
        }
        // The header is reloaded on every resume, whether or not a row was updated.
        requestDetail();
    }

    /**
     * Shows the overlay and plays the Lottie animation; the listener set in initViews hides the
     * overlay when it ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    /**
     * 资讯列表点赞动画
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only an event whose add value is 1 plays the animation.
        if (event.add == 1) {
            showLikeAnim();
        }
    }
}
