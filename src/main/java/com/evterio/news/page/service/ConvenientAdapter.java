/*
 * Renders one row per service category: each row shows the category name above a nested
 * three-column grid of that category's entries. Tapping an entry opens its outer URL in
 * WebViewActivity, with the entry name as the title.
 */
package com.evterio.news.page.service;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.evterio.news.model.ConvententPeopleModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConvenientAdapter extends BaseQuickAdapter<ConvententPeopleModel, BaseViewHolder> {

    public ConvenientAdapter(int layoutResId, @Nullable List<ConvententPeopleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConvententPeopleModel item) {
        helper.setText(R.id.top_name, item.name);
        RecyclerView recyclerView = helper.getView(R.id.item_recycler);
        // A new layout manager and a new inner adapter are made on every bind, so a recycled row
        // is always rebuilt for the category it now shows.
        recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(),3));
        ConvenientItemAdapter adapter = new ConvenientItemAdapter(R.layout.item_conbenient_list, item.list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes item.list, which is the same list given to the inner
                // adapter, so the tapped cell and the bean read here are the same entry.
                ConvenientBean.DataBean.ResultsBean bean = item.list.get(position);
                WebViewActivity.launch(view.getContext(), bean.getOuterUrl(), bean.getName());
            }
        });
    }
}
