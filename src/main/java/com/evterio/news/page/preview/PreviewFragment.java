/*
 * Loads the preview materials of one live room into a PreviewAdapter inside the base recycler
 * fragment. The room id travels through the arguments bundle and is sent as "liveRoomId" in a JSON
 * POST body. The response is parsed into PreviewResult. Only page 1 changes the list: a successful
 * non-empty result replaces it, and anything else clears it and requests the empty state.
 */
package com.evterio.news.page.preview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.PreviewResult;
import com.evterio.news.network.Api;

/**
 * @description: the preview list's fragment
 **/

public class PreviewFragment extends BaseRecyclerViewFragment {

    private static final String ID  = "ID";
    private String id;

    private PreviewAdapter adapter;

    /**
     * Use this factory so that the id lands under the same key that getDataFromBundle reads.
     */
    public static PreviewFragment newInstance(String id){
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID,id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        id = getArguments().getString(ID);
    }

    /**
     * The adapter field is set only in getAdapter, so getAdapter must have run before a response
     * arrives.
     */
    @Override
    public void requestData(final int pageNo) {
        String url = Api.queryMaterialByRoomId();
        JSONObject params = new JSONObject();
        params.put("liveRoomId",id);
        Log.d("http", "params: "+params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                PreviewResult result = JSON.parseObject(response,PreviewResult.class);
                Log.d("TAG","data:::"+response);
                if(result != null && result.getCode() == 0 && result.getData() != null && result.getData().size()>0){
                    // Clearing first makes getData create the list if needed, so setData then
                    // appends the result to an empty list with every play flag reset.
                    if(pageNo == 1){
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                        adapter.setData(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // This branch covers a null result, a non-zero code, and a null or empty data
                    // list alike.
                    if(pageNo == 1){
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed first page ends the loading and shows the error view.
                Log.e("TAG",String.valueOf(e.getMessage()));
                e.printStackTrace();
                if(pageNo == 1){
                    requestNetError();
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new PreviewAdapter();
        return adapter;
    }
}
