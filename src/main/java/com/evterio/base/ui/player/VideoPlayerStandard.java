// the list video player (JZVideoPlayerStandard) that
// tells a PlayLisenter when playback starts, fails or completes, and asks it once per setUp to
// count a view when the video first plays.
package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Each override runs the JZVideoPlayerStandard behaviour first and then tells the listener. With
 * no listener set, they behave like the base class.
 */
public class VideoPlayerStandard extends JZVideoPlayerStandard {

    public interface PlayLisenter {
        void onPlay();

        void addPvCount();

        void onError();

        void onComplete();
    }

    private PlayLisenter playLisenter;
    /**
     * true once addPvCount has been sent for the current source.
     */
    private boolean counted;

    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // The flag is reset after the base setUp, so each new source can be counted once.
        counted = false;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
            // onStatePlaying fires again after a pause or a replay, and this flag keeps addPvCount
            // to the first play. The flag is set only inside the listener check, so a play with no
            // listener set does not use up the count.
            if (!counted) {
                counted = true;
                playLisenter.addPvCount();
            }
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }
}
