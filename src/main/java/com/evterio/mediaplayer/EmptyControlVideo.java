package com.evterio.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * A video player without controls (the splash ad video): the standard player with every control
 * hidden, and the setUp/start/pause calls the splash screen makes.
 */
public class EmptyControlVideo extends JZVideoPlayerStandard {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        setUp(url, SCREEN_WINDOW_NORMAL, title);
    }

    public void startPlayLogic() {
        startVideo();
    }

    /**
     * The player that plays now; this one, as it never goes full screen.
     */
    public EmptyControlVideo getCurrentPlayer() {
        return this;
    }

    /**
     * Pauses playback; does nothing when this player is not playing.
     */
    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
            onStatePause();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Override
    public void onClickUiToggle() {
    }
}
