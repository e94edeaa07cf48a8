// lays out a TabLayout's tabs once their count is known: up to five
// share the width, more scroll; each tab gets a small side margin so the indicators stand apart.
package com.evterio.base.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabLayoutUtil {
    private static final int MAX_FIXED_TABS = 5;

    public static void reflex(final TabLayout tabLayout, final int count) {
        tabLayout.setTabMode(count > MAX_FIXED_TABS ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                int margin = DPUtils.dp2px(tabLayout.getContext(), 10);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    tab.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                }
            }
        });
    }
}
