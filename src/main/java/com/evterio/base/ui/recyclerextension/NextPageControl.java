// paging for a list. It adds a load-more footer to the
// linked HFRecyclerControl, asks the Listener for page lastPage + 1 when the user scrolls the list
// to its end while more pages may follow (not when a layout pass reports the list's end, as after a
// new first page empties it), and shows loading / end / retry in the footer.
// parsePageData(size, page) reports a loaded page: a size of 0 means there are no more pages.
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.DefaultLoadingMore;

public class NextPageControl {

    public interface Listener {
        void requestNextPageData(int page);
    }

    private DefaultLoadingMore footer;
    private Listener listener;
    private int lastPage = 1;
    private boolean hasMore;
    private boolean loading;

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        footer = new DefaultLoadingMore(recyclerView.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.hide();
        footer.setOnRetryClickLisetner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer.setChangeLoadingLayout();
                requestNext();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    requestNext();
                }
            }
        });
    }

    public void linkHFRecycler(HFRecyclerControl control) {
        control.addFooterView(footer);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void requestNext() {
        if (listener != null) {
            loading = true;
            listener.requestNextPageData(lastPage + 1);
        }
    }

    public void parsePageData(int size, int page) {
        loading = false;
        lastPage = page;
        hasMore = size > 0;
        if (hasMore) {
            footer.setChangeLoadingLayout();
        } else {
            footer.setChangeEndLoadingLayout();
        }
    }

    /** Like parsePageData; an empty first page shows no end line under the (empty) list. */
    public void parsePageDataHome(int size, int page) {
        parsePageData(size, page);
        if (size == 0 && page == 1) {
            footer.hide();
        }
    }

    /** A next page failed: the footer offers a retry of the same page. */
    public void error() {
        loading = false;
        footer.setChangeLoadingRefreshFailLayout();
    }

    public void hideEndLayout() {
        footer.setHiddlenLoadingEndLayout();
    }

    public void hideLayout() {
        footer.hide();
    }
}
