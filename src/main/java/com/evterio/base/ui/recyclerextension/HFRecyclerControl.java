// puts a list's adapter inside an HFRecyclerAdapter so
// header and footer rows (such as the load-more footer) can be added; in a grid they span all
// columns.
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HFRecyclerControl {
    private HFRecyclerAdapter hfAdapter;

    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        hfAdapter = new HFRecyclerAdapter(adapter);
        recyclerView.setAdapter(hfAdapter);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (hfAdapter.isHeader(position) || hfAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - hfAdapter.getHeaderViewsCount());
                }
            });
        }
    }

    public void addFooterView(View footer) {
        hfAdapter.addFooterView(footer);
    }
}
