/*
 * Shows one disclosure item, its header of star name, avatar, description and media, and the
 * comment list below it, all filled from a single comment-list request keyed by the id passed in
 * the launching intent. initData fetches and binds everything. Sending a comment (sendCommen) and
 * confirming a delete (deleteCommon) post to the server and then call initData again, so the whole
 * screen is rebuilt from fresh data rather than patched locally. When the item is a video,
 * initGetData sets up the GSY player, loads a first-frame cover on a background thread and wires
 * the fullscreen and back buttons. onDestroy releases the player and any orientation listener.
 */
package com.norsavel.star.star.disclose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disclose.adapter.DisCloseDescAdapter;
import com.norsavel.star.star.disclose.adapter.DisCloseIdImgAdapter;
import com.norsavel.star.star.disclose.bean.DisCloseDescBean;
import com.norsavel.star.star.disclose.bean.DisCloseDescsBean;
import com.norsavel.star.star.video.VideoVedioActivity;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.HashMap;

import org.json.JSONException;

public class DisCloseDescActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mToolbarDisclose;
    private ImageView mChestIdImgDesc;
    private TextView mChestIdNameDesc;
    private TextView mChestIdCountDesc;
    private TextView mChestIdDescDesc;
    private RecyclerView mChestIdRecyclerviewDesc;
    private StandardGSYVideoPlayer mGsyplayerDiaryDesc;
    private TextView mChestIdTimeDesc;
    private ImageView mDiscloseIdComment;
    private TextView mDiscloseIdReview;
    private RecyclerView mDiscloseDescXrv;
    private ImageView mDiscloseBackId;
    private TextView mDiscloseIdName;
    private EmojiconEditText et_content_commen;
    private ImageView iv_emoji;
    private SuperTextView stv_commen;
    /**
     * Replaced with a new instance on every fullscreen or back tap and null until the first tap.
     * onDestroy releases whichever instance is current.
     */
    private OrientationUtils orientationUtils;
    /**
     * Server id of the loaded item, copied from the response in initData. sendCommen posts it as
     * broke_d_id. It stays null until the first successful load.
     */
    private String broke_id;
    /**
     * Launch helper. The "id" extra key must match the one read in onCreate, and that value
     * becomes broke_d_id in initData.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DisCloseDescActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * Both adapters are rebuilt on every successful load, so nothing from an earlier load is kept
     * in them.
     */
    private DisCloseDescAdapter disCloseDescAdapter;
    private DisCloseIdImgAdapter disCloseIdImgAdapter;
    /**
     * Item id from the intent. initData sends it on every reload.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views with findViewById.
        setContentView(R.layout.activity_disclose_desc);
        StatusBarUtils.transparencyBar(this);
        // Null if the activity was started without the extra. initData would then send a null
        // broke_d_id.
        id = getIntent().getStringExtra("id");
        // initData only starts the request, and its success callback writes to the view fields.
        // initView, which runs next, must therefore have assigned them before any result is
        // delivered.
        initData();
        initView();
    }

        /**
         * Fetches the item and its comments in one call and binds the header, the media area and
         * the comment list. It is called again after each send or delete, so everything it sets up
         * must tolerate being done repeatedly. Every failure path only dismisses the progress
         * dialog and leaves the views as they were.
         */
        private void initData() {
            XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder();
            builder.setUrl("Broke/broke_comment_list")
                    .setParams("broke_d_id", id)
                    .build()
                    .AsynPost(new XRetrofitUtils.OnResultListener() {
                        @Override
                        public void onServerError() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(String string) throws JSONException {
                            dismissProgressDialog();
                            // The response body is parsed straight into DataBean: info feeds the
                            // header and media, and getList() feeds the comment adapter.
                            final DisCloseDescBean.DataBean dataBean = JSON.parseObject(string, DisCloseDescBean.DataBean.class);
                            DisCloseDescBean.DataBean.InfoBean info = dataBean.getInfo();
                            mChestIdNameDesc.setText(info.getStar_name());
                            ImageLoad.loadCircleImage("http://media.example"+info.getStar_avatar(),mChestIdImgDesc);
                            mChestIdDescDesc.setText(info.getDescription());
                            // Thumbnails are laid out three per row. The spacing decoration below
                            // uses the same span count of 3.
                            mChestIdRecyclerviewDesc.setLayoutManager(new GridLayoutManager(DisCloseDescActivity.this,3));
                            disCloseIdImgAdapter = new DisCloseIdImgAdapter(DisCloseDescActivity.this,1,info.getThumb_list(),"","0",info.getStar_name(),"");
                            mChestIdRecyclerviewDesc.setAdapter(disCloseIdImgAdapter);
                            // Each reload reaches here, so the spacing is added only once.
                            if (mChestIdRecyclerviewDesc.getItemDecorationCount() == 0) {
                                mChestIdRecyclerviewDesc.addItemDecoration(new GridSpacingItemDecoration(3, 2, false));
                            }
                            // A fixed label is prefixed to the count. For example, comment_num 12
                            // shows "评论：12".
                            mDiscloseIdReview.setText("评论："+info.getComment_num());
                            // Appending "" turns the number into a String. setText with a bare int
                            // would be read as a string resource id. For example, have_num 5 shows
                            // "5".
                            mChestIdCountDesc.setText(info.getHave_num()+"");
                            mDiscloseDescXrv.setLayoutManager(new LinearLayoutManager(DisCloseDescActivity.this));
                           disCloseDescAdapter = new DisCloseDescAdapter(getApplicationContext(), dataBean.getList());
                            mDiscloseDescXrv.setAdapter(disCloseDescAdapter);
                            // With a change duration of 0, item updates redraw without the default
                            // cross-fade.
                            mDiscloseDescXrv.getItemAnimator().setChangeDuration(0);
                            // Stored so that a later send targets the item returned by this load.
                            broke_id = info.getId();
                            // The adapter passes back the id of the tapped comment. A confirmation
                            // dialog is shown before anything is deleted.
                            disCloseDescAdapter.setOnClickener(new DisCloseDescAdapter.onClickener() {
                                @Override
                                public void onClickener(final String id) {
                                    AlertDialog.Builder builder=new AlertDialog.Builder(DisCloseDescActivity.this);
                                    builder.setMessage("是否删除该评论");
                                    // The negative button has an empty handler. The dialog simply
                                    // closes and nothing is sent.
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirms the delete. deleteCommon reloads the screen
                                            // only when the server reports success.
                                            deleteCommon(id);
                                        }
                                    });
                                     builder.show();

                                }
                            });

                            // Type "1" means an image post and shows the thumbnail grid. Any other
                            // value is treated as video. INVISIBLE, rather than GONE, keeps the
                            // hidden view's space in the layout.
                            if(info.getType().equals("1")){
                                mGsyplayerDiaryDesc.setVisibility(View.INVISIBLE);
                                mChestIdRecyclerviewDesc.setVisibility(View.VISIBLE);

                            }else {
                                mChestIdRecyclerviewDesc.setVisibility(View.INVISIBLE);
                                mGsyplayerDiaryDesc.setVisibility(View.VISIBLE);
                                // The player is configured only for video items, so for image
                                // posts it is never set up.
                                initGetData(info);
                            }


                        }

                        @Override
                        public void onNetWorkError() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onNoData() {
                            dismissProgressDialog();
                        }
                    });

    }

    /**
     * Deletes one comment by its own id. On success the whole screen is reloaded through initData.
     * On any failure the list stays as it is.
     */
    private void deleteCommon(String id) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder();
        builder.setUrl("Broke/delete_comment")
                .setParams("id", id)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String string) throws JSONException {
                        dismissProgressDialog();
                        initData();
                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Posts the typed text as a comment on the item whose id is passed, which is broke_id from the
     * last load, then reloads on success.
     */
    private void sendCommen(String contentCommen, String id ) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder();
        builder.setUrl("Broke/add_broke_comment")
                .setParams("broke_d_id", id)
                .setParams("content", contentCommen)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String string) {
                        dismissProgressDialog();
                        // The reply is parsed into DisCloseDescsBean, and its msg is read out.
                        DisCloseDescsBean disCloseDescsBean = JSON.parseObject(string, DisCloseDescsBean.class);
                        String msg = disCloseDescsBean.getMsg();
                        // The reload fetches the list again so the new comment appears with the
                        // server's data.
                        initData();

                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Assigns the view fields used by the load callbacks and registers this activity as the click
     * handler for the emoji icon and the send button.
     */
    private void initView() {
        mToolbarDisclose =  findViewById(R.id.toolbar_disclose);
        mChestIdImgDesc = (ImageView) findViewById(R.id.chest_id_img_desc);
        mChestIdNameDesc = (TextView)findViewById(R.id.chest_id_name_desc);
        mChestIdCountDesc = (TextView) findViewById(R.id.chest_id_count_desc);
        mChestIdDescDesc = (TextView) findViewById(R.id.chest_id_desc_desc);
        mChestIdRecyclerviewDesc = (RecyclerView) findViewById(R.id.chest_id_recyclerview_desc);
        mGsyplayerDiaryDesc = (StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary_desc);
        mChestIdTimeDesc = (TextView) findViewById(R.id.chest_id_time_desc);
        mDiscloseIdComment =(ImageView) findViewById(R.id.disclose_id_comment);
        mDiscloseIdReview = (TextView) findViewById(R.id.disclose_id_review);
        mDiscloseDescXrv = (RecyclerView) findViewById(R.id.disclose_desc_xrv);
        et_content_commen =(EmojiconEditText) findViewById(R.id.et_content_commen);
        iv_emoji =(ImageView)findViewById(R.id.iv_emoji);
        iv_emoji.setOnClickListener(this);
        stv_commen =(SuperTextView)findViewById(R.id.stv_commen);
        stv_commen.setOnClickListener(this);

    }

    /**
     * Prepares the video player for the given item. The URL is the fixed host plus the item's
     * video path, built the same way for playback, the cover frame and the fullscreen screen.
     */
    private void initGetData(DisCloseDescBean.DataBean.InfoBean listBean) {
        mGsyplayerDiaryDesc.setUp("http://media.example"+ listBean.getVideo(), true, "");
        mGsyplayerDiaryDesc.setRotateViewAuto(true);
        mGsyplayerDiaryDesc.setRotateWithSystem(true);
        mGsyplayerDiaryDesc.setShowFullAnimation(true);
        mGsyplayerDiaryDesc.setIsTouchWiget(false);
        mGsyplayerDiaryDesc.setEnabled(true);
        mGsyplayerDiaryDesc.setRotateWithSystem(false);
        // The cover is the first frame read from the network video, off the main thread. It can
        // be null if the source cannot be opened.
        mGsyplayerDiaryDesc.setThumbPlay(true);
        //用视频首帧做封面
        final ImageView imageView = new ImageView(this);
        // The frame is read on a new thread because MediaMetadataRetriever opens the network
        // source and blocks until a frame is decoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getNetVideoBitmap("http://media.example"+ listBean.getVideo());
                // The bitmap is set through runOnUiThread because views may only be touched on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        // The ImageView is handed to the player right away while still empty. It shows the frame
        // once the background thread sets it.
        mGsyplayerDiaryDesc.setThumbImageView(imageView);
         mGsyplayerDiaryDesc.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGsyplayerDiaryDesc.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                    orientationUtils.resolveByClick();
                    mGsyplayerDiaryDesc.startWindowFullscreen(DisCloseDescActivity.this, true, true);
                }
            }
        });


        mGsyplayerDiaryDesc.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                orientationUtils.backToProtVideo();
            }
        });
        mGsyplayerDiaryDesc.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGsyplayerDiaryDesc.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                    orientationUtils.resolveByClick();
                    mGsyplayerDiaryDesc.startWindowFullscreen(DisCloseDescActivity.this, true, true);
                }
            }
        });

        mGsyplayerDiaryDesc.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                orientationUtils.backToProtVideo();
            }
        });

        // Every callback here either writes its own name to the log under the tag videoonconfig or
        // does nothing. None changes player or activity state.
        mGsyplayerDiaryDesc.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String s, Object... objects) {
                 }

            @Override
            public void onPrepared(String s, Object... objects) {
                Log.e("videoonconfig:","onPrepared: ");

            }

            @Override
            public void onClickStartIcon(String s, Object... objects) {
                Log.e("videoonconfig","onClickStartIcon: ");
            }

            @Override
            public void onClickStartError(String s, Object... objects) {
                Log.e("videoonconfig","onClickStartError: ");
            }

            @Override
            public void onClickStop(String s, Object... objects) {
                Log.e("videoonconfig","onClickStop: ");
            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {
                Log.e("videoonconfig","onClickStopFullscreen: ");
            }

            @Override
            public void onClickResume(String s, Object... objects) {
                Log.e("videoonconfig","onClickResume: ");
            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {
                Log.e("videoonconfig","onClickResumeFullscreen: ");
            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {
                Log.e("videoonconfig","onClickSeekbar: ");
            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {
                Log.e("videoonconfig","onClickSeekbarFullscreen: ");
            }

            @Override
            public void onAutoComplete(String s, Object... objects) {
                Log.e("videoonconfig","onAutoComplete: ");
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {
                Log.e("videoonconfig","onEnterFullscreen: ");
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {
                Log.e("videoonconfig","onQuitFullscreen: ");
            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {
                Log.e("videoonconfig","onQuitSmallWidget: ");
            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {
                Log.e("videoonconfig","onEnterSmallWidget: ");
            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {
                Log.e("videoonconfig","onTouchScreenSeekVolume: ");
            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {
                Log.e("videoonconfig","onTouchScreenSeekPosition: ");
            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {
                Log.e("videoonconfig","onTouchScreenSeekLight: ");
            }

            @Override
            public void onPlayError(String s, Object... objects) {
                Log.e("videoonconfig","onPlayError: ");
            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {
                Log.e("videoonconfig","onClickStartThumb: ");
            }

            @Override
            public void onClickBlank(String s, Object... objects) {
                Log.e("videoonconfig","onClickBlank: ");
            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {
                Log.e("videoonconfig","onClickBlankFullscreen: ");
            }
        });

        //全屏
        mGsyplayerDiaryDesc.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener from the previous tap is released before a new one is made.
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                }
                // If already fullscreen, a new OrientationUtils returns the screen to portrait.
                if (mGsyplayerDiaryDesc.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                    orientationUtils.resolveByClick();
                    // Otherwise the video is opened in VideoVedioActivity with the full URL, not
                    // in the player's own fullscreen window.
                    VideoVedioActivity.start(DisCloseDescActivity.this,"http://media.example"+ listBean.getVideo());
                }
            }
        });
        // The back button releases the previous orientation listener, as the fullscreen handler
        // does, and then returns to portrait.
        mGsyplayerDiaryDesc.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                }
                orientationUtils = new OrientationUtils(DisCloseDescActivity.this, mGsyplayerDiaryDesc);
                orientationUtils.backToProtVideo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases every GSY player, so playback does not continue after the screen
        // closes.
        GSYVideoManager.releaseAllVideos();
        // Null when no fullscreen or back button was ever tapped, which includes every image post.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
    case R.id.iv_emoji:
        break;
            case R.id.stv_commen:
                    // Sends the current text of the input box as a comment on broke_id, the item
                    // from the last successful load.
                    sendCommen(et_content_commen.getText().toString(),broke_id);
                initData();
                break;
        }


    }
    /**
     * Reads one frame from a remote video to use as a cover image. Returns null when the source
     * can't be opened or read.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        // Stays null when opening or reading the source throws, so callers get null rather than an
        // exception.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The map overload is used for a network URL. An empty map sends no extra request
            // headers.
            retriever.setDataSource(videoUrl, new HashMap());
            // The no-argument getFrameAtTime lets the platform pick the frame. It can return null
            // even when no exception is thrown.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release() runs in finally, so the retriever is freed on success and after a caught
            // failure.
            try {
                // release() declares IOException, so it has its own try. A failure there is only
                // logged and does not affect the returned bitmap.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
