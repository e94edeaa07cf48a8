/*
 * Makes two network requests for the TV section, and each reports through its own listener
 * interface. requestVideo fetches one page of results for a named column and a company, then
 * passes a non-empty result list to VideoListener.success and otherwise calls error. requestTabs
 * fetches the company's location list for TabListener. Both parse the response string with
 * fastjson, and some response cases call neither listener method.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.LocationModel;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.evterio.frequencyroom.network.Api;

import java.util.List;

public class TvConfig {

    public void requestVideo(VideoListener videoListener,String companyId,String name){
        // Paging is fixed at currentPage=1 and pageNum=100; for example, companyId "7" appends
        // "&companyId=7&currentPage=1&pageNum=100" to the URL built for the name.
        String url= Api.queryHorTv(name)+"&companyId="+companyId+"&currentPage=1&pageNum=100";
        Log.e(name+"列表",url);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG","data:"+data);
                //data==null说明还未直播或没有点播，提示用户敬请期待
                if (data==null){
                    ToastUtils.show("未开始，敬请期待");
                    return;
                }
                TvHorListModel horizonVlistModel = JSONObject.parseObject(data, TvHorListModel.class);
                // A non-zero code only logs the message, so neither success nor error runs and the
                // caller gets no callback.
                if (horizonVlistModel.getCode() == 0) {
                    List<TvHorListModel.DataBean.ResultsBean> results = horizonVlistModel.getData().getResults();
                    // A zero code with null or empty results is reported through error, so the
                    // caller handles an empty list in the same way as a failure.
                    if (results!=null&&results.size()>0){
                        videoListener.success(horizonVlistModel.getData().getResults());
                    }else {
                        videoListener.error();
                    }

                } else {
                    Log.e("TAG","获取栏目横版数据错误："+horizonVlistModel.getMessage());
                }
            }

            // Network failures go to the listener's error method.
            @Override
            public void onResponseError(Throwable e) {
                // Unlike the cases handled in handleResponse, every transport error reaches the
                // listener.
                videoListener.error();

            }
        });
    }

    public void requestTabs(TabListener tabListener,String companyId) {
        String url = Api.queryTv(companyId);
        Log.e("TV","TV:"+url);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG","data:"+data);
                LocationModel model=JSONObject.parseObject(data,LocationModel.class);
                // A null model or a non-zero code gives no callback at all; only a zero code with
                // null or empty data calls error.
                if (model!=null&&model.getCode()==0){
                    if (model.getData()!=null&&model.getData().size()>0){
                        List<LocationModel.DataBean> list = model.getData();
                        tabListener.success(list);
                    }else{
                        tabListener.error();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                tabListener.error();

            }
        });
    }

    /**
     * Receives location entries, unlike HideVideoTabConfig.TabListener, which receives
     * ChannelItems.
     */
    public interface TabListener {

        void success(List<LocationModel.DataBean> tabs);

        void error();
    }

    /**
     * Receives the results of requestVideo, and is only called with a non-empty list.
     */
    public interface VideoListener {

        void success(List<TvHorListModel.DataBean.ResultsBean> list);

        void error();
    }
}
