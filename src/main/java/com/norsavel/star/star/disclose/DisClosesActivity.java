/*
 * Loads the tip-off list from Broke/broke_list into a single-page, pull-to-refresh list, filtered
 * by star when the intent carries an "id". getData fills the shared list field, and showList hands
 * that list to DisCloseAdapter and toggles the empty label. like posts Broke/like_broke, after
 * which changeLike edits the same list in place. The adapter's callbacks send like taps to like
 * and item taps to DisCloseIdActivity, with the star id, name and thumb as extras.
 */
package com.norsavel.star.star.disclose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disclose.adapter.DisCloseAdapter;
import com.norsavel.star.star.disclose.bean.DisCloseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料列表（Broke/broke_list）：每个明星的最新爆料和点赞数，点赞/取消点赞（Broke/like_broke），
 * 点击进入该明星的爆料（DisCloseIdActivity）。从分类进入时 extra "id" 为明星 id，按明星筛选。
 */
public class DisClosesActivity extends BaseActivity {

    private TitleBar titlebar_discloses;
    private XRecyclerView xrv_discloses;
    private TextView tv_discloses_empty;
    private DisCloseAdapter disCloseAdapter;
    /**
     * This is the one list that every callback reads and writes, and rows are found in it by the
     * adapter position passed to like.
     */
    private List<DisCloseBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Null when the screen opens without an "id" extra, which means no filter is applied.
     */
    private String starId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discloses);
        StatusBarUtils.transparencyBar(this);
        starId = getIntent().getStringExtra("id");
        initView();
        getData();
    }

    private void initView() {
        titlebar_discloses = (TitleBar) findViewById(R.id.titlebar_discloses);
        titlebar_discloses.setTitle("爆料");
        tv_discloses_empty = (TextView) findViewById(R.id.tv_discloses_empty);
        xrv_discloses = (XRecyclerView) findViewById(R.id.xrv_discloses);
        xrv_discloses.setLayoutManager(new LinearLayoutManager(this));
        xrv_discloses.setPullRefreshEnabled(true);
        // Only one page is ever fetched, so load-more is off and onLoadMore does nothing.
        xrv_discloses.setLoadingMoreEnabled(false);
        xrv_discloses.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        disCloseAdapter = new DisCloseAdapter(this);
        xrv_discloses.setAdapter(disCloseAdapter);
        disCloseAdapter.setOnClickener(new DisCloseAdapter.onClickener() {
            @Override
            public void onClickener(String id, int isLike, int position) {
                like(id, isLike, position);
            }

            @Override
            public void onItemClick(String star_id, String thumb, String name) {
                Intent intent = new Intent(DisClosesActivity.this, DisCloseIdActivity.class);
                // DisCloseIdActivity reads these three extras, and its "id" becomes the broke_id
                // request parameter there.
                intent.putExtra("id", star_id);
                intent.putExtra("name", name);
                intent.putExtra("uri", thumb);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder().setUrl("Broke/broke_list");
        // Without a star id the request carries no star_id, so the list comes back unfiltered.
        if (starId != null) {
            builder.setParams("star_id", starId);
        }
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Every outcome ends the refresh spinner; otherwise pull-to-refresh would stay
                // running.
                xrv_discloses.refreshComplete();
                DisCloseBean.DataBean dataBean = JSON.parseObject(result, DisCloseBean.DataBean.class);
                // The list is replaced, not appended to, and a null list in the response leaves it
                // empty.
                list.clear();
                if (dataBean.getList() != null) {
                    list.addAll(dataBean.getList());
                }
                showList();
            }

            @Override
            public void onNoData() {
                xrv_discloses.refreshComplete();
                // A no-data answer clears the list so that the empty label shows, while the server
                // and network error branches below keep the old rows.
                list.clear();
                showList();
            }

            @Override
            public void onServerError() {
                xrv_discloses.refreshComplete();
            }

            @Override
            public void onNetWorkError() {
                xrv_discloses.refreshComplete();
            }
        });
    }

    /**
     * Pushes the whole current list to the adapter and shows the empty label only when the list
     * has no rows. It runs after each load.
     */
    private void showList() {
        disCloseAdapter.getData(list);
        tv_discloses_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * type 1 点赞，2 取消点赞（当前已点赞时）；成功后在本地翻转点赞状态和点赞数
     */
    private void like(String id, final int isLike, final int position) {
        new XRetrofitUtils.Builder()
                .setUrl("Broke/like_broke")
                .setParams("broke_id", id)
                .setParams("type", isLike == 1 ? "2" : "1")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        changeLike(position, isLike);
                    }

                    @Override
                    public void onNoData() {
                        // An empty answer is handled like success, so the local state still flips.
                        // On server or network errors nothing changes.
                        changeLike(position, isLike);
                    }

                    @Override
                    public void onServerError() {
                    }

                    @Override
                    public void onNetWorkError() {
                    }
                });
    }

    private void changeLike(int position, int isLike) {
        DisCloseBean.DataBean.ListBean bean = list.get(position);
        // like_num must be a whole number in string form, or parseInt throws.
        int likeNum = Integer.parseInt(bean.getLike_num());
        // Example: like_num "5" with isLike 1 becomes is_like 0 and "4"; with isLike 0 it becomes
        // is_like 1 and "6".
        if (isLike == 1) {
            bean.setIs_like(0);
            bean.setLike_num((likeNum - 1) + "");
        } else {
            bean.setIs_like(1);
            bean.setLike_num((likeNum + 1) + "");
        }
        // The whole list is passed again so that the adapter redraws the changed row.
        disCloseAdapter.getData(list);
    }
}
