// the app's static image helpers over Glide 4.9. A
// placeholder id of 0 means "no placeholder"; it is also shown when a load fails.
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageBinder {

    public interface GetWHListener {
        void getWHSuccess(int width, int height);
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }

    public static void bind(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).apply(options(placeholder)).into(imageView);
    }

    public static void bindCircleImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).apply(options(placeholder).circleCrop()).into(imageView);
    }

    /** Glide detects animated GIFs by their content and plays them. */
    public static void bindGifFromNet(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).apply(options(placeholder)).into(imageView);
    }

    /** Shows the first frame of the video as its cover. */
    public static void bindThumbFromVideo(ImageView imageView, String videoUrl, int placeholder) {
        Glide.with(imageView).load(videoUrl).apply(options(placeholder).frame(0)).into(imageView);
    }

    /** An empty path shows just the placeholder. */
    public static void bindLocalFile(ImageView imageView, String path, int placeholder) {
        if (TextUtils.isEmpty(path)) {
            clear(imageView);
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(imageView).load(new File(path)).apply(options(placeholder)).into(imageView);
    }

    public static void clear(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
    }

    /**
     * Reports the image's own size once it has loaded; if it cannot be loaded, the given width and
     * height are reported instead.
     */
    public static void getImageWH(View view, String url, final int width, final int height,
                                  final GetWHListener listener) {
        Glide.with(view).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                listener.getWHSuccess(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.getWHSuccess(width, height);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Fetches the image into Glide's caches, so a later bind of the same url shows it at once. */
    public static void saveUrlToDrawable(Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url).preload();
    }

    /** Pauses the activity's loads; a destroyed activity's loads are already cleared by Glide. */
    public static void pauseRequests(Activity activity) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).pauseRequests();
        }
    }
}
