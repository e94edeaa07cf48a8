/*
 * Supplies ViewPager pages from a list of image URLs, each page a zoomable PhotoView inflated from
 * a layout. GIF URLs go through ImageBinder's GIF loader and other URLs through the plain loader,
 * both with a default placeholder.
 */
package com.evterio.news.page.piccollection;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturesCollectionPagerAdapter extends PagerAdapter {
    private List<String> imgUrls;
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).
                inflate(R.layout.news_pictures_collection_item_image, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
        // Count equals the list size, so the modulo leaves position unchanged. With an empty or
        // null list the count is 0, so this method is never reached.
        String urlStr = imgUrls.get(position % imgUrls.size());
        if (UrlUtils.isGif(urlStr)) {
            ImageBinder.bindGifFromNet(photoView, urlStr, R.drawable.default_img);
        } else {
            ImageBinder.bind(photoView,  urlStr, R.drawable.default_img);
        }
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imgUrls==null?0:imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so a list
        // passed to setImgUrls shows once the caller notifies; setImgUrls does not notify by
        // itself.
        return POSITION_NONE;
    }
}
