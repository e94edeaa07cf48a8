/*
 * Binds IntegralInfo rows for a ranking list. Each row shows a medal image for adapter positions 0
 * to 2 and a 1-based rank number after that, plus avatar, name and a score chosen by the type
 * given to setType. Tapping a row passes the item's team id to the ClickItemCallback registered
 * through setCallback, if one is set.
 */
package com.evterio.newtimes_center.page.ranking;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.IntegralInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<IntegralInfo, BaseViewHolder> {

    /**
     * Compared with "team" in convert. Any other value, including null when setType was never
     * called, shows the activity score instead of the score.
     */
    private String type;

    public RankingAdapter(int layoutResId, @Nullable List<IntegralInfo> data) {
        super(layoutResId, data);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntegralInfo item) {
        ImageView ivItemRanking = helper.getView(R.id.iv_item_ranking);
        ImageView ivHead = helper.getView(R.id.item_ranking_head);
        TextView tvItemRanking = helper.getView(R.id.tv_item_ranking);
        TextView itemRankingName = helper.getView(R.id.item_ranking_name);
        TextView itemRankingIntegral = helper.getView(R.id.item_ranking_integral);
        // Both rank views are hidden first because view holders are recycled, so a holder that
        // showed a medal loses it when rebound to, say, position 5.
        ivItemRanking.setVisibility(View.GONE);
        tvItemRanking.setVisibility(View.GONE);
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition == 0) {
            ivItemRanking.setVisibility(View.VISIBLE);
            ivItemRanking.setImageResource(R.mipmap.ranking_first);
        } else if (adapterPosition == 1) {
            ivItemRanking.setImageResource(R.mipmap.ranking_second);
            ivItemRanking.setVisibility(View.VISIBLE);
        } else if (adapterPosition == 2) {
            ivItemRanking.setImageResource(R.mipmap.ranking_third);
            ivItemRanking.setVisibility(View.VISIBLE);
        } else {
            tvItemRanking.setText(adapterPosition + 1 + "");
            tvItemRanking.setVisibility(View.VISIBLE);

        }
        ImageBinder.bindCircleImage(ivHead, item.getThumbnail(), R.drawable.tx);
        itemRankingName.setText(item.getName());
        if ("team".equals(type)) {
            itemRankingIntegral.setText(item.getScore() + "分");
        } else {
            itemRankingIntegral.setText(item.getActivityScore() + "分");
        }
        // The listener is reattached on every bind so the closure holds the current item. The
        // callback field is read at click time, so setCallback can come after binding.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.clickitem(item.getTeamId());
                }
            }
        });

    }

    /**
     * Null until setCallback is called, and clicks are ignored while it is null.
     */
    private ClickItemCallback callback;

    public void setCallback(ClickItemCallback callback) {
        this.callback = callback;
    }

    public interface ClickItemCallback {
        void clickitem(String teamId);
    }
}
