/*
 * Shows the user's chosen stars as wrapped name tags and keeps them in step with the server.
 * getStar posts "user/star" with the login token and refills the shared `list` that the adapter
 * was built with. A tag's delete icon sends its star_id to "user/delStar", and a NOTIFY_STARS
 * EventBus event sends its value to "user/addStar". Each successful change calls getStar again, so
 * the screen always shows the server's list rather than a locally edited copy. The activity
 * registers for events in onCreate after the first load starts, and unregisters in onDestroy.
 */
package com.norsavel.star.star.mine.star;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonData;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.login.LoginActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 星球
 */

public class StarActivity extends BaseActivity implements View.OnClickListener{

    private SuperTextView stv_add;
    private RecyclerView rv_tag;

    /**
     * Rows handed to StarAdapter at construction; the code only clears and refills this object and
     * never reassigns it, so the one the adapter received is the one that gets updated.
     */
    List<StarBean> list = new ArrayList<>();
    private StarAdapter tagAdapter;

    /**
     * Passes no extras, because the screen loads all of its data from the server when it opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_star);
        initView();
        getStar();
        // Registration comes after initView and the first getStar call; a non-sticky NOTIFY_STARS
        // event posted before this line does not reach this instance.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        stv_add = (SuperTextView) findViewById(R.id.stv_add);
        stv_add.setOnClickListener(this);
        rv_tag = (RecyclerView) findViewById(R.id.rv_tag);

        // Row direction with wrapping lays the tags out left to right and starts a new line when a
        // row is full, with every line aligned to the start.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rv_tag.setLayoutManager(flexboxLayoutManager);

        tagAdapter = new StarAdapter(this, list);
        tagAdapter.setOnButtonClickListenr(new StarAdapter.OnButtonClickListenr() {
            @Override
            public void OnButtonClick(int position) {
                // The adapter reports the position it bound, and that index is looked up in the
                // same list, so the star_id is read when the icon is tapped.
                deleteStar(list.get(position).getStar_id());
            }
        });
        rv_tag.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only stv_add gets this listener in initView; it opens a WebViewActivity at CommonUrl's
        // select address.
        switch (v.getId()){
            case R.id.stv_back_register2:
                LoginActivity.start(this);
                break;
            case R.id.stv_add:
                WebViewActivity.start(this,new CommonUrl().select);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle bundle) {
        // The whole value string is sent as a single star_id, whereas StarActivityV2 splits it on
        // commas and sends each part separately.
        if (bundle.getKey().equals("NOTIFY_STARS")) {
            String values = bundle.getValues();
            addStar(values);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching an activity that
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //添加明星
    private void addStar(String star_id){
        // On success it shows a toast and reloads through getStar; server and network errors are
        // ignored, so the tags stay as they were.
        new XRetrofitUtils.Builder().setUrl("user/addStar").setParams("star_id",star_id).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("添加成功");
                getStar();
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {
                // Redraws with the current rows before getStar fetches the server's list, so an
                // empty response still leads to a reload.
                tagAdapter.notifyDataSetChanged();
                getStar();
            }
        });
    }

    private void deleteStar(String star_id){
        // Only onSuccess reloads the list; on any other outcome the tag stays on screen and no
        // message is shown.
        new XRetrofitUtils.Builder().setUrl("user/delStar").setParams("star_id",star_id).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("删除成功");
                getStar();
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    //获取选中明星
    private void getStar(){
        // Each of the four callbacks below dismisses this dialog, so it closes on every outcome.
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("user/star").setParams("token", CommonData.getToken()).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // Clearing and then calling addAll keeps the same list object; for example, if the
                // list held 5 stars and the server returns 3, it now holds exactly those 3.
                List<StarBean> starList= JSON.parseArray(data,StarBean.class);
                list.clear();
                list.addAll(starList);
                tagAdapter.notifyDataSetChanged();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                // An empty response clears every tag instead of leaving the previous rows on
                // screen.
                list.clear();
                tagAdapter.notifyDataSetChanged();
            }
        });
    }
}
