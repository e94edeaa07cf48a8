// for the missing swipe-back layout: wraps an activity's content; while enabled (it is
// off until setEnabled(true)), a drag that starts at the left edge moves the content right and,
// past a third of the width, finishes the activity.
package com.evterio.base.ui.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * onInterceptTouchEvent records each down and claims the gesture only once it becomes an edge
 * drag. onTouchEvent then moves the first child and finishes or settles on release. The two
 * methods share downX, downY and fromEdge, so the down must come first.
 */
public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private final int edge;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        edge = Math.round(20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled or empty, every touch goes straight to the children.
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Only a down inside the edge zone can start a swipe. For example, 20dp at density 3.0
            // is 60 px.
            fromEdge = downX < edge;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge) {
            float dx = ev.getX() - downX;
            // The gesture is claimed only for a rightward move beyond the touch slop that is more
            // horizontal than vertical. With a slop of 24, dx 30 and dy 10 claims it. dx 30 and dy
            // 40 leaves it with the children, so vertical scrolling still works.
            dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child consumed also arrive here, so fromEdge is checked again.
        if (!isEnabled() || !fromEdge || getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        // Clamped at 0, so dragging back past the start leaves the content at rest instead of
        // moving it left.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release past a third of the width closes the activity. For example, at 1080 px
                // wide the threshold is 360 px.
                if (dx > getWidth() / 3f) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.animate().translationX(0).start();
                }
                // Further events are ignored until a new down from the edge.
                fromEdge = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
