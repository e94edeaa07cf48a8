/*
 * Hosts an inner two-column staggered grid of media items inside a list row. initViews sets up the
 * grid once at construction: its layout manager, spacing decoration, scroll fix-up and adapter.
 * setData later swaps the adapter's items and redraws the whole grid. The grid and the scroll
 * listener share one layout manager, and the listener uses it to re-run span assignment.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.page.list.items.adapter.ItemColorfulAdapter;

import java.util.List;

/**
 * 首页媒体号交错列表item
 */
public class ItemColorfulView extends LinearLayout {

	private Context context;
	private RecyclerView recyclerView;
	private ItemColorfulAdapter adapter;

	public ItemColorfulView(@NonNull Context context) {
		this(context, null);
	}

	public ItemColorfulView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View.inflate(context, R.layout.fehome_commonlist_item_colorful, this);
		initViews(context);
	}

	private void initViews(Context context) {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		//交错布局2列
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

			/**
			 * 每次滚动停止且出现空白区域时都重新计算布局 解决交错布局导致第一个item隐藏在header下面
			 */
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// The first fully visible position is read on every scroll state change but used
				// only once scrolling is idle; into holds one entry per column.
				int[] into = new int[2];
				layoutManager.findFirstCompletelyVisibleItemPositions(into);
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					// When position 1 is the first fully visible item in either column, position 0
					// is not fully visible, so spans are reassigned and the items are laid out
					// again.
					if(into[0] == 1 || into[1] == 1){//第一项隐藏在header下面时
						layoutManager.invalidateSpanAssignments();
					}
				}
			}
		});
		int padding = DPUtils.dp2px(context, 5.0F);
		recyclerView.setFocusable(false);
		// There is no bottom padding because each item already adds its own bottom gap through the
		// decoration.
		recyclerView.setPadding(padding, padding, padding, 0);
		recyclerView.addItemDecoration(getItemDecoration());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ItemColorfulAdapter();
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 为 RecyclerView 设置 ItemDecoration，为两列item设置间距
	 */
	public RecyclerView.ItemDecoration getItemDecoration() {

		return new RecyclerView.ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
				// Even span indexes are the left column and get no left gap, while the right
				// column gets one gap on its left. With a density of 2.0 the 2.5 dp space becomes
				// 5 px; at 1.5 the (int) cast truncates 3.75 to 3 px.
				int spanIndex = layoutParams.getSpanIndex();
				// The 2.5 dp value is turned into pixels once, using the display density.
				int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, context.getResources().getDisplayMetrics());
				//根据列索引设置左边距
				if (spanIndex % 2 == 0) {
					//第一列索引为0,2,4......
					outRect.left = 0;
				} else {
					outRect.left = space;
				}
				// Items in both columns get the same bottom gap, so rows are spaced evenly down
				// the grid.
				outRect.bottom = space;

			}
		};
	}

	public void setData(List<MediaNumInfo> dataList){
		adapter.getModels().clear();
		adapter.setModels(dataList);
		adapter.notifyDataSetChanged();
	}
}
