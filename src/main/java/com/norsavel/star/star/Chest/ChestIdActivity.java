/*
 * Loads one star's funds from Fund/fund_detail, paged and pull-to-refreshable. The star id from
 * the launching intent is the only request parameter. The parse callback does two jobs: the
 * response's info fills the header and records the star's name, and its list goes back to
 * ListManager for the rows. The recorded name travels with the fund id when a row is tapped; if no
 * response has carried info yet, the empty string is passed.
 */
package com.norsavel.star.star.Chest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;

/**
 * 一个明星的公益项目（Fund/fund_detail，extra "id" 为明星 id），点击项目进入 ChestIdDescActivity（id + 明星名）
 */
public class ChestIdActivity extends BaseActivity {

    private TitleBar titlebar_chest_id;
    private ImageView iv_chest_id_avatar;
    private TextView tv_chest_id_name;
    private TextView tv_chest_id_price;
    private XRecyclerView xrv_chest_id;
    private ListManager<ChestIdBean.DataBean.ListBean> listManager;
    private String id;
    /**
     * Overwritten only when a response includes info, so a later response without info keeps the
     * earlier name.
     */
    private String name = "";

    /**
     * The id is stored under the key "id", which onCreate reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ChestIdActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chest_id);
        StatusBarUtils.transparencyBar(this);
        // Must be read before initView, because the request parameter object is built from it
        // there.
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        titlebar_chest_id = (TitleBar) findViewById(R.id.titlebar_chest_id);
        titlebar_chest_id.setTitle("公益基金");
        iv_chest_id_avatar = (ImageView) findViewById(R.id.iv_chest_id_avatar);
        tv_chest_id_name = (TextView) findViewById(R.id.tv_chest_id_name);
        tv_chest_id_price = (TextView) findViewById(R.id.tv_chest_id_price);
        xrv_chest_id = (XRecyclerView) findViewById(R.id.xrv_chest_id);

        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_chest_id)
                .setLayoutManagerType(1)
                .setParamsObject(new IdUpBean(id))
                .setAdapter(new ChestIdAdapter(this, listManager.getAllList()))
                .setUrl("Fund/fund_detail")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        ChestIdBean.DataBean dataBean = JSON.parseObject(result, ChestIdBean.DataBean.class);
                        ChestIdBean.DataBean.InfoBean info = dataBean.getInfo();
                        // When info is missing, the header and title keep whatever they showed
                        // before.
                        if (info != null) {
                            name = info.getStar_name();
                            // A star name X gives the title X的公益, replacing the generic title set
                            // during initView.
                            titlebar_chest_id.setTitle(name + "的公益");
                            tv_chest_id_name.setText(name);
                            tv_chest_id_price.setText("公益基金：￥" + info.getFund_price());
                            // The avatar path is appended to the fixed host just as ChestAdapter
                            // does, so it needs a leading slash.
                            ImageLoad.loadCircleImage("http://app.charity.example" + info.getStar_avatar(), iv_chest_id_avatar);
                        }
                        // Only the list is returned; the header updates above happen as a side
                        // effect of parsing each page.
                        return ListManager.getJSONArrayFromList(dataBean.getList());
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // ChestIdDescActivity 读取 id（项目 id）和 name（捐助明星）
                        ChestIdDescActivity.start(ChestIdActivity.this, listManager.getAllList().get(position).getId(), name);
                    }

                    @Override
                    public void OnItemLongClick(int position) {
                    }

                    @Override
                    public void OnButtonClick(int position) {
                    }
                });
        listManager.run();
    }

    //请求参数：明星 id
    public static class IdUpBean {
        private String id;

        public IdUpBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
