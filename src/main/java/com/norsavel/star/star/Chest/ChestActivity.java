/*
 * Shows a paged, pull-to-refresh list of per-star fund totals. ListManager runs the request to
 * Fund/fund_list and drives the adapter. This screen supplies three pieces: how a raw response
 * becomes a JSONArray, when the empty-state text shows, and which screen a tapped row opens. Both
 * the adapter and the click handler work on listManager.getAllList(), indexed by row position.
 */
package com.norsavel.star.star.Chest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;

/**
 * 公益基金：各明星的公益基金列表（Fund/fund_list，分页），点击进入该明星的公益项目
 */
public class ChestActivity extends BaseActivity {

    private TitleBar titlebar_chest;
    private XRecyclerView xrv_chest;
    private TextView tv_chest_empty;
    /**
     * Typed by the list row bean, whose id is what a tap forwards to ChestIdActivity.
     */
    private ListManager<ChestBean.DataBean.ListBean> listManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chest);
        StatusBarUtils.transparencyBar(this);
        initView();
    }

    private void initView() {
        titlebar_chest = (TitleBar) findViewById(R.id.titlebar_chest);
        titlebar_chest.setTitle("公益基金");
        xrv_chest = (XRecyclerView) findViewById(R.id.xrv_chest);
        tv_chest_empty = (TextView) findViewById(R.id.tv_chest_empty);

        listManager = new ListManager<>(this);
        // listManager is referenced inside this chain (getAllList for the adapter and for clicks),
        // which works only because it was assigned on the line above.
        listManager.setRecyclerView(xrv_chest)
                .setLayoutManagerType(1)
                .setAdapter(new ChestAdapter(this, listManager.getAllList()))
                .setUrl("Fund/fund_list")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // The response body is parsed straight as DataBean, not ChestBean, and
                        // only its list goes back to ListManager as a JSONArray.
                        ChestBean.DataBean dataBean = JSON.parseObject(result, ChestBean.DataBean.class);
                        return ListManager.getJSONArrayFromList(dataBean.getList());
                    }
                })
                .setshowkong(new ListManager.showkonglisten() {
                    @Override
                    public void showkong(int lsitnum) {
                        // Only the value 1 hides the empty-state text; any other value makes it
                        // visible.
                        tv_chest_empty.setVisibility(lsitnum == 1 ? View.GONE : View.VISIBLE);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // Passes the row's star id to ChestIdActivity, which sends it as the
                        // request parameter to Fund/fund_detail.
                        ChestIdActivity.start(ChestActivity.this, listManager.getAllList().get(position).getId());
                    }

                    @Override
                    public void OnItemLongClick(int position) {
                    }

                    @Override
                    public void OnButtonClick(int position) {
                    }
                });
        listManager.showboo(true);
        listManager.run();
    }
}
