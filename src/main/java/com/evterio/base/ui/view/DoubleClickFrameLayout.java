/*
 * Detects a double tap by timing clicks from its own click listener. A click within the window of
 * the previous one fires the registered callback and clears the stored time, while a click farther
 * apart only records a new start time.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DoubleClickFrameLayout extends FrameLayout {

    /**
     * Time of the first tap of a pending pair. 0 means none, and the current time minus 0 far
     * exceeds the window, so the next tap starts a pair.
     */
    private long firstTime = 0;

    /**
     * Maximum gap in milliseconds: a second tap 500 ms or less after the first counts as a double
     * tap, and 501 ms starts a new pair.
     */
    private long space = 500;
    private ClickDouble clickDouble;

    public DoubleClickFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DoubleClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Setting another click listener on this layout later would replace this one and end
        // double-tap detection.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstTime is reset after a double tap, so a third tap starts a new pair.
                if (System.currentTimeMillis() - firstTime > space) {
                    firstTime = System.currentTimeMillis();
                } else {
                    firstTime = 0;
                    if (clickDouble != null) {
                        clickDouble.onClickDouble();
                    }
                }
            }
        });
    }

    public void setClickDouble(ClickDouble l) {
        this.clickDouble = l;
    }

    public interface ClickDouble {
        /**
         * 点击双击
         */
        void onClickDouble();
    }

}
