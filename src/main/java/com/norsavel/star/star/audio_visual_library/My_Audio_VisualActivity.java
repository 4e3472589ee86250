/*
 * Shows the entries of one album, loaded page by page from "Audio/audio_detail" for the id passed
 * to start(). initIntent reads the "id" extra, but loading starts only when the "name" extra is
 * present. Each response both fills the list and resets the title bar to the star_name it returns
 * followed by "专辑". Tapping an item with a non-null audio_id opens My_Audio_DescActivity for that
 * id.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pro.ProSearchUpBean;

import java.util.List;

public class My_Audio_VisualActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private RelativeLayout mLayoutTitle;
    private ListManager<My_Audio_VisualBean.DataBean.ListBean> listManager;
    private My_Audio_VisualAdapter my_audio_visualAdapter;
    private TitleBar mMyAudioTitle;
    private XRecyclerView mMyAudioXrv;
    private RelativeLayout mLayoutTitle1;
    private String name;
    private String tyid;


    static public void start(Context context, String id, String star_name) {
        Intent intent = new Intent(context, My_Audio_VisualActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", star_name);
        context.startActivity(intent);
    }

    /**
     * The two extras are read separately, so if only "name" is present, initData still runs while
     * id is still null.
     */
    protected void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra("id") != null) {
            id = intent.getStringExtra("id");
        }
        if (intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name");
            initData();
        }
    }

    /**
     * Set only in initIntent and sent as the audio_id request parameter.
     */
    private String id;
    private XRecyclerView mMyAudioTextXrv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio);
        initView();
        // initIntent comes after initView, because initData uses mMyAudioXrv and mMyAudioTitle.
        initIntent();
    }

    private void initData() {
        ProSearchUpBean paramsObject = new ProSearchUpBean();
        paramsObject.setAudio_id(id);
        paramsObject.setPagesize(20);
        listManager = new ListManager<My_Audio_VisualBean.DataBean.ListBean>(this);
        my_audio_visualAdapter = new My_Audio_VisualAdapter(getApplicationContext(), listManager.getAllList());
        listManager.setRecyclerView(mMyAudioXrv)
                .setLayoutManagerType(1)
                .setParamsObject(paramsObject)
                .setAdapter(my_audio_visualAdapter)
                .setUrl("Audio/audio_detail")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        Log.i("=====================A", result);
                        My_Audio_VisualBean.DataBean dataBean = JSON.parseObject(result, My_Audio_VisualBean.DataBean.class);
                        List<My_Audio_VisualBean.DataBean.ListBean> listBeen = dataBean.getList();
                        String star_name = dataBean.getStar_name();
                        // Runs inside the response callback, so every page that loads sets the
                        // title again from that response's star_name.
                        mMyAudioTitle.setTitle(star_name + "专辑");
                        return ListManager.getJSONArrayFromList(listBeen);
                    }
                }).run();

        my_audio_visualAdapter.setOnClickener(new My_Audio_VisualAdapter.onClickener() {
            @Override
            public void onItemClickener(String audio_id) {
                // Taps that carry a null audio_id are ignored.
                if (audio_id != null) {
                    //这里是对 专辑的专辑名称的 监听 ，进入到音视觉库的专辑的详情
                    My_Audio_DescActivity.start(My_Audio_VisualActivity.this, audio_id);
                }
            }
        });
    }


    private void initView() {
        mMyAudioTitle = (TitleBar) findViewById(R.id.layout_title);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mLayoutTitle1 = (RelativeLayout) findViewById(R.id.layout_title1);
        mMyAudioXrv = (XRecyclerView) findViewById(R.id.my_audio_xrv);
        // The layout manager and divider are set on the recycler view here, before any ListManager
        // exists.
        mMyAudioXrv.setLayoutManager(new LinearLayoutManager(this));
        mMyAudioXrv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
    }

    @Override
    public void onClick(View v) {
        // Closes the screen only for the view whose id is R.id.back; any other view id does
        // nothing.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
