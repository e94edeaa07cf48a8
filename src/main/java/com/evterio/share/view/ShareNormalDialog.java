/*
 * Bottom-anchored share sheet that inflates a fixed platform layout, sizes each item to a fraction
 * of the screen width, and forwards taps to a single OnItemClick listener. onCreate styles the
 * window, measures the screen, binds the views and wires clicks, in that order, and the visibility
 * setters act on the views bound there. Platform taps become IShare.Platform values passed to the
 * listener. Copy, delete and report taps call their own listener methods, and cancel dismisses the
 * dialog.
 */
package com.evterio.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evterio.base.service.share.IShare;
import com.evterio.share.R;

/**
 * 单一的，可配置的分享dialog
 */
public class ShareNormalDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept from the constructor so onCreate can query the window service for the screen width.
     */
    private Context context;
    //View
    private LinearLayout wxLayout, circleLayout, qqLayout, sinaLayout, copyLayout, deleteLayout, reportLayout, otherLayout;
    private Button cancel;
    private OnItemClick listener;
    /**
     * Screen width in pixels, filled by getWindowWidth and read by setWidth to size each item.
     */
    private int windowWidth;


    public ShareNormalDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.share_firsteye_platforms, null, false);
        final Window window = getWindow();
        // Bottom gravity, zero decor padding and MATCH_PARENT width together make the sheet span
        // the full width at the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.ANIMATION_STYLE);
        window.setAttributes(lp);
        setContentView(dialogView);


        // Must run before initView, because setWidth divides windowWidth; left at its default of
        // 0, every item would get width 0.
        getWindowWidth(context);
        initView(dialogView);
        addListener();
    }

    /**
     * Reads the default display's metrics through the window service and stores widthPixels in
     * windowWidth.
     */
    private void getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
    }

    /**
     * Cancel already gets its listener in initView; this routes the seven item layouts to onClick.
     */
    private void addListener() {
        wxLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    public void initView(View view) {

        cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        wxLayout = (LinearLayout) view.findViewById(R.id.wxLayout);
        circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qqLayout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sinaLayout);
        copyLayout = (LinearLayout) view.findViewById(R.id.copyLayout);
        deleteLayout = (LinearLayout) view.findViewById(R.id.deleteLayout);
        reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        otherLayout = (LinearLayout) view.findViewById(R.id.otherLayout);

        setWidth(wxLayout);
        setWidth(circleLayout);
        setWidth(qqLayout);
        setWidth(sinaLayout);
        setWidth(copyLayout);
        setWidth(deleteLayout);
        setWidth(reportLayout);

    }

    /**
     * Replaces the item's layout params with a fixed width of windowWidth / 4.5, truncated to int,
     * so about four and a half items fit across the screen; for example, 1080 px gives 240 px per
     * item. Height stays wrap-content.
     */
    private void setWidth(LinearLayout linearLayout) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        linearParams.width = (int) (windowWidth / 4.5);
        linearLayout.setLayoutParams(linearParams);
    }

    /**
     * These setters act on views bound in onCreate, so they only work once the dialog has been
     * created, for example after show(). GONE also removes the item's space from the row.
     */
    public void copyVisibility(boolean isShow) {
        copyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void reportVisibility(boolean isShow) {
        reportLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void deleteVisibility(boolean isShow) {
        deleteLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void otherVisibility(boolean isShow) {
        otherLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener may be null; each callback site in onClick checks for it, so every tap except
     * cancel then does nothing.
     */
    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; only cancel dismisses the dialog, and other taps
        // leave it open.
        int i = v.getId();
        if (i == R.id.wxLayout) {
            clickCallback(IShare.Platform.WECHAT);

        } else if (i == R.id.circleLayout) {
            clickCallback(IShare.Platform.WECHAT_CIRCLE);

        } else if (i == R.id.qqLayout) {
            clickCallback(IShare.Platform.QQ);

        } else if (i == R.id.sinaLayout) {
            clickCallback(IShare.Platform.SINA);

        } else if (i == R.id.copyLayout) {
            if (listener != null) {
                listener.copy();
            }

        } else if (i == R.id.cancel) {
            dismiss();

        } else if (i == R.id.deleteLayout) {
            if (listener != null) {
                listener.delete();
            }

        } else if (i == R.id.reportLayout) {
            if (listener != null) {
                listener.report();
            }
        }
    }

    private void clickCallback(IShare.Platform platform) {

        if (listener != null) {
            listener.onClick(platform);
        }
    }


    /**
     * Callbacks for the share sheet: onClick receives the chosen platform, while copy, report and
     * delete take no arguments.
     */
    public interface OnItemClick {
        void onClick(IShare.Platform platform);

        void copy();

        void report();

        void delete();

    }


}
