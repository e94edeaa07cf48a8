package com.evterio.news.page.location;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.LocationModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;

public class TvConfig {

    public interface TabListener {
        void success(List<LocationModel.DataBean> tabs);
        void error();
    }

    public TvConfig() {
    }

    /**
     * Requests the first page with pageNum 999. Code 0 with regions calls success; code 0 with no
     * regions, any other code, or a network failure calls error.
     */
    public void requestTabs(final TabListener tabListener) {
        String url = Api.queryRegion();
        Log.e("TAG", "url:" + url);
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        params.put("pageNum", "999");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                // Non-zero codes call error, so the caller's loading state is cleared on that path.
                LocationModel locationModel = JSONObject.parseObject(data, LocationModel.class);
                if (locationModel.getCode() == 0) {
                    if (locationModel.getData() != null && locationModel.getData().size() > 0) {
                        List<LocationModel.DataBean> dataBeans = locationModel.getData();
                        tabListener.success(dataBeans);
                    }else {
                        tabListener.error();
                    }
                } else {
                    tabListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                tabListener.error();
            }
        });
    }
}
