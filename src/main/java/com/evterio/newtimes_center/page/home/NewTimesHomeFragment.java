/*
 * Builds the centre's home view: a grid of four fixed tags above a child list fragment. A tag tap
 * passes the tag's text to openTag, which matches it against the TAG constants to choose a screen,
 * so a tag's label and its constant must stay equal. The culture photo and ranking screens open
 * for anyone, while the other two send a logged-out user to login first.
 */
package com.evterio.newtimes_center.page.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.model.TagBean;
import com.evterio.newtimes_center.page.personal.myaction.MyActionActivity;
import com.evterio.newtimes_center.page.personal.myorder.MyOrderActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The new times centre's home: a row of tags to its pages over the centre's channel tabs. The
 * user's own pages ask a logged-out user to log in first.
 */
@Route(path = "/newtimes_center/NewTimesHomeFragment")
public class NewTimesHomeFragment extends Fragment {

    /**
     * Each constant is both the label shown on its tag and the key openTag matches on, so changing
     * the text changes both.
     */
    static final String TAG_CULTURE = "文明随拍";
    static final String TAG_ACTION = "我的活动";
    static final String TAG_ORDER = "我的点单";
    static final String TAG_RANKING = "排行榜";

    public static NewTimesHomeFragment newInstance() {
        return new NewTimesHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nt_fragment_home, container, false);
        RecyclerView tags = view.findViewById(R.id.nt_home_tags);
        // Four columns, so the four tags fill one row.
        tags.setLayoutManager(new GridLayoutManager(getContext(), 4));
        NewTimesTagAdapter adapter = new NewTimesTagAdapter(getContext());
        List<TagBean> list = new ArrayList<>();
        list.add(new TagBean(TAG_CULTURE, R.mipmap.culture_photo));
        list.add(new TagBean(TAG_ACTION, R.drawable.nt_tag_action));
        list.add(new TagBean(TAG_ORDER, R.drawable.nt_tag_order));
        list.add(new TagBean(TAG_RANKING, R.mipmap.ranking_first));
        adapter.setmList(list);
        adapter.setClickCallback(tagBean -> openTag(getContext(), tagBean.getTvTag()));
        tags.setAdapter(adapter);
        // On recreation the child fragment manager restores the list fragment itself, so adding it
        // only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.nt_home_list, NewTimesHomeListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        return view;
    }

    private static void openTag(Context context, String tag) {
        if (TAG_CULTURE.equals(tag)) {
            CulturePhotoActivity.launch(context);
        } else if (TAG_RANKING.equals(tag)) {
            RankingActivity.launch(context);
        } else if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(context);
        } else if (TAG_ACTION.equals(tag)) {
            MyActionActivity.launch(context);
        } else {
            // Any tag that reaches this point and is not the action tag opens the order screen.
            MyOrderActivity.launch(context);
        }
    }
}
