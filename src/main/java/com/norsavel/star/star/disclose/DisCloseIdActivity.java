/*
 * Shows one star's tip-offs in a paged, pull-to-refresh list and reloads it after a payment.
 * onCreate reads the intent extras, registers with EventBus and builds the list. ListManager posts
 * Broke/broke_detail with a BrokeUpBean, and the OnReceiveHttpDataListener turns each response
 * into rows for DiscloseIdAdapter. Tapping a row passes its string to DisCloseDescActivity.start.
 * A NOTIFY_PAY_SUCCESS event makes listManager reload, and onDestroy undoes the EventBus
 * registration made in onCreate.
 */
package com.norsavel.star.star.disclose;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disclose.adapter.DiscloseIdAdapter;
import com.norsavel.star.star.disclose.bean.DisCloseIdBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 一个明星的爆料（Broke/broke_detail，extra "id" 为爆料列表的 id，"name" 明星名，"uri" 头像）。
 * 未购买的爆料在 DiscloseIdAdapter 里通过 Broke/add_broke_order 购买，支付成功后刷新；
 * 已购买或免费的点击进入 DisCloseDescActivity。
 */
public class DisCloseIdActivity extends BaseActivity {

    private TitleBar titlebar_disclose_id;
    private XRecyclerView xrv_disclose_id;
    private ListManager<DisCloseIdBean.DataBean.ListBean> listManager;
    private DiscloseIdAdapter discloseIdAdapter;
    private String id;
    private String name;
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclose_id);
        StatusBarUtils.transparencyBar(this);
        // Registration happens before initView, but events are delivered on the main thread and
        // initView runs synchronously here, so listManager is already set when paySuccess first
        // runs.
        EventBus.getDefault().register(this);
        // DisClosesActivity fills "id" with the tapped item's star id, and it is sent unchanged as
        // broke_id.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        uri = getIntent().getStringExtra("uri");
        initView();
    }

    private void initView() {
        titlebar_disclose_id = (TitleBar) findViewById(R.id.titlebar_disclose_id);
        // Falls back to the bare title when no name extra was passed.
        titlebar_disclose_id.setTitle(name == null ? "爆料" : name + "的爆料");
        xrv_disclose_id = (XRecyclerView) findViewById(R.id.xrv_disclose_id);

        listManager = new ListManager<>(this);
        // The adapter is built on listManager.getAllList(), so the rows that ListManager loads or
        // refreshes are the ones the adapter shows.
        discloseIdAdapter = new DiscloseIdAdapter(this, listManager.getAllList(), name, uri);
        listManager.setRecyclerView(xrv_disclose_id)
                .setLayoutManagerType(1)
                .setParamsObject(new BrokeUpBean(id))
                .setAdapter(discloseIdAdapter)
                .setUrl("Broke/broke_detail")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Each page is parsed as a DataBean, and only its list is handed back,
                        // converted to a JSONArray for ListManager.
                        DisCloseIdBean.DataBean dataBean = JSON.parseObject(result, DisCloseIdBean.DataBean.class);
                        return ListManager.getJSONArrayFromList(dataBean.getList());
                    }
                });
        discloseIdAdapter.setOnClickener(new DiscloseIdAdapter.onClickener() {
            @Override
            public void onItemClick(String string) {
                DisCloseDescActivity.start(DisCloseIdActivity.this, string);
            }
        });
        // run() starts the first load only after the URL, params, adapter and parser have all been
        // set.
        listManager.run();
    }

    //支付成功后刷新，已购买的爆料显示完整内容
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySuccess(EventBusBundle event) {
        if (event.getKey().equals("NOTIFY_PAY_SUCCESS")) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //请求参数：爆料 id
    public static class BrokeUpBean {
        private String broke_id;

        public BrokeUpBean(String broke_id) {
            this.broke_id = broke_id;
        }

        public String getBroke_id() {
            return broke_id;
        }

        public void setBroke_id(String broke_id) {
            this.broke_id = broke_id;
        }
    }
}
