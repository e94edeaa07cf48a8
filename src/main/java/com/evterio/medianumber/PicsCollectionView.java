/*
 * Shows one photo-collection entry in a list. It inflates its own layout, and setPicsColl fills it
 * from a DynamicInfo. A tap on the large image collects every image URL and description of the
 * bound item and opens the photo collection screen with them.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.ArrayList;
import java.util.List;

public class PicsCollectionView extends LinearLayout {
    private ImageView bigPicImage;
    private ImageView videoPlayImage;
    private TextView liveTime;
    private TextView title;
    private TextView picsCount;
    private TextView author;
    /**
     * Kept so the click listener uses whichever item setPicsColl last bound.
     */
    private DynamicInfo dynamicInfo;

    public PicsCollectionView(Context context) {
        // Delegates with no attributes.
        this(context, null);
    }

    public PicsCollectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view sets its own full-width, wrap-height layout params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mn_commonlist_item_picscollection, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        videoPlayImage = (ImageView) findViewById(R.id.videoPlayImage);
        liveTime = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        picsCount = (TextView) findViewById(R.id.picsCount);
        author = (TextView) findViewById(R.id.author);
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DynamicInfo.Image> imags = dynamicInfo.getImages();
                // Nothing opens when the item has no images.
                if (null != imags && imags.size() > 0) {
                    // Two parallel lists in which index i holds the URL and the description of the
                    // same image.
                    ArrayList<String> iurl = new ArrayList<>();
                    ArrayList<String> describe = new ArrayList<>();
                    for (DynamicInfo.Image image : imags) {
                        iurl.add(image.getIurl());
                        describe.add(image.getDescribe());
                    }
                    Bundle bundle = new Bundle();
                    // The doc id, both lists and the company id travel in one bundle to the photo
                    // collection screen.
                    bundle.putString("DOC_ID", dynamicInfo.getDocid());
                    bundle.putStringArrayList("images", iurl);
                    bundle.putStringArrayList("descs", describe);
                    bundle.putString("companyId", dynamicInfo.getCompanyid());
                    Router.launchPicsCollectionActivity(v.getContext(), bundle, false);
                }
            }
        });
    }

    public void setPicsColl(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
        if (null != dynamicInfo) {
            // The video play icon is hidden on every bind of this item type.
            videoPlayImage.setVisibility(GONE);
            liveTime.setText(RelativeDateFormat.format(dynamicInfo.getPushtime()));
            title.setText(dynamicInfo.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            // The current font size is read on every bind, so a changed setting shows the next
            // time the row is bound; setTextSize with one argument treats it as sp.
            title.setTextSize(fontSize);
            ImageBinder.bind(bigPicImage, dynamicInfo.getThumbnail(), R.drawable.default_img);
            // Shows the image count followed by "图", e.g. 6 gives "6图".
            picsCount.setText(dynamicInfo.getImageCount() + "图");
            author.setText(dynamicInfo.getAuthor());
        }
    }
}
