/*
 * Shows a live room's hot-sell commodities, fetched page by page from the server. The
 * BaseRecyclerViewFragment base drives it: getDataFromBundle reads the room id, getAdapter builds
 * the adapter over the shared commodities list, and requestData(page) posts a request and merges
 * the answer into that list. A first page replaces the list and reports empty or complete; a later
 * page appends. The response callback calls adapter.notifyDataSetChanged, so getAdapter must have
 * run before the first answer arrives.
 */
package com.evterio.news.page.hotsell;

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
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.page.htmlcontent.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The hot-sell commodities of a live room, ten a page. Opening one shows its page and posts a
 * HotSellPv so the live page logs the view.
 */
public class HotSellFragment extends BaseRecyclerViewFragment {

    /**
     * Bundle key for the live room id; newInstance writes it and getDataFromBundle reads it back.
     */
    private static final String ID = "ID";
    private String liveId;
    /**
     * The adapter is built on this same list instance, so it is cleared and appended in place and
     * never reassigned.
     */
    private final List<Commodity> commodities = new ArrayList<>();
    /**
     * Set in getAdapter; the request callback refreshes rows through it.
     */
    private BaseQuickAdapter<Commodity, BaseViewHolder> adapter;

    public static HotSellFragment newInstance(String liveId) {
        HotSellFragment fragment = new HotSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // Depends on the arguments set by newInstance; a fragment created any other way has no
        // arguments here.
        liveId = getArguments().getString(ID);
    }

    @Override
    public void requestData(final int page) {
        // Request body: room id, the page number exactly as the base class passes it, and a fixed
        // page size of 10.
        JSONObject params = new JSONObject();
        params.put("liveRoomId", liveId);
        params.put("currentPage", page);
        params.put("pageNum", 10);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryHotSellList(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A null parse, a nonzero code or a missing data array all give an empty list, so
                // a bad answer on page 1 shows the empty state, not the error state.
                JSONObject result = JSON.parseObject(response);
                List<Commodity> items = result != null && result.getIntValue("code") == 0 && result.getJSONArray("data") != null
                        ? result.getJSONArray("data").toJavaList(Commodity.class) : new ArrayList<Commodity>();
                // Only page 1 resets the list. For example, page 1 with 10 items clears the list,
                // reports complete and adds 10; page 2 with 3 items appends them for 13 rows.
                if (page == 1) {
                    commodities.clear();
                    if (items.isEmpty()) {
                        requestEmpty();
                    } else {
                        requestComplete();
                    }
                }
                commodities.addAll(items);
                adapter.notifyDataSetChanged();
                // Passes this page's item count, not the list total, together with the page
                // number.
                hasMoreData(items.size(), page);
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed first page shows the network error state; a failed later page only
                // marks load-more as failed and keeps the rows already shown.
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
        adapter = new BaseQuickAdapter<Commodity, BaseViewHolder>(R.layout.news_item_hot_sell, commodities) {
            @Override
            protected void convert(BaseViewHolder helper, Commodity item) {
                // Binds the thumbnail URL with default_img handed to ImageBinder, then the name
                // and the price string as the server sent them.
                ImageBinder.bind(helper.getView(R.id.icon_pic), item.getThumbnail(), R.drawable.default_img);
                helper.setText(R.id.title, item.getName());
                helper.setText(R.id.price, item.getPrice());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The position indexes straight into commodities, the adapter's own data list.
                Commodity item = commodities.get(position);
                // The view event is posted with addPv true before the commodity link opens, with
                // its name as the page title.
                EventBus.getDefault().post(new HotSellPv(item.get_id(), item.getName(), item.getCompanyId(), true));
                WebViewActivity.launch(view.getContext(), item.getLink(), item.getName());
            }
        });
        return adapter;
    }

    /** One commodity of the answer's data list. */
    public static class Commodity {
        /**
         * Filled by fastjson's toJavaList from each item of the answer's data array, matched by
         * property name.
         */
        private String _id;
        private String name;
        private String thumbnail;
        private String price;
        private String link;
        private String companyId;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
    }
}
