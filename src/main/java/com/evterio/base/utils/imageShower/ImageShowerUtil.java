// shows a list of image urls full screen in a pager
// (pinch-zoom through PhotoView), starting at the given index; a tap closes it.
package com.evterio.base.utils.imageShower;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.image.ImageBinder;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageShowerUtil {
    private final Activity activity;

    public ImageShowerUtil(Activity activity) {
        this.activity = activity;
    }

    public void show(final List<String> urls, int index) {
        // Nothing is shown for a null activity or for a null or empty list.
        if (activity == null || urls == null || urls.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.base_image_shower);
        final TextView indexView = dialog.findViewById(R.id.image_shower_index);
        ViewPager pager = dialog.findViewById(R.id.image_shower_pager);
        // One tap listener is shared by every page, and a tap on any image closes the whole
        // dialog.
        final PhotoViewAttacher.OnViewTapListener close = new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dialog.dismiss();
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read from the list that was passed in; the list is held, not
                // copied.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is the object returned by instantiateItem, so comparing
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new PhotoView is made for each page the pager asks for. destroyItem removes
                // that same view when the pager drops the page.
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnViewTapListener(close);
                ImageBinder.bind(photoView, urls.get(position), R.drawable.default_img);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0 but the label starts at 1. For example, position 2 of 5
                // urls reads "3/5".
                indexView.setText((position + 1) + "/" + urls.size());
            }
        });
        // An index outside the list falls back to 0. For example, index 7 with 3 urls, or index
        // -1, starts at the first image.
        int start = index >= 0 && index < urls.size() ? index : 0;
        pager.setCurrentItem(start);
        // The label must be set by hand here: choosing the item that is already current (start 0)
        // fires no onPageSelected.
        indexView.setText((start + 1) + "/" + urls.size());
        dialog.show();
    }
}
