/*
 * Shows the user's star-bean history as a paged list. Pull-to-refresh reloads from page 0, and a
 * downward scroll that settles on the last row appends the next page. The scroll and refresh
 * listeners change page before they call getDetailData, and each failure callback moves it back.
 * On success the activity's own mList is replaced or extended and then passed to
 * IntegralDetailAdapter, so the adapter and the activity hold the same list.
 */
package com.norsavel.star.star.mine.integral;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity {
	RecyclerView rv_integral_detal;
	private List<IntegralDetailBean.ListBean> mList;
	private IntegralDetailAdapter integralDetailAdapter;
	private int page = 0;
	private int pagesize = 10;
	private ListManager<IntegralDetailBean.ListBean> listManager;
	private SwipeRefreshLayout swipe_refresh;
	/**
	 * Set by onScrolled from the sign of the latest dy, so more rows load only when the last
	 * scroll moved further down the list (dy > 0); reaching the bottom while scrolling back up
	 * does not load a page.
	 */
	private boolean isWipeFresh = false; // 上加载，下刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);
		StatusBarUtils.transparencyBar(this);
		initWidght();
		// First load; page is still 0, so onSuccess takes the replace branch.
		getDetailData();
	}

	public void initWidght() {
		rv_integral_detal = findViewById(R.id.rv_integral_detal);
		swipe_refresh = findViewById(R.id.swipe_refresh);
		mList = new ArrayList<>();
		rv_integral_detal.setLayoutManager(new LinearLayoutManager(this));
		integralDetailAdapter = new IntegralDetailAdapter(this);
		rv_integral_detal.setAdapter(integralDetailAdapter);
		swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.color_F54B64));
		swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 0 makes onSuccess clear mList instead of appending to it.
				page = 0;
				getDetailData();
			}
		});
		rv_integral_detal.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Fires only when scrolling has stopped, the final item is fully in view and the
				// last movement was downward.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && isWipeFresh) {
					page++;
					getDetailData();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) {
					isWipeFresh = true;
				} else {
					isWipeFresh = false;
				}
			}
		});
	}

	public void getDetailData() {
		new XRetrofitUtils.Builder()
				.setUrl("user/star_beans_detail")
				.setParams("page", page + "")
				.setParams("pagesize", pagesize + "")
				.build().AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				// Undoes the increment made before this request. For example, a failed page 2
				// leaves page at 1, so the next bottom scroll asks for page 2 again; page 0 is
				// never decremented. onNoData and onServerError do the same.
				if (page > 0) page--;
				dissmisProgress();
			}

			@Override
			public void onSuccess(String json) {
				IntegralDetailBean detailBean = JSON.parseObject(json, IntegralDetailBean.class);
				// Page 0 (initial load or refresh) replaces the shown rows; any later page is
				// appended to them.
				if (page == 0) {
					mList.clear();
					mList.addAll(detailBean.getList());
					integralDetailAdapter.refreshData(mList);
				} else {
					mList.addAll(detailBean.getList());
					integralDetailAdapter.refreshData(mList);
				}
				dissmisProgress();
			}

			@Override
			public void onNoData() {
				if (page > 0) page--;
				dissmisProgress();
			}

			@Override
			public void onServerError() {
				if (page > 0) page--;
				dissmisProgress();
			}
		});
	}

	/**
	 * Only stops the pull-to-refresh spinner, and does nothing when no refresh is running.
	 */
	private void dissmisProgress() {
		if (swipe_refresh != null) {
			if (swipe_refresh.isRefreshing()) {
				swipe_refresh.setRefreshing(false);
			}
		}

	}
}
