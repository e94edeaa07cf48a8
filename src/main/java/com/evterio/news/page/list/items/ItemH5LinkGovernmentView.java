/*
 * Shows a module as an optional title line above a two-column grid of sub-items. The constructor
 * sets up the grid, its layout manager and its adapter once. setData fills the title and replaces
 * the grid's items on each bind.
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
import com.evterio.news.page.list.items.adapter.H5LinkGovernmentAdapter;

/**
 * 政务界面H5图片item
 */
public class ItemH5LinkGovernmentView extends LinearLayout {
	private LinearLayout llLine;
	private TextView tvType;
	private RecyclerView recyclerView;
	private H5LinkGovernmentAdapter adapter;

	public ItemH5LinkGovernmentView(Context context) {
		this(context, null);
	}

	public ItemH5LinkGovernmentView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View.inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
		setBackgroundColor(context.getResources().getColor(R.color.transparent));
		initViews();
	}

	private void initViews() {
		llLine = (LinearLayout) findViewById(R.id.ll_type_line);
		tvType = (TextView) findViewById(R.id.tv_type_title);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Two columns in a vertical grid, so cells fill left to right, row by row, in adapter
		// order.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new H5LinkGovernmentAdapter();
		recyclerView.setAdapter(adapter);
	}

	public void setData(Model data) {

		String typeName = data.getModuleName();
		//模块名称
		if(TextUtils.isEmpty(typeName)){
			// An empty or null module name hides the whole title line, not just its text.
			llLine.setVisibility(GONE);
		}else {
			llLine.setVisibility(VISIBLE);
			tvType.setText(typeName);
		}
		//子item的数据
		adapter.getModels().clear();
		// The adapter's current list is cleared before the new sub-models are set, and the full
		// refresh then redraws every cell.
		adapter.setModels(data.getSubModels());
		adapter.notifyDataSetChanged();
	}
}
