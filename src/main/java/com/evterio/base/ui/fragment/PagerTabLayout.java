// for the tab strip of BaseTabFragment: a scrollable TabLayout with the two calls the tab
// pages make: the tab text colours and whether the indicator is a short patch under the text
// (true, the default) or as wide as the tab.
package com.evterio.base.ui.fragment;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class PagerTabLayout extends TabLayout {

    public PagerTabLayout(Context context) {
        this(context, null);
    }

    public PagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
        setTabIndicatorFullWidth(false);
    }

    public void setTabColors(int normalColor, int selectedColor) {
        setTabTextColors(normalColor, selectedColor);
        setSelectedTabIndicatorColor(selectedColor);
    }

    public void setIsIndPatch(boolean isIndPatch) {
        setTabIndicatorFullWidth(!isIndPatch);
    }
}
