/*
 * Shows the comment list for a single audio item. start() puts the id into the AUDIO_ID extra, and
 * onCreate binds the views before initIntent reads that extra back. Only when the extra is present
 * does initData set up a ListManager against "Audio/audio_comment_list". The request carries that
 * id as audio_id and asks for 20 items per page. Each response is parsed into
 * My_Audio_DescBean.DataBean, and its list is handed to My_Audio_DescAdapter for display. If the
 * extra is missing, the screen shows nothing from the server.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pro.ProSearchUpBean;

import java.util.List;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class My_Audio_DescActivity extends BaseActivity {

    /**
     * Extra key shared by start() and initIntent(); the value start() receives as star_id is
     * stored under it and later sent as audio_id.
     */
    public static final String AUDIO_ID = "audio_id";
    private String audio;
    private TitleBar mMyAudioTitle;
    private RelativeLayout mLayoutTitle;
    private ImageView mBack;
    private ListManager<My_Audio_DescBean.ListBean> listManager;
    private XRecyclerView mItemMyRecycler;
    private My_Audio_DescAdapter my_audio_descAdapter;
    private TextView mItemMyDesc;
    private TextView mItemMyTitle;
    private ImageView mItemMyAndio;
    private StandardGSYVideoPlayer mGsyplayerAudioDesc;
    private EmojiconEditText mEtContentCommen;
    private ImageView mIvEmoji;
    private SuperTextView mStvCommen;
    private FrameLayout mEmojicons;

    static public void start(Context context, String star_id) {
        Intent intent = new Intent(context, My_Audio_DescActivity.class);
        intent.putExtra(AUDIO_ID, star_id);
        context.startActivity(intent);
    }

    protected void initIntent() {
        Intent intent = getIntent();
        // A missing extra leaves audio null and skips initData entirely, so no list manager is
        // created.
        if (intent.getStringExtra(AUDIO_ID) != null) {
            audio = intent.getStringExtra(AUDIO_ID);
            initData();
        }
    }

    private void initData() {
        ProSearchUpBean paramsObject = new ProSearchUpBean();
        paramsObject.setAudio_id(audio);
        paramsObject.setPagesize(20);
        listManager = new ListManager<My_Audio_DescBean.ListBean>(this);
        // The adapter receives the application context rather than this activity.
        my_audio_descAdapter = new My_Audio_DescAdapter(getApplicationContext(), listManager.getAllList());
        listManager.setRecyclerView(mItemMyRecycler)
                .setLayoutManagerType(1)
                .setParamsObject(paramsObject)
                .setAdapter(my_audio_descAdapter)
                .setUrl("Audio/audio_comment_list")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        Log.i("=====================A", result);
                        // JSON.parseObject maps the response body onto DataBean, and only its list
                        // is passed back to the manager.
                        My_Audio_DescBean.DataBean dataBean = JSON.parseObject(result, My_Audio_DescBean.DataBean.class);
                        List<My_Audio_DescBean.ListBean> listBeen = dataBean.getList();
                        return ListManager.getJSONArrayFromList(listBeen);
                    }
                }).run();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio_desc);
        initView();
        // initIntent must follow initView, because initData passes mItemMyRecycler to
        // setRecyclerView.
        initIntent();
    }

    private void initView() {
        mMyAudioTitle = (TitleBar) findViewById(R.id.layout_title);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mEtContentCommen = (EmojiconEditText) findViewById(R.id.et_content_commen);
        mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
        mStvCommen = (SuperTextView) findViewById(R.id.stv_commen);
        mEmojicons = (FrameLayout) findViewById(R.id.emojicons);
        // The shared row layout hides the comment list; this screen shows it.
        mItemMyRecycler = (XRecyclerView) findViewById(R.id.item_my_recycler);
        mItemMyRecycler.setVisibility(View.VISIBLE);
    }

}
