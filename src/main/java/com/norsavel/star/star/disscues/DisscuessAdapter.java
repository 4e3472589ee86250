/*
 * Binds each discussion post in a RecyclerView list to one row: author, text and time, a media
 * block chosen by the post's category, a comment list, and like, share, comment and delete
 * controls. showViewHolder reads the bean at the position and sets visibility by category,
 * ownership and status. It also attaches click handlers that capture the position and look the
 * bean up again in mList. Liking, deleting a post and deleting a comment are async posts through
 * XRetrofitUtils. Comment replies and post deletion are handed to EventBus subscribers rather than
 * handled here.
 */
package com.norsavel.star.star.disscues;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.star.audio_visual_library.GeXingYinYueActivity;
import com.norsavel.star.star.audio_visual_library.My_MusicActivity;
import com.norsavel.star.star.disscues.vedio.DiaryVedioActivity;
import com.norsavel.star.star.login.LoginActivity;
import com.norsavel.star.star.pro.FullImageActivity;
import com.norsavel.star.wxapi.WXEntryActivity;
import com.norsavel.star.wxapi.WxUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Row taps and long presses are routed to the adapter itself, because createRecyclerViewHolder
 * registers this as both listeners.
 */
public class DisscuessAdapter extends BaseAdapter<DiassBean>{

    /**
     * Used only when sharing, where it is cast to AppCompatActivity, so it must be one or a share
     * tap throws ClassCastException.
     */
    Activity mActivity;
    /**
     * The same list handed to the superclass; getItemCount and every click handler read it, so
     * bean changes made by zan or deleteCommon show on the next bind.
     */
    List<DiassBean> mList ;
    /**
     * One flag for the whole adapter, not per row, so it holds whatever the last bound or toggled
     * row set.
     */
    public boolean textChecx = true;
    private OrientationUtils orientationUtils;
    /**
     * Overwritten on every bind; lines further down in the same bind read it, so it must not be
     * reassigned between those reads.
     */
    DiassBean diassBean;
    IOnScaleMaxListener iOnScaleMaxListener;

    /**
     * The context inflates rows and builds dialogs and intents; the activity is kept separately
     * for the share window.
     */
    public DisscuessAdapter(Context context, List<DiassBean> list, Activity activity) {
        super(context, list);
        mList = list;
        mActivity = activity;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_diss, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        diassBean = mList.get(position);

        final String did = diassBean.getDid(); //动态id
        String u_name = diassBean.getU_name(); //用户名称
        String avatar = diassBean.getAvatar(); //用户头像地址
        final String title = diassBean.getTitle(); //动态内容
        final String video = diassBean.getVideo(); //视频播放地址
        final String video_cover = diassBean.getVideo_cover(); //视频封面图
        String create_time = diassBean.getCreate_time(); //动态发布时间

        diassBean.getType();
        diassBean.getLike();
        // category must be non-null because it is compared with equals; any value other than 1, 2
        // or 3 falls into the last branch.
        String category = diassBean.getCategory(); //内容类型 1为纯文字，2 为图片，3视频，4音频

        final List<DiassBean.PhotosBean> photos = diassBean.getPhotos(); //图片数据集合

        final List<DiassBean.CommentBean> comment = diassBean.getComment(); //评论数据集合

        mHolder.tv_name_diss.setText(u_name);
        ImageLoad.loadImage(avatar, mHolder.iv_pic_diss);

        // Opens the same screen as the comment icon, but without the login check done there.
        mHolder.iv_pic_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeXingYinYueActivity.start(mContext, mList.get(position));
            }
        });

        mHolder.tv_content_diss.setText(title);
        mHolder.tv_hour_diss.setText(create_time);

        // Text-only posts hide the player cover, its container and the photo grid.
        if(category.equals("1")){
            mHolder.gsyplayer.setVisibility(View.GONE);
            mHolder.rl_gsyplayer.setVisibility(View.GONE);
            mHolder.rv_pic_diss.setVisibility(View.GONE);
        } else if (category.equals("2")){
            mHolder.rv_pic_diss.setVisibility(View.VISIBLE);
            // A new three-column grid manager and a new ImageShowAdapter are built on each bind,
            // so a recycled row never keeps the previous post's photos.
            mHolder.rv_pic_diss.setLayoutManager(new GridLayoutManager(mContext, 3));
            ImageShowAdapter adapter = new ImageShowAdapter(mContext, photos);
            mHolder.rv_pic_diss.setAdapter(adapter);
            // The tapped index is not passed on; FullImageActivity receives every photo URL in
            // list order, each relative path prefixed with the media host.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void click(int position) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        list.add("http://media.example"+photos.get(i).getPath());
                    }
                    FullImageActivity.start(mContext, list);
                }
            });

            mHolder.gsyplayer.setVisibility(View.GONE);
            mHolder.rl_gsyplayer.setVisibility(View.GONE);

        } else if(category.equals("3")){
            mHolder.rv_pic_diss.setVisibility(View.GONE);

            mHolder.gsyplayer.setVisibility(View.VISIBLE);
            mHolder.rl_gsyplayer.setVisibility(View.VISIBLE);

            ImageLoad.loadImage("http://media.example"+video_cover, mHolder.gsyplayer);
        }else {
            mHolder.rv_pic_diss.setVisibility(View.GONE);

            mHolder.gsyplayer.setVisibility(View.VISIBLE);
            mHolder.rl_gsyplayer.setVisibility(View.VISIBLE);

            // Audio covers are stored as relative paths, so the media host is prepended. The video
            // branch above does the same.
            ImageLoad.loadImage("http://media.example"+video_cover, mHolder.gsyplayer);
        }

        // Only this full-list adapter gets the reply and delete listeners; the three-item adapters
        // built below and in the toggle handler carry none, so their rows do not react to taps.
        final MessageAdapter messageAdapter = new MessageAdapter(mContext, comment);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int positionx) {
                // A comment with my equal to 1 is the user's own, so a tap on it does nothing. For
                // any other comment, a NOTIFY_COMMENT_REPLY event carries the post position, the
                // comment id and the commenter's name, and a subscriber handles the reply.
                if(!comment.get(positionx).getMy().equals("1")){
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("commentPos", position);
                    mBundle.putString("commId", comment.get(positionx).getComment_id());
                    mBundle.putString("comment", comment.get(positionx).getU_name());
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_COMMENT_REPLY", mBundle));
                }
            }
        });
        // A long press on a comment offers to delete it.
        messageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public void longClick(final int pos) {
                        // Built on mContext, which must be an activity context for the dialog to
                        // show.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("是否删除该评论");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the bean's own comment list, so a successful delete
                                // removes the entry from the data the row is bound to.
                                deleteCommon(comment.get(pos).getComment_id(), comment, pos);
                            }
                        });
                        builder.show();

                    }
                });

        // Three comments or fewer are always shown in full and the toggle is hidden. An
        // empty or null list hides the toggle and the comment list.
        if(comment != null && comment.size() > 0){
            //消息部分
            mHolder.rv_message_diss.setVisibility(View.VISIBLE);
            // Only lists longer than three get the toggle, which keeps subList(0, 3) below in
            // range.
            if(comment.size() > 3){
                mHolder.tv_extend_diss.setVisibility(View.VISIBLE);
                // Which branch runs depends on the toggle's current text, which survives in a
                // recycled holder. While it reads 展开, a new listener-less adapter shows the first
                // three comments. Otherwise the text is set to 收起 and the full list is shown
                // through messageAdapter.
                if(mHolder.tv_extend_diss.getText().equals("展开")){
                    mHolder.rv_message_diss.setLayoutManager(new LinearLayoutManager(mContext));
                    mHolder.rv_message_diss.setAdapter(new MessageAdapter(mContext, comment.subList(0, 3)));
                    textChecx = true;
                } else {
                    mHolder.tv_extend_diss.setText("收起");
                    mHolder.rv_message_diss.setLayoutManager(new LinearLayoutManager(mContext));
                    mHolder.rv_message_diss.setAdapter(messageAdapter);
                    textChecx = false;
                }
            } else {
                mHolder.tv_extend_diss.setVisibility(View.GONE);
                mHolder.rv_message_diss.setLayoutManager(new LinearLayoutManager(mContext));
                mHolder.rv_message_diss.setAdapter(messageAdapter);
            }
        } else {
            mHolder.tv_extend_diss.setVisibility(View.GONE);
            mHolder.rv_message_diss.setVisibility(View.GONE);
        }

        // A cover tap on a category 3 post opens the video screen. On a category 4 post it opens
        // My_MusicActivity with the audio, lyrics and cover paths prefixed with the media host,
        // plus the author name and post text. Other categories do nothing.
        mHolder.gsyplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mList.get(position).getCategory().equals("3")){
                    // An empty or null video path shows a toast and returns, so no player starts
                    // with only the host prefix as its URL.
                    if(TextUtils.isEmpty(video)){
                        ToastUtils.showMessage("该目录无可播放媒体文件！");
                        return;
                    }
                    DiaryVedioActivity.start(mContext, "http://media.example"+video, "http://media.example"+video_cover);
                } else if(mList.get(position).getCategory().equals("4")){

                    if(TextUtils.isEmpty(video)){
                        ToastUtils.showMessage("该目录无可播放媒体文件！");
                        return;
                    }

                    Intent intent = new Intent(mContext, My_MusicActivity.class);
                    intent.putExtra("url", "http://media.example"+video);
                    intent.putExtra("str", "http://media.example"+mList.get(position).getLyrics());
                    intent.putExtra("imgurl", "http://media.example"+mList.get(position).getVideo_cover());
                    intent.putExtra("title", mList.get(position).getU_name());
                    intent.putExtra("title2", mList.get(position).getTitle());
                    mContext.startActivity(intent);
                }
            }
        });

        // A user who is not logged in is sent to LoginActivity instead of the post's screen.
        mHolder.iv_diss_diss.setOnClickListener(new View.OnClickListener() {//评论
            @Override
            public void onClick(View view) {
                if(!AppSetting.getBoolean("USER_IS_LOGIN")){
                    LoginActivity.start(mContext);
                    return;
                }

                GeXingYinYueActivity.start(mContext, mList.get(position));
            }
        });
        // notifyDataSetChanged rebinds every row, and that rebind replaces the adapter set here
        // according to the new text. Trace: the toggle reads 展开, a tap sets 收起, the rebind takes
        // the else branch and shows the full list. A second tap sets 展开 and the rebind shows three
        // items.
        mHolder.tv_extend_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is visible only when there are more than three comments, so
                // subList(0, 3) cannot go out of range here.
                if(mHolder.tv_extend_diss.getVisibility() == View.VISIBLE){
                    if(mHolder.tv_extend_diss.getText().equals("展开")){
                        textChecx = false;
                        mHolder.tv_extend_diss.setText("收起");
                        mHolder.rv_message_diss.setAdapter(new MessageAdapter(mContext, comment.subList(0, 3)));
                        notifyDataSetChanged();
                    } else {
                        textChecx = true;
                        mHolder.tv_extend_diss.setText("展开");
                        mHolder.rv_message_diss.setAdapter(new MessageAdapter(mContext, comment));
                        notifyDataSetChanged();
                    }

                }
            }
        });

        mHolder.iv_share_diss.setOnClickListener(new View.OnClickListener() { //分享
            @Override
            public void onClick(View view) {
                // The share link is the CommonUrl share address with the post id appended as an id
                // parameter.
                String s = new CommonUrl().share_diss + "&id=" + mList.get(position).getDid();
                Logger.v("分享 聊天 " + s);
                WxUtils.getInstance().showShareWindowx(mHolder.tv_pl, s, (AppCompatActivity) mActivity);
                // Static fields on WXEntryActivity, shared across the process; each share
                // overwrites the post id and sets type 1.
                WXEntryActivity.pid = mList.get(position).getDid();
                WXEntryActivity.type = "1";
            }
        });

        mHolder.ll_zan_diss.setOnClickListener(new View.OnClickListener() { //点赞
            @Override
            public void onClick(View view) {
                // Passes the holder so the server response can update this row's icon and count
                // directly, without a rebind.
                zan(mList.get(position).getDid(), mHolder, position);
            }
        });

        mHolder.tv_pl.setText(diassBean.getTitle());
        // The like count is shown as the server's raw string; zan later parses it as an int.
        mHolder.tv_zan_diss.setText(diassBean.getLike());
        // The count is the size of the comment list, so local removals show after the next rebind.
        // A null comment list counts as zero.
        mHolder.tv_diss_pinglun.setText(""+(comment == null ? 0 : comment.size()));

        // liked must be non-null; 1 selects the filled icon and any other value selects the empty
        // one.
        if(diassBean.getLiked().equals("1")){
            mHolder.iv_zan_diss.setImageResource(R.drawable.personal_music_collect_ok);
        } else {
            mHolder.iv_zan_diss.setImageResource(R.drawable.personal_music_collect);
        }

        String my = diassBean.getMy();//1 即为自己的，删除按钮 需要显示
        String status = diassBean.getStatus();
        // Own posts show the delete button. Status 0 shows the pending label and hides like, share
        // and comment; any other status shows them. tv_status_on_diss is hidden whenever
        // DiasscuesStatic.flag is true. Posts by other users hide the delete button and both
        // status labels.
        if (my.equals("1")){
            mHolder.tv_delete_diss.setVisibility(View.VISIBLE);
            if (status.equals("0")){//待审核
                mHolder.tv_status_diss.setVisibility(View.VISIBLE);
                if(DiasscuesStatic.flag){
                    mHolder.tv_status_on_diss.setVisibility(View.GONE);
                }else {
                    mHolder.tv_status_on_diss.setVisibility(View.VISIBLE);
                }
                // INVISIBLE rather than GONE keeps the space these controls take, so a pending row
                // keeps the same layout as the others.
                mHolder.ll_zan_diss.setVisibility(View.INVISIBLE);
                mHolder.iv_share_diss.setVisibility(View.INVISIBLE);
                mHolder.iv_diss_diss.setVisibility(View.INVISIBLE);
            }else {
                if(DiasscuesStatic.flag){
                    mHolder.tv_status_on_diss.setVisibility(View.GONE);
                }else {
                    mHolder.tv_status_on_diss.setVisibility(View.VISIBLE);
                }
                mHolder.tv_status_diss.setVisibility(View.GONE);

                mHolder.ll_zan_diss.setVisibility(View.VISIBLE);
                mHolder.iv_share_diss.setVisibility(View.VISIBLE);
                mHolder.iv_diss_diss.setVisibility(View.VISIBLE);
            }
        }else {
            mHolder.tv_delete_diss.setVisibility(View.GONE);
            mHolder.ll_zan_diss.setVisibility(View.VISIBLE);
            mHolder.iv_share_diss.setVisibility(View.VISIBLE);
            mHolder.iv_diss_diss.setVisibility(View.VISIBLE);
            mHolder.tv_status_diss.setVisibility(View.GONE);
            mHolder.tv_status_on_diss.setVisibility(View.GONE);
        }

        // Asks for confirmation, then deletes the post using the did captured at bind time rather
        // than re-reading mList.
        mHolder.tv_delete_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否删除该条内容");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(did);
                    }
                });
                builder.show();
            }
        });

        // Runs the same category 3 and 4 dispatch as a tap on the cover.
        mHolder.iv_scale_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mList.get(position).getCategory().equals("3")){
                    if(TextUtils.isEmpty(video)){
                        ToastUtils.showMessage("该目录无可播放媒体文件！");
                        return;
                    }
                    DiaryVedioActivity.start(mContext, "http://media.example"+video, "http://media.example"+video_cover);
                } else if(mList.get(position).getCategory().equals("4")){
                    if(TextUtils.isEmpty(video)){
                        ToastUtils.showMessage("该目录无可播放媒体文件！");
                        return;
                    }
                    Intent intent = new Intent(mContext, My_MusicActivity.class);
                    intent.putExtra("url", "http://media.example"+video);
                    intent.putExtra("str", "http://media.example"+mList.get(position).getLyrics());
                    intent.putExtra("imgurl", "http://media.example"+mList.get(position).getVideo_cover());
                    intent.putExtra("title", mList.get(position).getU_name());
                    intent.putExtra("title2", mList.get(position).getTitle());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the callback defined at the end of this class.
     */
    public void setIOnScaleMaxListener(IOnScaleMaxListener iOnScaleMaxListener) {
        this.iOnScaleMaxListener = iOnScaleMaxListener;
    }

    /**
     * Posts comment_id to Discuss/delComment. On success it removes index pos from the passed
     * list, which is the bean's comment list, then rebinds all rows so the list and count refresh.
     * The error and no-data callbacks are empty, so a failure changes nothing and shows nothing.
     */
    private void deleteCommon(String commonId, final List<DiassBean.CommentBean> comment,final int pos){
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/delComment")
                .setParams("comment_id", commonId)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showMessage("删除成功");
                        // pos is an int, so this is List.remove by index; it must still match the
                        // comment's place in the full list.
                        comment.remove(pos);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });

    }

    /**
     * 删除动态
     * @param did
     */
    private void delete(String did){
        // Posts did to Discuss/delete. The post is not removed from mList here; the
        // NOTIFY_DIASSCUES events leave reloading the list to a subscriber. Error callbacks do
        // nothing.
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/delete")
                .setParams("did", did)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showMessage("删除成功");
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_DIASSCUES"));
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_DIASSCUES"));
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    /**
     * The server response reports the new like state rather than the request choosing it. Status 0
     * means unliked, so a count of 12 becomes 11 with the empty icon. Any other status adds one
     * and shows the filled icon and a toast. like must be a decimal integer string, or
     * Integer.parseInt throws.
     */
    private void zan(String did, final BaseViewHolder mHolder, final int position) {
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/like")
                .setParams("id", did)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        DianZanBean dianZanBean = JSON.parseObject(response, DianZanBean.class);
                        if(dianZanBean.getStatus().equals("0")){

                            int liked = Integer.parseInt(mList.get(position).getLike());
                            liked -= 1;
                            // Writing back into the bean keeps the count and icon right when the
                            // row is next bound.
                            mList.get(position).setLike("" + liked);
                            mList.get(position).setLiked("0");
                            mHolder.iv_zan_diss.setImageResource(R.drawable.personal_music_collect);
                            mHolder.tv_zan_diss.setText(mList.get(position).getLike());
                        } else {

                            int liked = Integer.parseInt(mList.get(position).getLike());
                            liked += 1;
                            mList.get(position).setLike(""+liked);
                            mList.get(position).setLiked("1");

                            mHolder.tv_zan_diss.setText(mList.get(position).getLike());
                            mHolder.iv_zan_diss.setImageResource(R.drawable.personal_music_collect_ok);
                            ToastUtils.showMessage("点赞成功");
                        }
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // The count comes from mList, the same list the superclass was given.
        return mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values and listeners.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        /**
         * gsyplayer is a plain ImageView that shows the cover; playback runs in a separate
         * activity.
         */
        ImageView gsyplayer, iv_share_diss, iv_diss_diss, iv_zan_diss, iv_pic_diss, iv_scale_max;
        LinearLayout ll_zan_diss;
        RecyclerView rv_pic_diss, rv_message_diss;
        RelativeLayout rl_gsyplayer;
        TextView tv_zan_diss, tv_extend_diss, tv_name_diss, tv_content_diss, tv_hour_diss,tv_pl,tv_delete_diss,
                tv_status_diss,tv_status_on_diss,tv_diss_pinglun;
        GSYBaseVideoPlayer gsyplayer_max;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_diss = (ImageView) itemView.findViewById(R.id.iv_pic_diss);
            iv_share_diss = (ImageView) itemView.findViewById(R.id.iv_share_diss);
            tv_name_diss = (TextView) itemView.findViewById(R.id.tv_name_diss);
            tv_pl = (TextView) itemView.findViewById(R.id.tv_pl);
            tv_status_diss = (TextView) itemView.findViewById(R.id.tv_status_diss);
            tv_status_on_diss = (TextView) itemView.findViewById(R.id.tv_status_on_diss);
            tv_content_diss = (TextView) itemView.findViewById(R.id.tv_content_diss);
            rv_pic_diss = (RecyclerView) itemView.findViewById(R.id.rv_pic_diss);
            gsyplayer = (ImageView) itemView.findViewById(R.id.gsyplayer);
            rl_gsyplayer = (RelativeLayout) itemView.findViewById(R.id.rl_gsyplayer);
            tv_hour_diss = (TextView) itemView.findViewById(R.id.tv_hour_diss);
            tv_delete_diss = (TextView) itemView.findViewById(R.id.tv_delete_diss);
            tv_extend_diss = (TextView) itemView.findViewById(R.id.tv_extend_diss);
            tv_zan_diss = (TextView) itemView.findViewById(R.id.tv_zan_diss);
            iv_diss_diss = (ImageView) itemView.findViewById(R.id.iv_diss_diss);
            iv_zan_diss = (ImageView) itemView.findViewById(R.id.iv_zan_diss);
            ll_zan_diss = (LinearLayout) itemView.findViewById(R.id.ll_zan_diss);
            rv_message_diss = (RecyclerView) itemView.findViewById(R.id.rv_message_diss);
            iv_scale_max = (ImageView) itemView.findViewById(R.id.iv_scale_max);
            gsyplayer_max = (GSYBaseVideoPlayer) itemView.findViewById(R.id.gsyplayer_max);
            tv_diss_pinglun = (TextView) itemView.findViewById(R.id.tv_diss_pinglun);
        }

    }

    /**
     * A callback carrying an item position, registered through setIOnScaleMaxListener.
     */
    public interface IOnScaleMaxListener {
        void scaleMax(int position);
    }
}
