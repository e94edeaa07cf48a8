/*
 * A list row that shows an optional section header above a four-column grid of sub-items. The
 * constructor inflates the layout and sets up the grid and its adapter once. setData then shows
 * the module name as the header, or hides the header line when the name is empty, and hands the
 * model's sub-models to the adapter.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsGovernmentAdapter;

public class ItemSmallPicsGovernmentView extends LinearLayout {

    private LinearLayout llLine;
    private TextView tvType;
    private RecyclerView recyclerView;
    private SmallPicsGovernmentAdapter adapter;

    public ItemSmallPicsGovernmentView(Context context) {
        this(context, null);
    }

    public ItemSmallPicsGovernmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Horizontal row filling the parent's width, with a transparent background so the list's
        // own background shows through.
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);

        recyclerView = findViewById(R.id.recyclerView);
        // The grid always uses four columns, so more than four sub-models wrap onto further rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SmallPicsGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }
        // Empties the list the adapter currently holds before handing it the new sub-models, and
        // notifyDataSetChanged then redraws the whole grid.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
