/*
 * Shows the signed-in user's followed accounts as a paged vertical list. initViews wires the
 * RecyclerView to a MediaNumFocusListAdapter through HFRecyclerControl and a NextPageControl whose
 * listener is this fragment's requestNextPageData, then loads page 1. When page 1 fails, the
 * StateFrameLayout switches to an empty or error view whose tap reloads page 1; when a later page
 * fails, the pager is told it held zero items. onResume patches one row in place from the shared
 * FocusStateChageUtil instead of reloading the list.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.usercenter.model.MediaNumFocusModel;
import com.evterio.usercenter.model.MediaNumFocusResult;
import com.evterio.usercenter.network.Api;

public class MediaNumFocusFragment extends BasePageFragment implements NextPageControl.Listener {
    private StateFrameLayout stateFrameLayout;
    private RecyclerView recyclerView;
    private MediaNumFocusListAdapter focusListAdapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    /**
     * Page tag compared in onResume with the one stored in FocusStateChageUtil; only a match lets
     * this fragment apply the stored change.
     */
    private String page = "medianum";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_myfocus_listfragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        stateFrameLayout = view.findViewById(R.id.media_num_state_layout);
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        focusListAdapter = new MediaNumFocusListAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, focusListAdapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        // The initial load happens here, during view creation, after the pager and its listener
        // are set, so later pages can follow from it.
        requestNextPageData(1);
        setListener();
    }

    private void setListener() {
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Hides the empty or error view before retrying page 1.
                stateFrameLayout.hideStateView();
                requestNextPageData(1);
            }
        });
    }

    /**
     * Builds the body from the page number, a page size of 10, a sort on volumeOfFollowed with
     * value -1, and the current user's id as fansId. Example: the third page sends currentPage 3
     * and pageNum 10.
     */
    @Override
    public void requestNextPageData(final int pageNo) {
        String uri = Api.queryAttentionBloggerList();

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("currentPage", pageNo);
        jsonBody.put("pageNum", 10);

        JSONObject sort = new JSONObject();
        sort.put("volumeOfFollowed", -1);
        jsonBody.put("sort", sort);

        JSONObject conditionParam = new JSONObject();
        conditionParam.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonBody.put("conditionParam", conditionParam);

        DefaultHttpManager.getInstance().postJsonStringForData(2, uri, jsonBody.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryAttentionBloggerList: " + response);
                        MediaNumFocusResult result = JSON.parseObject(response, MediaNumFocusResult.class);
                        // A failed code, missing data or an empty result list all count as no
                        // data; on page 1 that shows the empty view, and on later pages it tells
                        // the pager the page held zero items.
                        if (result == null || result.getCode() != 0 || result.getData() == null ||
                                ((MediaNumFocusModel) result.getData()).getResults() == null ||
                                ((MediaNumFocusModel) result.getData()).getResults().size() <= 0) {
                            if (pageNo == 1) {
                                stateFrameLayout.showEmptyDataView();
                            } else {
                                nextPageControl.parsePageData(0, pageNo);
                            }
                            return;
                        }

                        // A successful page 1, including a reload from the retry view, drops the
                        // old rows first so the list starts over.
                        if (pageNo == 1) {
                            focusListAdapter.getDatas().clear();
                        }
                        // The pager gets the real item count for this page number, for example 10
                        // for a full page.
                        nextPageControl.parsePageData(((MediaNumFocusModel) result.getData()).getResults().size(), pageNo);
                        focusListAdapter.setDatas(((MediaNumFocusModel) result.getData()).getResults());
                        focusListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        Log.e("TAG", "/queryAttentionBloggerList error:" + e.getMessage());
                        e.printStackTrace();
                        // Same split as the empty case, except that page 1 shows the error view.
                        if (pageNo == 1) {
                            stateFrameLayout.showErrorDataView();
                        } else {
                            nextPageControl.parsePageData(0, pageNo);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when a change was flagged and the stored page tag equals this fragment's tag.
        if(FocusStateChageUtil.getInstance().isFocusStateChange() && page.equals(FocusStateChageUtil.getInstance().getPage())){
            // Clears the flag first so the patch is applied once, not on every later resume.
            FocusStateChageUtil.getInstance().setFocusStateChange(false);
            //要修改的位置
            MediaNumFocusInfo info = (MediaNumFocusInfo) focusListAdapter.getDatas().get(FocusStateChageUtil.getInstance().getPosition());
            //当前的状态
            info.setFocus(FocusStateChageUtil.getInstance().isCurrentFocusState());
            // Sets the stored row's focus state from the shared holder and redraws just that row
            // instead of reloading the list.
            focusListAdapter.notifyItemChanged(FocusStateChageUtil.getInstance().getPosition());
        }
    }
}
