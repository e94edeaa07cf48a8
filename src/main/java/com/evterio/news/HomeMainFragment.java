/*
 * Builds the home screen's top bar, with a search entry, a location picker and a status-bar spacer
 * on a background in the main color, and hosts a single HomeFragment below it in the contentView
 * container.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.model.LocationModel;
import com.evterio.news.page.location.ChangeLocationActivity;
import com.evterio.news.page.search.SearchActivity;

import java.util.ArrayList;

public class HomeMainFragment extends Fragment {

    private RelativeLayout searchLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment_homemain_layout, container, false);
        this.initViews(rootView);
        // After recreation the child fragment manager restores the earlier HomeFragment, so adding
        // one only when the container is empty avoids stacking a second.
        if (getChildFragmentManager().findFragmentById(R.id.contentView) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.contentView,new HomeFragment()).commitAllowingStateLoss();
        }
        return rootView;
    }



    private void initViews(View rootView) {
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.topLayout);
        // The top bar's background comes from MainColorUtils rather than a fixed color.
        layout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(v.getContext());
            }
        });
        rootView.findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list: the picker loads the places from the server itself.
                ChangeLocationActivity.launch(v.getContext(), new ArrayList<LocationModel.DataBean>());
            }
        });
        showStatusBar(rootView);
    }
    /**
     * Sizes the placeholder view to the status bar height so the top bar starts just below the
     * status bar.
     */
    private void showStatusBar(View rootView) {
        View statusBarPlace = rootView.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = statusBarPlace.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        lp.height = statusBarHeight;
        statusBarPlace.setLayoutParams(lp);
    }

}
