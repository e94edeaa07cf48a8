/*
 * A home-list banner carousel that feeds the thumbnails of a NewBannerInfo list to BannerView and
 * acts as its own listener. A tap routes by the item's src code to an article, live room, topic or
 * external page. Each selection change updates the inherited caption and "n/size" indicator. Both
 * callbacks index into the list passed to loadData, so that list must be loaded first and must
 * keep the order of the URLs handed to the carousel.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evterio.base.RippleApi;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemNewBanner extends BannerView implements BannerView.BannerListener {

    private List<NewBannerInfo> newBannerInfos;

    public ItemNewBanner(Context context) {
        this(context, null);
    }

    public ItemNewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Registers itself, so BannerView's tap and selection events come back to itemOnClick and
        // currentSelect.
        setListener(this);
    }

    /**
     * The list is kept by reference, so changing it later without calling loadData again puts the
     * click targets out of step with the shown images.
     */
    public void loadData(List<NewBannerInfo> list) {
        this.newBannerInfos = list;
        parseData();
    }

    private void parseData() {
        // One URL per entry in list order, so a carousel index maps straight back to
        // newBannerInfos. An empty list gives an empty array.
        String[] bannerUrls = new String[newBannerInfos.size()];
        for (int i = 0; i < bannerUrls.length; i++) {
            bannerUrls[i] = newBannerInfos.get(i).getThumbnail();
        }
        setBannerData(bannerUrls);
    }

    @Override
    public void itemOnClick(int index) {
        NewBannerInfo bannerInfo = newBannerInfos.get(index);
        String src = bannerInfo.getSrc();
        String srcLink = bannerInfo.getSrclink();
        String contentId = bannerInfo.getDocid();
        // Falls back to contentId when docid is null or empty. The same id serves articles, live
        // rooms and topics.
        contentId = TextUtils.isEmpty(contentId) ? bannerInfo.getContentId() : contentId;
        // Banner跳转源 src：1 新媒体详情页  2：直播 3：专题 9：外部链接
        //type类型 stream视频直播 ,  H5直播,imgText图文直播
        if ("1".equals(src)) {
            if (TextUtils.isEmpty(srcLink)) {
                JumpUtils.jumpDetailNew(getContext(), contentId);
            } else {
                WebViewActivity.launch(getContext(), srcLink, bannerInfo.getTitle());
            }
        } else if ("2".equals(src)) {
            String type = bannerInfo.getType();
            if ("stream".equals(type)) {
                LiveDetailActivity.launch(getContext(), contentId);
            } else if ("H5".equals(type)) {
                WebViewActivity.launch(getContext(), bannerInfo.getH5url(), bannerInfo.getTitle());
            } else if ("imgText".equals(type)) {
                LiveImageDetailActivity.launch(getContext(), contentId);
            }
        } else if ("3".equals(src)) {
            // A topic opens with the banner's creator, company and thumbnail, an empty string in
            // the seventh slot and a final flag of true.
            TopicDetailActivity.launch(getContext(), contentId, bannerInfo.getUserName(), bannerInfo.getCuserId(), bannerInfo.getCompanyId(), bannerInfo.getTitle(), "",bannerInfo.getThumbnail(), true);
        } else if ("9".equals(src)) {
            WebViewActivity.launch(getContext(), bannerInfo.getOuterUrl(), bannerInfo.getTitle());
        }

    }

    /**
     * bannerDesc, indecatorText and size come from BannerView. The indicator is one-based, so
     * index 0 of 5 shows "1/5".
     */
    @Override
    public void currentSelect(int index) {
        NewBannerInfo bannerInfo = newBannerInfos.get(index);
        if (bannerInfo != null) {
            bannerDesc.setText(bannerInfo.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(fontSize);
            indecatorText.setText((index + 1) + "/" + size);
        }
    }
}
