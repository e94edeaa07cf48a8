/*
 * Sets up the ranking tabs on top of BaseTabFragment. getPagerAdapter supplies a
 * RankingPagerAdapter built on the child fragment manager, and handleTabLocation centers the tab
 * indicator and sets two tab colors. setJoinRankigVisible asks the server for the current user's
 * volunteer record to decide whether the join-ranking button appears. Its click handler sends
 * logged-in users to ApplyVolunteerActivity and everyone else to login.
 */
package com.evterio.newtimes_center.page.ranking;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingMainFragment extends BaseTabFragment {

    private RankingPagerAdapter pagerAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager ties the tab pages' fragments to this fragment rather than to
        // the activity.
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // WRAP_CONTENT width with CENTER_HORIZONTAL keeps the tab strip centered in its
        // FrameLayout instead of stretched to full width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);
        tab.setTabColors(Color.parseColor("#666666"), Color.parseColor("#F25244"));
    }

    @Override
    protected void setJoinRankigVisible() {
        // This code can only make the button visible, never hide it. It shows the button when the
        // reply has code 0 and data.status is anything other than 1.
        String url = Api.queryVolunteerByFansId();
        Map<String, String> params = new HashMap<>();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object;
                try {
                    // A reply that is not JSON, or lacks the code, data or status fields, throws
                    // JSONException. The exception is printed and the button is left as it was.
                    object = new JSONObject(response);
                    if (object.getInt("code") == 0) {
                        JSONObject data = object.getJSONObject("data");
                        int status = data.getInt("status");
                        if (status != 1) {
                            ivJoinRanking.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
        // The click listener is set straight away and does not wait for the network reply.
        ivJoinRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked at click time, not when the button is set up.
                if (IService.getService(IUserData.class).isLogined()) {
                    ApplyVolunteerActivity.launch(getActivity());
                } else {
                    Router.launchLoginActivity(getActivity());
                }

            }
        });
    }
}
