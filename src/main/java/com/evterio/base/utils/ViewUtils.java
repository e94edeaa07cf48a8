// click binding for a child view found by id. bindSingleClick drops
// taps that come within a second of the last one it let through.
package com.evterio.base.utils;

import android.os.SystemClock;
import android.view.View;

public class ViewUtils {
    private static final long MIN_INTERVAL = 1000;

    public interface SingleOnClicklistener {
        void onClick(View v);
    }

    public static void bindClick(View parent, int id, View.OnClickListener listener) {
        parent.findViewById(id).setOnClickListener(listener);
    }

    public static void bindSingleClick(View parent, int id, final SingleOnClicklistener listener) {
        parent.findViewById(id).setOnClickListener(new View.OnClickListener() {
            private long lastClick = -MIN_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick >= MIN_INTERVAL) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
