/*
 * Fetches the channel configuration for a company and product and keeps only the entries named
 * "电视" or "广播", in the order they arrive. The filtered list goes to TabListener.success, and a
 * transport failure goes to error when a listener was given.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.Logger;
import com.evterio.frequencyroom.model.TabResult;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;

public class HideVideoTabConfig {

    public void requestTabs(String companyId, String productId, TabListener tabListener) {
        String url = Api.queryHidePage(companyId, productId);
        Logger.e("queryHidePage", url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String jsonStr) {
                Log.e("TAG", "jsonStr：" + jsonStr);
                TabResult tabResult = JSON.parseObject(jsonStr, TabResult.class);
                ArrayList<ChannelItem> channelItems = new ArrayList<>();
                // A null parse result, a non-zero code, or null or empty data all fall through
                // with the empty list, so success is still called, with zero channels.
                if (tabResult != null  && tabResult.getCode() == 0 && tabResult.getData() != null && tabResult.getData().size() > 0) {
                    List<ChannelItem> tabs = tabResult.getData();
                    if (tabs != null && tabs.size() > 0) {
                        for (ChannelItem item : tabs) {
                            // For example, data named ["电视", "X", "广播"] yields two items in that
                            // order; any other name is dropped.
                            if ("电视".equals(item.getName())||"广播".equals(item.getName())) {
                                channelItems.add(item);
                            }
                        }
                    }
                }
                tabListener.success(channelItems);
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (tabListener != null) {
                    tabListener.error();
                }
            }
        });
    }

    public interface TabListener {
        void success(ArrayList<ChannelItem> tabs);

        void error();
    }
}
