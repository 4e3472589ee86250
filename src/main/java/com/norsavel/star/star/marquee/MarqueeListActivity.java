/*
 * Shows the notice list fetched from the server and opens the detail screen for a tapped row.
 * onCreate binds the title bar and list in initWidght, then getListData posts to
 * "Gonggao/noticelist" asynchronously. On success the JSON array becomes MarqueenBean items shown
 * through a MarqueenListAdapter, and an item click passes that row's id to
 * MarqueenDetailActivity.start. The server-error, no-data and network-error callbacks are empty,
 * so in those cases the list stays blank. Tapping the back row finishes the activity.
 */
package com.norsavel.star.star.marquee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;

import java.util.List;

public class MarqueeListActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView rv_integral_detal;

    private TextView tvTtitle;
    private LinearLayout llBack;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marquee_list);
        StatusBarUtils.transparencyBar(MarqueeListActivity.this);
        // initWidght must run before getListData, because the success callback reads
        // rv_integral_detal and would hit a null field if the views were not bound yet.
        initWidght();
        getListData();
    }

    /**
     * Starts the list screen with no extras; it needs nothing from the caller.
     */
    public static void start(Context context){
        Intent intent=new Intent();
        intent.setClass(context,MarqueeListActivity.class);
        context.startActivity(intent);

    }

    public void initWidght() {

        tvTtitle = findViewById(R.id.tv_title);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvTtitle.setText("公告");

        rv_integral_detal = findViewById(R.id.rv_integral_detal);
    }


    public void getListData(){
        new XRetrofitUtils.Builder()
                .setUrl("Gonggao/noticelist")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String succesJson) {
                        // The list is final so the click listener reads the same items the adapter
                        // shows; the clicked position indexes straight into it, so row 2 opens the
                        // notice whose id is bean.get(2).getId().
                        final List<MarqueenBean> bean = JSON.parseArray(succesJson, MarqueenBean.class);
                        // The layout manager is set on each successful response before the
                        // adapter, since a RecyclerView lays out nothing without one.
                        rv_integral_detal.setLayoutManager(new LinearLayoutManager(MarqueeListActivity.this));
                        MarqueenListAdapter adapter = new MarqueenListAdapter(MarqueeListActivity.this,bean);
                        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                            @Override
                            public void click(int position) {
                                MarqueenDetailActivity.start(MarqueeListActivity.this,bean.get(position).getId());
                            }
                        });
                        rv_integral_detal.setAdapter(adapter);
                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });




    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled here; clicks on any other view fall through the switch and
        // are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
