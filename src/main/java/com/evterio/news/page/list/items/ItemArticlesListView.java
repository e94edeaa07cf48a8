/*
 * Binds one article to a list row that switches between two layouts: a title with a side picture,
 * or a title over three pictures. setData keeps only images whose itype is "1". One or two kept
 * images give the side-picture row showing the first image. Three or more give the three-picture
 * row, and none gives the side-picture row with its image area hidden. In every case the title
 * size follows the app font setting, author or source is chosen, push or creation time is
 * formatted, and the title is grayed when ScanUtils reports the docid as read. A click opens the
 * article and records it as read, so later binds of the same docid show the gray title.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemArticlesListView extends FrameLayout implements View.OnClickListener{
    /**
     * Item last passed to setData; onClick reads it, so setData must run before the row can be
     * clicked.
     */
    private ArticlesListInfo data;
    /**
     * Two alternative layouts; each setData shows one and sets the other to GONE.
     */
    private LinearLayout leftTextRightPicLayout,somePicsLayout;
    private TextView title,viewCount,creator,time;
    private ImageView icon_pic,coners,icon_video;
    private FrameLayout imageLayout;
    /**
     * Counterparts of title, viewCount, creator and time in the three-picture row.
     */
    private TextView title1,viewCount1,from,time1;
    private LinearLayout imageLayout1;
    private ImageView pic1,pic2,pic3;

    public ItemArticlesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Width matches the parent and height wraps content, so the row grows with the inflated
        // layout.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates into this view itself, which is why the findViewById calls below find the
        // children.
        inflate(context, R.layout.fehome_commonlist_item_articleslistview,this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // Children are looked up once here and reused by every setData call.
        leftTextRightPicLayout = (LinearLayout) findViewById(R.id.leftTextRightPicLayout);
        somePicsLayout = (LinearLayout) findViewById(R.id.somePicsLayout);
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        coners = (ImageView) findViewById(R.id.coners);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        title1 = (TextView) findViewById(R.id.title1);
        imageLayout1 = (LinearLayout) findViewById(R.id.imageLayout1);
        viewCount1 = (TextView) findViewById(R.id.viewCount1);
        from = (TextView) findViewById(R.id.from);
        time1 = (TextView) findViewById(R.id.time1);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        pic3 = (ImageView) findViewById(R.id.pic3);
        setOnClickListener(this);
    }

    public ItemArticlesListView(Context context) {
        this(context, null);
    }

    /**
     * Returns a new list of the images whose itype is exactly "1", in their original order; null
     * or empty input gives an empty list, never null. For types ["1","0","1"] the first and third
     * are kept.
     */
    private List<ArticlesListInfo.ImagesBean> pickThumbnail(List<ArticlesListInfo.ImagesBean> images) {
        List<ArticlesListInfo.ImagesBean> imgLists = new ArrayList<>();
        if (images == null || images.size() <= 0) {
            return imgLists;
        }
        for (ArticlesListInfo.ImagesBean imagesBean : images) {
            if ("1".equals(imagesBean.getItype())){
                imgLists.add(imagesBean);
            }
        }
        return imgLists;
    }

    /**
     * position is stored as a tag on icon_pic so a later bind can tell whether this view last
     * showed a different row.
     */
    public void setData(ArticlesListInfo data, int position) {
        this.data = data;
        // Filtering comes first, so images of other types never count toward the layout choice:
        // three images with only two of itype "1" still get the side-picture row.
        List<ArticlesListInfo.ImagesBean> images = pickThumbnail(data.getImages());
        if (!images.isEmpty()) {
            if (images.size() < 3) {
                leftTextRightPicLayout.setVisibility(View.VISIBLE);
                somePicsLayout.setVisibility(View.GONE);
                if(data != null) {
                    // If icon_pic last showed another position, its image is cleared through
                    // ImageBinder before the new one is bound, so a stale picture does not stay in
                    // a reused row; an untagged view is left alone.
                    Object tag = icon_pic.getTag(R.id.news_image_tag);
                    if(tag != null && ((Integer) tag) != position) {
                        ImageBinder.clear(icon_pic);
                    }

                    title.setText(data.getTitle());
                    int fontSize = RippleApi.getInstance().getCurrentFontSize();
                    title.setTextSize(fontSize);
                    // Read state is looked up on every bind and copied onto the item, so the gray
                    // color follows ScanUtils rather than whatever the item object held before.
                    boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                    data.setScan(isScan);
                    if (isScan) {
                        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                    } else {
                        title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftTextRightPicLayout.getLayoutParams();
                    // Font sizes 15 and 17 give a 70dp row, any other size 80dp; the picture width
                    // is then height * 110 / 70, keeping a 110:70 shape. If dp2px(80) returned
                    // 240, the width would be 26400 / 70 = 377 after integer division.
                    int height = fontSize == 15 || fontSize == 17 ? DPUtils.dp2px(70) : DPUtils.dp2px(80);
                    layoutParams.height = height;
                    leftTextRightPicLayout.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)imageLayout.getLayoutParams();
                    imageParams.width = height * 110 / 70;
                    imageLayout.setLayoutParams(imageParams);
                    // Only the first kept image is shown here even when two were kept; an empty
                    // URL hides the picture area entirely.
                    String iurl = "";
                    if(images.size() > 0 && images.get(0) != null) {
                        iurl = images.get(0).getIurl();
                    }
                    if(TextUtils.isEmpty(iurl)) {
                        imageLayout.setVisibility(GONE);
                    } else {
                        imageLayout.setVisibility(VISIBLE);
                        // GIF URLs are loaded as they are through bindGifFromNet; other URLs pass
                        // through ImageSizeUtils.getLoadedImageSize first.
                        if(UrlUtils.isGif(iurl)) {
                            ImageBinder.bindGifFromNet(icon_pic, iurl, R.drawable.default_img);
                        } else {
                            ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(iurl, 2), R.drawable.default_img);
                        }
                    }
                    // Items whose contentType is "official" show the author, all others the
                    // source; a null contentType falls to source because equals is called on the
                    // literal.
                    if ("official".equals(data.getContentType())) {
                        creator.setText(data.getAuthor());
                    } else {
                        creator.setText(data.getSource());
                    }
                    // pushtime is used when non-empty, otherwise ctime, and the chosen value is
                    // formatted as relative time.
                    time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime(): data.getPushtime()));

                    // The tag is set after binding so the next bind of this view can detect a
                    // change of position.
                    icon_pic.setTag(R.id.news_image_tag, position);
                }
            } else {
                // Reached only with three or more kept images; the first three go to pic1, pic2
                // and pic3.
                leftTextRightPicLayout.setVisibility(View.GONE);
                somePicsLayout.setVisibility(View.VISIBLE);
                title1.setText(data.getTitle());
                int fontSize = RippleApi.getInstance().getCurrentFontSize();
                title1.setTextSize(fontSize);
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan) {
                    title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title1.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                time1.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime(): data.getPushtime()));
                viewCount1.setText(data.getViewCount()+"");
                from.setText(data.getAuthor());
                // Same author-or-source choice as the side-picture row; it replaces the author set
                // just above.
                if ("official".equals(data.getContentType())) {
                    from.setText(data.getAuthor());
                } else {
                    from.setText(data.getSource());
                }
                // Each picture chooses GIF or sized loading from its own URL, so GIF and still
                // images can be mixed in one row.
                if (images != null && images.size() >= 3) {
                    imageLayout.setVisibility(VISIBLE);
                    if(UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(images.get(1).getIurl())) {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(images.get(2).getIurl())) {
                        ImageBinder.bindGifFromNet(pic3, images.get(2).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(2).getIurl(), 2), R.drawable.default_img);
                    }
                } else if (images != null && images.size() == 2) {
                    if(UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(images.get(1).getIurl())) {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2), R.drawable.default_img);
                    }

                } else if (images != null && images.size() == 1) {
                    if(UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2), R.drawable.default_img);
                    }
                } else {
                    if(UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
                    }
                }

            }
        } else {
            // With no kept images the side-picture row is used with its picture area hidden;
            // icon_pic is still cleared on a position change and retagged, so a later bind with
            // images starts from an empty view.
            leftTextRightPicLayout.setVisibility(View.VISIBLE);
            somePicsLayout.setVisibility(View.GONE);
            if(data != null) {
                Object tag = icon_pic.getTag(R.id.news_image_tag);
                if(tag != null && ((Integer) tag) != position) {
                    ImageBinder.clear(icon_pic);
                }

                title.setText(data.getTitle());
                int fontSize = RippleApi.getInstance().getCurrentFontSize();
                title.setTextSize(fontSize);
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                // Same height rule as the one-or-two-image case; the picture width is not adjusted
                // because the area is hidden.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftTextRightPicLayout.getLayoutParams();
                int height = fontSize == 15 || fontSize == 17 ? DPUtils.dp2px(70) : DPUtils.dp2px(80);
                layoutParams.height = height;
                leftTextRightPicLayout.setLayoutParams(layoutParams);
                if (isScan) {
                    title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                imageLayout.setVisibility(GONE);

                if ("official".equals(data.getContentType())) {
                    creator.setText(data.getAuthor());
                } else {
                    creator.setText(data.getSource());
                }
                time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime(): data.getPushtime()));

                icon_pic.setTag(R.id.news_image_tag, position);
            }
        }
    }

    /**
     * Items without a srclink open the in-app detail by docid; items with one open that link in
     * WebViewActivity with the title.
     */
    @Override
    public void onClick(View v) {
        String srcLink = data.getSrclink();
        if (TextUtils.isEmpty(srcLink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            WebViewActivity.launch(v.getContext(), srcLink, data.getTitle());
        }

        // Both titles are grayed because either row may be the visible one; addScan records the
        // docid so the next setData grays it as well.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
