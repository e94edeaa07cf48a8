/*
 * Wraps an inner RecyclerView adapter and places header views before its items and footer views
 * after them, so positions run headers, then inner items, then footers. The inner adapter's change
 * events reach an observer that shifts them by the header count, and setAdapter moves that
 * observer when the inner adapter changes. Header and footer rows use reserved view types counted
 * up from Integer.MIN_VALUE, which onCreateViewHolder maps back to list indexes; any other type
 * goes to the inner adapter.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;

import java.util.ArrayList;

/**
 * 适配 recyclerview 的 HF
 */
public class HFRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter; // 内层被包裹的 Adapter
    private ArrayList<View> mHeaderViews = new ArrayList<>(); //  HeaderView的列表
    private ArrayList<View> mFooterViews = new ArrayList<>(); //  FooterView的列表
    /**
     * Header types are TYPE_HEADER_VIEW plus the header index, and footer types start 10 higher,
     * so each range has room for ten indexes.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE; // 从 Integer最小值开始
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 10; // 从 Header或者Footer类型 之间隔 10

    //内容观察者，用于把内层 Adapter 通知的事件传递给外层 Adapter
    //1. 把整个ViewHolder向下移出一定个数，用于容纳 HeaderView
    //2. 更新整个列表
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A full inner refresh becomes a full refresh of the whole wrapped list.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            // Inner positions are moved past the headers: with 2 headers, an inner change at 0
            // becomes position 2 here.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int headerViewsCount = getHeaderViewsCount();
            // A move is reported as a change over the whole span it touches: with 1 header, moving
            // 1 item from 3 to 5 marks positions 4 to 6 (start 3+1, count 2+1).
            notifyItemRangeChanged(Math.min(fromPosition, toPosition) + headerViewsCount, Math.abs(toPosition - fromPosition) + itemCount);
        }
    };


    public HFRecyclerAdapter(){

    }

    public HFRecyclerAdapter(RecyclerView.Adapter mInnerAdapter){
        setAdapter(mInnerAdapter);
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter) {
        if(mInnerAdapter != null && !(mInnerAdapter instanceof RecyclerView.Adapter))
            throw new RuntimeException("your adapter must be a RecyclerView.Adapter");
        // The old inner items are announced as removed and its observer detached before the swap,
        // so the old adapter's later events no longer reach this list.
        if(this.mInnerAdapter != null){
            notifyItemRangeRemoved(getHeaderViewsCount(), this.mInnerAdapter.getItemCount());
            this.mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        this.mInnerAdapter = mInnerAdapter;
        if(this.mInnerAdapter != null){
            this.mInnerAdapter.registerAdapterDataObserver(mDataObserver);
            // New inner items are announced as inserted just after the headers.
            notifyItemRangeInserted(getHeaderViewsCount(), this.mInnerAdapter.getItemCount());
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header){
        if(header == null)throw new RuntimeException("header is null");
        // A header view already in the list is not added a second time, though the list is still
        // refreshed.
        if (! mHeaderViews.contains(header))
            mHeaderViews.add(header);
        notifyDataSetChanged();
    }
    public void addHeaderView(int index, View header){
        if(header == null)throw new RuntimeException("header is null");
        if (! mHeaderViews.contains(header))
            mHeaderViews.add(index > mHeaderViews.size()?mHeaderViews.size():index, header);
        notifyDataSetChanged();
    }


    public void addFooterView(View footer){
        if(footer == null)throw new RuntimeException("footer is null");
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }
    public View getFooterView(){
        return getFooterViewsCount() > 0? mFooterViews.get(0):null;
    }
    public View getHeaderView(){
        return getHeaderViewsCount() > 0? mHeaderViews.get(0):null;
    }
    public void removeHeaderView(View header){
        mHeaderViews.remove(header);
        notifyDataSetChanged(); // 刷新界面
    }
    public void removeFooterView(View footer){
        mFooterViews.remove(footer);
        notifyDataSetChanged(); // 刷新界面
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position){
        return getHeaderViewsCount() > 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position){
        // Footers are the last getFooterViewsCount() positions: with 2 headers, 3 items and 1
        // footer, only position 5 counts.
        return getFooterViewsCount() > 0 && position >= getItemCount() - getFooterViewsCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type below MIN_VALUE + 10 is taken as a header, and viewType minus TYPE_HEADER_VIEW
        // gives its index in mHeaderViews.
        if(viewType < TYPE_HEADER_VIEW + 10){// 当 viewtype 处于 [TYPE_HEADER_VIEW, TYPE_HEADER_VIEW + 10)之间时，为 HeaderView
            RecyclerView.ViewHolder headerHolder = new ViewHolder(this.mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
            // Header holders are never recycled, so each header view stays tied to its own holder.
            headerHolder.setIsRecyclable(false);
            return headerHolder;
        }
        if(viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + 10)// 当 viewtype 处于 [TYPE_FOOTER_VIEW, TYPE_FOOTER_VIEW + 10)之间时，为 FooterView
            return new ViewHolder(this.mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        RecyclerView.ViewHolder holder = this.mInnerAdapter.onCreateViewHolder(parent, viewType);
        // Inner item views carry this adapter under hfrecycler_item_tag, so code holding only the
        // item view can find the wrapper.
        holder.itemView.setTag(R.id.hfrecycler_item_tag, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewsCount = getHeaderViewsCount();
        // holder 索引偏移处理
        if(position >= headerViewsCount && position < this.mInnerAdapter.getItemCount() + headerViewsCount){
            this.mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount);
        }else {// 针对瀑布流对齐设置的一些参数
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The inner adapter must be set before the list asks for its size, since it is read on
        // every call.
        return getHeaderViewsCount() + getFooterViewsCount() + this.mInnerAdapter.getItemCount();
    }

    //整体 ViewType 的分布是 Header + Content + Footer,不断向后叠加
    @Override
    public int getItemViewType(int position) {
        int count = this.mInnerAdapter.getItemCount();
        int headerViewsCount = getHeaderViewsCount();
        if(position < headerViewsCount)
            return TYPE_HEADER_VIEW + position;
        if(position >= headerViewsCount && position < headerViewsCount + count)
            return this.mInnerAdapter.getItemViewType(position - headerViewsCount);

        // Positions after the inner items become footer types: with 2 headers and 3 items,
        // position 5 gives TYPE_FOOTER_VIEW + 0.
        return TYPE_FOOTER_VIEW + (position - headerViewsCount - count);
    }

    /**
     * HeaderView 和 FooterView 使用的 ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
