/*
 * Shows a scrolling list of videos and ties the shared GSYVideoManager player state to this
 * screen's lifecycle. ListManager handles loading, paging and pull-to-refresh. onCreate finds the
 * XRecyclerView and then calls initData. initData builds the adapter over listManager.getAllList()
 * and starts the list request.
 */
package com.norsavel.star.star.video;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 视频列表
 */
public class VideoActivity extends BaseActivity {
    ListManager<VideoBean> listManager = new ListManager<>(this);
    VideoListAdapter adapter;
    private XRecyclerView xrv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_video);

        xrv = (XRecyclerView) findViewById(R.id.xrv_video);
        initData();
    }

    private void initData() {
        adapter = new VideoListAdapter(this, listManager.getAllList());
        // xrv must already be found, so initData runs after setContentView. run() is called last,
        // after the url, adapter and parse callback are all set.
        listManager.setRecyclerView(xrv)
                .setLayoutManagerType(1)
                .setUrl("index/videoList")
                .setParamsObject(new Object())
                .setAdapter(adapter)
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String response) {
                        // fastjson parses each response string into VideoBean objects. They are
                        // handed back to ListManager as a JSONArray.
                        List<VideoBean> msgDatas = JSON.parseArray(response, VideoBean.class);
                        return ListManager.getJSONArrayFromList(msgDatas);
                    }
                }).run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing every video here means no list video keeps playing once the screen is gone.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the manager reports it has left a full-screen window, the press is consumed and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the current video follows the activity's lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }
}
