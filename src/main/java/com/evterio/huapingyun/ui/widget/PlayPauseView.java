// the play/pause button of the audio bar: selected (the "playing" look) while audio plays.
package com.evterio.huapingyun.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PlayPauseView extends AppCompatImageView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        setSelected(true);
    }

    public void pause() {
        setSelected(false);
    }
}
