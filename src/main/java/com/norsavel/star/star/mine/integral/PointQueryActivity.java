/*
 * Shows the sign-in and star-bean summary screen: a calendar marking days that have a sign record,
 * per-action earning counters, earnings totals, a monthly progress bar and a fixed two-line notice
 * list. getSignContent fills all server data; it runs once at the end of initWidght, after every
 * view field is bound, and again from UserSign after a successful sign-in. The sign button and the
 * exchange link both go through onClick. The title bar's right action opens
 * IntegralDetailActivity.
 */
package com.norsavel.star.star.mine.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.dialog.SignSingleDialog;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.star.sing_in.DataUtil;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.PointMonthView;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pro.ProListsActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointQueryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Launcher helper; the screen needs no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, PointQueryActivity.class);
		context.startActivity(intent);
	}

	private CalendarView calendarView;
	private TextView tv_totle_sign_days;
	private TextView tv_current_sign_days;
	private TextView tv_total_sign_days;
	private TextView tv_checkin_days;
	private RelativeLayout rl_signed_content;
	private TextView tv_integral_count;
	private RecyclerView rv_point_query;
	private ProgressBar item_xm_detail_progressBar;
	private List<IntegralTaskBean> mTaskList;
	private SuperTextView stv_sign_get_integral;
	private TitleBar integral_title;
	/**
	 * Filled in getSignContent's onSuccess from the comment, like, share and spend settings;
	 * gouwudou gets the spend proportion text.
	 */
	private TextView pinglunci, pinglunshu, pinglundou, dianzanci, dianzanshu, dianzandou, fenxiangci, fenxiangshu, fenxiangdou, gouwudou;
	private TextView tv_integral_excharge, tv_integral_date, tv_integral_check_in_days;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_query);
		StatusBarUtils.transparencyBar(this);
		initWidght();
	}

	private void initWidght() {
		pinglunci = findViewById(R.id.pinglun_ci);
		pinglunshu = findViewById(R.id.pinglun_shu);
		pinglundou = findViewById(R.id.pinglun_dou);
		dianzanci = findViewById(R.id.dianzan_ci);
		dianzanshu = findViewById(R.id.dianzan_shu);
		dianzandou = findViewById(R.id.dianzan_dou);
		fenxiangci = findViewById(R.id.fenxiang_ci);
		fenxiangshu = findViewById(R.id.fenxiang_shu);
		fenxiangdou = findViewById(R.id.fenxiang_dou);
		gouwudou = findViewById(R.id.gouwu_dou);
		integral_title = findViewById(R.id.integral_title);
		integral_title.setRightText("星豆明细");
		integral_title.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
			@Override
			public void onRightClick() {
				startActivity(new Intent(PointQueryActivity.this,IntegralDetailActivity.class));
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		rv_point_query = findViewById(R.id.rv_point_query);
		item_xm_detail_progressBar = findViewById(R.id.item_xm_detail_progressBar);
		calendarView = findViewById(R.id.calendarView);
		// Month paging is turned off, so only the current month is visible, which matches the only
		// days the loop in onSuccess marks.
		calendarView.setMonthView(new PointMonthView(this).setIsSelect());
		calendarView.setMonthViewScrollable(false);
		calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
			@Override
			public boolean onCalendarIntercept(Calendar calendar) {
				// Returning true intercepts every date, so no day can be selected and the calendar
				// only displays marks.
				return true;
			}

			@Override
			public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

			}
		});
		rv_point_query.setLayoutManager(new LinearLayoutManager(this));
		mTaskList = new ArrayList<>();
		// Must run before the adapter is built, because the adapter keeps this same list.
		initTaskList();
		IntegralTaskAdapter integralTaskAdapter = new IntegralTaskAdapter(this, mTaskList);
		rv_point_query.setAdapter(integralTaskAdapter);
		rl_signed_content = findViewById(R.id.rl_signed_content);
		tv_integral_count = findViewById(R.id.tv_integral_count);
		tv_totle_sign_days = findViewById(R.id.tv_totle_sign_days);
		tv_current_sign_days = findViewById(R.id.tv_current_sign_days);
		tv_total_sign_days = findViewById(R.id.tv_total_sign_days);
		tv_checkin_days = findViewById(R.id.tv_checkin_days);
		stv_sign_get_integral = findViewById(R.id.stv_sign_get_integral);
		stv_sign_get_integral.setOnClickListener(this);
		tv_integral_excharge = findViewById(R.id.tv_integral_excharge);
		tv_integral_excharge.setOnClickListener(this);
		tv_integral_date = findViewById(R.id.tv_integral_date);
		tv_integral_check_in_days = findViewById(R.id.tv_integral_check_in_days);
		// Called last so that every view used in onSuccess is already assigned.
		getSignContent();
	}

	private void initTaskList() {
		IntegralTaskBean bean1 = new IntegralTaskBean();
		bean1.setTaskContent("1.商品购买成功后，不支持退订");
		mTaskList.add(bean1);
		IntegralTaskBean bean2 = new IntegralTaskBean();
		bean2.setTaskContent("2.仍存在问题，请联系客服电话：400-0000-00");
		mTaskList.add(bean2);
	}

	/**
	 * Builds a marker for one day; the scheme colour and text are what the month view draws for
	 * it.
	 */
	private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
		Calendar calendar = new Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
		calendar.setScheme(text);
		return calendar;
	}

	private void getSignContent() {
		showprogressDialog();
		new XRetrofitUtils.Builder().setUrl("user/signDetail").build().AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String json) {
				dismissProgressDialog();
				PointQueryBean.DataBean bean = JSON.parseObject(json, PointQueryBean.DataBean.class);
				pinglunci.setText("/"+bean.getComment_set().getComment_num());
				pinglunshu.setText(""+bean.getComment_set().getComment_today());
				pinglundou.setText("每次评论获得"+bean.getComment_set().getComment_point()+"星豆");
				dianzanci.setText("/"+bean.getLike_set().getLike_num());
				dianzanshu.setText(""+bean.getLike_set().getLike_today());
				dianzandou.setText("每次点赞获得"+bean.getLike_set().getLike_point()+"星豆");
				fenxiangci.setText("/"+bean.getShare_set().getShare_num());
				fenxiangshu.setText(""+bean.getShare_set().getShare_today());
				fenxiangdou.setText("每次分享获得"+bean.getShare_set().getShare_point()+"星豆");
				gouwudou.setText("根据订单金额按"+bean.getSpend_set().getSpend_proportion()+"奖励星豆");
				// An empty cumulative total is shown as 0, while yesterday's value is printed
				// exactly as returned.
				if (TextUtils.isEmpty(bean.getMy_total_star_beans())) {
					tv_totle_sign_days.setText("昨日收益 " + bean.getMy_y_star_beans() + "星豆 | 累计收益" + 0 + "星豆");
				} else {
					tv_totle_sign_days.setText("昨日收益 " + bean.getMy_y_star_beans() + "星豆 | 累计收益" + bean.getMy_total_star_beans() + "星豆");
				}
				int curYear = calendarView.getCurYear();
				int curMonth = calendarView.getCurMonth();
				// The month label comes from the device clock, separately from the calendar's
				// current year and month.
				tv_integral_date.setText(new SimpleDateFormat("yyyy-MM").format(new Date()));
				Map<String, Calendar> map = new HashMap<>();
				for (int i = 0; i < bean.getList().size(); i++) {
					String time = bean.getList().get(i).getCreated_time();
					// For a time shaped "YYYY-MM-DD...", dropping the first five characters and
					// the last one leaves "MM-DD...". The text before the first dash is the month,
					// so "03" parses to 3.
					String temp = time.substring(5, time.length() - 1);     //脱去年
					int month = Integer.valueOf(temp.substring(0, temp.indexOf("-")));  //脱去日
					// The year in the string is not checked; matching records are placed in
					// curYear.
					if (month == curMonth) {
						String day = bean.getList().get(i).getCreated_time().substring(8, 10); //脱去年和月
						// The key is the Calendar's toString(), so two records on the same day
						// collapse into one mark.
						map.put(getSchemeCalendar(curYear, curMonth, Integer.valueOf(day), -701596, "").toString(),
								getSchemeCalendar(curYear, curMonth, Integer.valueOf(day), -701596, ""));
					}
				}
				calendarView.setSchemeDate(map);
				tv_integral_count.setText(bean.getStar_beans());
				// Max is the value of DataUtil.getCurrentMonthLastDay() and progress is the total
				// of signed days, so signing every day fills the bar.
				item_xm_detail_progressBar.setMax(DataUtil.getCurrentMonthLastDay());
				item_xm_detail_progressBar.setProgress(bean.getTotal_day());
				tv_current_sign_days.setText("" + bean.getTotal_day());
				tv_total_sign_days.setText("" + DataUtil.getCurrentMonthLastDay());
				if (TextUtils.isEmpty(bean.getContinuous_total_day())) {
					tv_checkin_days.setText("已连续签到0天");
				} else {
					tv_checkin_days.setText("已连续签到" + bean.getContinuous_total_day() + "天");
				}
				tv_integral_check_in_days.setText("已经累计签到" + bean.getTotal_day() + "天");
				// If the user has already signed, the signed summary panel is shown; otherwise the
				// sign button appears instead.
				if (bean.isIs_sign()) {
					rl_signed_content.setVisibility(View.VISIBLE);
					stv_sign_get_integral.setVisibility(View.GONE);
				} else {
					rl_signed_content.setVisibility(View.GONE);
					stv_sign_get_integral.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNoData() {
				dismissProgressDialog();
			}

			@Override
			public void onServerError() {
				dismissProgressDialog();
				// A server error closes the screen, while network errors and empty data leave it
				// open with whatever is already shown.
				finish();
			}
		});
	}

	private void UserSign() {
		showprogressDialog();
		new XRetrofitUtils.Builder().setUrl("user/sign").build().AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String json) {
				dismissProgressDialog();
				SignSingleDialog dialog = new SignSingleDialog(PointQueryActivity.this);
				dialog.show();
				// Reloads so the calendar, counters and signed panel show the new sign-in; this
				// opens the progress dialog again.
				getSignContent();
			}

			@Override
			public void onNoData() {
				dismissProgressDialog();
			}

			@Override
			public void onServerError() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stv_sign_get_integral:
				UserSign();
				break;
			case R.id.tv_integral_excharge:
				// The arguments are passed as given, and ProListsActivity defines their meaning.
				ProListsActivity.start(this, "1", "", new ProSearchUpBean());
				break;
		}
	}
}
