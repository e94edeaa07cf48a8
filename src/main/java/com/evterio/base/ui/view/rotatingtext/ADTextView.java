// shows a list of texts one at a time, sliding the next one
// in from below every interval milliseconds while attached.
package com.evterio.base.ui.view.rotatingtext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each text gets its own TextView. On every tick the next one is added and slides up from below,
 * while the old one slides out and is removed when its animation ends. The runnable reposts
 * itself. init, attach, detach and removeAllMessage start or stop the loop.
 */
public class ADTextView extends FrameLayout {
    /**
     * Bound to the main looper, so the runnable touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> texts = new ArrayList<>();
    private OnAdChangeListener listener;
    /**
     * The runnable reads this value when it reposts, so setInterval applies from the next
     * scheduling, not to a tick already waiting.
     */
    private int interval = 3000;
    private int index;
    private TextView current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one text or none, nothing rotates and the runnable does not repost, so the loop
            // stops.
            if (texts.size() > 1) {
                // Wraps around. For example, three texts cycle through indexes 0, 1, 2, 0.
                index = (index + 1) % texts.size();
                final TextView old = current;
                current = showText(index);
                // The new view starts one view-height below and the old one ends one height above,
                // so both move up together for 300 ms.
                current.setTranslationY(getHeight());
                current.animate().translationY(0).setDuration(300).start();
                old.animate().translationY(-getHeight()).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing in the end action keeps the old view on screen until its slide
                        // finishes.
                        removeView(old);
                    }
                }).start();
                handler.postDelayed(this, interval);
            }
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void init(List<String> texts, OnAdChangeListener listener) {
        this.texts.clear();
        // The texts are copied into this view's own list, so later changes to the caller's list do
        // not affect the rotation.
        this.texts.addAll(texts);
        this.listener = listener;
        index = 0;
        // Clearing pending ticks first stops a repeated init from running two loops at once.
        handler.removeCallbacks(next);
        removeAllViews();
        current = null;
        if (!texts.isEmpty()) {
            current = showText(0);
            // When the view is detached, onAttachedToWindow starts the loop instead.
            if (isAttachedToWindow()) {
                handler.postDelayed(next, interval);
            }
        }
    }

    public void removeAllMessage() {
        // Rotation resumes on the next init while attached, or on reattach.
        handler.removeCallbacks(next);
    }

    private TextView showText(int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF333333);
        textView.setText(texts.get(position));
        if (listener != null) {
            // The listener runs before addView. It can restyle the view and set its click handler,
            // and index matches the position in the list given to init.
            listener.DiyTextView(textView, position);
        }
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing pending ticks before posting keeps reattaching from stacking a second loop. A
        // null current means there are no texts.
        handler.removeCallbacks(next);
        if (current != null) {
            handler.postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking while off screen, so the handler does not keep animating a detached view.
        handler.removeCallbacks(next);
    }
}
