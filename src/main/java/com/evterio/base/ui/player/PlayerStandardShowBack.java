// a JZVideoPlayerStandard with its own back
// button in the top left (shown in the normal screen too, for the caller to wire), a setTitle, and
// an OnStatePlay callback for playing / paused.
package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.R;

import cn.jzvd.JZVideoPlayerStandard;

public class PlayerStandardShowBack extends JZVideoPlayerStandard {
    /** The screen value for setUp that shows the player in place (not full screen). */
    public static final int SCREEN_LAYOUT_NORMAL = SCREEN_WINDOW_NORMAL;

    public interface OnStatePlay {
        void onStatePlay(boolean isPlaying);
    }

    public ImageView back;
    private OnStatePlay onStatePlay;

    public PlayerStandardShowBack(Context context) {
        super(context);
    }

    public PlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        back = new ImageView(context);
        back.setImageResource(R.drawable.jz_click_back_selector);
        back.setScaleType(ImageView.ScaleType.CENTER);
        int size = Math.round(44 * getResources().getDisplayMetrics().density);
        addView(back, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setOnStatePlay(OnStatePlay onStatePlay) {
        this.onStatePlay = onStatePlay;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onStatePlay != null) {
            onStatePlay.onStatePlay(true);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onStatePlay != null) {
            onStatePlay.onStatePlay(false);
        }
    }
}
