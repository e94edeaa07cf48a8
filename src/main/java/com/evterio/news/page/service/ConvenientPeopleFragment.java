/*
 * Fills a vertical list of service categories by requesting the entries for each fixed label one
 * at a time, in array order. initViews starts the chain, and each response or error advances the
 * shared index and requests the next label until all fourteen have been tried. A category is
 * appended to items only if its response has code 0 and a non-empty result list. loadGeneration
 * tags each chain so that callbacks from an earlier view are dropped.
 */
package com.evterio.news.page.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.evterio.news.model.ConvententPeopleModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;

/**
 * 市民服务
 */
public class ConvenientPeopleFragment extends BasePageFragment {
    private static final String TAB_MODEL = "tab_model";
    private View rootView;
    private RecyclerView recyclerView;
    private ArrayList<ConvententPeopleModel> items;
    private ConvenientAdapter adapter;

    /**
     * Holds the position in list of the label being requested. Only the chain's callbacks advance
     * it, so requests never overlap within one generation.
     */
    private int index = 0;//0是默认值
    /**
     * Incremented whenever the view is rebuilt, so responses of an earlier chain are ignored.
     */
    private int loadGeneration = 0;
    /**
     * Each label is sent as the remark filter, and the order of this array is the order in which
     * groups appear.
     */
    private String [] list ={"教育科研","出境入境","交通出行","医疗卫生","准营准办","就业创业","社会保障","户籍办理",
            "证件办理","法律服务","婚姻登记", "税收财务","住房保障", "其他"};
    public static ConvenientPeopleFragment newInstance(ChannelItem tabModel) {
        ConvenientPeopleFragment fragment = new ConvenientPeopleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, tabModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.convenient_fragment, container, false);
        // A fresh list is made each time the view is created, so groups loaded for an earlier view
        // are not shown again.
        items = new ArrayList<>();
        initViews();
        initData();
        initListener();

        return rootView;
    }

    private void initData() {
        adapter = new ConvenientAdapter(R.layout.item_conbenient, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Resetting index and bumping the generation together restarts the chain from the first
        // label and makes any pending callback of the old chain return early.
        index=0;
        loadGeneration++;
        load(list[index]);
    }

    public  void load(final String name){

        final int generation = loadGeneration;
        String url1 = Api.queryAppLabel4page();
        JSONObject json = new JSONObject();
        // Asks for page 1 with pageNum 999, sorted by ctime -1. No further pages are ever
        // requested.
        json.put("currentPage", 1);
        json.put("pageNum", 999);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("remark", name);
        json.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("ctime", -1);
        json.put("sort", sort);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url1, json.toJSONString(), new DefaultHttpCallback<String>() {
            @Override public void handleResponse(String s) {
                if(generation != loadGeneration){
                    return;
                }
                // The index advances even when a category is skipped, so an empty result never
                // stalls the chain.
                index++;
                ConvenientBean bean = JSONObject.parseObject(s, ConvenientBean.class);
                if(bean.getCode() == 0 && bean.getData() != null){
                    if(bean.getData().getResults() != null && bean.getData().getResults().size() > 0){
                        ConvententPeopleModel ConvententPeopleModel = new ConvententPeopleModel();
                        ConvententPeopleModel.name = name;
                        ConvententPeopleModel.list = bean.getData().getResults();
                        items.add(ConvententPeopleModel);
                        adapter.notifyDataSetChanged();
                    }else{
                        Log.e("ConvenientAdapter", "列表为空");
                    }
                }else{
                    Log.e("ConvenientAdapter", "数据为null");
                }
                // Example: the response for index 13, the last label, raises index to 14, which
                // equals list.length, so the chain stops here.
                if(index >= list.length){
                    return;
                }
                load(list[index]);
            }

            @Override public void onResponseError(Throwable throwable) {
                if(generation != loadGeneration){
                    return;
                }
                // An error advances the index exactly as a response does, so a failed request only
                // leaves that category out.
                index++;
                if(index >= list.length){
                    return;
                }
                load(list[index]);
            }
        });
    }

    private void initListener() {

    }
}
