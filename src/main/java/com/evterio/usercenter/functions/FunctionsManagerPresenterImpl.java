/*
 * Fetches the three untreated counts for a circle and pushes each one to the view. The dynamic and
 * comment requests send the map through callForStringData and read the count from data.num. The
 * member request posts a JSON body and reads data as a bare integer. A request error, a code other
 * than 0 or a missing field leaves the view untouched, so the number already shown stays as it
 * was.
 */
package com.evterio.usercenter.functions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.network.Api;

import java.util.Map;

public class FunctionsManagerPresenterImpl extends
        BasePresenter<BaseModel, FunctionsManagerConstant.FunctionsManagerView>
        implements FunctionsManagerConstant.IFunctionsManagerViewPresenter{

    @Override
    public void dynamicManagement(Map<String, String> map) {
        String url = Api.dynamicManagement();
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                // Failures are only printed; the view is not told.
                exception.printStackTrace();
            }
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // Only code 0 counts as success. The count is then read from the nested data
                // object, and only when it has a num key.
                if (result != null && result.getInteger("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    if (data != null && data.containsKey("num")) {
                        int num = data.getInteger("num");
                        // The view callback writes this count into list row 0.
                        getView().queryUntreatedDynamicCount(num);
                    }
                }

            }
        });
    }

    @Override
    public void commentManagement(Map<String,String> map) {
        String url = Api.commentManagement();
        DefaultHttpManager.getInstance().callForStringData(1, url, map,  new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
            }

            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // Same success rule as the dynamic request: code 0 plus a data object holding num.
                if (result != null && result.getInteger("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    if (data != null && data.containsKey("num")) {
                        int num = data.getInteger("num");
                        getView().queryUntreatedCommentsCount(num);
                    }
                }
            }
        });
    }

    @Override
    public void memberManagement(Map<String,String> map) {
        String url = Api.memberManagement();
        // The body is built from the map, copying only circleId, so any other entries in the map
        // are not sent.
        JSONObject param = new JSONObject();
        param.put("circleId", map.get("circleId"));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(),  new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
            }

            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getInteger("code") == 0) {
                    // Here data is the count itself rather than an object with num, unlike the
                    // other two responses.
                    if (result.containsKey("data")) {
                        int data = result.getInteger("data");
                        getView().queryUntreatedMemberCount(data);
                    }
                }
            }
        });
    }
}
