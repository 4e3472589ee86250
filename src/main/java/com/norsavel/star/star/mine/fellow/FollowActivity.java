/*
 * Screen with two vertical lists, one for normal followed products and one for invalid ones, plus
 * a button registered for clicks. onCreate makes the status bar transparent, inflates
 * activity_fellow and wires the views in initView. The two start overloads launch the screen with
 * or without an ID string extra.
 */
package com.norsavel.star.star.mine.fellow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.SuperTextView;

public class FollowActivity extends BaseActivity implements View.OnClickListener {
	private SuperTextView stv_clear_fellow;
	private RecyclerView  rv_normal_fellow,rv_shixiao_fellow;
	/**
	 * Extra key written by start(Context, String) and read back in initIntent.
	 */
	private static final String ID = "ID";

	public static void start(Context context,String id){
		Intent starter = new Intent(context, FollowActivity.class);
		starter.putExtra(ID,id);
		context.startActivity(starter);
	}

	public static void start(Context context){
		Intent starter = new Intent(context, FollowActivity.class);
		context.startActivity(starter);
	}

	/**
	 * Shows the ID extra in a toast when one is present. getStringExtra returns null when the
	 * screen was started without it.
	 */
	private void initIntent(){
		Intent intent = getIntent();
		if (intent.getStringExtra(ID) != null) {
			ToastUtils.showMessage("获取id" + intent.getStringExtra(ID));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.transparencyBar(this);
		setContentView(R.layout.activity_fellow);
		initView();
	}

	private void initView() {
		rv_normal_fellow = findViewById(R.id.rv_normal_fellow);
		rv_normal_fellow.setLayoutManager(new LinearLayoutManager(this));
		// With nested scrolling off, each list scrolls along with its parent instead of on its
		// own.
		rv_normal_fellow.setNestedScrollingEnabled(false);
		/**
		 * 清空失效商品SuperButton
		 * */
		stv_clear_fellow = findViewById(R.id.stv_clear_fellow);
		stv_clear_fellow.setOnClickListener(this);


		/**
		 * 失效商品的RecyclerView
		 * */
		rv_shixiao_fellow = findViewById(R.id.rv_shixiao_fellow);
		// The invalid-items list gets its own LinearLayoutManager, because a layout manager can
		// serve only one RecyclerView.
		rv_shixiao_fellow.setLayoutManager(new LinearLayoutManager(this));
		rv_shixiao_fellow.setNestedScrollingEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		}
	}
}
