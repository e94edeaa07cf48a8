/*
 * Renders one news-list row for an ArticleInfo: title, source, relative time, view count and a row
 * of three pictures, and it opens the article when the row is tapped. The constructor inflates the
 * layout and caches its child views. setData then fills them and picks the picture sources, using
 * pickThumbnail to filter the article's images. The bound article is kept in a field that onClick
 * reads, so setData must run before the first tap. Read state is shared through the ScanUtils
 * singleton: setData reads it to choose the title color, and onClick records it.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSomePicsView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private LinearLayout imageLayout;
    private TextView viewCount;
    private TextView from;
    private TextView time;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    /**
     * Last article passed to setData; onClick reads its links and docid from it and marks it read.
     */
    private ArticleInfo data;

    public ItemSomePicsView(Context context) {
        this(context, null);
    }

    public ItemSomePicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Fills the parent's width and wraps its content height, so the row's height comes from
        // the inflated layout.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        // Attaches the layout directly to this view, which must happen before initView looks up
        // the children.
        inflate(context, R.layout.fehome_commonlist_item_somepics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
        // The whole row is the tap target.
        setOnClickListener(this);
    }

    private void initView() {
        title = findViewById(R.id.title);
        imageLayout = findViewById(R.id.imageLayout);
        viewCount = findViewById(R.id.viewCount);
        from = findViewById(R.id.from);
        time = findViewById(R.id.time);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);
    }

    public void setData(ArticleInfo data) {
        this.data = data;
        title.setText(data.getTitle());
        // The app-wide font size is read on every bind, so a changed setting applies as rows are
        // rebound.
        int size = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(size);
        // Read state comes from ScanUtils and is copied onto the article. Both branches set a
        // color, so a reused row never keeps the gray of a previously read article.
        boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
        data.setScan(isScan);
        if (isScan){
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        }else{
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }
        time.setText(RelativeDateFormat.format(data.getPushTime()));
        // Appending an empty string turns the count into text, e.g. 1520 becomes "1520".
        viewCount.setText(data.getViewCount() + "");
        // Articles whose content type is exactly "official" credit the author; any other type,
        // including null, shows the source.
        if ("official".equals(data.getContentType())) {
            from.setText(data.getAuthor());
        } else {
            from.setText(data.getSource());
        }
        // pickThumbnail always returns a list, empty when no image qualifies. The branches below
        // fill pic1, pic2 and pic3 in order from that list and pad the rest with the article
        // thumbnail. With 2 images pic3 gets the thumbnail, with 1 image pic2 and pic3 do, and
        // with none all three show it. Images past the third are ignored.
        List<ArticleInfo.Image> imageList = pickThumbnail(data.getImages());
        if (imageList != null && imageList.size() >= 3) {
            imageLayout.setVisibility(View.VISIBLE);
            // GIF URLs are bound as they are so they can animate. Other URLs go through
            // ImageSizeUtils.getLoadedImageSize with argument 2 before binding, and default_img is
            // the placeholder either way. Every cell below follows the same rule.
            if (UrlUtils.isGif(imageList.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, imageList.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1,
                        ImageSizeUtils.getLoadedImageSize(imageList.get(0).getIurl(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(imageList.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, imageList.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(imageList.get(1).getIurl(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(imageList.get(2).getIurl())) {
                ImageBinder.bindGifFromNet(pic3, imageList.get(2).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3,
                        ImageSizeUtils.getLoadedImageSize(imageList.get(2).getIurl(), 2), R.drawable.default_img);
            }
        } else if (imageList != null && imageList.size() == 2) {
            if (UrlUtils.isGif(imageList.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, imageList.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1,
                        ImageSizeUtils.getLoadedImageSize(imageList.get(0).getIurl(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(imageList.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, imageList.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(imageList.get(1).getIurl(), 2), R.drawable.default_img);
            }
            // Only two qualifying images, so the third cell falls back to the article thumbnail.
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }
        } else if (imageList != null && imageList.size() == 1) {
            if (UrlUtils.isGif(imageList.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, imageList.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1,
                        ImageSizeUtils.getLoadedImageSize(imageList.get(0).getIurl(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }
        }else {
            // No qualifying images: all three cells show the same thumbnail.
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }
        }
    }

    /**
     * Keeps only images whose itype is the string "1", in their original order; any other itype,
     * including null, is dropped. Null or empty input gives an empty list rather than null. For
     * example, itypes ["1","2","1"] yield the first and third images.
     */
    private List<ArticleInfo.Image> pickThumbnail(List<ArticleInfo.Image> images) {
        List<ArticleInfo.Image> resultList = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ArticleInfo.Image image : images) {
                if ("1".equals(image.getItype())){
                    resultList.add(image);
                }
            }
        }
        return resultList;
    }

    @Override
    public void onClick(View v) {
        // 如果srclink不为空, 跳转到WebViewActivity
        String srclink = data.getSrclink();
        // A null or empty srclink opens the native detail page by docid instead.
        if (TextUtils.isEmpty(srclink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            WebViewActivity.launch(getContext(), srclink, data.getTitle());
        }
        // Marking the article read after launching grays the title at once and records the docid
        // in ScanUtils, so the next setData for this article also draws it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
