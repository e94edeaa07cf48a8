// the pull-to-refresh header of the app's lists, a
// spinner with a line of state text.
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A SmartRefreshLayout header in which most callbacks are empty. Only the start of the refresh
 * animation, its finish and two state changes drive the spinner and the text.
 */
public class DefaultRefreshView extends LinearLayout implements RefreshHeader {
    private final LoadingView loadingView;
    private final TextView stateText;

    public DefaultRefreshView(Context context, RefreshLayout refreshLayout) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The header layout is inflated into this LinearLayout itself, so loadingView and
        // stateText are found among its own children.
        inflate(context, R.layout.base_refresh_header, this);
        loadingView = findViewById(R.id.refresh_header_loading);
        stateText = findViewById(R.id.refresh_header_text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style makes the header move down with the content as it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * Theme colours from the refresh layout are ignored; the spinner keeps base_loading_color.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        loadingView.startLoading();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        loadingView.stopLoading();
        stateText.setText(success ? R.string.base_refresh_done : R.string.base_refresh_failed);
        return 300;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only the pull-down and refreshing states change the text. Other states, such as
        // release-to-refresh, keep the last text, so the done or failed text stays until the next
        // pull sets it again.
        if (newState == RefreshState.PullDownToRefresh) {
            stateText.setText(R.string.base_refresh_pull);
        } else if (newState == RefreshState.Refreshing) {
            stateText.setText(R.string.base_refresh_loading);
        }
    }
}
