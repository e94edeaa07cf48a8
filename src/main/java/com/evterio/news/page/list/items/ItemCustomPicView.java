/*
 * Shows one full-width custom picture and opens its link when tapped. setCustomPic binds the image
 * and records the bound position on the image view, so a recycled view can drop its old image
 * before loading a new one. onClick reads the stored model and, based on what the link contains,
 * opens either a native company page or a web page.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.widget.ResizableImageView;

public class ItemCustomPicView extends FrameLayout implements View.OnClickListener {
    private ResizableImageView customPic;
    private CustomPicModel model;

    public ItemCustomPicView(@NonNull Context context) {
        this(context, null);
    }

    public ItemCustomPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_custompic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        customPic = (ResizableImageView) findViewById(R.id.customPic);
        setOnClickListener(this);
    }

    public void setCustomPic(CustomPicModel model, int position) {
        this.model = model;
        if (model != null) {
            // The tag holds the position last bound to this image view. When it is null this is
            // the first bind and nothing is cleared; when it differs, the old image is cleared so
            // it does not linger while the new one loads.
            Object locateTag = customPic.getTag(R.id.news_image_tag);
            if (locateTag != null && (int) locateTag != position) {
                ImageBinder.clear(customPic);
            }
            if (UrlUtils.isGif(model.getImgUrl())) {
                //为了支持gif图片
                ImageBinder.bindGifFromNet(customPic, model.getImgUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(customPic, model.getImgUrl(), R.drawable.default_img);
            }
            // The position is recorded after binding, so the next call can tell whether the view
            // is being reused for another position.
            customPic.setTag(R.id.news_image_tag, position);
        }
    }

    @Override
    public void onClick(View v) {
        if (model != null) {
            String url = model.getImgLink();
            if (!TextUtils.isEmpty(url)) {
                //点击的时候进行判断，如果有新时代的标志，就跳转新时代界面
                if (url.contains("companyId") && url.contains("productId") && url.contains("type=sjzx") && url.contains("sourceId")) {
                    Uri uri = Uri.parse(url);
                    String titleContent = uri.getQueryParameter("companyName");
                    String companyId = uri.getQueryParameter("companyId");
                    String productId = uri.getQueryParameter("productId");
                    String sourceId = uri.getQueryParameter("sourceId");
                    // This writes a shared static field, so the source id set here stays for any
                    // code that reads it later, until something overwrites it.
                    WordKeyTypeManger.PAGE_SOUCEID = sourceId;
                    Bundle bundle = new Bundle();
                    bundle.putString("NEW_TIMES_COMPANY_NAME", titleContent);
                    bundle.putString("NEW_TIMES_COMPANY_ID", companyId);
                    bundle.putString("NEW_TIMES_PRODUCT_ID", productId);
                    Router.launchNewTimesHomeActivity(v.getContext(), bundle);
                } else {
                    WebViewActivity.launch(v.getContext(), url, "");
                }
            }
        }
    }
}
