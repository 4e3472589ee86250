/*
 * Shows the signed-in user's own audio entries as a paged list loaded from "Audio/my_video_list"
 * through a ListManager, and lets the user open an entry or change its like state. onCreate binds
 * the views first, then initData builds the manager and adapter and starts the first request. A
 * tap on an entry's action opens My_Audio_libaryActivity, while a like tap goes to the overloaded
 * initData, which posts to "Audio/like_audio". When that post succeeds, the whole list setup runs
 * again so the new like state is shown.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pro.ProSearchUpBean;

import org.json.JSONException;

import java.util.List;

public class MyDiscloseActivity extends BaseActivity {

    static public void start(Context context) {
        context.startActivity(new Intent(context, MyDiscloseActivity.class));
    }

    /**
     * Replaced with a new instance every time initData() runs, including after each successful
     * like request.
     */
    private ListManager<MyShiTingBean.DataBean.ListBean> listManager;
    private TitleBar mIntegralTitle;
    private XRecyclerView mMyDisclloXrv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disclo);
        StatusBarUtils.transparencyBar(this);

        // initView must run first, because initData hands mMyDisclloXrv to setRecyclerView and
        // that field is only assigned in initView.
        initView();
        initData();
    }

    private void initData() {
        ProSearchUpBean paramsObject = new ProSearchUpBean();
        // Each list request asks for 20 items per page; ProSearchUpBean is only used here as the
        // carrier of request parameters.
        paramsObject.setPagesize(20);
        listManager = new ListManager<MyShiTingBean.DataBean.ListBean>(this);
        ShiTingMyListAdapter shiTingMyListAdapter = new ShiTingMyListAdapter(this, listManager.getAllList());
        // Both pull-to-refresh and load-more are switched on, so the manager fetches the first
        // page and further pages on its own; run() fires the first request once everything is
        // configured.
        listManager.setRecyclerView(mMyDisclloXrv)
                .setLayoutManagerType(1)
                .setParamsObject(paramsObject)
                .setAdapter(shiTingMyListAdapter)
                .setUrl("Audio/my_video_list")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        Log.i("=======================", result);
                        // The response body is parsed with fastjson into DataBean, and its list is
                        // turned back into a JSONArray because the listener has to hand the
                        // manager that type.
                        MyShiTingBean.DataBean dataBean = JSONObject.parseObject(result, MyShiTingBean.DataBean.class);
                        List<MyShiTingBean.DataBean.ListBean> list = dataBean.getList();

                        return ListManager.getJSONArrayFromList(list);
                    }
                }).run();

        // The click listener is attached after run() on the same adapter instance that the manager
        // was given.
        shiTingMyListAdapter.setOnClickenerList(new ShiTingMyListAdapter.onClickenerList() {
            @Override
            public void onClickener(String audio_id, String star_id) {
                    My_Audio_libaryActivity.start(MyDiscloseActivity.this, audio_id, star_id);

            }

            @Override
            public void onItemClickener(String audio_id, int like, int position) {
                    // Routed to the two-argument initData overload; the like flag arrives as an
                    // int and is sent as the "type" parameter.
                    initData(audio_id, like);

            }
        });

    }

    /**
     * Posts a like change for one audio id asynchronously; none of the four result callbacks
     * returns anything to the caller.
     */
    private void initData(String audio_id, int like) {
        new XRetrofitUtils.Builder()
                .setUrl("Audio/like_audio")
                .setParams("audio_id", audio_id)
                .setParams("type", like + "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        // On a network error, no data, or a server error, the progress dialog is
                        // dismissed and the list is left as it was.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        dismissProgressDialog();

                        // Rebuilds the list from scratch: a new ListManager and adapter are
                        // created and loading starts again from the first request.
                        initData();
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

    private void initView() {
        mIntegralTitle = (TitleBar) findViewById(R.id.integral_title);
        // Hides the right-hand part of the title bar on this screen.
        mIntegralTitle.setRightVisibility(View.GONE);
        mMyDisclloXrv = (XRecyclerView) findViewById(R.id.my_discllo_xrv);
    }
}
