/*
 * Shows a tabbed pager for one fixed circle and controls a publish button over it. onPageInit
 * calls requestTab, and its response or failure reaches preparedTab, which rebuilds the adapter's
 * tab list and sets the publish click handler. querySpeakStatus runs from handleTabLocation and
 * from onResume when the user is logged in. It writes the shared status and speakStatus fields,
 * which the page listener, the visibility helper and the publish click all read. This class makes
 * the publish icon visible only while page 0 is current.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.news.model.TabResult;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMasterHomeFragment extends BaseTabFragment {
    private NewMasterPagerAdapter adapter;
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String FIRST_TAB = "FIRST_TAB";
    public static final String SECOND_TAB = "SECOND_TAB";
    public static final String THIRD_TAB = "THIRD_TAB";
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";
    /**
     * Any value other than 1 that comes back from a status query is stored as 0.
     */
    private int status = 0; //0- 不是圈子成员 1-是圈子成员
    /**
     * Read only when status is 1. It keeps its last value when a status query fails.
     */
    private int speakStatus = 0;  // 0禁言 1没有禁言


    /**
     * preparedTab reads these values back through getArguments, so the fragment needs these
     * arguments before its tabs are built.
     */
    public static NewMasterHomeFragment newInstance(String moduleName, String moduleNamePinyin, String firstTab, String secondTab, String thirdTab) {
        NewMasterHomeFragment f = new NewMasterHomeFragment();
        Bundle b = new Bundle();
        b.putString(MODULE_NAME, moduleName);
        b.putString(FIRST_TAB, firstTab);
        b.putString(SECOND_TAB, secondTab);
        b.putString(THIRD_TAB, thirdTab);
        b.putString(MODULE_NAME_PINYIN, moduleNamePinyin);
        f.setArguments(b);
        return f;
    }

    /**
     * Registers with EventBus and keeps the adapter in a field, because preparedTab later clears
     * and refills this same adapter. The isRegistered check stops a second register call, which
     * EventBus rejects with an exception.
     */
    @Override
    protected BasePagerAdapter getPagerAdapter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new NewMasterPagerAdapter(getChildFragmentManager());
        return adapter;
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in getPagerAdapter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void locationChange(String sender) {
        if ("UgcListFragment".equals(sender)) {
        } else {
        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Selecting page 0 re-shows the icon only for a member (status 1) who is logged in.
            // Selecting any other page hides it. Selecting page 0 as a non-member leaves the icon
            // as it was.
            @Override
            public void onPageSelected(int i) {
                if (publishIcon != null) {
                    if (i == 0) {
                        if (status == 1) {
                            isMediaNum();
                        }
                    } else {
                        publishIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 获取显示Tab
     */
    public void requestTab() {
        // The handler picks the first channel whose name matches a fixed string, which gives two
        // tabs; with no match the handler builds one tab. A null result or a non-zero code builds
        // no tabs at all, while a network error builds the one-tab layout.
        String url = Api.queryHidePage();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                TabResult tabResult = JSON.parseObject(data, TabResult.class);
                Log.e("dev", "success " + tabResult);
                if (tabResult != null && tabResult.getCode() == 0) {
                    if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                        List<ChannelItem> channelItemList = tabResult.getData();
                        if (channelItemList != null && channelItemList.size() > 0) {
                            for (ChannelItem channelItem : channelItemList) {
                                // Only the first match is used, and the return keeps the
                                // preparedTab(null) call after the loop from running.
                                if ("七彩号".equals(channelItem.getName())) {
                                    preparedTab(channelItem);
                                    return;
                                }
                            }
                            preparedTab(null);
                        } else {
                            preparedTab(null);
                        }

                    } else {
                        preparedTab(null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                Log.e("TAG", "调用位置666");
                // Without this call the pager would have no pages after a network error.
                preparedTab(null);
            }
        });
    }


    /**
     * Rebuilds the tabs from scratch. clear empties the adapter's list, then the type 1 tab is
     * always added and the type 3 tab only when item is non-null: a matched channel gives two
     * pages and null gives one. The adapter's POSITION_NONE makes notifyDataSetChanged recreate
     * the pages, and the pager goes back to page 0.
     */
    private void preparedTab(final ChannelItem item) {
        Log.e("TAG", "进来了几次");
        adapter.clear();
        String moduleName = getArguments().getString(MODULE_NAME);
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);
        String moduleNamePinyin = getArguments().getString(MODULE_NAME_PINYIN);
        List<TabInfo> tabInfos = new ArrayList<>();
        TabInfo tabInfo1 = new TabInfo();
        tabInfo1.setTitle(firstTab);
        tabInfo1.setType(1);
        TabInfo tabInfo2 = new TabInfo();
        tabInfo2.setTitle(secondTab);
        tabInfo2.setType(3);
        tabInfos.add(tabInfo1);
        if (item != null) {
            tabInfos.add(tabInfo2);
        }
        adapter.setModuleName(moduleName, "5d039a49a0da3b4ea9c9806b", item);
        adapter.setTabInfos(tabInfos);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        // A view holds one click listener, so each rebuild replaces the earlier handler. The
        // handler reads status and speakStatus when it is clicked, not when it is set.
        publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean logined = IService.getService(IUserData.class).isLogined();
                if (!logined) {
                    Router.launchLoginActivity(v.getContext());
                    return;
                }
                // A member with speakStatus 0 gets a muted toast and no editor. A member with any
                // other speakStatus opens the post editor for the same circle id. A non-member
                // gets a toast asking them to join the circle.
                if (status == 1) {
                    if (speakStatus == 0) {
                        ToastUtils.show("您已被禁言");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("id", "5d039a49a0da3b4ea9c9806b");
                    bundle.putString("CIRCLE_COMPANYID", "");
                    bundle.putString("isCache", "no");
                    Router.launchUgcCreateActivity(getContext(), bundle);
                } else {
                    ToastUtils.show("请加入圈子");
                }
            }
        });
    }

    /**
     * Shows the icon for a logged-in user and hides it otherwise. Showing still needs page 0 to be
     * current.
     */
    private void isMediaNum() {
        boolean logined = IService.getService(IUserData.class).isLogined();
        if (!logined) {
            publishIconVisibility(false);
        } else {
            publishIconVisibility(true);
        }
    }


    /**
     * Apart from the status query, this centers the tab indicator horizontally and passes two
     * colors to changeTabStyle.
     */
    @Override
    public void handleTabLocation() {
        boolean logined = IService.getService(IUserData.class).isLogined();
        if (logined) {
            querySpeakStatus();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        changeTabStyle(Color.parseColor("#666666"), Color.parseColor("#34A4F9"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on each resume while logged in, so a membership or mute change made elsewhere
        // is picked up on return.
        boolean logined = IService.getService(IUserData.class).isLogined();
        if (logined) {
            querySpeakStatus();
        }
    }

    /**
     * Hiding always applies. Showing applies only when the pager exists and is on page 0, so a
     * show request while page 1 is current leaves the icon hidden.
     */
    private void publishIconVisibility(boolean show) {
        if (publishIcon != null) {
            if (show) {
                if (pager != null && pager.getCurrentItem() == 0) {
                    publishIcon.setVisibility(View.VISIBLE);
                }
            } else {
                publishIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the circle id and the current user id. A null result, a non-zero code or missing data
     * resets status to 0 and hides the icon. A network error leaves both fields and the icon
     * unchanged.
     */
    private void querySpeakStatus() {
        String url = Api.getDetailByMemberIdAndCircleId();
        JSONObject object = new JSONObject();
        object.put("circleId", "5d039a49a0da3b4ea9c9806b");
        object.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {

                SpeakStatusResult speakStatusResult = JSON.parseObject(data, SpeakStatusResult.class);
                if (speakStatusResult == null || speakStatusResult.getCode() != 0 || speakStatusResult.getData() == null) {
                    status = 0;
                    publishIconVisibility(false);
                    return;
                }

                SpeakStatusModel speakStatusModel = speakStatusResult.getData();
                if (speakStatusModel != null) {
                    speakStatus = speakStatusModel.getSpeakStatus();
                    status = speakStatusModel.getStatus();
                }
                // The icon follows the raw status first. Then any value other than 1, such as 2,
                // is stored as 0, so later checks see a plain non-member.
                publishIconVisibility(status == 1 ? true : false);
                if (status != 1) {
                    status = 0;
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

}
