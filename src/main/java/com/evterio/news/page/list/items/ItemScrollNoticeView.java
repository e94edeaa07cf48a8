/*
 * A horizontal notice row whose ADTextView rotates through text lines every four seconds. It is
 * fed either a list of ArticleInfo or a single ScrollNoticeTextModel. The src code set beforehand
 * decides which article field becomes the line text and where a tap on a line leads: the fixed
 * notice link, an article detail, a broadcast page or an external link. Taps are handled by a
 * listener set on each rotating line, and the row's own click listener does nothing.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.base.ui.view.rotatingtext.OnAdChangeListener;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemScrollNoticeView extends LinearLayout implements View.OnClickListener {

    private ADTextView mADTextView;
    private ImageView imageView;
    /**
     * Read at bind time and again at click time. "0" means the single-notice mode, "1" uses
     * article titles and docids, "8" uses broadcast detail URLs, and any other value uses Headline
     * and _id.
     */
    private String src;
    private List<ArticleInfo> articleModels;
    private ScrollNoticeTextModel scrollNoticeTextModel;

    public ItemScrollNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public ItemScrollNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mADTextView = findViewById(R.id.rotatingText);
        imageView = findViewById(R.id.noticeImg);
        this.setOnClickListener(this);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * setSrc must come first, because it picks title or Headline per article. A null or empty list
     * still rebuilds the rotation with no lines.
     */
    public void setNotices(List<ArticleInfo> articleModels) {
        this.articleModels = articleModels;
        List<String> notices = new ArrayList<>();
        if(articleModels != null &&articleModels.size() > 0) {
            for (ArticleInfo articleModel : articleModels) {
                if ("1".equals(src))
                    notices.add(articleModel.getTitle());
                else
                    notices.add(articleModel.Headline);
            }
        }
        // Adds exactly one line per article, in order, so a line's index equals its position in
        // articleModels.
        buildData(notices);
    }

    private void buildData(List<String> notices){
        // 设置动画播放的间隔时间
        mADTextView.setInterval(4000);
        // Called before init on every bind, whichever setNotices overload triggered it.
        mADTextView.removeAllMessage();
        mADTextView.init(notices, new OnAdChangeListener() {
            @Override
            public void DiyTextView(TextView textView, final int index) {
                // 设置条目内容的行数
                textView.setMaxLines(2);
                // 设置条目内容省略位置
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode "0" ignores the index and always opens the link from the model
                        // given to the single-notice setNotices, with an empty title.
                        if("0".equals(src)){
                            WebViewActivity.launch(v.getContext(), scrollNoticeTextModel.getNoticeLink(), "");
                        }else{
                            ArticleInfo articleModel = articleModels.get(index);
                            if("1".equals(src)) {
                                String srcLink = articleModel.getSrclink();
                                if (TextUtils.isEmpty(srcLink)) {
                                    JumpUtils.jumpDetailNew(getContext(), articleModel.getDocid());
                                } else {
                                    WebViewActivity.launch(getContext(), srcLink, articleModel.getTitle());
                                }
                            }else{
                                String srcLink = articleModel.getSrclink();
                                if (TextUtils.isEmpty(srcLink)) {
                                    // With no srclink, src "8" builds a broadcast page URL from
                                    // the article's _id. Every other code opens the in-app detail
                                    // page by _id.
                                    if("8".equals(src)) {
                                        String url =CommonApi.broadcastDetail(articleModel.get_id());
                                        WebViewActivity.launch(getContext(), url, articleModel.Headline);
                                    }else {
                                        JumpUtils.jumpDetailNew(getContext(), articleModel.get_id());
                                    }
                                } else {
                                    WebViewActivity.launch(getContext(), srcLink, articleModel.Headline);
                                }
                            }
                        }

                    }
                });
            }
        });
    }


    /**
     * Shows one line built from the model's text. The model is kept for the "0" click path, so src
     * should be "0" when this overload is used.
     */
    public void setNotices(ScrollNoticeTextModel noticeInfo) {
        this.scrollNoticeTextModel = noticeInfo;
        List<String> notices = new ArrayList<>();
        notices.add(noticeInfo.getText());
        buildData(notices);
    }

    /**
     * Left empty, so a tap outside the rotating text does nothing.
     */
    @Override
    public void onClick(View v) {
    }

}
