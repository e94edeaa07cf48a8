// Test fixture, not app code: the route of the news tab's first page ("关注"), whose fragment
// (medianumber's FocusFragment) comes with another issue; until then the tab's pager gets this
// empty page there.
package com.evterio.news;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/medianum/FocusFragment")
public class FocusFragmentFixture extends Fragment {
}
