/*
 * Shows a horizontally paged image banner whose height is fixed at 16:9 of the screen width, and
 * moves it forward every six seconds. setBannerData stores the image URLs in the inner adapter.
 * With more than one URL, the adapter reports a huge page count and maps each page to a URL with a
 * modulo, so paging and the timer just keep moving right. The page listener and the click listener
 * both turn a pager position back into a real URL index before passing it on. One Handler and one
 * runnable drive the timer, and attach and detach events start and stop it.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

public class BannerView extends RelativeLayout {

    private ViewPager mViewPager;
    protected TextView bannerDesc;
    protected TextView indecatorText;
    private MyPagerAdapter adapter;
    protected ImageView[] ivPoints;
    private ViewGroup points;
    protected int size;
    private Handler mHandler;
    private Context context;
    private BannerListener listener;
    /**
     * Moves one page forward and reschedules itself through startTimer, so the banner keeps
     * cycling until the callbacks are removed. With the huge page count there is no last page to
     * wrap back from.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int i = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(i + 1);
            startTimer();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(getContext(), R.layout.fehome_kit_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        bannerDesc = (TextView) findViewById(R.id.bannerDesc);
        indecatorText = (TextView) findViewById(R.id.indecatorText);
        points = (ViewGroup) findViewById(R.id.radiogroup);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Example: a 1080 px wide screen gives a height of 1080 * 9 / 16 = 607 px after integer
        // division.
        layoutParams.width = DPUtils.getScreenWidth(context);
        // 16:9
        layoutParams.height = (layoutParams.width) * 9 / 16;
        mViewPager.setLayoutParams(layoutParams);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Turns the virtual pager position into an image index; with 3 images, position 7
                // gives 7 % 3 = 1.
                int select = i % size;
                currentSelect(select);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void setBannerData(String[] imgUrls) {
        // size is the real image count used by onPageSelected and the attach check, while the
        // adapter keeps its own reference to the array.
        size = imgUrls.length;
        adapter.setImgUrls(imgUrls);
        adapter.notifyDataSetChanged();
        // The pager position can be far past the end of the array, so it is reduced to an index
        // before being passed to currentSelect.
        int currentItem = mViewPager.getCurrentItem() % size;
        currentSelect(currentItem);
        // A single image gets a fixed 1/1 indicator and no timer, since the adapter then shows
        // exactly one page.
        if (size <= 1) {
            indecatorText.setText("1/1");
        } else {
            startTimer();
        }
    }

    /**
     * Receives the real image index when a page is selected or data is set. It has no body in this
     * class, so subclasses can override it to update the protected description, indicator or dot
     * views.
     */
    public void currentSelect(int currentItem) {
    }
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // More than one URL yields Integer.MAX_VALUE pages so swiping and the timer can keep
            // going forward. One URL gives one page, and a missing array gives zero.
            return imgUrls != null ? imgUrls.length > 1 ? Integer.MAX_VALUE : imgUrls.length : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Several virtual positions share one URL, so the click listener captures this real
            // index rather than the pager position.
            final int posi = position % imgUrls.length;
            final RoundedImageView imageView = new RoundedImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemOnClick(posi);
                    }
                }
            });
            // GIF URLs go through the animated-image binder and everything else loads as a still
            // image, both with the same placeholder.
            if (UrlUtils.isGif(imgUrls[posi])) {
                ImageBinder.bindGifFromNet(imageView, imgUrls[posi], R.drawable.default_img);
            } else {
                ImageBinder.bind(imageView, imgUrls[posi], R.drawable.default_img);
            }
            container.addView(imageView);
            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem removes the key as a view.
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all live pages after
            // notifyDataSetChanged, so new URLs show at once.
            return POSITION_NONE;
        }


        private String[] imgUrls;

        public void setImgUrls(String[] imgUrls) {
            this.imgUrls = imgUrls;
        }
    }

    /**
     * Builds one 10 dp dot per image in the points container, selects only the first, and gives
     * each dot 10 dp margins on both sides.
     */
    private void addPoints() {
        ivPoints = new ImageView[size];
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.select_image_view);
            ViewGroup.LayoutParams layoutParamsIv = new ViewGroup.LayoutParams(DPUtils.dp2px(10f),
                    DPUtils.dp2px(10f));
            imageView.setLayoutParams(layoutParamsIv);
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            ivPoints[i] = imageView;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = DPUtils.dp2px(10);
            layoutParams.rightMargin = DPUtils.dp2px(10);
            points.addView(imageView, layoutParams);
        }
    }

    /**
     * Removing any pending run before posting keeps at most one timer step queued, so repeated
     * calls from setBannerData, attach and the runnable itself do not speed up the banner. The
     * Handler is created lazily on the thread of the first call.
     */
    private void startTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 6000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts cycling when the view comes back onto a window, but only for a banner with
        // several images.
        if (size > 1) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending step so the runnable stops firing while the view is off the window.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void itemOnClick(int index);
    }

}
