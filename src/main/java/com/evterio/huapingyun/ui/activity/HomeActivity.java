/*
 * Main screen that hosts five fragments in a pager with a tab bar. onCreate binds the music play
 * service, starts an update check, registers the download broadcast and the EventBus subscriber,
 * and sets the push alias for a logged-in user. Each onResume opens a detail screen from one-shot
 * intent extras and shows the upload progress view only on the discovery tab while a publish is
 * running. onDestroy undoes the service binding and the registrations.
 */
package com.evterio.huapingyun.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import cn.jzvd.JZVideoPlayer;

import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.StatusBarEvent;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.frequencyroom.page.livelist.LiveFragment;
import com.evterio.huapingyun.R;
import com.evterio.huapingyun.ui.adapter.HomePagerAdapter;
import com.evterio.huapingyun.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.huapingyun.ui.widget.NoScrollViewPager;
import com.evterio.huapingyun.ui.widget.TabView;
import com.evterio.news.HomeMainFragment;
import com.evterio.seedingmaster.page.circlehome.CircleHomeFragment;
import com.evterio.ugc.UgcCommonFragment;
import com.evterio.usercenter.MineFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks
{
    private UgcCommonFragment ugcCommonFragment;
    private HomeNewsAudioPlayLayout newPlayLayout;
    private NoScrollViewPager viewPager;
    private HomePagerAdapter homePagerAdapter;
    private TabView tabView;
    private ServiceConnection mPlayServiceConnection;
    private boolean mRegisterTag = false;

    /**
     * CLEAR_TOP removes the activities above an existing HomeActivity in the task. Extras are
     * added only when a bundle is given.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        isAddUploadProgressView(true, true);

        setContentView(R.layout.fecore_activity_home);
        initViews();
        // BIND_AUTO_CREATE creates the service if needed. PlayServiceConnection hands it to
        // RippleApi once it connects.
        bindPalyService();

        /*检查版本信息*/
        new onAirUpdateVersion(this).CheckUpdateVersion(false);

        DownloadApk.registerBroadcast(this);
        // Records that the broadcast is registered, so onDestroy unregisters it exactly once.
        mRegisterTag = true;
        // These are static fields, so they set landscape fullscreen and portrait normal
        // orientation for every JZVideoPlayer.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The push alias is set to the user id only when a user is logged in.
        if (IService.getService(IUserData.class).isLogined()){
            IService.getService(IPush.class).setAlias(this, IService.getService(IUserData.class).getUserId());
        }
    }

    /**
     * Runs on every onResume from the current intent; DOC_ID is removed once read, so the same
     * extras are handled only once. Nothing opens without DOC_ID and WEB_URL.
     */
    private void handleIntent(){
        Intent intent = getIntent();
        // getStringExtra returns null for absent keys. The TextUtils.isEmpty checks below treat
        // null the same as empty.
        String type = "", url = "", title = "", docId = "";
        if (intent != null) {
            type = intent.getStringExtra("TYPE");
            url = intent.getStringExtra("WEB_URL");
            title = intent.getStringExtra("WEB_TITLE");
            docId = intent.getStringExtra("DOC_ID");
            intent.removeExtra("DOC_ID");
        }
        if (TextUtils.isEmpty(docId)) return;
        if(!TextUtils.isEmpty(url)){
            Bundle shareBundle = new Bundle();
            // Concatenation turns a null type into the text "null". That matches no case below, so
            // the web view opens.
            shareBundle.putString("TYPE", ""+type);
            shareBundle.putString("DOC_ID", docId);
            shareBundle.putString("WEB_TITLE", title);
            shareBundle.putString("WEB_URL", url);
            // The type picks the destination: "1" media-number news, "2" picture collection, "3"
            // video detail, anything else the web view.
            if("1".equals(type)){
                Router.launchMediaNumNewsActivity(this, shareBundle, false);
            }else if("2".equals(type)){
                Router.launchPicsCollectionActivity(this, shareBundle, false);
            }else if("3".equals(type)){
                Router.launchVideodetailActivity(this, shareBundle, false);
            }else{
                Router.launchWebViewActivity(this, shareBundle, false);
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Super writes into a throwaway bundle, so fragment and view state never reaches outState.
        // After recreation, onCreate builds new fragments instead of restoring old ones.
        super.onSaveInstanceState(new Bundle());
    }

    private void initViews(){

        // The saved title font size is used, or 15 when none is stored.
        final int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 15);
        RippleApi.getInstance().setCurrentFontSize(fontSize);

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabView = (TabView) findViewById(R.id.tabView);
        newPlayLayout = (HomeNewsAudioPlayLayout) findViewById(R.id.newPlayLayout);
        // Registration is paired with the unregister in onDestroy and feeds
        // onChangeStatusBarColor.
        EventBus.getDefault().register(this);

        viewPager.setOffscreenPageLimit(5);
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        Fragment[] fragments = new Fragment[5];
        fragments[0] = new HomeMainFragment();
        fragments[1] = new CircleHomeFragment();
        fragments[2] = new LiveFragment();
        // Kept in a field so that its publish click can be hooked below.
        ugcCommonFragment = UgcCommonFragment.newInstance("APP爆料");
        fragments[3] = ugcCommonFragment;
        fragments[4] = new MineFragment();
        homePagerAdapter.setFragments(fragments);
        viewPager.setAdapter(homePagerAdapter);
        tabView.setViewPager(viewPager);
        viewPager.setCurrentItem(TabView.TAB_HOME);
        // This later value is the one in effect. With five pages and a limit of 4, every page
        // stays within range of any current page, so all five fragments stay alive.
        viewPager.setOffscreenPageLimit(4);
        tabView.setCallBack(new TabView.ClickTabViewCallBack()
        {
            @Override
            public void clickTabView(int index)
            {
                showHideUploadView(index);
            }
        });
        ugcCommonFragment.setClickPublish(new UgcCommonFragment.ClickPublish()
        {
            @Override
            public void clickPublish()
            {
                // The flag is saved before showTopMessage runs.
                SpManager.getInstance().set("SHOW_PROGRESS_TOP", true);
                showTopMessage();
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.darkMode(this);
        }
        setStatusBar(true, Color.WHITE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        newPlayLayout.onResume();
        handleIntent();
        // Checked on every resume because the publishing state can change while the screen is
        // away.
        showHideUploadView(viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed()
    {
        // backPress returns true when the player handled Back itself, and then nothing else
        // happens.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // Back never finishes this activity; it opens the launcher and leaves the task in place.
        backToHome();
    }

    private void backToHome()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Every video stops on pause, so no playback continues while the screen is hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected boolean showStatusBarPlaceView()
    {
        return false;
    }

    private void bindPalyService(){
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Location is fetched once the requested permissions are granted.
        getLocationStr();
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes PlayService returns its own PlayBinder.
            PlayService.PlayBinder binder = (PlayService.PlayBinder) iBinder;
            PlayService service = binder.getService();
            RippleApi.getInstance().setPlayService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions route the result to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void getLocationStr(){
        LocationManager.getGDLocationInfo(this, new GdLocationInfoListener()
        {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation)
            {
                // Error code 0 posts the city and district on EventBus. Code 12 shows the prompt
                // to enable location permission, and any other code is ignored.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    String locationCity = aMapLocation.getCity();
                    String addree = aMapLocation.getDistrict();
                    UpdateLocationEvent updateLocationEvent = new UpdateLocationEvent();
                    updateLocationEvent.locationCity = locationCity;
                    updateLocationEvent.locationAddress = addree;
                    EventBus.getDefault().post(updateLocationEvent);
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int i)
            {
                Log.e("====locationCity", "failType：" + i);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with bindPalyService in onCreate.
        unbindService(mPlayServiceConnection);
        EventBus.getDefault().unregister(this);
        if (mRegisterTag) {
            DownloadApk.unregisterBroadcast(this);
            mRegisterTag = false;
        }
    }

    @Subscribe
    public void onChangeStatusBarColor(StatusBarEvent event){
        // The status bar changes only when the event has its change flag set.
        if (event.change) {
            setImmersiveStatusBar(event.darkStatusBarTest, event.color);
        }
    }

    private void showHideUploadView(int index){
        // The progress view shows only on the discovery tab while a publish is running; every
        // other case hides it.
        if (IService.getService(IPublish.class).isPublishing() && index == TabView.TAB_DISCOVERY){
            showProgressView(true);
        }else {
            showProgressView(false);
        }
    }
}
