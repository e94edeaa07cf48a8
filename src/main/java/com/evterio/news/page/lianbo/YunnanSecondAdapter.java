/*
 * Binds content items as list rows: time, source, title, a thumbnail, a read or unread title
 * color, and a date header shown only where the day changes from the row bound before. The header
 * relies on topTime, a field carried from one convert call to the next, and on each item's
 * upItemTime, captured once on its first bind. The header decision therefore follows the order of
 * first binds rather than list position. Read state comes from ScanUtils on every bind and is
 * written back into the item.
 */
package com.evterio.news.page.lianbo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.YunnanContentModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YunnanSecondAdapter extends BaseQuickAdapter<YunnanContentModel.DataBean.ResultsBean, BaseViewHolder> {
    private Context context;
    /**
     * Day key of the row bound most recently; it starts empty, so the first row bound shows its
     * header.
     */
    private String topTime = "";
    public YunnanSecondAdapter(int layoutResId, @Nullable List<YunnanContentModel.DataBean.ResultsBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, YunnanContentModel.DataBean.ResultsBean item) {
        // pushtime is preferred and an empty pushtime falls back to ctime, the same choice used
        // for the day key below.
        helper.setText(R.id.time, RelativeDateFormat.format(TextUtils.isEmpty(item.getPushtime()) ? item.getCtime() : item.getPushtime()));
        helper.setText(R.id.creator, item.getSource());
        helper.setText(R.id.title, item.getTitle());

        boolean scan = ScanUtils.getInstance().isScan(item.getDocid());
        Logger.e("=========联播", scan + "");
        // Overwrites the item's flag with the stored state on every bind, so ScanUtils decides the
        // title color.
        item.setScan(scan);
        if (scan) {
            helper.setTextColor(R.id.title, RippleApi.getInstance().getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            helper.setTextColor(R.id.title, RippleApi.getInstance().getContext().getResources().getColor(R.color.news_title_color));
        }

        // A non-empty images list triggers loading thumbnail, not an entry of images, with
        // default_img on load error; otherwise default_img is shown directly.
        if (item.getImages() != null && item.getImages().size() > 0) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.default_img);
            Glide.with(RippleApi.getInstance().getContext()).load(item.getThumbnail())
                    .apply(options)
                    .into((ImageView)helper.getView(R.id.icon_pic));
        } else {
            Glide.with(RippleApi.getInstance().getContext()).load(R.drawable.default_img)
                    .into((ImageView)helper.getView(R.id.icon_pic));
        }

        // Remember the previous item's date once so the date header shows only when the day changes
        if (!item.isHasSave()) {
            item.setHasSave(true);
            item.setUpItemTime(topTime);
        }
        // The first 10 characters of the formatted pushtime (ctime when empty) serve as the day key
        // compared with upItemTime.
        topTime = UtilsTools.dataToString(TextUtils.isEmpty(item.getPushtime()) ? item.getCtime() : item.getPushtime()).substring(0, 10);
        // Formatted form of the day key, used in the header text.
        String dateTime = UtilsTools.dateToString(topTime);
        Logger.e("====dateTime", dateTime);
        // Example with rows on days A, A, B bound in order: the first captured "" so its header
        // shows, the second captured A and hides it, and the third captured A but is B so its
        // header shows. Later rebinds keep the saved upItemTime.
        if (topTime.equals(item.getUpItemTime())) {
            helper.getView(R.id.top).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.top).setVisibility(View.VISIBLE);
            // The header reads the formatted date followed by the weekday taken from the same day
            // key.
            String week = UtilsTools.dateToWeek(topTime);
            helper.setText(R.id.time_top, dateTime + " " + week);
        }
    }
}
