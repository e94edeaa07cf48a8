/*
 * Drives the user-center "mine" screen: it inflates its layout once, caches the view, wires every
 * entry row to one click handler and fills the profile header. Each onResume redraws the name and
 * avatar from IUserData and fires three POST requests (manager check, invite count, profile
 * stats), and each callback writes only its own views. The manager check chains into a second
 * request for the circle count. The location label has three writers: a tap that starts an AMap
 * fetch, that fetch's callback, and UpdateLocationEvent posts from EventBus. Camera, audio and
 * location permissions go through EasyPermissions, with one request code per feature.
 */
package com.evterio.usercenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.usercenter.bean.CircleManagerModel;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.medianumber.model.MediaNumberDetailResult;
import com.evterio.usercenter.bindcode.BindCodeActivity;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.myfans.MyFansActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.recommend.RecommendActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.CheckUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MineFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Cached root view, kept across view recreation; onCreateView returns it when non-null, so the
     * view lookups, click wiring and EventBus registration below run once per fragment instance.
     */
    private View mView;
    private TextView logintxt, jcbb;
    private RelativeLayout mTask, collectionLayout, myFocusLayout, liveLayout,
            circleManagerLayout, messageManagerLayout;
    private LinearLayout mUpdate, settingsLayout,
            inviteCodeLayout, recommendLayout, myFansLayout;
    /**
     * Activity context captured at first inflation; used here to read the app version name for the
     * version label.
     */
    private android.content.Context content;
    private ImageView headpic1;
    private TextView location;
    private CommonLoadingDialog loadingDialog;
    private TextView managersCount;
    private TextView noticeCount;

    private boolean isCreate = false;
    private LinearLayout llCount;
    private TextView likeCount; // 点赞数
    private TextView articleCount; // 文章数
    private TextView fansCount; // 粉丝数

    /**
     * Attaches an empty arguments Bundle so the fragment can be re-instantiated through the normal
     * Fragment constructor path.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paging containers call this when the tab's visibility changes; each time it becomes visible,
     * the manager check runs again so the circle-manager entry follows the latest server answer.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            queryIsManager();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached view, but still logs page start because onDestroyView logs page end,
        // which keeps the start and end analytics calls paired on every view cycle.
        if (mView != null) {
            UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
            return mView;
        }
        // A null root means the container's layout params are not applied to the inflated root;
        // the view is attached by the fragment machinery after return.
        mView = inflater.inflate(R.layout.new_mine_fragment_layout, null);
        content = getActivity();
        showStatusBar(mView);
        logintxt = (TextView) mView.findViewById(R.id.logintxt);
        location = (TextView) mView.findViewById(R.id.location);
        mUpdate = mView.findViewById(R.id.update_layout);
        mTask = mView.findViewById(R.id.mytask_layout);
        collectionLayout = mView.findViewById(R.id.mycollection_layout);
        myFocusLayout = (RelativeLayout) mView.findViewById(R.id.myFocus_layout);
        liveLayout = (RelativeLayout) mView.findViewById(R.id.liveLayout);
        settingsLayout = (LinearLayout) mView.findViewById(R.id.settingsLayout);
        inviteCodeLayout = (LinearLayout) mView.findViewById(R.id.inviteCodeLayout);
        recommendLayout = (LinearLayout) mView.findViewById(R.id.recommendLayout);
        myFansLayout = (LinearLayout) mView.findViewById(R.id.myFansLayout);
        circleManagerLayout = (RelativeLayout) mView.findViewById(R.id.circleManagerLayout);
        messageManagerLayout = (RelativeLayout) mView.findViewById(R.id.messageManagerLayout);
        jcbb = (TextView) mView.findViewById(R.id.version);
        headpic1 = (ImageView) mView.findViewById(R.id.headpic1);
        managersCount = (TextView) mView.findViewById(R.id.managersCount);
        noticeCount = (TextView) mView.findViewById(R.id.noticeCount);

        RelativeLayout userLayout = mView.findViewById(R.id.rl_user_info);
        RelativeLayout settingLayout = mView.findViewById(R.id.setting_layout);
        llCount = mView.findViewById(R.id.ll_mine_count);
        likeCount = mView.findViewById(R.id.likeCount);
        articleCount = mView.findViewById(R.id.articleCount);
        fansCount = mView.findViewById(R.id.fansCount);

        userLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        location.setOnClickListener(this);
        myFansLayout.setOnClickListener(this);
        circleManagerLayout.setOnClickListener(this);
        messageManagerLayout.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        mTask.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        jcbb.setText("当前版本" + ApplicationUtils.getVersionName(content));
        // If a location fetch is already running when the view is built, the label shows the
        // in-progress text instead of the layout default.
        if (LocationManager.isLocating) {
            location.setText("正在获取位置...");
        }

        UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
        // Safe to reach only once per instance because of the early return above; EventBus throws
        // if the same subscriber registers twice, and the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在获取位置...");

        // Starting state: the notices entry is always visible, while the circle-manager entry
        // stays hidden until queryIsManager finds at least one managed circle.
        messageManagerLayout.setVisibility(View.VISIBLE);
        circleManagerLayout.setVisibility(View.GONE);

        return mView;
    }

    /**
     * Sets the placeholder view's height to the status bar height so the content below it is
     * pushed down by exactly that amount.
     */
    private void showStatusBar(View parent) {
        View view = parent.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        lp.height = statusBarHeight;
        view.setLayoutParams(lp);
    }


    /**
     * Ends the page analytics started in onCreateView; both fire once per view cycle, including
     * when the cached view is reused.
     */
    @Override
    public void onDestroyView() {
        UMengAnalyticsApi.onPageEnd(UMengAnalyticsApi.USERPAGE);
        super.onDestroyView();
    }

    /**
     * Unregisters here rather than in onDestroyView because registration happens only once, on the
     * first inflation, and the cached view outlives view destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * initData runs first and synchronously, then three async requests follow; their responses can
     * arrive in any order, which is harmless because each writes a separate set of views.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        queryIsManager();
        countInvitesByMemberId();
        queryDetail();
    }

    /**
     * 查询点赞数，发布文章数量等
     */
    private void queryDetail() {
        // Sends the current user id under the key "_id" and expects a MediaNumberDetailResult with
        // like, follower and content counts.
        String url = Api.queryColorfulFansDetail();
        JSONObject param = new JSONObject();
        param.put("_id", IService.getService(IUserData.class).getUserId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                Log.d("TAG", "/queryColorfulFansStatus: " + json);
                MediaNumberDetailResult result = JSON.parseObject(json, MediaNumberDetailResult.class);
                // Success needs code 0 and non-null data; any other parsed reply sets all three
                // counters to the formatted value of zero, while a transport error leaves the
                // previous numbers on screen.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    likeCount.setText(UtilsTools.numberFormatToString(result.getData().getLikeNum()));
                    fansCount.setText(UtilsTools.numberFormatToString(result.getData().getVolumeOfFollowed()));
                    articleCount.setText(UtilsTools.numberFormatToString(result.getData().getContentNum()));
                } else {
                    likeCount.setText(UtilsTools.numberFormatToString(0L));
                    fansCount.setText(UtilsTools.numberFormatToString(0L));
                    articleCount.setText(UtilsTools.numberFormatToString(0L));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Reads the response as raw JSON rather than a typed bean and takes data.sum as the invite
     * badge count.
     */
    private void countInvitesByMemberId() {
        String countInvitesByMemberId = Api.countInvitesByMemberId();
        JSONObject param = new JSONObject();
        param.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, countInvitesByMemberId, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject obj = JSON.parseObject(s);
                if (null != obj && obj.getInteger("code") == 0) {
                    int sum = obj.getJSONObject("data").getInteger("sum");
                    // Badge shows only for a positive sum: sum 3 makes it visible with text "3",
                    // sum 0 hides it; a non-zero code leaves it as it was.
                    if (sum > 0) {
                        noticeCount.setVisibility(View.VISIBLE);
                        noticeCount.setText(sum + "");
                    } else {
                        noticeCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    /**
     * Applies the manager check: managers get the circle entry shown and a follow-up count
     * request, while non-managers get both the entry and its count badge hidden.
     */
    private void isManager(boolean isManager) {
        circleManagerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        if (isManager) {
            countAllCirclesInfoNumByMemberId();
        } else {
            managersCount.setVisibility(View.GONE);
        }

    }

    /**
     * Same request and badge logic as countInvitesByMemberId, but for the managed-circle count
     * shown on managersCount; it runs only after queryIsManager reports the user as a manager.
     */
    private void countAllCirclesInfoNumByMemberId() {
        String countAllCirclesInfoNumByMemberId = Api.countAllCirclesInfoNumByMemberId();
        JSONObject param = new JSONObject();
        param.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, countAllCirclesInfoNumByMemberId, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject obj = JSON.parseObject(s);
                if (null != obj && obj.getInteger("code") == 0) {
                    int sum = obj.getJSONObject("data").getInteger("sum");
                    if (sum > 0) {
                        managersCount.setVisibility(View.VISIBLE);
                        managersCount.setText(sum + "");
                    } else {
                        managersCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    /**
     * Asks for page 1 with page size 5 of circles filtered by this member, status "1" and
     * isManager "1"; the reply is used only to tell whether any such circle exists.
     */
    private void queryIsManager() {
        String getCircleUrl = Api.getCirclesByFansId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 5);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");//正常的圈子
        conditionParam.put("isManager", "1");//自己的圈子
        jsonObject.put("conditionParam", conditionParam);
        Log.d("http", "url: " + getCircleUrl);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, getCircleUrl, jsonObject.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult json) {
                // Manager only when every level of the reply is present and the result list is
                // non-empty: two results give true, while a null data block or an empty list gives
                // false, which hides the entry; a request error calls neither path, so visibility
                // stays unchanged.
                boolean isManager = false;
                if (null != json && json.getCode() == 0 && json.getData() != null && json.getData().getResults() != null && json.getData().getResults().size() > 0) {
                    isManager = true;
                }
                isManager(isManager);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /*
     * 根据返回的值进行UI层重新刷新
     * */
    public void initData() {
        if (IService.getService(IUserData.class).isLogined()) {
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                logintxt.setText(IService.getService(IUserData.class).getNickName());
            } else {
                logintxt.setText(IService.getService(IUserData.class).getPhoneNum());
            }
        } else {
            logintxt.setText("请登录");
        }
        ImageBinder.bind(headpic1, IService.getService(IUserData.class).getUserHead(), R.drawable.default_img);

    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. Most entries need a login and otherwise open LoginActivity with
        // argument 0; update, settings (reachable through two ids) and location skip the login
        // check.
        int id = view.getId();
        if (id == R.id.update_layout) {
            //版本更新
            onAirUpdateVersion onAirUpdateVersion = new onAirUpdateVersion(getActivity());
            onAirUpdateVersion.CheckUpdateVersion(true);
        } else if (id == R.id.rl_user_info) {
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mytask_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyUgcActivity(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.liveLayout) {
            // Going live needs a login plus both CAMERA and RECORD_AUDIO; when either is missing,
            // the request uses the camera request code, and a later grant launches the live screen
            // from onPermissionsGranted.
            if (IService.getService(IUserData.class).isLogined()) {
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    Router.launchStartLiveActivity(view.getContext());
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, CameraAndAudioRecordPermissionCodeRequest, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .setRationale("没有相关权限，是否允许权限申请？")
                            .build());
                }
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mycollection_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myFocus_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyMediaNumActivity(view.getContext(), new Bundle());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.settingsLayout || id == R.id.setting_layout) {
            SettingsActivity.launch(view.getContext());
        } else if (id == R.id.location) {
            // Acts only when the label shows exactly the tap prompt, which the failure paths of
            // getLocationStr restore; while it shows an address or the in-progress text, taps do
            // nothing.
            if ("点击获取位置".equals(location.getText())) {
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    getLocationStr();
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, LocationPermissionCodeRequest, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .setRationale("没有定位权限，是否允许权限申请？")
                            .build());
                }
            }
        } else if (id == R.id.recommendLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                RecommendActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.inviteCodeLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                BindCodeActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myFansLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyFansActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.circleManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CircleManagerActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.messageManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyNoticesActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        }
    }

    /**
     * Shows the in-progress text at once, then hands an anonymous listener to LocationManager; the
     * label changes again only when a callback arrives.
     */
    public void getLocationStr() {
        if (location != null) {
            location.setText("正在获取位置...");
        }
        LocationManager.getGDLocationInfo(this.getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                Log.e("TAG", "locationBean__ming" + location.getCity());

                // Error code 0 is success, and city and district are joined with no separator.
                // Code 12 shows the permission toast and restores the prompt. Any other non-zero
                // code shows the failure toast and restores the prompt.
                if (location != null && location.getErrorCode() == 0) {
                    String address = location.getCity() + location.getDistrict();
                    // The callback parameter is also named location and hides the TextView field,
                    // so the label is reached through MineFragment.this.location.
                    if (MineFragment.this.location != null) {
                        MineFragment.this.location.setText(address);
                    }
                } else if (location != null && location.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                    MineFragment.this.location.setText("点击获取位置");
                } else {
                    ToastUtils.show("定位失败，请稍后重试！");
                    MineFragment.this.location.setText("点击获取位置");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {
                // Restores the tap prompt so the user can start another attempt from the label.
                ToastUtils.show("定位失败，请稍后重试！");
                MineFragment.this.location.setText("点击获取位置");
            }
        });
    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on whichever thread posts the
     * event; the label shows city and address joined with no separator.
     */
    @Subscribe
    public void updateLocationAddress(UpdateLocationEvent ev) {
        Log.e("====event", "mine" + ev.locationCity + ev.locationAddress);
        if (location != null) {
            location.setText(ev.locationCity + ev.locationAddress);
        }
    }

    /**
     * The two request codes route the shared permission callbacks: 2222 marks the location
     * request, 1111 the camera and audio request.
     */
    private static final int LocationPermissionCodeRequest = 2222, CameraAndAudioRecordPermissionCodeRequest = 1111;

    /**
     * Forwarding the raw result is what lets EasyPermissions call onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // EasyPermissions.PermissionCallbacks:
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
        if (CameraAndAudioRecordPermissionCodeRequest == requestCode) {
            // Only the camera and audio code leads to an action here; when both permissions are
            // granted, the live screen opens directly.
            Router.launchStartLiveActivity(getActivity());
        }
    }

    /**
     * The toast and dialog title are chosen by request code, location versus camera and audio.
     * When any permission was denied with "don't ask again", only the system app settings can
     * change it, so a dialog pointing there is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        ToastUtils.show(LocationPermissionCodeRequest == requestCode ? "请开启定位权限" : "请开启相机和录音权限");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("打开应用设置界面以修改应用权限")
                    .setTitle(LocationPermissionCodeRequest == requestCode ? "定位权限" : "相机和录音权限")
                    .build()
                    .show();
        } else {
            String[] permissionArray = new String[perms.size()];
            EasyPermissions.hasPermissions(getActivity(), perms.toArray(permissionArray));
        }
    }
}
