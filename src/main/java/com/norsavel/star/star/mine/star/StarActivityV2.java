/*
 * Lists the stars the user follows in a paged, pull-to-refresh XRecyclerView run by a ListManager.
 * The ListManager requests "user/star", converts each response through ReceiveHttpData, and holds
 * the loaded rows. Tapping a row's delete icon asks for confirmation and then posts
 * "user/delStar". A NOTIFY_STARS EventBus event carries comma-separated ids, and each id becomes
 * its own "user/addStar" request. Every successful change calls listManager.refresh, so the rows
 * always come back from the server. onCreate must build listManager in initStar before registering
 * for events, because both request handlers call it.
 */
package com.norsavel.star.star.mine.star;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.TipDialog6;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.TitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * 已追星列表
 */

public class StarActivityV2 extends BaseActivity {
    private XRecyclerView xrv_star;
    private TitleBar titlebar_star;

    public static void start(Context context) {
        Intent intent = new Intent(context, StarActivityV2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_star_v2);
        initView();
        initStar();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        xrv_star = (XRecyclerView) findViewById(R.id.xrv_star);
        titlebar_star = (TitleBar) findViewById(R.id.titlebar_star);
        // The back button closes the screen, and the right button opens a WebViewActivity at
        // CommonUrl's select_mul address.
        titlebar_star.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                WebViewActivity.start(StarActivityV2.this,new CommonUrl().select_mul);
            }
        });

    }

    /**
     * This is null until initStar runs; deleteStar and addStar call refresh on it, which is why
     * onCreate runs initStar before registering with EventBus.
     */
    private ListManager<StarBean> listManager;

    public void initStar() {
        listManager = new ListManager<>(this);
        // The adapter is given listManager.getAllList(), and the delete handler below reads that
        // same call, so an adapter position indexes into the manager's rows.
        listManager.setRecyclerView(xrv_star)
                .setLayoutManagerType(1)
                .setParamsObject(new Object())
                .setAdapter(new StarAdapterV2(this, listManager.getAllList()))
                .setUrl("user/star")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Turns the raw response into StarBean objects and then into the JSONArray
                        // form that ListManager takes back.
                        List<StarBean> list = JSONObject.parseArray(data, StarBean.class);
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnButtonClick(int position) {
                        // Declared final so the dialog's anonymous callback can capture it.
                        final String starId = listManager.getAllList().get(position).getStar_id();
                        new TipDialog6(StarActivityV2.this, "确定要删除？", new TipDialog6.DialogButtonClick() {
                            @Override
                            public void onDismiss() {
                            }

                            // Only onSure sends the delete; onDismiss does nothing, so cancelling
                            // leaves the row untouched.
                            @Override
                            public void onSure() {
                                // The star id is taken when the row was tapped, so a refresh in
                                // between does not change which star is deleted.
                                deleteStar(starId);
                            }
                        });
                    }

                    // Taps and long presses on a row do nothing here; only the delete icon acts.
                    @Override
                    public void OnItemClick(int position) {

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

    //删除明星
    private void deleteStar(String star_id) {
        // On success it shows a toast and refreshes the list; the other three outcomes are silent
        // and leave the row in place.
        new XRetrofitUtils.Builder().setUrl("user/delStar").setParams("star_id", star_id).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("删除成功");
                listManager.refresh();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    //添加明星
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_STARS")) {
            // For example, "12,34" leads to addStar("12") and then addStar("34"): two separate
            // asynchronous requests that can finish in any order, each with its own toast and
            // refresh.
            List<String> list = Arrays.asList(bundle.getValues().split(","));
            for (int i = 0; i < list.size(); i++) {
                addStar(list.get(i));
            }
        }
    }


    /**
     * Both onSuccess and onNoData refresh the list; server and network errors leave it unchanged.
     */
    private void addStar(String star_id) {
        new XRetrofitUtils.Builder().setUrl("user/addStar").setParams("star_id", star_id).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("添加成功");
                listManager.refresh();
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {
                listManager.refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further NOTIFY_STARS events from reaching
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
