// a FrameLayout that lays a loading, empty or error
// view over its content; tapping the error view calls ClickLoad.loadData().
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;

/**
 * The state view is created on first use and added as a child. show makes exactly one of its three
 * sections visible above the content, and hideStateView uncovers the content again.
 */
public class StateFrameLayout extends FrameLayout {

    public interface ClickLoad {
        void loadData();
    }

    private static final int LOADING = 0;
    private static final int EMPTY = 1;
    private static final int ERROR = 2;

    private View stateView;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;
    private TextView tvContent;
    private ClickLoad clickLoad;

    public StateFrameLayout(Context context) {
        this(context, null);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        // Inflating with this as parent but not attached resolves the root's params as FrameLayout
        // params. addView below then adds it once.
        stateView = LayoutInflater.from(getContext()).inflate(R.layout.base_state_view, this, false);
        loadingLayout = stateView.findViewById(R.id.state_loading_layout);
        emptyLayout = stateView.findViewById(R.id.state_empty_layout);
        errorLayout = stateView.findViewById(R.id.state_error_layout);
        tvContent = stateView.findViewById(R.id.state_empty_text);
        // With no ClickLoad set, taps on the error view do nothing.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLoad != null) {
                    clickLoad.loadData();
                }
            }
        });
        // It starts hidden, so calling setTvContent before any show does not cover the content.
        stateView.setVisibility(GONE);
        addView(stateView);
    }

    private void show(int state) {
        ensureStateView();
        loadingLayout.setVisibility(state == LOADING ? VISIBLE : GONE);
        emptyLayout.setVisibility(state == EMPTY ? VISIBLE : GONE);
        errorLayout.setVisibility(state == ERROR ? VISIBLE : GONE);
        stateView.setVisibility(VISIBLE);
        // FrameLayout draws later children on top. Moving the state view last keeps it above
        // children added after it.
        stateView.bringToFront();
        // startLoading runs on every show(LOADING), including repeated calls.
        if (state == LOADING) {
            ((LoadingView) stateView.findViewById(R.id.state_loading_view)).startLoading();
        }
    }

    public void showLoadingDataView() {
        show(LOADING);
    }

    public void showEmptyDataView() {
        show(EMPTY);
    }

    public void showErrorDataView() {
        show(ERROR);
    }

    public void hideStateView() {
        // Before the first show there is nothing to hide, and this check avoids creating the view
        // just to hide it.
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    /** Sets the text of the empty view. */
    public void setTvContent(String content) {
        // The text can be set before the empty state is ever shown.
        ensureStateView();
        tvContent.setText(content);
    }

    public void setClickLoad(ClickLoad clickLoad) {
        this.clickLoad = clickLoad;
    }
}
