/*
 * Runs the app's launch screen: it asks for privacy consent on first launch, requests storage and
 * location permissions, loads the server app configuration, shows an optional welcome image, GIF
 * or video for a set time, then opens the home screen with the located city and district. Control
 * goes from onCreate through checkAllPermission to getLocationStr or the EasyPermissions
 * callbacks, and each of these reaches queryConfig. Its response drives configWelcome, which
 * schedules finishSelf. The isSkip flag is shared by the skip button, the ad click, the timer,
 * onResume and onDestroy to decide whether finishSelf may still launch home.
 */
package com.evterio.huapingyun.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.huapingyun.R;
import com.evterio.huapingyun.model.ConfigResult;
import com.evterio.huapingyun.model.WelcomeModel;
import com.evterio.mediaplayer.EmptyControlVideo;
import com.evterio.news.model.configmodel.ShareConfigModel;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Shows the welcome image or GIF, and opens the ad link when tapped if the config gives a
     * link.
     */
    private ImageView adImage;

    private TextView skip;

    private EmptyControlVideo sf_video;

    /**
     * Set only when location succeeds, and read when finishSelf runs, so home gets empty strings
     * if location has not succeeded by then.
     */
    private String locationCity = "";
    private String locationDistrict = "";

    /**
     * True means finishSelf may still launch home; finishSelf, the ad click and onDestroy clear
     * it, and onResume and the skip button set it again.
     */
    private boolean isSkip = true;

    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSplash();
        setContentView(R.layout.fecore_activity_splash_layout);
        skip = findViewById(R.id.skip);
        sf_video = findViewById(R.id.sf_video);
        adImage = findViewById(R.id.adImage);
        initListener();

        //初始化字体大小
        int size = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 15);
        RippleApi.getInstance().setCurrentFontSize(size);

        // Both dialog buttons store FIRST_OPEN as false, so the dialog shows only once; either
        // choice then goes on to the permission check.
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpManager.getInstance().set("FIRST_OPEN", false);
                    // The left button records the agreement as declined, and the right button
                    // records it as accepted.
                    SpManager.getInstance().set("USER_AGREEMENT_KEY",false);
                    userPrivacyPolicyDialog.dismiss();
                    checkAllPermission();
                }
            });
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    SpManager.getInstance().set("FIRST_OPEN", false);
                    SpManager.getInstance().set("USER_AGREEMENT_KEY",true);
                    checkAllPermission();
                }
            });
            userPrivacyPolicyDialog.show();
        } else {
            // Later launches skip the dialog and go straight to permissions.
            checkAllPermission();
        }
    }

    /**
     * On API 21 and up, each inset pass keeps the left, right and bottom system insets but sets
     * the top to 0, so content draws under the transparent status bar.
     */
    private void initSplash() {
        //5.0及以上修改状态栏背景色为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for a new inset pass so the listener applies now and not only on the next
            // layout change.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    /**
     * 申请权限
     */
    private void checkAllPermission() {
        // All four permissions must be held; if any is missing, all are requested with code 2222
        // and the answer comes back through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "获取相关权限", 2222, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
            //已登录状态，未打开定位权限
            loginUploadLog("","","");
        } else {
            getLocationStr();
        }
    }

    private void initListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag again so skipping still reaches home even after an ad click has
                // cleared it.
                isSkip = true;
                finishSelf();
            }
        });
    }

    /**
     * Every outcome that has no usable config data, whether an empty body, a non-zero code,
     * missing data or a network error, calls configWelcome(null), so the splash still closes after
     * the default 2 seconds.
     */
    private void queryConfig() {
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfig(""), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    ConfigResult configResult = JSON.parseObject(response, ConfigResult.class);
                    if(configResult!=null&&configResult.getCode()==0&&configResult.getData()!=null) {
                        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", configResult.getData().getColor());
                        // Defaults to "1" when the config has no comment section; "1" sets the
                        // comment type to "no", and any other state sets it to "yes".
                        String comment = "1";
                        if(configResult.getData().getComment()!=null){
                            comment = configResult.getData().getComment().getState();
                        }
                        RippleApi.getInstance().setCommentType("1".equals(comment)?"no":"yes");
                        configWelcome(configResult.getData().getWelcomePage());
                        if(!TextUtils.isEmpty(configResult.getData().getBaseMap())){
                            ImageBinder.saveUrlToDrawable(SplashActivity.this,configResult.getData().getBaseMap());
                        }
                        ShareConfigModel shareConfig = configResult.getData().getShare();
                        setShareConfig(shareConfig);
                    }else{
                        configWelcome(null);
                    }
                } else {
                    configWelcome(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                configWelcome(null);
            }
        });
    }

    private void configWelcome(WelcomeModel model){
        // The response can arrive after the activity is gone, so this returns before touching
        // views or starting the timer.
        if (isDestroyed()) {
            return;
        }
        int time = 2000;
        // Welcome content shows only when show is "1"; otherwise only the skip button and the
        // default timer apply.
        if(model!=null&&"1".equals(model.getShow())){
            String src = "";
            final String link;
            // Only the first image entry is used; with no entries both src and link stay empty.
            if(model.getImgs()!=null&&model.getImgs().size()>0){
                src = model.getImgs().get(0).getImgUrl();
                link = model.getImgs().get(0).getLink();
            }else{
                link = "";
            }
            // The media type is picked from src: a GIF goes into adImage with centre crop, an .mp4
            // plays in the video view, and anything else, including an empty src, loads through
            // Glide with a cross-fade.
            if(UrlUtils.isGif(src)){
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBinder.bindGifFromNet(adImage,src,0);
            }else if(isVideo(src)){
                sf_video.setVisibility(View.VISIBLE);
                sf_video.setUp(src,false,"");
                sf_video.startPlayLogic();
            }else{
                Glide.with(this).load(src).transition(DrawableTransitionOptions.withCrossFade()).into(adImage);
            }

            if(!TextUtils.isEmpty(link)){
                // Opens the link once and clears isSkip so the timer's finishSelf does nothing;
                // returning from the web page runs onResume, which goes on to home.
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isSkip) {
                            isSkip = false;
                            Bundle bundle = new Bundle();
                            bundle.putInt("TYPE", 0);
                            bundle.putString("WEB_URL", link);
                            Router.launchWebViewActivity(v.getContext(), bundle, false);
                        }
                    }
                });
            }
            if(!TextUtils.isEmpty(model.getDisplayTime())){
                // The display time is in seconds, so "5" gives 5000 ms.
                time  = Integer.valueOf(model.getDisplayTime())*1000;
            }
        }
        skip.setVisibility(View.VISIBLE);
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                // Disables skip and the ad image so no click can start another launch after the
                // timer fires.
                skip.setEnabled(false);
                adImage.setEnabled(false);
                finishSelf();
            }
        },time);
    }

    /**
     * Matches only on the extension: "a.mp4" and "a.MP4" are videos, but "a.Mp4" is not.
     */
    private boolean isVideo(String src){
        return !TextUtils.isEmpty(src)&&(src.endsWith(".mp4")||src.endsWith(".MP4"));
    }

    /**
     * Launches home with the current city and district, plays the slide animation and finishes;
     * clearing isSkip first lets only the first caller do this.
     */
    private void finishSelf() {
        if (isSkip) {
            isSkip = false;
            Bundle bundle = new Bundle();
            bundle.putString("district", locationDistrict);
            bundle.putString("city", locationCity);
            Router.launchHomeActivity(this, bundle);
            overridePendingTransition(R.anim.slide_activiy_in,R.anim.slide_activity_out);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false here after an ad click opened the web view, so coming back resumes the
        // trip to home.
        if (!isSkip) {
            isSkip = true;
            finishSelf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes a still-pending timer's finishSelf do nothing after destroy.
        isSkip = false;
        sf_video.getCurrentPlayer().onVideoPause();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Once permissions are granted, the flow reads location and loads the config.
        getLocationStr();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Without permissions the config still loads, but location is never read, so city and
        // district stay empty.
        queryConfig();
    }

    /**
     * 开始定位
     */
    public void getLocationStr() {
        // The config request and the location lookup run side by side; location only fills city
        // and district and writes the log.
        queryConfig();
        LocationManager.getGDLocationInfo(this, new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // Error code 0 stores the location and logs it; code 12 shows a toast asking for
                // location permission and logs empty fields; other codes do nothing.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    locationDistrict = aMapLocation.getDistrict();
                    locationCity = aMapLocation.getCity();
                    loginUploadLog(aMapLocation.getProvince(),aMapLocation.getCity(),aMapLocation.getDistrict());
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                    //已登录状态，未打开定位权限
                    loginUploadLog("","","");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {
                //已登录状态，定位失败
                loginUploadLog("","","");
            }
        });
    }

    /**
     * 已登录状态打开app日志
     * @param provice
     * @param city
     * @param district
     */
    private void loginUploadLog(String provice,String city,String district){
        // Does nothing unless a user is logged in; otherwise hands the given province, city and
        // district to the log service.
        if(!IService.getService(IUserData.class).isLogined()){
            return;
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.provice = provice;
        statisticsInfo.city = city;
        statisticsInfo.district = district;
        IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
    }

    private void setShareConfig(ShareConfigModel shareConfigModel) {
        if (shareConfigModel == null) {
            return;
        }
        String url = "";
        // Each of url, title and description is kept only when its switch is "0"; otherwise it is
        // stored as an empty string.
        if (shareConfigModel.getShareUrlSwitch() != null && "0".equals(shareConfigModel.getShareUrlSwitch())) {
            url = shareConfigModel.getShareUrl();
        }
        String title = "";
        if (shareConfigModel.getShareTitleSwitch() != null && "0".equals(shareConfigModel.getShareTitleSwitch())) {
            title = shareConfigModel.getShareTitle();
        }
        String description = "";
        if (shareConfigModel.getShareDescSwitch() != null && "0".equals(shareConfigModel.getShareDescSwitch())) {
            description = shareConfigModel.getShareDesc();
        }
        Logger.e("=======share",url);
        SpManager.getInstance().set("imgUrl", url);
        SpManager.getInstance().set("shareTitle", title);
        SpManager.getInstance().set("description", description);
        // The raw switch values are stored as well, null included.
        SpManager.getInstance().set("urlSwitch", shareConfigModel.getShareUrlSwitch());
        SpManager.getInstance().set("titleSwitch", shareConfigModel.getShareTitleSwitch());
        SpManager.getInstance().set("descSwitch", shareConfigModel.getShareDescSwitch());
    }
}
