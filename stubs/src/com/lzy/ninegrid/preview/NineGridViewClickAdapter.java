// Stand-in for com.lzy.ninegrid.preview.NineGridViewClickAdapter (not served): holds the images of
// a NineGridView; a tap tells the optional ClickListener and opens ImagePreviewActivity at the
// tapped image.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the library, which records each thumbnail's screen position and size in its ImageInfo
 * before opening the preview, this stub passes the list on unchanged.
 */
public class NineGridViewClickAdapter {

    private final List<ImageInfo> imageInfo;
    private ClickListener clickListener;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, index);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public interface ClickListener {
        void onClick();
    }
}
