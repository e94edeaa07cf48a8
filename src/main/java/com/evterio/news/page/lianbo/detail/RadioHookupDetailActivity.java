/*
 * Shows a module detail screen with an optional live video player above a paged list of content
 * items. initData asks the presenter for the module's labels. The label callback switches the
 * player area on or off, then starts the live query and page one of the content query, each only
 * when its label id is non-empty. Content pages fill the shared data list that the adapter
 * renders, and the load-more listener advances pageNo while isNextPage holds. The JZVideoPlayer
 * orientation statics are set on resume and changed again on pause, when all videos are also
 * released.
 */
package com.evterio.news.page.lianbo.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.page.lianbo.YunnanSecondAdapter;
import com.evterio.news.utils.JumpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联播详情
 */
public class RadioHookupDetailActivity extends BaseActivity<RadioHookupDetailPresenter> implements RadioHookupConst.RadioHookupDetailView {

	/**
	 * Intent extra key written by launch and read back in createPresenter, as is COMPANY_ID.
	 */
	private static final String WORD_TYPE = "WORD_TYPE";

	private static final String COMPANY_ID = "COMPANYID";

	private PlayerStandardShowBack videoPlayerStandard;

	private TextView title;

	private SmartRefreshLayout smartRefresh;

	private ImageView back_img;

	private LinearLayout topBackLayout;

	private RecyclerView recyclerview;

	private List<YunnanContentModel.DataBean.ResultsBean> data;

	private YunnanSecondAdapter adapter;

	private RelativeLayout video_title;

	/**
	 * Module id from the WORD_TYPE extra, sent as conditionParam.moduleId in initData.
	 */
	private String id_2;

	/**
	 * Special label id from the label query; every content page request sends it as ztid.
	 */
	private String specialId;

	private String companyId;


	private boolean isHaveLive = false;

	/**
	 * Page being loaded. onLoadMore raises it before the request, and showFinish lowers it when a
	 * later page fails. The callbacks compare it with 1 to tell a first page from an appended one.
	 */
	private int pageNo = 1;

	/**
	 * Page size sent with each content request; a page shorter than this ends paging.
	 */
	private int pageNum = 10;

	/**
	 * Set to false once a page returns fewer than pageNum items; while false, load more only
	 * closes the footer.
	 */
	protected boolean isNextPage = true;

	/**
	 * Puts the module id and company id into the extras unchanged; createPresenter reads them
	 * back.
	 */
	public static void launch(Context context, String type, String companyId) {
		Intent intent = new Intent(context, RadioHookupDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(WORD_TYPE, type);
		bundle.putString(COMPANY_ID, companyId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected RadioHookupDetailPresenter createPresenter() {
		// Runs inside createPresenter, so id_2 and companyId are set before initData uses them. An
		// absent extra yields null here, not the empty string.
		id_2 = getIntent() != null ? getIntent().getStringExtra(WORD_TYPE) : "";
		companyId = getIntent() != null ? getIntent().getStringExtra(COMPANY_ID) : "";
		return new RadioHookupDetailPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fehome_activity_yunnan_second;
	}

	@Override
	protected void initView() {
		videoPlayerStandard = findViewById(R.id.yunnan_video);
		title = findViewById(R.id.yunnan_video_title);
		smartRefresh = findViewById(R.id.smartRefresh);
		// Pull-to-refresh is off, so the list grows only through load more.
		smartRefresh.setEnableRefresh(false);
		recyclerview = findViewById(R.id.recyclerview);
		video_title = findViewById(R.id.video_title);
		back_img = findViewById(R.id.back_img);
		topBackLayout = findViewById(R.id.topBackLayout);
		StatusBarUtil.immersive(this);
		StatusBarUtil.setPaddingSmart(this, topBackLayout);
		// The player's back control and back_img both close the screen; querySpecialLiveLabelId
		// decides which of the two is visible.
		videoPlayerStandard.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		data = new ArrayList<>();
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		// The adapter gets the same list object, so clear and addAll on data followed by a notify
		// call change what it shows.
		adapter = new YunnanSecondAdapter(R.layout.item_yunnan_second, data);
		recyclerview.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				// Opens the item by docid, then marks it as seen on the item and in ScanUtils, and
				// redraws only that row so the seen state shows at once.
				JumpUtils.jumpDetailNew(view.getContext(), data.get(i).getDocid());
				Logger.e("=========联播1111", data.get(i).isScan() + "");
				data.get(i).setScan(true);
				ScanUtils.getInstance().addScan(data.get(i).getDocid());
				baseQuickAdapter.notifyItemChanged(i);
			}
		});
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Example: page 1 returns 10 items, so isNextPage is true, pageNo becomes 2 and
				// page 2 is requested; had page 1 returned 7 items, the footer would just close.
				if (isNextPage) {
					pageNo++;
					queryContentList(pageNo);
				} else {
					smartRefresh.finishLoadMore();
				}
			}
		});
	}

	@Override
	protected void initData() {
		JSONObject jsonparam = new JSONObject();
		// Asks for up to 999 labels on one page, so all of the module's labels arrive in a single
		// response.
		jsonparam.put("pageNum", 999);
		jsonparam.put("currentPage", 1);

		JSONObject conditionParam = new JSONObject();
		conditionParam.put("moduleId", id_2);

		jsonparam.put("conditionParam", conditionParam);
		mPresenter.getYunnanModelsData(jsonparam.toString(), companyId);
	}

	/**
	 * Called once per label answer. isHaveLive chooses between the player header and the plain
	 * back button, and the live and content queries start only for labels that were found. With no
	 * labels, as after an error, the player stays hidden and nothing is loaded.
	 */
	@Override
	public void querySpecialLiveLabelId(boolean isHaveLive, String liveLabelId, String specialLabelId) {
		this.isHaveLive = isHaveLive;
		if (this.isHaveLive) {
			videoPlayerStandard.setVisibility(View.VISIBLE);
			video_title.setVisibility(View.VISIBLE);
			back_img.setVisibility(View.GONE);
		} else {
			videoPlayerStandard.setVisibility(View.GONE);
			video_title.setVisibility(View.GONE);
			back_img.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(liveLabelId)) {
			Map<String, String> params = new HashMap<>();
			params.put("labelId", liveLabelId);
			params.put("currentPage", "1");
			// One live result is enough, since queryLiveDetailSuccess plays only the first live of
			// the first result.
			params.put("pageNum", "1");
			mPresenter.queryLiveData(params, companyId);
		}
		if (!TextUtils.isEmpty(specialLabelId)) {
			specialId = specialLabelId;
			queryContentList(1);
		}
	}

	/**
	 * Builds the request for the given page. The pageNo parameter shadows the field, so this
	 * method never changes the paging state.
	 */
	private void queryContentList(int pageNo) {
		Map<String, String> params = new HashMap<>();
		params.put("ztid", specialId);
		params.put("currentPage", pageNo + "");
		params.put("pageNum", pageNum + "");
		mPresenter.queryContentList(params, companyId);
	}


	/**
	 * Null, from an error or no results, hides the player. Otherwise the first live of the first
	 * result is set up, its thumbnail is loaded with Glide and playback starts through a click on
	 * the start button.
	 */
	@Override
	public void queryLiveDetailSuccess(List<YunnanLiveModel.DataBean.ResultsBean> results) {
		if (results != null) {
			// A result without lives leaves the visibility chosen in querySpecialLiveLabelId
			// unchanged.
			if (results.get(0).getLives() != null && results.get(0).getLives().size() > 0) {
				isHaveLive = true;
				videoPlayerStandard.setUp(results.get(0).getLives().get(0).getStream(), 0, results.get(0).getLives().get(0).getName());
				ImageView thumb = videoPlayerStandard.thumbImageView;
				thumb.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(getApplicationContext()).load(results.get(0).getLives().get(0).getThumbnail()).into(thumb);
				videoPlayerStandard.startButton.performClick();
				title.setText(results.get(0).getLives().get(0).getName());
			}
		} else {
			videoPlayerStandard.setVisibility(View.GONE);
			video_title.setVisibility(View.GONE);
			back_img.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Null means an error or an empty page. Results replace the list on page 1 and are appended on
	 * later pages. An empty first page clears the list and shows the empty view. An empty later
	 * page still counts as success, so pageNo is not rolled back.
	 */
	@Override
	public void queryContentListSuccess(List<YunnanContentModel.DataBean.ResultsBean> results) {
		if (results != null && results.size() > 0) {
			if (results.size() < pageNum) {
				isNextPage = false;
			} else {
				isNextPage = true;
			}
			if (pageNo == 1) {
				data.clear();
			}
			data.addAll(results);
			adapter.notifyDataSetChanged();
			showFinish(true);
		} else {
			if (pageNo == 1) {
				showFinish(false);
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
				adapter.setEmptyView(R.layout.febase_new_empty_view, smartRefresh);
			} else {
				showFinish(true);
			}
		}
	}

	/**
	 * Closes the refresh or load-more indicator for the current page. Example: load more moves
	 * pageNo from 2 to 3; if showFinish(false) then runs, pageNo returns to 2, so the next load
	 * more asks for page 3 again.
	 */
	public void showFinish(boolean isSucess) {
		if (smartRefresh == null) {
			return;
		}
		if (pageNo == 1) {
			smartRefresh.finishRefresh(isSucess);
		} else {
			if (!isSucess) {
				// 如果失败了，页码加--恢复原值
				pageNo -= 1;
			}
			smartRefresh.finishLoadMore(isSucess);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Full screen is fixed to landscape while this screen is in front; onPause switches it to
		// sensor-based landscape.
		JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void onBackPressed() {
		// The player first gets the chance to leave full screen; the screen closes only when the
		// player did not consume the back press.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback whenever the screen leaves the foreground.
		JZVideoPlayer.releaseAllVideos();
		JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
}
