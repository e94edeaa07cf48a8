/*
 * A list card for a picture collection: a cover image, title, author, update time and a "1/N"
 * image count. setData binds a PicsCollectionInfo and keeps it for the cover's click handler. The
 * handler turns the collection's images into matching URL and caption lists and opens the
 * collection viewer on them.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemPicsCollectionView extends LinearLayout {

    private ImageView bigPicImage;
    private ImageView videoPlayImage;
    private TextView picsCount;
    private TextView title;
    private TextView liveTime;
    private TextView author;
    private String src;
    private PicsCollectionInfo info;

    public ItemPicsCollectionView(Context context) {
        this(context, null);
    }

    public ItemPicsCollectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_picscollection, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        videoPlayImage = (ImageView) findViewById(R.id.videoPlayImage);
        liveTime = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        picsCount = (TextView) findViewById(R.id.picsCount);
        author = (TextView) findViewById(R.id.author);
        // Builds two parallel lists, one URL and one caption per image in order, so viewer page i
        // pairs urls[i] with describes[i]. With no images, the tap does nothing.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PicsCollectionInfo.ImagesBean> images = info.getImages();
                if (images != null && images.size() > 0) {
                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<String> describes = new ArrayList<String>();
                    for (PicsCollectionInfo.ImagesBean imagesBean : images) {
                        urls.add(imagesBean.getIurl());
                        describes.add(imagesBean.getDescribe());
                    }
                    PicturesCollectionActivity.launch(v.getContext(), info.getDocid(), urls, describes, info.getCompanyid());
                }
            }
        });

    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * A null collection is stored but changes no view, and a later tap then reads that null.
     */
    public void setData(PicsCollectionInfo data, int position) {
        this.info = data;
        if (info != null) {
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            if (tag != null) {
                int oldP = (int) tag;
                if (oldP != position) {
                    ImageBinder.clear(bigPicImage);
                }
            }

            // Hidden on every bind, because this card never shows the play overlay.
            videoPlayImage.setVisibility(View.GONE);
            liveTime.setText(RelativeDateFormat.format(info.getUtime()));
            title.setText(info.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(fontSize);
            ImageBinder.bind(bigPicImage, info.getThumbnail(), R.drawable.default_img);
            // Always starts at "1", since the card shows only the cover. For example, imageCount
            // 12 gives "1/12".
            picsCount.setText("1/" + info.getImageCount());
            // Read at the start of the next bind to clear a recycled card's stale cover.
            bigPicImage.setTag(R.id.news_image_tag, position);
            author.setText(info.getAuthor());
        }
    }
}
