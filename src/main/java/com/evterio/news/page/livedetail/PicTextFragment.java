/*
 * Shows a live room's picture-and-text posts, fetched page by page. BaseRecyclerViewFragment calls
 * getDataFromBundle for the room id, getAdapter to bind rows over the shared posts list, and
 * requestData(page) to fetch a page and merge it into that list. Posts stay as raw JSONObjects;
 * the row binder reads their keys directly. The response callback refreshes through adapter, so
 * getAdapter must run before the first answer.
 */
package com.evterio.news.page.livedetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture-and-text stream of a live room, newest first, ten a page: who posted, when, the text
 * and its first picture.
 */
public class PicTextFragment extends BaseRecyclerViewFragment {

    /**
     * Bundle key for the room id, shared by newInstance and getDataFromBundle.
     */
    private static final String ID = "ID";
    private String liveId;
    /**
     * The adapter holds this same instance, so it is only cleared and appended, never replaced.
     */
    private final List<JSONObject> posts = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    public static PicTextFragment newInstance(String liveId) {
        PicTextFragment fragment = new PicTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        liveId = getArguments().getString(ID);
    }

    @Override
    public void requestData(final int page) {
        JSONObject params = new JSONObject();
        // This endpoint takes the room id under "liveId", with a fixed page size of 10.
        params.put("liveId", liveId);
        params.put("currentPage", page);
        params.put("pageNum", 10);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryPictextList(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                List<JSONObject> items = new ArrayList<>();
                // The items sit in data.results. A null parse, a nonzero code or a missing data
                // object leave the list empty, which on page 1 shows the empty state.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    items = result.getJSONObject("data").getJSONArray("results").toJavaList(JSONObject.class);
                }
                // Only page 1 resets. For example, page 1 with 10 posts clears the list, reports
                // complete and adds 10; page 2 with 4 posts appends them for 14.
                if (page == 1) {
                    posts.clear();
                    if (items.isEmpty()) {
                        requestEmpty();
                    } else {
                        requestComplete();
                    }
                }
                posts.addAll(items);
                adapter.notifyDataSetChanged();
                // Passes this page's count, not the total.
                hasMoreData(items.size(), page);
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed first page shows the network error state; a later page only marks
                // load-more as failed and keeps the rows shown.
                if (page == 1) {
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.news_item_pictext, posts) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.creator, item.getString("userName"));
                // The raw ctime value is passed to RelativeDateFormat.formatRoad for display.
                helper.setText(R.id.time, RelativeDateFormat.formatRoad(item.getString("ctime")));
                helper.setText(R.id.content, item.getString("content"));
                // Null when the post has no images key.
                List<String> images = item.getJSONArray("images") == null ? null : item.getJSONArray("images").toJavaList(String.class);
                View image = helper.getView(R.id.icon_pic);
                // Visibility is set on every bind because rows are recycled; without it, a row
                // reused for a text-only post would keep the previous post's picture visible.
                image.setVisibility(images == null || images.isEmpty() ? View.GONE : View.VISIBLE);
                if (images != null && !images.isEmpty()) {
                    // Only the first picture is shown.
                    ImageBinder.bind(helper.getView(R.id.icon_pic), images.get(0), R.drawable.default_img);
                }
            }
        };
        return adapter;
    }
}
