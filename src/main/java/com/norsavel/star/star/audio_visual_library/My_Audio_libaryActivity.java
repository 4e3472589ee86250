/*
 * Shows one audio album: a paged list of its tracks and a comment thread beneath it, where
 * comments can be posted, replied to and deleted. The "id" extra feeds every request, so initView
 * must run before initIntent, initData and getData, because their callbacks touch the views. pid
 * and cid hold the current reply target. Both are "0" for a plain comment, are set by tapping a
 * comment, and go back to "0" when the keyboard hides or a post succeeds. Posting and deleting
 * both end by calling getData, and page decides whether a response replaces the comment list or
 * extends it.
 */
package com.norsavel.star.star.audio_visual_library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.adapter.NewPingLunAdapter;
import com.norsavel.star.star.main.AudioStaticModel;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.star.utils.KeyboardControlMnanager;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class My_Audio_libaryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private RelativeLayout mLayoutTitle;
    private XRecyclerView mMyAudioXrv;
    private String id;
    private String name;
    private ListManager<My_Audio_VisualBean.DataBean.ListBean> listManager;
    private ListManager<My_Audio_DescBean.ListBean> listManagers;
    private TitleBar mMyAudioTitle;
    private String audio_id;
    private String avtop;
    private EmojiconEditText mEtContentCommen;
    private ImageView mIvEmoji;
    private SuperTextView mStvCommen;
    private FrameLayout mEmojicons;
    private My_Audio_DescAdapter my_audio_descAdapter;
    /**
     * Puts the album id and display name under the "id" and "name" keys, which initIntent reads
     * back.
     */
    public static void start(Context context, String audioId, String audioName) {
        Intent intent = new Intent(context, My_Audio_libaryActivity.class);
        intent.putExtra("id", audioId);
        intent.putExtra("name",audioName);
        context.startActivity(intent);
    }

    /**
     * Copies each extra only when it is present, so a missing "id" leaves id null and that null is
     * what the requests send as audio_id; the name is also written to the static
     * AudioStaticModel.name_top.
     */
    protected void initIntent() {
        Intent intent = getIntent();
        if(intent.getStringExtra("id") != null) {
            id = intent.getStringExtra("id");
        }
        if(intent.getStringExtra("name") != null) {
            name =  intent.getStringExtra("name");
            AudioStaticModel.name_top=name;
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio);
        StatusBarUtils.setStatusBarARGBColor(this,Color.WHITE);
        // Views first: initData binds the list manager to mMyAudioXrv and getData's callbacks use
        // refreshLayout and pinglunRel, so reading the intent before this would reach null views.
        initView();
        initIntent();
        initData();
        getData();
    }

    /**
     * Builds the track list with a ProSearchUpBean body of audio_id and a page size of 20. The
     * adapter is given listManager.getAllList(), so it renders whatever list the manager fills,
     * and run() sends the first request.
     */
    private void initData() {
        ProSearchUpBean pro = new ProSearchUpBean();
        pro.setAudio_id(id);
        pro.setPagesize(20);
        listManager = new ListManager<My_Audio_VisualBean.DataBean.ListBean>(this);
        listManager.setRecyclerView(mMyAudioXrv)
                .setLayoutManagerType(1)
                .setParamsObject(pro)
                .setAdapter(new My_Audio_libaryAdapter(My_Audio_libaryActivity.this, listManager.getAllList()))
                .setUrl("Audio/audio_detail")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        Log.i("=====================A",json);
                        // ListManager hands over the raw JSON and expects a JSONArray back; the
                        // title and audio_id are taken only when the page holds at least one
                        // track, e.g. star name "X" gives the title "X" followed by the album
                        // suffix.
                        My_Audio_VisualBean.DataBean dataBean = JSON.parseObject(json, My_Audio_VisualBean.DataBean.class);
                        List<My_Audio_VisualBean.DataBean.ListBean> data = dataBean.getList();
                        if (data.size() > 0) {
                            String star_name = dataBean.getStar_name();
                            audio_id = dataBean.getList().get(0).getAudio_id();
                            mMyAudioTitle.setTitle(star_name+"专辑");
                        }
                        return ListManager.getJSONArrayFromList(data);
                    }
                })
                .run();
    }
    /**
     * 按返回键会退出视频播放
     * */
    @Override
    public void onBackPressed() {
        // When a player takes the back key (such as leaving its fullscreen), the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    /**
     * 当前Activity退出，释放播放资源
     * */
    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not just on exit, so playback also stops when the adapter opens the
        // video or music screen.
        JZVideoPlayer.releaseAllVideos();

    }

    SmartRefreshLayout refreshLayout;
    RelativeLayout pinglunRel;
    RecyclerView plListView;
    private RecyclerView item_my_recycler;
    /**
     * One-based comment page; a response for page 1 replaces the list, any other page is appended.
     */
    int page=1;
    int pagesize=20;
    /**
     * Backing list for the comment adapter, shared across responses and cleared only on page 1.
     */
    List<My_Audio_DescBean.ListBean>list=new ArrayList<>();
    private NewPingLunAdapter pingLunAdapter;
    RelativeLayout rootView;
    private void initView() {
        refreshLayout=findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        pinglunRel=findViewById(R.id.pinglun_rel);
        rootView = findViewById(R.id.root_view);
        plListView=findViewById(R.id.pinglun_listview);
        mMyAudioTitle = findViewById(R.id.layout_title);
        mMyAudioTitle.setHindZhuangTai();
        mLayoutTitle = findViewById(R.id.layout_title);
        mMyAudioXrv = findViewById(R.id.my_audio_xrv);
        // With focus and nested scrolling off, the track list does not take focus or scroll on its
        // own inside the refresh layout.
        mMyAudioXrv.setFocusable(false);
        mMyAudioXrv.setNestedScrollingEnabled(false);
        mEtContentCommen = findViewById(R.id.et_content_commen);
        mIvEmoji = findViewById(R.id.iv_emoji);
        mStvCommen = findViewById(R.id.stv_commen);
        mEmojicons = findViewById(R.id.emojicons);
        item_my_recycler = findViewById(R.id.item_my_recycler);

        // Reporting that it cannot scroll makes this list lay out every row and leave scrolling to
        // its parent.
        item_my_recycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        item_my_recycler.setNestedScrollingEnabled(false);
        item_my_recycler.setFocusable(false);

        mStvCommen.setOnClickListener(this);

        initKeyboardHeightObserver();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh resets to page 1, so the response replaces the current comments.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    // 获取评论列表
    private void getData() {

        // Posts audio_id, page and pagesize as strings. Each callback closes the matching refresh
        // or load animation and dismisses the progress dialog.
        new XRetrofitUtils.Builder()
                .setUrl("Audio/audio_comment_list")
                .setParams("audio_id", id)
                .setParams("page",""+page)
                .setParams("pagesize",""+pagesize)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        dismissProgressDialog();

                    }

                    @Override
                    public void onSuccess(String json) throws JSONException {
                        dismissProgressDialog();
                        // The comment area becomes visible only after a successful response.
                        pinglunRel.setVisibility(View.VISIBLE);
                        My_Audio_DescBean.DataBean dataBean = JSON.parseObject(json, My_Audio_DescBean.DataBean.class);

                        // On page 1 the old comments are dropped before adding; on a later page an
                        // empty result marks the end instead of finishing normally.
                        if (page == 1) {
                            list.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            if (dataBean.getList().size() == 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        list.addAll(dataBean.getList());

                        // A new adapter and listener are built for each response, wrapping the
                        // same list object.
                        pingLunAdapter = new NewPingLunAdapter(My_Audio_libaryActivity.this,list);
                        plListView.setAdapter(pingLunAdapter);
                        pingLunAdapter.setOnItemClickListener(new NewPingLunAdapter.OnItemClickListener() {

                            @Override
                            public void onItemGroupClicked(int position, My_Audio_DescBean.ListBean group) {
                                // Replying to a top-level comment sets cid and pid to the same id.
                                // For example, comment id "12" sends cid=12 and pid=12.
                                mEtContentCommen.setHint("回复:" + group.getMember_name());
                                cid = group.getId();
                                pid = group.getId();
                                mEtContentCommen.setFocusable(true);
                                mEtContentCommen.setFocusableInTouchMode(true);
                                mEtContentCommen.requestFocus();
                                CommonUtils.showSoft(My_Audio_libaryActivity.this, mEtContentCommen);
                            }

                            @Override
                            public void onItemChildClicked(int groupPosition, My_Audio_DescBean.ChildCommentBean child) {
                                // Replying to a child reply sends cid from the child's cid field
                                // and pid from its own id. For example, child id "30" with cid
                                // "12" sends cid=12 and pid=30.
                                mEtContentCommen.setHint("回复:" + child.getMember_name());
                                cid = child.getCid();
                                pid = child.getId();
                                mEtContentCommen.setFocusable(true);
                                mEtContentCommen.setFocusableInTouchMode(true);
                                mEtContentCommen.requestFocus();
                                CommonUtils.showSoft(My_Audio_libaryActivity.this, mEtContentCommen);
                            }

                            @Override
                            public void onItemLongClicked(final String commentId) {
                                new AlertDialog.Builder(My_Audio_libaryActivity.this)
                                        .setMessage("是否删除该评论")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleteCommon(commentId);
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            }
                        });
                    }

                    @Override
                    public void onNoData() {
                        // With no data, both animations end with the no-more-data flag. On page 1,
                        // stale comments are cleared through the existing adapter, which is still
                        // null if no load has succeeded yet.
                        refreshLayout.finishRefreshWithNoMoreData();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        if (page == 1) {
                            list.clear();
                            if (pingLunAdapter != null) {
                                pingLunAdapter.notifyDataSetChanged();
                            }
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        // Server and network failures end the animations with a failure flag and
                        // leave the list as it was.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        dismissProgressDialog();
                    }


                });
    }

    /**
     * On show, this only logs the input's screen position. On hide, it resets the reply target,
     * hint, text and focus, so closing the keyboard discards a half-written reply.
     */
    private void initKeyboardHeightObserver() {
        // 观察键盘弹出与消退
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isShow) {
                if (isShow) {
                    int[] anchorLocation = new int[2] ;
                    anchorLocation[0]=0;
                    anchorLocation[1]=0;
                    mEtContentCommen.getLocationOnScreen(anchorLocation);
                    Log.e("输入框距顶部高度", anchorLocation[1] + "---"   );

                }else{
                    pid = "0";
                    cid = "0";
                    mEtContentCommen.setHint("请输入评论内容");
                    mEtContentCommen.setText("");
                    mEtContentCommen.clearFocus();

                }
            }
        });
    }


    /**
     * "0" means a plain comment on the album; the item click handlers set real ids for replies.
     */
    String pid = "0";
    String cid = "0";
    /**
     * The text is sent Base64-encoded, with Base64.DEFAULT adding a trailing line break (e.g. "hi"
     * becomes "aGk=\n"). Nothing checks for empty input, so an empty box still posts.
     */
    private void addData() {
        String content_data = mEtContentCommen.getText().toString();
        String content = Base64.encodeToString(content_data.getBytes(), Base64.DEFAULT);
        new XRetrofitUtils.Builder()
                .setUrl("Audio/add_audio_comment")
                .setParams("audio_id", id)
                .setParams("content", content)
                .setParams("cid", cid + "")
                .setParams("pid", pid + "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json) throws JSONException {
                        dismissProgressDialog();
                        // After a successful post, the list reloads from page 1 so the new comment
                        // shows, and the reply state resets just as it does when the keyboard
                        // hides.
                        page = 1;
                        getData();
                        CommonUtils.hideSoft(My_Audio_libaryActivity.this, mEtContentCommen);
                        pid = "0";
                        cid = "0";
                        mEtContentCommen.setHint("请输入评论内容");
                        mEtContentCommen.setText("");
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
    //删除评论
    private void deleteCommon(String id) {

        new XRetrofitUtils.Builder()
                .setUrl("Audio/delete_comment")
                .setParams("id", id)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json) throws JSONException {
                        dismissProgressDialog();
                        getData();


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
    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        switch (v.getId()) {
            case R.id.stv_commen:
                addData();
                break;

        }
    }
}
