/*
 * Hosts the member search screen. It reads a circle id from its launch intent, places a
 * SearchMembersListFragment in the container, and forwards each non-blank keyword from the search
 * box to that fragment's doSearch. The title bar, clear button and keyboard search action are
 * wired here, while results, paging and inviting are left to the fragment.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;

public class SearchMembersActivity extends BaseActivity {
	private EditText editview;
	private ImageView clear;
	private SearchMembersListFragment searchMembersListFragment;
	/**
	 * Callers start the screen through this method so the circle id travels under the "circleId"
	 * extra that onCreate reads back.
	 */
	public static void launch(Context context, String circleId) {
		Intent intent = new Intent(context, SearchMembersActivity.class);
		intent.putExtra("circleId", circleId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_activity_searchmembers_layout);
		String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
		initTitle();
		initViews();
		// After recreation the fragment manager has already restored the fragment into the
		// container, so it is reused instead of a second copy being added; only a fresh start
		// creates one with the circle id.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchMembersListFragment) {
			searchMembersListFragment = (SearchMembersListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		} else {
			searchMembersListFragment = SearchMembersListFragment.newInstance(circleId);
			getSupportFragmentManager().beginTransaction().add(R.id.container,searchMembersListFragment).commitAllowingStateLoss();
		}
	}

	private void initViews () {
		editview = (EditText) findViewById(R.id.editview);
		clear = (ImageView) findViewById(R.id.clear);
		editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only the keyboard's search action starts a search; returning false lets the
				// widget keep its default handling.
				if (i==EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}
				return false;
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the input is emptied; results already shown in the fragment stay until the
				// next search.
				editview.setText("");
			}
		});
	}
	private void doSearch() {
		// Trimming makes whitespace-only input count as empty, so it is refused with a toast and
		// focus returns to the box.
		String txt = editview.getText().toString().trim();
		if (TextUtils.isEmpty(txt)) {
			ToastUtils.show("请输入搜索内容");
			editview.requestFocus();
			return;
		}
		searchMembersListFragment.doSearch(txt);
	}
	private void initTitle() {
		RelativeLayout titleRl = (RelativeLayout) findViewById(R.id.commonTitle);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleRl.setBackgroundColor(MainColorUtils.getMainColor(SearchMembersActivity.this));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("邀请成员");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		StatusBarUtil.immersive(SearchMembersActivity.this);
	}
}
