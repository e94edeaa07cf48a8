/*
 * Builds one page fragment for each ChannelItem in a shared list, choosing the fragment type by
 * the item's name. "直播" gets a fragment from the router path "/news/LiveListFragment" with the
 * item passed as the "tab_model" parcelable. "电视" and "广播" both get a TvFragment built from a new
 * item that carries only that name. The same names supply the tab titles.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.frequencyroom.page.livelist.tv.TvFragment;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The same list instance that the host fragment changes; getCount and getPageTitle read it on
     * every call.
     */
    private ArrayList<ChannelItem> list;
    private Activity context;


    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ChannelItem> list, Activity context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        if ("直播".equals(list.get(i).getName())) {
            return (Fragment) ARouter.getInstance().build("/news/LiveListFragment")
                    .withParcelable("tab_model", list.get(i))
                    .navigation();
        }else if("电视".equals(list.get(i).getName())){
            // A new item that carries only the name is passed, so other fields of the server's
            // entry do not reach TvFragment.
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName("电视");
            return TvFragment.newInstance(channelItem);
        }else if("广播".equals(list.get(i).getName())){
            //广播也使用tvfragment，只是传入了广播的实体
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName("广播");
            return TvFragment.newInstance(channelItem);
        }
        return null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title while the list has no entries.
        return list != null && list.size() > 0 ? list.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so a refreshed tab list does not leave old fragments at their
        // former positions.
        return POSITION_NONE;
    }
}
