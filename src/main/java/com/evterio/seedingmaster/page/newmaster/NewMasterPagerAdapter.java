/*
 * Supplies pages for the home fragment's tabs. A type 1 tab becomes a circle dynamics list built
 * from circleId, and any other type becomes a list fragment fetched through ARouter with the
 * stored channel item. getPage reads the tab list, circleId and item, so setModuleName and
 * setTabInfos must run before pages are created.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewMasterPagerAdapter extends BasePagerAdapter {
  private List<TabInfo> tabInfos;
  private String moduleName;
  private ChannelItem item;

  private String circleId;

  public NewMasterPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setTabInfos(List<TabInfo> tabInfos) {
    // Takes the given list as its own when none is held or the new one is empty. Otherwise it
    // appends into the held list, and after clear() that leaves exactly the new tabs.
    if (this.tabInfos == null || tabInfos.size() == 0) {
      this.tabInfos = tabInfos;
    } else {
      this.tabInfos.addAll(tabInfos);
    }
  }

  public void setModuleName(String moduleName, String circleId, ChannelItem item) {
    this.moduleName = moduleName;
    this.circleId = circleId;
    this.item = item;
  }

  public List<TabInfo> getTabInfos() {
    if (this.tabInfos == null) {
      this.tabInfos = new ArrayList<>();
    }
    return tabInfos;
  }

  @Override
  protected Fragment getPage(int index) {
    if (tabInfos.get(index).getType() == 1) {
      return MasterDynamicsFragment.newInstance(circleId);
    } else {
       return (Fragment) ARouter.getInstance().build("/news/CommonListFragment")
              .withParcelable("tab_model", item).navigation();
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return (tabInfos == null || tabInfos.get(position) == null) ? "" : tabInfos.get(position).getTitle();
  }

  @Override
  public int getCount() {
    return tabInfos == null ? 0 : tabInfos.size();
  }

  public void clear(){
    if (tabInfos != null){
      tabInfos.clear();
    }
  }

  /**
   * POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so a
   * rebuilt tab list does not keep the old fragments.
   */
  @Override
  public int getItemPosition(Object object) {
    return PagerAdapter.POSITION_NONE;
  }

}
