/*
 * Shows the profile header and content tabs for one user, identified by the MEDIA_NUM_ID argument.
 * onCreateView builds a MediaNumberDetailApi from the arguments, binds the views and requests the
 * detail. The API answers through detailDataListener, which fills the header counts, builds the
 * tab pager, shows or hides the follow button and logs a page view. Follow taps also go through
 * the API, and its focusStatus callback updates the button, the local follower count and the
 * shared FocusStateChageUtil state. Tapping the avatar opens a full-screen preview of the
 * thumbnail URL.
 */
package com.evterio.medianumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.PageShowNotify;
import com.evterio.base.ui.image.ImageBinder;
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

public class UserMediaNumberDetailFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreateView, onDetailInfoSuccess and
     * focusStateChange, so each pair must stay identical.
     */
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private TextView name;
    private TextView focus;
    private ImageView thumbnail;
    private TextView focusCount;
    private TextView likeCount;
    private TextView articleCount;
    private TextView fansCount;
    private TextView mediaNumDesc;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyMediaPagerAdapter pageAdapter;
    /**
     * Starts false and changes only in focusStatus; the follow click handler reads it to choose
     * between addFocus and cancelFocus.
     */
    private boolean isFocused = false;
    private MediaNumberDetailApi detailApi;
    /**
     * Seeded from the detail's followed volume, then moved by one on each follow or unfollow
     * action so the fan count can update without a new request.
     */
    private int currentFocusCount = 0;
    /**
     * A value of 1 shows the admin badge; the value is also handed to the pager adapter.
     */
    private int identity;
    private String docCompanyId;
    private ImageView adminImage;
    private StateFrameLayout stateFrameLayout;
    private ImageView ivBack;
    private String fansId;
    private ArrayList<ImageInfo> imageInfo;
    private String thumUrl;

    /**
     * Set when the avatar preview opens and reset by the next onResume.
     */
    private boolean isLookHead = false;

    /**
     * All detail and follow results reach the UI through this listener; the list and image
     * callbacks are left empty here.
     */
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onListSuccess(int page, List<DynamicInfo> list) {

        }

        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean requireLoginActivity) {
            // Clears the loading or error overlay before the header is filled.
            stateFrameLayout.hideStateView();

            // Kept for loadBigHead, so the avatar preview has no URL until the first successful
            // detail.
            thumUrl = info.getThumbnail();

            ImageBinder.bindCircleImage(thumbnail, info.getThumbnail(), R.drawable.tx);
            name.setText(info.getColorfulCloudName());
            articleCount.setText(UtilsTools.numberFormatToString(info.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));
            // The fan count shows the followed volume, while focusCount shows the attention
            // volume.
            currentFocusCount = info.getVolumeOfFollowed();
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            focusCount.setText(UtilsTools.numberFormatToString(info.getVolumeOfAttention()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));
            // Falls back to the placeholder text when the description is null or empty.
            mediaNumDesc.setText(String.format("简介: %s", TextUtils.isEmpty(info.getUserDesc()) ? "还没有完善简介..." : info.getUserDesc()));
            identity = info.getIdentity();
            docCompanyId = info.getCompanyId();
            if (identity == 1) {
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            final String mediaNumId = getArguments().getString(MEDIA_NUM_ID);
            final String fansId = getArguments().getString(FANS_ID);
            // queryDetail in this class always passes false, so the pager is built on each
            // successful load unless the API reports that login is required.
            if (!requireLoginActivity) {
                initPager(mediaNumId, fansId);
            }
            IUserData iUserData = IService.getService(IUserData.class);
            // On the user's own profile the follow button is hidden and no follow state is
            // requested. On any other profile, queryFocus answers through focusStatus with
            // isAction false.
            if (iUserData.getUserId().equals(getArguments().getString(MEDIA_NUM_ID))) {
                focus.setVisibility(View.GONE);
            } else {
                focus.setVisibility(View.VISIBLE);
                queryFocus();
            }
            // Logged after the fields are filled because getInfo reads the name view and
            // docCompanyId.
            pvUploadLog();
        }

        @Override
        public void onDetailInfoImgSuccess(MediaNumberDetailInfo info) {

        }

        @Override
        public void onDetailInfoFail(boolean requireLoginActivity) {
            // The error view appears only when login is not required. The back icon is shown so
            // the user can still leave the page.
            if (!requireLoginActivity) {
                stateFrameLayout.showErrorDataView();
                ivBack.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void focusStatus(boolean isAction, boolean isFocused) {
            UserMediaNumberDetailFragment.this.isFocused = isFocused;
            focus.setSelected(isFocused);
            // Called for queries as well as actions, so the shared state is refreshed every time a
            // status arrives.
            focusStateChange(isFocused);
            if (isAction) {
                if (UserMediaNumberDetailFragment.this.isFocused) {
                    focus.setText("已关注");
                    currentFocusCount += 1;
                    ToastUtils.show("关注成功");
                    attentionUploadLog();
                } else {
                    focus.setText("关注");
                    // Keeps the count from going below zero: unfollowing at 0 leaves 0.
                    if (currentFocusCount > 0) {
                        currentFocusCount -= 1;
                    }
                    ToastUtils.show("取消关注");
                }
                fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            } else {
                if (UserMediaNumberDetailFragment.this.isFocused) {
                    focus.setText("已关注");
                } else {
                    focus.setText("关注");
                }
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }

    };

    /**
     * The child fragment manager ties the tab pages to this fragment's lifecycle.
     */
    private void initPager(String userId, String fansId) {
        pageAdapter = new MyMediaPagerAdapter(getChildFragmentManager(), userId, fansId, identity);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLookHead) {
            isLookHead = false;
        }
    }

    /**
     * The arguments are the only way the ids reach the fragment, since onCreateView and the
     * callbacks read them back from the Bundle.
     */
    public static UserMediaNumberDetailFragment newInstance(String userId, String fansId) {
        Bundle bundle = new Bundle();
        UserMediaNumberDetailFragment fragment = new UserMediaNumberDetailFragment();
        bundle.putString(MEDIA_NUM_ID, userId);
        bundle.putString(FANS_ID, fansId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_user_medianum_detail_layout, container, false);
        final String userId = getArguments().getString(MEDIA_NUM_ID);
        fansId = getArguments().getString(FANS_ID);
        detailApi = new MediaNumberDetailApi(userId, fansId);
        detailApi.setDetailDataListener(detailDataListener);

        initViews(view);
        queryDetail(false);
        return view;
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    /**
     * The title and userName come from the name view, so they hold the placeholder text until the
     * detail has loaded. fansId fills docId, docUserId and beAttentionFansId.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = fansId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = StatisticsInfo.getDocType(-3);
        info.title = name.getText().toString();
        info.type = "anchor";
        info.pageId = "officialHomePage";

        info.docUserId = fansId;
        info.userName = name.getText().toString();
        info.beAttentionCompanyId = docCompanyId;
        info.beAttentionFansId = fansId;
        return info;
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    /**
     * Records the profile id, a changed flag and the new follow state on the process-wide
     * FocusStateChageUtil instance.
     */
    private void focusStateChange(boolean isFocus) {
        FocusStateChageUtil.getInstance().setUserId(getArguments().getString(MEDIA_NUM_ID));
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocus);
    }


    private void initViews(View view) {
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.focus);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        adminImage = (ImageView) view.findViewById(R.id.adminImage);
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        articleCount = (TextView) view.findViewById(R.id.articleCount);
        fansCount = (TextView) view.findViewById(R.id.fansCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        mediaNumDesc = (TextView) view.findViewById(R.id.mediaNumDesc);
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.user_media_state_layout);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Placeholder name shown until the detail arrives.
        name.setText("主播");

        // The button starts out in the followed state until focusStatus reports the real one.
        focus.setSelected(true);
        focus.setText("已关注");
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh flag is set before the login check, so a tap by a logged-out user
                // sets it too.
                FocusChangeApi.getInstance().setRefreshItem(true);
                IUserData iUserData = IService.getService(IUserData.class);
                // A logged-out user is sent to the login screen and no follow request is made.
                if (!iUserData.isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                    return;
                }
                if (!isFocused) {
                    detailApi.addFocus();
                } else {
                    detailApi.cancelFocus();
                }
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBigHead();
            }
        });

        // Retry from the error view hides the back icon again and repeats the detail request.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                ivBack.setVisibility(View.GONE);
                queryDetail(false);
            }
        });



    }

    /**
     * One ImageInfo is reused on every avatar tap, and its URLs are overwritten each time.
     */
    ImageInfo info = new ImageInfo();
    private void loadBigHead() {
        isLookHead = true;
        // The list is created on the first tap and cleared on later taps, so it always holds
        // exactly one entry.
        if (imageInfo == null) {
            imageInfo = new ArrayList<>();
        } else {
            imageInfo.clear();
        }
        if (UrlUtils.isGif(thumUrl)) {
            info.setThumbnailUrl(thumUrl);
        } else {
            info.setThumbnailUrl(thumUrl);
        }
        info.setBigImageUrl(thumUrl);
        imageInfo.add(info);

        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", imageInfo);
        // Index 0 selects the single entry in the list.
        bundle.putInt("CURRENT_ITEM", 0);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Passing zero for both animations turns off the activity transition.
        getActivity().overridePendingTransition(0,0);
    }


    /**
     * Thin wrapper. Every call in this class passes false.
     */
    private void queryDetail(boolean requireLoginActivity) {
        detailApi.queryDetail(requireLoginActivity);
    }

    /**
     * Both page callbacks are empty, so page show and hide notifications cause no action here.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment fragment) {

        }

        @Override
        public void onPageHide(BasePageFragment fragment) {

        }
    };

}
