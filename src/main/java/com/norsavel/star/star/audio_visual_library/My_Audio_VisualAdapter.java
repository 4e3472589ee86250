/*
 * Binds each row of an audio/video list: a cover image, a title and description, an embedded video
 * player, a comment box and a nested, paged comment list. On every bind, showViewHolder stores the
 * row's audio id in a shared field and sets up the player in initData. It then calls initView,
 * which builds a new ListManager that fetches that row's comments from Audio/audio_comment_list
 * using that id, so the id must be written before initView runs. Sending a comment posts to
 * Audio/add_audio_comment and, on success, rebinds all rows, which rebuilds and reloads every
 * nested list. Long-pressing a comment asks for confirmation and then posts its id to
 * Audio/delete_comment, while row taps go to an optional listener as the row's audio id.
 */
package com.norsavel.star.star.audio_visual_library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.disclose.bean.DisCloseDescsBean;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.star.video.VideoVedioActivity;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class My_Audio_VisualAdapter extends BaseAdapter<My_Audio_VisualBean.DataBean.ListBean> {

    /**
     * Optional receiver of row taps; it stays null until setOnClickener is called, and taps are
     * ignored while it is null.
     */
    onClickener onClickener;
    /**
     * Shared by all rows and overwritten on every bind, so it holds the id of the row bound most
     * recently. initView reads it right after showViewHolder sets it. The click listeners use the
     * captured listBean instead, so they keep their own row's id.
     */
    private String audio_id;
    /**
     * Holds the OrientationUtils created by the latest fullscreen or back click, across all rows.
     */
    OrientationUtils orientationUtils;
    /**
     * Like my_audio_descAdapter, this is replaced on every bind, so it refers to the nested
     * comment list of the most recently bound row.
     */
    private ListManager<My_Audio_DescBean.ListBean> listManager;
    private My_Audio_DescAdapter my_audio_descAdapter;


    public My_Audio_VisualAdapter(Context context, List<My_Audio_VisualBean.DataBean.ListBean> mList) {
        super(context, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        // The cast holds because createRecyclerViewHolder creates only BaseViewHolder instances.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        My_Audio_VisualBean.DataBean.ListBean listBean = mList.get(position);

        ImageLoad.loadCircleImage(listBean.getThumb(), mHolder.item_my_andio);
        mHolder.item_my_title.setText(listBean.getTitle());
        mHolder.item_my_desc.setText(listBean.getDescription());

        // Must be set before initView below, which copies it into the comment request.
        audio_id = listBean.getAudio_id();

        initData(mHolder, listBean, position);
        mHolder.item_my_xrv.setLayoutManager(new LinearLayoutManager(mContext));

        initView(mHolder);

        // Each bind installs fresh listeners that capture this row's listBean. They replace the
        // listeners from any earlier row this recycled holder showed.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onClickener != null) {

                    onClickener.onItemClickener(listBean.getAudio_id());

                }

            }
        });

        mHolder.stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends whatever text is in this row's box at tap time, including an empty string;
                // the box is not cleared here.
                sendCommen(mHolder.et_content_commen.getText().toString(), listBean.getAudio_id());
            }
        });
    }

    /**
     * Posts a new comment for audio_id, and only onSuccess acts. Its notifyDataSetChanged rebinds
     * every visible row, which rebuilds each row's comment list and fetches it again, so the new
     * comment shows. The no-data, server-error and network-error outcomes do nothing.
     */
    private void sendCommen(String toString, String audio_id) {

        new XRetrofitUtils.Builder()
                .setUrl("Audio/add_audio_comment")
                .setParams("audio_id", audio_id)
                .setParams("content", toString)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String s) {

                        DisCloseDescsBean bean = JSON.parseObject(s, DisCloseDescsBean.class);
                        bean.getMsg();

                        notifyDataSetChanged();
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

    /**
     * Builds the paged comment list for one row. The request carries the shared audio_id and a
     * page size of 20, pull-to-refresh and load-more are on, and run() starts the first fetch. A
     * new ListManager and adapter are made on every bind, so scrolling back to a row fetches its
     * first page again.
     */
    private void initView(BaseViewHolder mHolder) {

        ProSearchUpBean bean = new ProSearchUpBean();
        bean.setAudio_id(audio_id);
        bean.setPagesize(20);

        // The field is assigned before the chained call, which lets the adapter below be built on
        // listManager.getAllList(), the list the manager fills.
        listManager = new ListManager<>((Activity) mContext);
        listManager.setRecyclerView(mHolder.item_my_xrv)
                .setLayoutManagerType(1)
                .setParamsObject(bean)//添加请求参数
                .setAdapter(my_audio_descAdapter = new My_Audio_DescAdapter(mContext, listManager.getAllList()))
                .setUrl("Audio/audio_comment_list")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String s) {
                        Log.i("=====================A", s);
                        My_Audio_DescBean.DataBean mybean = JSON.parseObject(s, My_Audio_DescBean.DataBean.class);
                        List<My_Audio_DescBean.ListBean> prosList = mybean.getList();
                        return ListManager.getJSONArrayFromList(prosList);

                    }

                }).run();

        // Set after the chain because my_audio_descAdapter is assigned only inside it. A long
        // press passes the comment id, and a dialog asks for confirmation before deleteCommon
        // runs; the negative button only closes the dialog.
        my_audio_descAdapter.setOnClickener(new My_Audio_DescAdapter.onClickener() {
            @Override
            public void onClickLongener(String s) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否删除该评论");
                //设置正面按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        deleteCommon(s);

                    }
                });
                //设置反面按钮
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Posts the comment id to Audio/delete_comment. All four outcomes are left without action, so
     * the shown comment list is not reloaded here.
     */
    private void deleteCommon(String s) {

        new XRetrofitUtils.Builder()
                .setUrl("Audio/delete_comment")
                .setParams("id", s)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String s) throws JSONException {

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

    /**
     * Sets up the row's player. The video path from listBean is appended to a fixed base address,
     * and the play position is the row index. A thumb ImageView is filled in the background with
     * the video's first frame. When the same setter or listener is applied more than once below,
     * the last call is the one that holds.
     */
    public void initData(BaseViewHolder mHolder, My_Audio_VisualBean.DataBean.ListBean listBean, int position) {

        mHolder.gsyplayer_audio_desc.setUp("http://app.example" + listBean.getVideo(), true, "");
        //增加封面

        //首先设置自动旋转
        mHolder.gsyplayer_audio_desc.setRotateViewAuto(true);
        mHolder.gsyplayer_audio_desc.setRotateWithSystem(true);
        //设置动画显示
        mHolder.gsyplayer_audio_desc.setShowFullAnimation(true);
        //设置禁止触摸滑动
        mHolder.gsyplayer_audio_desc.setIsTouchWiget(false);
        mHolder.gsyplayer_audio_desc.setEnabled(true);

        mHolder.gsyplayer_audio_desc.setRotateWithSystem(false);

        mHolder.gsyplayer_audio_desc.setPlayPosition(position);

        mHolder.gsyplayer_audio_desc.setThumbPlay(true);

        final ImageView imageView = new ImageView(mContext);

        // The frame is fetched off the main thread, so binding a row does not wait for it. The
        // result is null when extraction fails.
        final String videoUrl = "http://app.example" + listBean.getVideo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getNetVideoBitmap(videoUrl);
                // Views may only be changed on the main thread, so the bitmap, which may be null,
                // is handed back through the view's message queue.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();

        // Attached at once; it shows nothing until the background frame arrives.
        mHolder.gsyplayer_audio_desc.setThumbImageView(imageView);

        // If the player is already fullscreen, this returns it to portrait; otherwise it turns to
        // landscape and opens the fullscreen window. Each click makes a new OrientationUtils.
        mHolder.gsyplayer_audio_desc.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHolder.gsyplayer_audio_desc.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                    //直接横屏
                    orientationUtils.resolveByClick();

                    mHolder.gsyplayer_audio_desc.startWindowFullscreen(mContext, true, true);
                }
            }
        });


        mHolder.gsyplayer_audio_desc.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                orientationUtils.backToProtVideo();
            }
        });



        mHolder.gsyplayer_audio_desc.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHolder.gsyplayer_audio_desc.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                    //直接横屏
                    orientationUtils.resolveByClick();

                    mHolder.gsyplayer_audio_desc.startWindowFullscreen(mContext, true, true);
                }
            }
        });

        mHolder.gsyplayer_audio_desc.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                orientationUtils.backToProtVideo();
            }
        });

        // Every callback only logs; none of them changes player or list state.
        mHolder.gsyplayer_audio_desc.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String s, Object... objects) {

            }

            @Override
            public void onPrepared(String s, Object... objects) {
                Log.e("videoonconfig:", "onPrepared: ");
            }

            @Override
            public void onClickStartIcon(String s, Object... objects) {
                Log.e("videoonconfig", "onClickStartIcon: ");
            }

            @Override
            public void onClickStartError(String s, Object... objects) {
                Log.e("videoonconfig", "onClickStartError: ");
            }

            @Override
            public void onClickStop(String s, Object... objects) {
                Log.e("videoonconfig", "onClickStop: ");
            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {
                Log.e("videoonconfig", "onClickStopFullscreen: ");
            }

            @Override
            public void onClickResume(String s, Object... objects) {
                Log.e("videoonconfig", "onClickResume: ");
            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {
                Log.e("videoonconfig", "onClickResumeFullscreen: ");
            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {
                Log.e("videoonconfig", "onClickSeekbar: ");
            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {
                Log.e("videoonconfig", "onClickSeekbarFullscreen: ");
            }

            @Override
            public void onAutoComplete(String s, Object... objects) {
                Log.e("videoonconfig", "onAutoComplete: ");
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {
                Log.e("videoonconfig", "onEnterFullscreen: ");
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {
                Log.e("videoonconfig", "onQuitFullscreen: ");
            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {
                Log.e("videoonconfig", "onQuitSmallWidget: ");
            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {
                Log.e("videoonconfig", "onEnterSmallWidget: ");
            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {
                Log.e("videoonconfig", "onTouchScreenSeekVolume: ");
            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {
                Log.e("videoonconfig", "onTouchScreenSeekPosition: ");
            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {
                Log.e("videoonconfig", "onTouchScreenSeekLight: ");
            }

            @Override
            public void onPlayError(String s, Object... objects) {
                Log.e("videoonconfig", "onPlayError: ");
            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {
                Log.e("videoonconfig", "onClickStartThumb: ");
            }

            @Override
            public void onClickBlank(String s, Object... objects) {
                Log.e("videoonconfig", "onClickBlank: ");
            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {
                Log.e("videoonconfig", "onClickBlankFullscreen: ");
            }
        });

        // A view keeps a single click listener, so this one replaces the two set earlier on the
        // fullscreen button. Tapping fullscreen therefore opens VideoVedioActivity with the same
        // full URL.
        mHolder.gsyplayer_audio_desc.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoVedioActivity.start(mContext, "http://app.example" + listBean.getVideo());

            }
        });

        // Replaces the earlier back-button listeners in the same way, so this is the one that
        // runs.
        mHolder.gsyplayer_audio_desc.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new OrientationUtils is created on every click, after the previous one's
                // listener is released, and the field keeps only the most recent one.
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                }
                orientationUtils = new OrientationUtils((Activity) mContext, mHolder.gsyplayer_audio_desc);
                orientationUtils.backToProtVideo();
            }
        });



    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = mLayoutInflater.inflate(R.layout.activity_my_audio_desc, parent, false);

        return new BaseViewHolder(view);
    }

    /**
     * Receives the audio id of a tapped row.
     */
    public interface onClickener {
        public void onItemClickener(String id);
    }

    public void setOnClickener(My_Audio_VisualAdapter.onClickener onClickener) {

        this.onClickener = onClickener;

    }


    /**
     * Looks up each row view once, when the holder is created, so later binds reuse the
     * references.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        ImageView item_my_andio;
        TextView item_my_title;
        TextView item_my_desc;
        XRecyclerView item_my_xrv;
        StandardGSYVideoPlayer gsyplayer_audio_desc;
        EmojiconEditText et_content_commen;
        ImageView iv_emoji;
        SuperTextView stv_commen;
        FrameLayout titlebar_diss;

        public BaseViewHolder(View itemView) {
            super(itemView);

            item_my_andio = itemView.findViewById(R.id.item_my_andio);
            item_my_title = itemView.findViewById(R.id.item_my_title);
            item_my_desc = itemView.findViewById(R.id.item_my_desc);
            item_my_xrv = itemView.findViewById(R.id.item_my_recycler);
            gsyplayer_audio_desc = itemView.findViewById(R.id.videoplayer);
            et_content_commen = itemView.findViewById(R.id.et_content_commen);
            iv_emoji = itemView.findViewById(R.id.iv_emoji);
            stv_commen = itemView.findViewById(R.id.stv_commen);
            titlebar_diss = itemView.findViewById(R.id.title_container);

        }
    }

    /**
     * Returns the first available frame of the video at videoUrl, or null. A source that can't be
     * opened or read is logged and yields null. The retriever is always released, even when
     * extraction fails.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {

        // Stays null unless getFrameAtTime returns a frame.
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());

            //获得第一帧图片

            bitmap = retriever.getFrameAtTime();

        } catch (RuntimeException e) {

            // setDataSource reports a bad or unreachable source with IllegalArgumentException, a
            // RuntimeException, so it is caught here and null is returned.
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


}
