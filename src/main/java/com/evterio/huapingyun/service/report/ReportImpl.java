/*
 * Sends a content report to the server, first resolving the company that owns a circle when the
 * report carries a circle id. startReport either uploads at once or goes through getCircleDetails,
 * whose callback may set info.companyId and then uploads on both its success and error paths. The
 * same ReportInfo object is changed by the asynchronous lookup and then read by uploadReport. The
 * outcome of the report request is not passed back to anyone.
 */
package com.evterio.huapingyun.service.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.huapingyun.network.Api;
import com.evterio.seedingmaster.model.CircleDetails;

public class ReportImpl implements IReport
{

    @Override
    public void startReport(ReportInfo info){
        if (!TextUtils.isEmpty(info.circleId)){
            // Strips the JSON array brackets and quotes around the id, so a value like ["42"]
            // becomes 42 before the lookup.
            getCircleDetails(info, info.circleId.replace("[\"","").replace("\"]",""));
        }else {
            uploadReport(info);
        }

    }

    private void uploadReport(final ReportInfo info){
        // The endpoint is built from companyId, which getCircleDetails may have just filled in.
        String url = Api.createReport(info.companyId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", info.contentId);
        jsonObject.put("contentType", info.contentType);
        jsonObject.put("desc", info.desc);
        jsonObject.put("type", info.type);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    public void getCircleDetails(final ReportInfo info, String id){
        String url = com.evterio.seedingmaster.network.Api.getCircleById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                CircleDetails details = JSON.parseObject(response, CircleDetails.class);
                // If the lookup returns no data, companyId keeps whatever value the caller
                // supplied.
                if (details != null &&details.getData()!= null){
                    info.companyId = details.getData().getCompanyId();
                }
                uploadReport(info);
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed lookup still sends the report, using the companyId already in info.
                uploadReport(info);
            }
        });
    }

}
