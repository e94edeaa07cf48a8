/*
 * Loads the home tab list in two chained requests: first the top tabs, then the channels the
 * current user subscribes to, which are appended after them. The merged list is held in
 * channelItems, which the callbacks of one request share. It is wrapped back into a JSON string
 * with code 0, and both are passed to TabListener.success. A failed or rejected tab request, or a
 * network error on the subscriber request, calls fail instead. The listener may be null.
 */
package com.evterio.news;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.SubsribedModel;
import com.evterio.news.model.SubsribedResult;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabConfig {

    /**
     * Filled by requestTabs and extended by queryBackChannels; HomeFragment creates a new
     * TabConfig for each load.
     */
    ArrayList<ChannelItem> channelItems ;

    public void requestTabs(TabListener tabListener){
        String url = Api.getTopTabs();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                TabResult channelResult = JSON.parseObject(s, TabResult.class);
                Log.e("tabcfg","success " +channelResult);
                if(channelResult != null) {
                    // A null result, a nonzero code or null data calls fail.
                    if(channelResult.getCode() == 0 && channelResult.getData() != null) {
                        // A non-empty result gets a 关注 channel, holding only a name, inserted at
                        // index 0. An empty one yields an empty list without it. Both cases
                        // continue to the subscriber lookup.
                        if(channelResult.getData().size() > 0){
                            if(channelItems != null){
                                channelItems.clear();
                            }
                            channelItems = channelResult.getData();
                            ChannelItem concernChannel = new ChannelItem();
                            concernChannel.setName("关注");
                            channelItems.add(0,concernChannel);

                        } else {
                            channelItems = new ArrayList<>();
                        }
                        queryBackChannels(tabListener);
                    } else if(tabListener != null) {
                        tabListener.fail();
                    }
                } else if(tabListener != null) {
                    tabListener.fail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                if(tabListener != null) {
                    tabListener.fail();
                }
            }
        });
    }

    //查询订阅号
    private void queryBackChannels(TabListener tabListener) {
        final String url = Api.querySubscribersByOpenId();
        Map<String,String> params = new HashMap<>();
        params.put("openId",IService.getService(IUserData.class).getUserId());
        // The current time in milliseconds makes each request's parameters differ.
        params.put("randNum",System.currentTimeMillis() + "");
        DefaultHttpManager.getInstance().callForStringData(1, url,params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG","/querySubscribersByOpenId: " + response);
                SubsribedResult result = JSON.parseObject(response, SubsribedResult.class);
                // A parse failure or a nonzero code here is not treated as an error: the tabs
                // found so far are still delivered.
                if (result != null && result.getCode() == 0) {
                    SubsribedModel data = result.getData();
                    ArrayList<ChannelItem> columnList = data.getColumnList();
                    if (columnList != null && columnList.size() > 0) {
                        channelItems.addAll(columnList);
                    }
                }
                compareChannels(tabListener);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if(tabListener != null) {
                    tabListener.fail();
                }
            }
        });
    }
    private void compareChannels(TabListener tabListener){
        // The JSON has the same code and data fields that are read from TabResult, with the merged
        // list as data.
        JSONObject data = new JSONObject();
        data.put("data",channelItems);
        data.put("code",0);
        data.put("message","处理成功");
        String resultStr = data.toString();
        if(tabListener != null) {
            tabListener.success(resultStr,channelItems);
        }
    }


    public interface TabListener {
        void success(String jsonStr,ArrayList<ChannelItem> channelList);
        void fail();
    }
}
