/*
 * A list card for a live room: a big cover image, room name, start time, participant count and a
 * status badge. setType picks how the count is computed, and setLiveData binds a LiveInfoModel and
 * works out the badge from the start and end times against the current time. Tapping the cover
 * opens a stream, H5 or image-text live page by the model's type, reports a page view for H5
 * rooms, and bumps the shown count by one a second later. The count lives in a field shared by the
 * binding code and the click handler.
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
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;

public class ItemLiveBigPicView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView liveTime;
    private TextView liveStatus;
    private TextView viewCount;
    private String src;
    /**
     * Defaults to empty, which selects the non-list counting branch in setLiveData until
     * setType("list") is called.
     */
    private String list = "";
    private LiveInfoModel liveData;
    /**
     * Set by setLiveData and incremented by the delayed click update. A rebind overwrites any
     * increments.
     */
    private int countNum;

    public ItemLiveBigPicView(Context context) {
        this(context, null);
    }

    public ItemLiveBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_live_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        liveStatus = (TextView) findViewById(R.id.liveStatus);
        viewCount = (TextView) findViewById(R.id.viewCount);
        liveTime = (TextView) findViewById(R.id.time);
        // Uses the liveData from the last setLiveData call. A type other than the three handled
        // opens nothing but still bumps the count.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = liveData.getType();
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), liveData.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(v.getContext(), liveData.getH5url(), liveData.getRoomName());
                    // Only H5 rooms report a page view from here.
                    queryPv(liveData.get_id(), liveData.getRoomName());
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), liveData.get_id());
                }
                // Runs one second after the tap on the view's message queue and adds one to the
                // local count only. It does not refetch the real value.
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countNum = countNum + 1;
                        viewCount.setText(countNum + "人参与");
                    }
                }, 1000);

            }
        });
    }

    /**
     * Builds a PvInfo tagged "videoLivePv" and sends it through the IInteract service. Both
     * callbacks are empty, so success and failure change nothing on screen.
     */
    private void queryPv(String liveId, String liveName) {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = liveName;
        pvInfo.type = "videoLivePv";
        IInteract iFEInteract = IService.getService(IInteract.class);
        iFEInteract.addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int pv) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * setType must be called before this, because the count branch reads the list field. A null
     * model leaves the views unchanged.
     */
    public void setLiveData(LiveInfoModel data, int position) {
        this.liveData = data;
        if (liveData != null) {
            // Clears the cover when a recycled card is bound to another position. Nothing in this
            // class writes this tag, so the clear depends on another writer.
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            if (tag != null) {
                int oldP = (int) tag;
                if (oldP != position) {
                    ImageBinder.clear(bigPicImage);
                }
            }
            liveStatus.setVisibility(View.VISIBLE);
            // GIF URLs go through the animated loader, and all others through the plain bind.
            if (UrlUtils.isGif(data.getListImg())) {
                ImageBinder.bindGifFromNet(bigPicImage, data.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, data.getListImg(), R.drawable.default_img);
            }
            itemTitle.setText(data.getRoomName());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            itemTitle.setTextSize(fontSize);
            liveTime.setText(RelativeDateFormat.formatYYMMddHHmm(data.getStartTime()));
            LiveInfoModel.ViewSetBean viewSetBean = data.getViewSet();
            // In "list" mode the count is pvBase plus viewCount whenever pvBase is present, and
            // pvShow is ignored. For example, pvBase "500" and viewCount 23 give 523. In other
            // modes the base is added only when pvShow is "yes"; otherwise the raw viewCount is
            // shown. When pvBase is empty, the raw viewCount is shown. pvBase must be a decimal
            // integer string, or Integer.valueOf throws NumberFormatException.
            countNum = data.getViewCount();
            if("list".equals(list)){
                if(viewSetBean!=null&& !TextUtils.isEmpty(viewSetBean.getPvBase())){
                    countNum = Integer.valueOf(viewSetBean.getPvBase())+data.getViewCount();
                }
            }else{
                if(viewSetBean!=null&&"yes".equals(viewSetBean.getPvShow())){
                    if(!TextUtils.isEmpty(viewSetBean.getPvBase())) {
                        countNum = Integer.valueOf(viewSetBean.getPvBase())+data.getViewCount();
                    }
                }else{
                    countNum = data.getViewCount();
                }
            }
            viewCount.setText(countNum + "人参与");
            // getLiveStatus also sets the badge background as a side effect, so it must run on the
            // UI thread.
            String live_status = getLiveStatus(data.getStartTime(), data.getEndTime());
            if (!TextUtils.isEmpty(live_status)) {
                liveStatus.setVisibility(VISIBLE);
                liveStatus.setText(live_status);
            } else {
                liveStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * If the first compareTwoTime check (current time, start time) passes, the room is upcoming
     * ("预告"). Otherwise a check of (end time, current time) marks it ended ("已结束"), and anything
     * else counts as live ("直播中"). The meaning of each check depends on compareTwoTime's argument
     * order.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String state = "";
        String currentTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            state = "预告";
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_before_status_bg);
        } else {
            if (UtilsTools.compareTwoTime(endTime, currentTime)) {
                state = "已结束";
                liveStatus.setBackgroundResource(R.drawable.fehome_item_live_over_status_bg);
            } else {
                state = "直播中";
                liveStatus.setBackgroundResource(R.drawable.fehome_item_live_ongoing_status_bg);
            }
        }
        return state;
    }

    /**
     * Only the exact value "list" enables the count mode that ignores pvShow.
     */
    public void setType(String list){
        this.list = list;
    }
}
