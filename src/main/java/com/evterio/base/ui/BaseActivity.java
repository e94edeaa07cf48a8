/*
 * Base activity that wraps every subclass layout in a shell: a status-bar-height placeholder above
 * a content FrameLayout. The status bar is made transparent so the placeholder's color shows
 * through it. onCreate inflates the shell, so subclasses must call super.onCreate before
 * setContentView. setContentView then inflates their layout into the frame and can stack an upload
 * progress view on top. While resumed and while the publish service reports a publish in progress,
 * the activity is that service's progress listener and forwards each callback to the progress
 * view. It also forwards activity results to the share service and reports resume and pause to
 * UMengAnalyticsApi.
 */
package com.evterio.base.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.R;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseActivity extends SwipeBackActivity implements ProgressListener {
    /**
     * Assigned in onCreate; it holds the subclass layout and, when enabled, the upload progress
     * view laid over it.
     */
    private FrameLayout mFrameLayoutContent;
    private View mViewStatusBarPlace;
    private UploadProgressView uploadProgressView;
    private boolean isAddProgressView = false;
    private boolean isMargin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 渲染基本类
        super.setContentView(R.layout.statusbar_activity_layout);
        Log.e("=======activity:",this.getClass().getName() + "" + showStatusBarPlaceView());
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mFrameLayoutContent = findViewById(R.id.frame_layout_content_place);
        // Subclasses returning false keep the placeholder GONE, and setStatusBar is not called, so
        // the window keeps its default status bar.
        if (showStatusBarPlaceView()) {
            mViewStatusBarPlace.setVisibility(View.VISIBLE);
            // 状态栏的高度
            ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
            // getStatusBarHeight returns 0 when the system dimen is missing, which collapses the
            // placeholder to nothing.
            layoutParams.height = getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(layoutParams);
            // Requests dark icons on white; where icons cannot be darkened, setStatusBar swaps the
            // white for transparent.
            setStatusBar(true, Color.WHITE);
        } else {
            mViewStatusBarPlace.setVisibility(View.GONE);
        }
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // With a null root the inflated layout's own layout_width and layout_height are dropped,
        // and addView gives it the frame's default match-parent params.
        View view = LayoutInflater.from(this).inflate(layoutResID,null);
        mFrameLayoutContent.addView(view);
        // Added after the content, so the progress view is the frame's last child and draws above
        // the subclass layout.
        if (isAddProgressView) {
            addUploadProgressView();
        }
        // Swipe-back follows enableSwipeBack, which stays off unless a subclass overrides it.
        getSwipeBackLayout().setEnabled(enableSwipeBack());
    }
    /**
     * 顶部是否放一个占位的View{@link BaseActivity#mViewStatusBarPlace}，
     * 占位View的高度为状态栏的高度
     * 可以在点位View放点东西
     */
    protected boolean showStatusBarPlaceView() {
        return true;
    }
    /**
     * 设置状态栏字体图标颜色和占位View的背景颜色
     * 如果系统不支持把字体图标设置为深色，白色的占位背景会被换成透明
     * @param isStatusBarFontDark StatusBar字体图标是否为深色
     * @param statusBarPlaceColor 占位View的背景颜色
     */
    protected void setStatusBar(boolean isStatusBarFontDark, int statusBarPlaceColor) {
        // Runs first so content can extend under the status bar, where the placeholder then
        // supplies the visible color.
        setTranslucentStatus();
        // miui,flyme特殊StatusBar处理
        if (isStatusBarFontDark) {
            // Example: on API 21 with neither MIUI nor Flyme detected, dark icons with WHITE fall
            // to the else branch and become TRANSPARENT. On API 23 the icons are darkened and
            // WHITE is kept.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ||
                    OsUtil.isMIUI() || OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            } else {
                // 如果不支持状态栏图标变色的话，强制状态栏颜色为非白色，不然手机状态栏中的白色字会看不到
                if (statusBarPlaceColor == Color.WHITE) statusBarPlaceColor = Color.TRANSPARENT;
            }
        }
        setStatusBarPlaceColor(statusBarPlaceColor);
    }

    /**
     * 设置StatusBar背景和点位View背景，这两个View的颜色是同一个颜色，这样StatusBar和通知栏融为一体
     */
    private void setStatusBarPlaceColor(int statusBarPlaceColor) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(statusBarPlaceColor);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimen by name; getIdentifier returns 0 when
        // it does not exist, so result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatus() {
        // From API 21 the bar is colored transparent directly. KitKat has no setStatusBarColor, so
        // it falls back to the translucent flag below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 允许内容延伸进系统UI区域
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Because the layout now starts at the very top of the screen, the placeholder view is
            // what keeps subclass content out from under the status bar.
            window.getDecorView().setSystemUiVisibility(option);
            // 允许使用系统为条状栏着色的能力
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏着色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 设置状态栏字体图标为深色（MIUI、Flyme和android 6.0）
     * @param isDark 是否把状态栏字体及图标颜色设置为深色
     */
    private void  setStatusBarFontIconDark( boolean isDark) {
        // 小米MIUI
        try {
            // MIUI attempt: reads the dark-mode flag from MIUI's LayoutParams class and calls
            // setExtraFlags with the flag or 0, then the flag. Where that class is absent, forName
            // throws and the exception is only printed.
            Window window = getWindow();
            Class clazz = getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, isDark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 魅族FlymeUI
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Flyme attempt: setAccessible allows reading and writing these non-public fields. On
            // systems without them, getDeclaredField throws and the exception is only printed.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only this bit, leaving the other bits of meizuFlags unchanged.
            if (isDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Writing the modified params back is what makes the window apply the new flag.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // android 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 沉浸式状态栏设置，默认不做处理
     *
     * @param isStatusBarFontDark   isStatusBarFontDark 状态栏字体及图标颜色是否为深色
     * @param statusBarPlaceColor 状态栏、占位View的颜色
     */
    protected void setImmersiveStatusBar(boolean isStatusBarFontDark, int statusBarPlaceColor) {

    }
    /**
     * 是否支持侧滑 默认不支持侧滑
     */
    protected boolean enableSwipeBack() {
        return false;
    }

    /**
     * Both values are read in setContentView, so this must be called before it to have any effect;
     * isMargin offsets the progress view by the status-bar height.
     */
    protected void isAddUploadProgressView(boolean isAdd, boolean isMargin) {
        isAddProgressView = isAdd;
        this.isMargin = isMargin;
    }
    private void addUploadProgressView() {
        if (uploadProgressView == null) {
            uploadProgressView = new UploadProgressView(this);
        }
        mFrameLayoutContent.addView(uploadProgressView);
        if (isMargin) {
            // After addView the view carries FrameLayout.LayoutParams generated by the frame, so
            // the cast holds. The top margin keeps it clear of the area under the status bar.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) uploadProgressView.getLayoutParams();
            lp.topMargin = getStatusBarHeight();
            uploadProgressView.setLayoutParams(lp);
        }
        // Starts hidden; onResume shows it only while a publish is running.
        showProgressView(false);

    }

    /**
     * Does nothing until addUploadProgressView has created the view; every visibility change also
     * refreshes the top message.
     */
    protected void showProgressView(boolean isShow) {
        if (uploadProgressView == null) {
            return;
        }
        if (isShow) {
            uploadProgressView.setVisibility(View.VISIBLE);
        } else {
            uploadProgressView.setVisibility(View.GONE);
        }
        showTopMessage();
    }

    protected void showTopMessage() {
        if (uploadProgressView != null) {
            uploadProgressView.showTopMessage();;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UMengAnalyticsApi.onResume(this);

        // 进入到界面的时候判断，如果还在发布，显示发布进度条
        if (IService.getService(IPublish.class).isPublishing()) {
            // A publish still running when the user returns to this activity resumes reporting to
            // its progress view.
            IService.getService(IPublish.class).setProgressListener(this);
            showProgressView(true);
        } else {
            // When nothing is publishing, the view is hidden and the service's listener is set to
            // null.
            showProgressView(false);
            IService.getService(IPublish.class).setProgressListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAnalyticsApi.onPause(this);
        // onResume sets the listener again while a publish is running.
        IService.getService(IPublish.class).setProgressListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share service, so subclasses overriding this must call
        // super for share flows to receive their results.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageBinder.pauseRequests(this);
    }

    @Override
    public void updateProgress(int total, int current, List<String> fileldList,int limitReason) {
        // All three callbacks are ignored when no progress view was added.
        if (uploadProgressView != null) {
            uploadProgressView.updateProgress(total,current,fileldList,limitReason);
        }
    }



    @Override
    public void complete(boolean isSuccess) {
        if (uploadProgressView != null) {
            uploadProgressView.complete(isSuccess);
        }
    }

    @Override
    public void uploadSuccess(boolean isSuccess) {
        if (uploadProgressView != null) {
            uploadProgressView.uploadSuccess(isSuccess);
        }
    }
}
