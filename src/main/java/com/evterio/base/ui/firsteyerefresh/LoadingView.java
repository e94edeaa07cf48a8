// a small spinning arc. It spins whenever it is shown;
// stopLoading() halts it until the next startLoading().
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.base.R;

public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starting as true makes the view spin as soon as it is shown, with no startLoading call
     * needed.
     */
    private boolean loading = true;
    /**
     * Marks that a tick is queued or running, so kick never starts a second loop; two loops would
     * double the spin speed.
     */
    private boolean ticking;
    private float angle;

    /**
     * Each tick turns the arc 30 degrees every 80 ms, so a full turn takes 12 steps, or 960 ms.
     * The loop reschedules itself only while loading and shown; otherwise it clears ticking so a
     * later kick can restart it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (loading && isShown()) {
                angle = (angle + 30) % 360;
                invalidate();
                postDelayed(this, 80);
            } else {
                ticking = false;
            }
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, which is 6 px on a density-3 screen.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.base_loading_color));
    }

    public void startLoading() {
        loading = true;
        kick();
    }

    public void stopLoading() {
        loading = false;
    }

    private void kick() {
        if (loading && !ticking && isShown()) {
            ticking = true;
            post(tick);
        }
    }

    /**
     * The loop stops itself when the view is hidden or detached, so attaching and visibility
     * changes call kick to restart it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        kick();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        kick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending tick and resets ticking, so reattaching starts a fresh loop instead of
        // assuming one still runs.
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        ticking = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width so the stroke stays inside the view. drawArc
        // covers 270 degrees from angle, and the 90 degree gap rotates as angle advances.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
