// Stand-in for com.cooltechworks.views.shimmer.ShimmerRecyclerView (not served): a RecyclerView
// that can swap in a placeholder adapter (rows of the demo layout, pulsing, not scrollable) and
// swap the real adapter and layout manager back in.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ShimmerRecyclerView extends RecyclerView {

    public enum LayoutMangerType {
        LINEAR_VERTICAL
    }

    private static final int DEMO_CHILD_COUNT = 10;

    private Adapter actualAdapter;
    private LayoutManager actualLayoutManager;
    private LayoutManager shimmerLayoutManager;
    private final ShimmerAdapter shimmerAdapter = new ShimmerAdapter();
    private boolean canScroll = true;
    private int demoLayout;
    private int shimmerDuration = 1500;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The type is ignored and the call always makes a vertical list, unlike the library, whose
     * enum also offers horizontal and grid managers.
     */
    public void setDemoLayoutManager(LayoutMangerType type) {
        if (shimmerLayoutManager != null) {
            return;
        }
        shimmerLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
    }

    public void setDemoLayoutReference(int layoutResId) {
        demoLayout = layoutResId;
    }

    public void setDemoShimmerDuration(int duration) {
        shimmerDuration = duration;
    }

    public void showShimmerAdapter() {
        canScroll = false;
        setDemoLayoutManager(LayoutMangerType.LINEAR_VERTICAL);
        setLayoutManager(shimmerLayoutManager);
        setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        canScroll = true;
        if (getLayoutManager() == shimmerLayoutManager) {
            setLayoutManager(actualLayoutManager);
        }
        if (getAdapter() == shimmerAdapter) {
            setAdapter(actualAdapter);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout != shimmerLayoutManager) {
            actualLayoutManager = layout;
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != shimmerAdapter) {
            actualAdapter = adapter;
        }
        super.setAdapter(adapter);
    }

    private class ShimmerAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (demoLayout != 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(demoLayout, parent, false);
            } else {
                view = new View(parent.getContext());
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (100 * getResources().getDisplayMetrics().density)));
                view.setBackgroundColor(Color.LTGRAY);
            }
            // Unlike the library, which sweeps a shimmer gradient across each demo row, this fades
            // the whole row's alpha from 1 to 0.4 and back over shimmerDuration milliseconds.
            Animation pulse = new AlphaAnimation(1f, 0.4f);
            pulse.setDuration(shimmerDuration);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            view.startAnimation(pulse);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return DEMO_CHILD_COUNT;
        }
    }
}
