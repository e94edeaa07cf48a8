// Stand-in for com.lzy.ninegrid.NineGridView (not served): lays out up to 9 thumbnails (loaded
// with Glide) in square cells, three per row and two per row for exactly four images; a tap hands
// the index to the adapter.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * The library reads spacing, single-image size and other settings from its XML attributes and
 * loads images through the loader given to setImageLoader; this stub ignores the attributes, keeps
 * a fixed spacing and calls Glide directly.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private final int spacing;
    private int columns = 3;
    private int rows;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        List<ImageInfo> images = adapter.getImageInfo();
        int count = Math.min(images.size(), MAX_SIZE);
        columns = count == 4 ? 2 : 3;
        rows = (count + columns - 1) / columns;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int index = i;
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, images));
            addView(imageView);
            Glide.with(getContext()).load(images.get(i).getThumbnailUrl()).into(imageView);
        }
    }

    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = cellSize(MeasureSpec.getSize(widthMeasureSpec));
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            width = cell * columns + spacing * (columns - 1) + getPaddingLeft() + getPaddingRight();
            height = cell * rows + spacing * (rows - 1) + getPaddingTop() + getPaddingBottom();
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int cell = getChildAt(i).getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
