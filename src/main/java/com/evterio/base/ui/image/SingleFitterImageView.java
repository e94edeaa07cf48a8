// shows a post's single image at its own aspect
// ratio (longest side 200dp); a tap opens it full screen and tells the ClickListener.
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.utils.imageShower.ImageShowerUtil;

import java.util.Collections;

public class SingleFitterImageView extends AppCompatImageView implements View.OnClickListener {

    public interface ClickListener {
        void onClick();
    }

    private String url;
    private ClickListener clickListener;

    public SingleFitterImageView(Context context) {
        this(context, null);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void updateWH(String url) {
        this.url = url;
        // 200dp converted to pixels, for example 200 × 3.0 = 600 px. It is both the longest side
        // and the size of each side while the image's size is unknown.
        final int max = Math.round(200 * getResources().getDisplayMetrics().density);
        resize(max, max);
        ImageBinder.getImageWH(this, url, max, max, new ImageBinder.GetWHListener() {
            @Override
            public void getWHSuccess(int width, int height) {
                // If updateWH ran again with another url before this result arrived, the result
                // belongs to an old image and must not resize the view.
                if (!TextUtils.equals(url, SingleFitterImageView.this.url)) {
                    return;
                }
                // A missing or invalid size keeps the max × max square.
                if (width <= 0 || height <= 0) {
                    resize(max, max);
                } else if (width >= height) {
                    // For a wide or square image, the width is max and the height is scaled with
                    // integer division. For example, 1200×800 with max 600 gives 600 × 800 / 1200
                    // = 400.
                    resize(max, max * height / width);
                } else {
                    // For a tall image, the height is max. For example, 600×1200 gives a width of
                    // 600 × 600 / 1200 = 300.
                    resize(max * width / height, max);
                }
            }
        });
        ImageBinder.bind(this, url, R.drawable.default_img);
    }

    private void resize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view not yet added to a parent has no layout params, so new ones are created to carry
        // the size.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        // setLayoutParams requests a new layout. Changing the fields alone would not re-measure
        // the view.
        setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // The full-screen viewer needs an Activity. With any other context, only the ClickListener
        // is told.
        if (url != null && getContext() instanceof Activity) {
            new ImageShowerUtil((Activity) getContext()).show(Collections.singletonList(url), 0);
        }
        if (clickListener != null) {
            clickListener.onClick();
        }
    }
}
