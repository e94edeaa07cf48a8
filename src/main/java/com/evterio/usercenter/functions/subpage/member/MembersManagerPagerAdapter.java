/*
 * Supplies the three member-list tabs, where each tab's position becomes its fragment's page
 * number, 0 to 2, and every tab gets the same circleId. The count follows the titles array, so it
 * is always 3.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class MembersManagerPagerAdapter extends BasePagerAdapter {

    private String[] titles = new String[3];
    private String circleId;
    public MembersManagerPagerAdapter(FragmentManager fm , String circleId) {
        super(fm);
        titles[0] = "  全部成员  ";
        titles[1] = "  申请加入  ";
        titles[2] = "  邀请成员  ";
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int position) {
        // A new fragment is created for each position the base adapter asks for, carrying the
        // position as its page.
        return MembersManagerListFragment.newInstance(position , circleId);
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
