/*
 * Supplies one fragment per channel to the home ViewPager, choosing the fragment kind from the
 * channel's type and name and caching each one in fragmentMap. Reading the list through
 * getChannelItems also clears that cache, which is how HomeFragment starts a reload. The destroy
 * flag decides what leaving a page does. While it is false, pages are only hidden, and
 * instantiateItem shows them again. While it is true, the base adapter's destroyItem runs. Because
 * getItemPosition always returns POSITION_NONE, each notifyDataSetChanged drops and re-adds every
 * page.
 */
package com.evterio.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.lianbo.YunnanFragment;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends BasePagerAdapter {

    private List<ChannelItem> channelItems;
    private FragmentManager fm;
    /**
     * Keyed by the channel's _id, or by its pageId when _id is empty; two channels with the same
     * key share one fragment.
     */
    private Map<String,Fragment> fragmentMap;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
    }

    public void setChannelItems(List<ChannelItem> channelItems) {
        // Replaces the list when none is held yet or when the new list is empty; otherwise it
        // appends. Example: holding an emptied list, setting [A, B] leaves exactly [A, B].
        if(this.channelItems == null || channelItems.size() == 0)
            this.channelItems = channelItems;
        else
            this.channelItems.addAll(channelItems);
    }

    public List<ChannelItem> getChannelItems() {
        // Clearing the cache here means the next getPage calls build fresh fragments.
        fragmentMap.clear();
        if(channelItems == null)
            channelItems = new ArrayList<>();
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        // Positions past the list end get a blank Fragment that is not cached.
        if(position >= channelItems.size()) {
            return new Fragment();
        }
        ChannelItem item = channelItems.get(position);
        // Stores the pager position on the item itself.
        item.setPosition(position);
        String pageId = item.get_id();
        if(TextUtils.isEmpty(pageId)){
            pageId = item.getPageId();
        }

        if(fragmentMap != null && item != null){
            if(fragmentMap.containsKey(pageId)){
                return fragmentMap.get(pageId);
            }
        }
        // 这里判断一下当前频道的类型 根据类型创建相应的页面
        if(TypeConsts.SITE_LINK_TYPE.equals(item.getType()) || TypeConsts.OUT_URL_TYPE.equals(item.getType())) {
            // 如果是官网频道地址
            String outerUrl = item.getOuterUrl();
            // Only a link carrying companyId, productId, sourceId and type=sjzx opens the routed
            // home fragment. Its query values are first saved to WordKeyTypeManger and shared
            // preferences. A link lacking any of them falls to the web view below.
            if(!TextUtils.isEmpty(outerUrl) && outerUrl.contains("companyId") && outerUrl.contains("productId") && outerUrl.contains("type=sjzx")&& outerUrl.contains("sourceId")) {
                Uri url = Uri.parse(outerUrl);
                String companyName = url.getQueryParameter("companyName");
                String companyId = url.getQueryParameter("companyId");
                String productId = url.getQueryParameter("productId");
                String sourceId = url.getQueryParameter("sourceId");
                WordKeyTypeManger.PAGE_SOUCEID = sourceId;
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID",companyId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID",productId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME",companyName);
                Fragment homeFragment = (Fragment) ARouter.getInstance()
                        .build("/newtimes_center/NewTimesHomeFragment")
                        .navigation();
                fragmentMap.put(pageId,homeFragment);
                return homeFragment;
            } else {
                // 如果不是内部官网频道 是其他外链 则创建webView的Fragment 直接打开相应的地址链接
                WebViewFragment webViewFragment = WebViewFragment.newInstance(item.getOuterUrl(),"");
                fragmentMap.put(pageId,webViewFragment);
                return webViewFragment;
            }
        }else if (TypeConsts.CIRCLE_TYPE.equals(item.getType())) {
            Bundle bundle = new Bundle();
            // The routed fragment receives the circle id under the CIRCLE_ID key.
            bundle.putString("CIRCLE_ID", item.getCircleId());
            Fragment circle = (Fragment) ARouter.getInstance()
                    .build("/seedingmaster/CircleDynamicsFragment")
                    .with(bundle).navigation();
            fragmentMap.put(pageId,circle);
            return circle;
        }
        else {
            // Channels matching none of the types above are told apart by name, and any other name
            // gets a list page.
            if ("关注".equals(item.getName())) {
                Fragment fragment = (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
                fragmentMap.put(pageId,fragment);
                return fragment;
            } else{
                if(item.getName().equals("联播")){
                    YunnanFragment fragment = YunnanFragment.newInstance(item);
                    fragmentMap.put(pageId,fragment);
                    return fragment;
                }
                else{
                    CommonListFragment fragment = CommonListFragment.newInstance(channelItems.get(position),position);
                    fragmentMap.put(pageId,fragment);
                    return fragment;
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or a null item gives an empty title.
        return channelItems == null || channelItems.get(position) == null ? "" : channelItems.get(position).getName();
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the fragment again because destroyItem may have hidden it while destroy was false.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * HomeFragment sets this true only around the notify that follows emptying the list.
     */
    boolean destroy = false;

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(destroy){
            super.destroyItem(container,position,object);
        }else {
            // The leaving fragment is the object that instantiateItem returned for this page.
            Fragment pageFragment = (Fragment) object;
            fm.beginTransaction().hide(pageFragment).commitAllowingStateLoss();
        }
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
