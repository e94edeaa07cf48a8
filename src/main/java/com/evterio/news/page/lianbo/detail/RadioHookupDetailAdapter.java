/*
 * Binds one module card. The thumbnail is loaded with 5 dp rounded corners, the title and type
 * rows hide when their text is empty, and the card's margins alternate by position.
 */
package com.evterio.news.page.lianbo.detail;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.YunnanModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RadioHookupDetailAdapter extends BaseQuickAdapter<YunnanModel.DataBean.ResultsBean, BaseViewHolder> {

	public RadioHookupDetailAdapter(int layoutResId, @Nullable List<YunnanModel.DataBean.ResultsBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, YunnanModel.DataBean.ResultsBean item) {

		ImageView imageView = helper.getView(R.id.item_yunnan_img);
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DPUtils.dp2px(5)));
		Glide.with(helper.itemView.getContext()).load(item.getThumbnailUrl()).apply(options).into(imageView);
		// Rows are recycled, so each branch sets visibility both ways; otherwise a reused row
		// would keep a hidden title.
		if (TextUtils.isEmpty(item.getName())) {
			helper.getView(R.id.item_yunnan_title).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.item_yunnan_title).setVisibility(View.VISIBLE);
			helper.setText(R.id.item_yunnan_title, item.getName());
		}
		if (TextUtils.isEmpty(item.getRemark())) {
			helper.getView(R.id.item_yunnan_type).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.item_yunnan_type).setVisibility(View.VISIBLE);
			helper.setText(R.id.item_yunnan_type, item.getRemark());
		}
		helper.setText(R.id.item_yunnan_content, item.getDescribe());
		RelativeLayout layout = helper.getView(R.id.item_yunnan_top);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		// Even positions get the wider left margin and odd positions the wider right one. Example:
		// position 0 gets 26 left and 10 right, and position 1 gets 10 left and 26 right. The
		// values go to setMargins as given.
		if (helper.getAdapterPosition() % 2 == 0) {
			params.setMargins(26, 24, 10, 0);
		} else {
			params.setMargins(10, 24, 26, 0);
		}
	}
}
