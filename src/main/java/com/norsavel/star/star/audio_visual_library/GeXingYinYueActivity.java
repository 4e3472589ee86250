/*
 * Shows one discussion post, passed in as a serialized DiassBean, with its comment thread below
 * it. onCreate reads the extra and builds the media view from it: an embedded video player for
 * category "3", or a cover image that opens My_MusicActivity for category "4". It then fetches the
 * first page of comments from Index/music_comment_list. Tapping a comment or reply sets pid and
 * cid and opens the keyboard, and the send button posts the Base64-encoded text with pid to
 * Discuss/addComment before reloading page one. page, pid and cid are the state shared by all the
 * callbacks, and hiding the keyboard resets the reply target.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.adapter.PingLunAdapter;
import com.norsavel.star.star.disscues.DiassBean;
import com.norsavel.star.star.message.TextUtil;
import com.norsavel.star.star.utils.KeyboardControlMnanager;
import com.norsavel.star.star.widget.NestedExpandaleListView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GeXingYinYueActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexing_info);
        StatusBarUtils.setStatusBarARGBColor(this, Color.WHITE);
        // The order matters: initIntent must run before initView, which reads dataBean with no
        // null check, and initView before getData, whose callbacks use refreshLayout, pinglunRel
        // and plListView.
        initIntent();
        initView();
        initData();
        getData();

    }

    private String audio_id;
    private NestedExpandaleListView plListView;
    private TitleBar mMyAudioTitle;
    private RelativeLayout rootView;
    ImageView item_my_img;
    TextView contentTv;
    TextView shenheTv;
    private RelativeLayout yinyueRel;
    JZVideoPlayerStandard videoplayer;
    private RelativeLayout pinglunRel;
    private EmojiconEditText mEtContentCommen;
    private SuperTextView mStvCommen;
    SmartRefreshLayout refreshLayout;
    /**
     * page is the next page to request. It starts at 1 and only a successful response advances it,
     * so a failed load retries the same page.
     */
    int page = 1;
    int pagesize = 20;
    List<My_Audio_DescBean.ListBean> list = new ArrayList<>();
    private PingLunAdapter pingLunAdapter;
    /**
     * pid and cid hold the comment being replied to, and "0" is the value used when no reply
     * target is chosen. addData sends pid as the parent.
     */
    String pid = "0";
    String cid = "0";
    DiassBean dataBean;


    /**
     * Puts the bean under the "dataBean" key that initIntent reads back. The screen depends on
     * that extra being present.
     */
    public static void start(Context context, DiassBean dataBean) {
        Intent intent = new Intent(context, GeXingYinYueActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    protected void initIntent() {
        Intent intent = getIntent();
        // Without the extra, dataBean stays null, and initView dereferences it straight away.
        if (intent.getSerializableExtra("dataBean") != null) {
            dataBean = (DiassBean) intent.getSerializableExtra("dataBean");
        }
    }


    private void initData() {
        mMyAudioTitle.setTitle("评论详情");
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, for example to leave full screen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    private void initView() {
        contentTv = (TextView) findViewById(R.id.yinyue_content);
        if (TextUtil.isEmpty(dataBean.getTitle())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText("" + dataBean.getTitle());
            contentTv.setVisibility(View.VISIBLE);
        }
        shenheTv = (TextView) findViewById(R.id.shenhe_tv);
        // Status "2" shows as approved; any other status shows as under review.
        if (dataBean.getStatus().equals("2")) {
            shenheTv.setText("审核成功");
        } else {
            shenheTv.setText("审核中");
        }
        yinyueRel = (RelativeLayout) findViewById(R.id.yinyue_rel);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        item_my_img = (ImageView) findViewById(R.id.item_my_img);
        videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        pinglunRel = (RelativeLayout) findViewById(R.id.pinglun_rel);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        plListView = (NestedExpandaleListView) findViewById(R.id.pinglun_listview);
        mMyAudioTitle = (TitleBar) findViewById(R.id.layout_title);
        mMyAudioTitle.setHindZhuangTai();
        mEtContentCommen = (EmojiconEditText) findViewById(R.id.et_content_commen);
        mStvCommen = (SuperTextView) findViewById(R.id.stv_commen);
        mStvCommen.setOnClickListener(this);
        initKeyboardHeightObserver();
        String audioUrl = dataBean.getVideo();
        // The category code picks the media view: "3" shows the video player and hides the audio
        // panel, and "4" does the reverse. Any other value leaves both views as the layout defines
        // them.
        if (dataBean.getCategory().equals("3")) {
            yinyueRel.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            videoplayer.setUp("http://app.media.example" + dataBean.getVideo(), 0, "");
            Log.e("SSSSSSSSS", "showViewHolder: " + dataBean.getVideo());
            Glide.with(GeXingYinYueActivity.this).load("http://app.media.example" + dataBean.getVideo()).into(videoplayer.thumbImageView);

        } else if (dataBean.getCategory().equals("4")) {// audio
            yinyueRel.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            ImageLoad.loadImage("http://app.media.example" + dataBean.getVideo_cover(), item_my_img);
            yinyueRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The music screen gets full addresses for the audio, lyrics and cover. Its
                    // title is the poster's name and title2 is the post title.
                    Intent intent = new Intent(GeXingYinYueActivity.this, My_MusicActivity.class);
                    intent.putExtra("url", "http://app.media.example" + dataBean.getVideo());
                    intent.putExtra("str", "http://app.media.example" + dataBean.getLyrics());
                    intent.putExtra("imgurl", "http://app.media.example" + dataBean.getVideo_cover());
                    intent.putExtra("title", dataBean.getU_name());
                    intent.putExtra("title2", dataBean.getTitle());
                    Log.i("cccccccccccccccccc", "" + dataBean.getVideo());
                    startActivity(intent);

                }
            });
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh goes back to page 1, which makes onSuccess clear the list before
                // adding to it. Load-more just requests the current page value.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();


            }
        });
    }


    /**
     * Blocks while the retriever reads the remote source. Returns null when setDataSource rejects
     * the URL or no frame can be taken, and releases the retriever in every case. With no time
     * argument, getFrameAtTime lets the platform choose a representative frame.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;

    }

    private void getData() {
        new XRetrofitUtils.Builder()
                .setUrl("Index/music_comment_list")
                .setParams("discuss_id", dataBean.getDid())
                .setParams("page", page + "")
                .setParams("pagesize", pagesize + "")
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                dismissProgressDialog();
                pinglunRel.setVisibility(View.VISIBLE);
                My_Audio_DescBean.DataBean dataBean = JSON.parseObject(result, My_Audio_DescBean.DataBean.class);
                // Page 1 replaces the list, whether from a refresh or after posting. A later page
                // that returns no items marks the end, so load-more stops offering more.
                if (page == 1) {
                    list.clear();
                    refreshLayout.finishRefresh();
                } else {
                    if (dataBean.getList().size() == 0)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    else refreshLayout.finishLoadMore();
                }

                // For example, the first load requests page 1 and leaves page at 2, so the next
                // load-more requests page 2 with pagesize 20.
                page++;
                list.addAll(dataBean.getList());

                // On every response the adapter is rebuilt over the whole accumulated list, and
                // each group is expanded so replies show without a tap.
                pingLunAdapter = new PingLunAdapter(GeXingYinYueActivity.this, list);
                plListView.setAdapter(pingLunAdapter);
                plListView.setNestedScrollingEnabled(false);
                for (int i = 0; i < list.size(); i++) {
                    plListView.expandGroup(i);
                }
                plListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        view.setClickable(true);
                        return true;
                    }
                });

                Log.i("aaaaaaaaaaaaaaaaaaaaa", list.size() + "");
                // Returning true consumes the tap, so groups never collapse. Instead the tap
                // targets a reply to that top-level comment, with pid and cid both set to its id.
                plListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        mEtContentCommen.setHint("回复:" + list.get(groupPosition).getMember_name());
                        pid = list.get(groupPosition).getId();
                        cid = list.get(groupPosition).getId();
                        mEtContentCommen.setFocusable(true);
                        mEtContentCommen.setFocusableInTouchMode(true);
                        mEtContentCommen.requestFocus();
                        CommonUtils.showSoft(GeXingYinYueActivity.this, mEtContentCommen);
                        return true;
                    }
                });

                // Replying to a reply uses the child's own id as pid and its cid field as cid,
                // then focuses the input and shows the keyboard.
                plListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                        mEtContentCommen.setHint("回复:" + list.get(i).getChild_comment().get(i1).getMember_name());
                        pid = list.get(i).getChild_comment().get(i1).getId();
                        cid = list.get(i).getChild_comment().get(i1).getCid();
                        mEtContentCommen.setFocusable(true);
                        mEtContentCommen.setFocusableInTouchMode(true);
                        mEtContentCommen.requestFocus();
                        CommonUtils.showSoft(GeXingYinYueActivity.this, mEtContentCommen);
                        return true;
                    }
                });
            }

            @Override
            public void onNoData() {
                // Ends both refresh and load-more as having no more data and leaves the current
                // list in place.
                refreshLayout.finishRefreshWithNoMoreData();
                refreshLayout.finishLoadMoreWithNoMoreData();
                dismissProgressDialog();

            }

            @Override
            public void onServerError() {
                // Finishes the indicators as unsuccessful. page is not changed, so the next
                // attempt asks for the same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                dismissProgressDialog();
            }
        });
    }


    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isShow) {
                // When the keyboard shows, the input's screen position is only logged. When it
                // hides, the reply target returns to "0", the draft is erased and focus is
                // dropped, so closing the keyboard discards an unsent reply.
                if (isShow) {
                    int loc[] = new int[]{0, 0};
                    mEtContentCommen.getLocationOnScreen(loc);
                    Log.e("输入框距顶部高度", loc[1] + "---");
                } else {
                    pid = "0";
                    cid = "0";
                    mEtContentCommen.setHint("请输入评论内容");
                    mEtContentCommen.setText("");
                    mEtContentCommen.clearFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_commen:
                addData();
                break;
        }
    }

    private void addData() {
        // Encodes the bytes of the text in the platform default charset. Base64.DEFAULT wraps
        // lines at 76 characters and ends with a newline, so "hi" is sent as "aGk=\n". Empty input
        // is still posted.
        String content = Base64.encodeToString(mEtContentCommen.getText().toString().getBytes(), Base64.DEFAULT);
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content", content)
                .setParams("did", dataBean.getDid()+"")
                .setParams("pid", pid+"")
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                dismissProgressDialog();
                // After a post, the thread reloads from page 1 so the new comment appears, the
                // keyboard is hidden, and the reply target and draft are reset.
                page = 1;
                getData();
                CommonUtils.hideSoft(GeXingYinYueActivity.this, mEtContentCommen);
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


    /**
     * Posts the comment id to Audio/delete_comment and, on success, calls getData with whatever
     * page value is current at that moment.
     */
    private void deleteCommon(String id) {
        new XRetrofitUtils.Builder()
                .setUrl("Audio/delete_comment")
                .setParams("id", id)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) throws JSONException {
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


}
