/*
 * Builds a horizontal, white row from a shared layout with its type line hidden. setData refills
 * the row's SmallPicsAdapter with the model's sub-models.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsAdapter;

/**
 * A row of small pictures (topics, live rooms or media numbers) that scrolls sideways.
 */
public class ItemSmallPicsView extends LinearLayout {
    private SmallPicsAdapter adapter;

    public ItemSmallPicsView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // This row does not use the layout's type line.
        findViewById(R.id.ll_type_line).setVisibility(GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SmallPicsAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {
        // Empties the adapter's current list, hands over the new sub-models, then notifies so the
        // whole row redraws.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
