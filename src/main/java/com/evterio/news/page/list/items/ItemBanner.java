/*
 * Shows a list of articles as an image carousel and opens the matching page when a slide is
 * tapped. loadData stores the list and hands the base banner one thumbnail URL per article, in the
 * same order. That shared order lets the positions reported back through itemOnClick and
 * currentSelect index straight into the list. loadData therefore has to run before the banner
 * reports any click or selection.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemBanner extends BannerView implements BannerView.BannerListener {

    private List<ArticleInfo> bannerbeanList;

    public ItemBanner(Context context) {
        this(context, null);

    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RecyclerView layout params let the banner sit directly in a RecyclerView as a row that
        // fills the width.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setListener(this);
    }

    @Override
    public void itemOnClick(int position) {
        ArticleInfo info = bannerbeanList.get(position);
        String srclink = info.getSrclink();
        // Order matters here: the isEmpty test guards contains, and an empty link falls through to
        // the native article detail by docid. A link containing special/special.html goes to the
        // topic page, with the id taken from the link for the key "_id=".
        if(!TextUtils.isEmpty(srclink)&&srclink.contains("special/special.html")){
            String substring = UtilsTools.decodeUrlInfo(srclink,"_id=");
            TopicDetailActivity.launch(getContext(),substring,info.getSource(),info.getUserid(),info.getCompanyid(),info.getTitle(),info.getSrcontent(),info.getThumbnail(),true);
        }else if(TextUtils.isEmpty(srclink)){
            JumpUtils.jumpDetailNew(this.getContext(),info.getDocid());
        }else {
            WebViewActivity.launch(this.getContext(),srclink,info.getTitle());
        }
    }

    @Override
    public void currentSelect(int position) {
        ArticleInfo info = bannerbeanList.get(position);
        if (info != null) {
            bannerDesc.setText(info.getTitle());
            int px = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(px);
            // The position is zero-based and the indicator adds one, so position 1 with a size of
            // 5 reads "2/5".
            indecatorText.setText((position + 1) + "/" + size);
        }

    }

    public void loadData(List<ArticleInfo> bannerbeanList) {
        this.bannerbeanList = bannerbeanList;
        parseData();
    }

    private void parseData() {
        String[] imgUrls = new String[bannerbeanList.size()];
        for (int i = 0; i < imgUrls.length; i++) {
            imgUrls[i] = bannerbeanList.get(i).getThumbnail();
        }
        setBannerData(imgUrls);
    }


}
