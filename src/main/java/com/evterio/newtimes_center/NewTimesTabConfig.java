/*
 * Requests the channel tab list once per call and reports it through a TabListener. A null result,
 * a non-zero code or a failed request each call fail; otherwise success receives the data.
 */
package com.evterio.newtimes_center;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;

/**
 * Fetches the channel tabs of the new times centre last opened (its ids are stored).
 */
public class NewTimesTabConfig {

    public void requestTabs(final TabListener tabListener) {
        DefaultHttpManager.getInstance().callForJsonData(1, Api.getNewTimesTabs(), null, new DefaultHttpCallback<TabResult>() {
            @Override
            public void handleResponse(TabResult result) {
                // Only code 0 counts as success; code 1, for example, goes to fail even when data
                // is present.
                if (result == null || result.getCode() != 0) {
                    tabListener.fail();
                    return;
                }
                // Missing data is passed on as an empty list, so success never receives null.
                tabListener.success(result.getData() == null ? new ArrayList<ChannelItem>() : result.getData());
            }

            @Override
            public void onResponseError(Throwable e) {
                tabListener.fail();
            }
        });
    }

    public interface TabListener {
        void success(ArrayList<ChannelItem> channelItemArrayList);

        void fail();
    }
}
