/*
 * Binds each VideoBean to a list row that holds a title, a cover image and an inline
 * StandardGSYVideoPlayer, and sends taps to VideoVedioActivity for full playback. showViewHolder
 * runs for each position. It records the holder in map, fills the text and cover, and configures
 * the player with a URL built from a fixed host prefix plus the bean's video path. It then
 * attaches click handlers and a callback that only logs player events. createRecyclerViewHolder
 * supplies the VideoViewHolder instances that showViewHolder casts.
 */
package com.norsavel.star.star.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.ImageLoad;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter<VideoBean> {

    public VideoListAdapter(Context context, List<VideoBean> list) {
        super(context, list);
    }

    /**
     * videoPosition and map_ori are static, so they outlive any one adapter and are shared by
     * every instance; map belongs to this adapter.
     */
    public static int videoPosition = -1;
    /**
     * Keyed by adapter position; binding the same position again replaces the earlier holder, so
     * it keeps at most one entry per position.
     */
    public Map<Integer, Object> map = new HashMap<>();
    public static Map<Integer, OrientationUtils> map_ori = new HashMap<>();
    /**
     * Stays null until a row's back button is tapped; each tap replaces it with a new instance
     * built for that row's player.
     */
    OrientationUtils orientationUtils;

    /**
     * Holds the three views of an item_video row, looked up once when the row is inflated.
     */
    public class VideoViewHolder extends BaseRecyclerViewHolder {
        TextView tv_title;
        ImageView iv_video;
        StandardGSYVideoPlayer gsyplayer_diary;

        public VideoViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            gsyplayer_diary = (StandardGSYVideoPlayer) itemView.findViewById(R.id.gsyplayer_diary);
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder below only creates VideoViewHolder
        // instances.
        final VideoViewHolder viewHolder= (VideoViewHolder) holder;
        // Holders are stored by position for this adapter only, so they go with it.
        map.put(position, holder);
        // position indexes mList directly, so it must be below the list size.
        final VideoBean address = mList.get(position);
        viewHolder.tv_title.setText(address.getTitle());

        ImageLoad.loadImage(address.getVideo_cover(), viewHolder.iv_video);

        // Tapping anywhere on the row, or on the player's full-screen button, opens the same
        // full-player screen with the same prefixed URL.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoVedioActivity.start(mContext,"http://app.example"+address.getVideo());
            }
        });

        /******************
         * 视频播放器
         * *****************
         */
        viewHolder.gsyplayer_diary.setUp("http://app.example" + address.getVideo(), true, address.getTitle());

        //设置旋转
        viewHolder.gsyplayer_diary.setRotateViewAuto(true);
        //全屏动画
        viewHolder.gsyplayer_diary.setRotateWithSystem(true);
        viewHolder.gsyplayer_diary.setShowFullAnimation(true);
        //列表中不响应touch
        viewHolder.gsyplayer_diary.setIsTouchWiget(false);
        viewHolder.gsyplayer_diary.setEnabled(true);

        // This runs after the earlier setRotateWithSystem(true), so false is the value left on the
        // player.
        viewHolder.gsyplayer_diary.setRotateWithSystem(false);
        // Tags the player with its list position; for example, the third row gets 2.
        viewHolder.gsyplayer_diary.setPlayPosition(position);
        /************* 增加封面部分 *****************/
        //设置是否支持封面
        viewHolder.gsyplayer_diary.setThumbPlay(true);
        // A new ImageView is created on every bind, so a recycled row gets a fresh thumbnail view
        // instead of keeping the previous item's.
        final ImageView imageView = new ImageView(mContext);
        // Glide receives the cover path with the host prefix, while iv_video above is loaded by
        // ImageLoad from the bare path.
        Glide.with(mContext).load("http://app.example"+address.getVideo_cover()).into(imageView);
        viewHolder.gsyplayer_diary.setThumbImageView(imageView);
        // The player's own full-screen button is redirected to launch VideoVedioActivity, so this
        // button does not enter in-list full screen.
        viewHolder.gsyplayer_diary.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoVedioActivity.start(mContext,"http://app.example"+address.getVideo());
            }
        });
        viewHolder.gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // (Activity) mContext throws ClassCastException if the adapter was built with a
                // non-Activity context; VideoActivity passes itself, which satisfies this.
                orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.gsyplayer_diary);
                orientationUtils.backToProtVideo();
            }
        });
        // Every callback below only logs its event name; none changes player or list state.
        viewHolder.gsyplayer_diary.setVideoAllCallBack(new VideoAllCallBack() {
            //点击开始之前
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e("videoonconfig:", "onPrepared: ");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.e("videoonconfig", "onClickStartIcon: ");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Log.e("videoonconfig", "onClickStartError: ");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Log.e("videoonconfig", "onClickStop: ");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Log.e("videoonconfig", "onClickStopFullscreen: ");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.e("videoonconfig", "onClickResume: ");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Log.e("videoonconfig", "onClickResumeFullscreen: ");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Log.e("videoonconfig", "onClickSeekbar: ");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Log.e("videoonconfig", "onClickSeekbarFullscreen: ");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.e("videoonconfig", "onAutoComplete: ");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Log.e("videoonconfig", "onEnterFullscreen: ");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Log.e("videoonconfig", "onQuitFullscreen: ");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Log.e("videoonconfig", "onQuitSmallWidget: ");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Log.e("videoonconfig", "onEnterSmallWidget: ");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Log.e("videoonconfig", "onTouchScreenSeekVolume: ");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Log.e("videoonconfig", "onTouchScreenSeekPosition: ");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Log.e("videoonconfig", "onTouchScreenSeekLight: ");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e("videoonconfig", "onPlayError: ");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.e("videoonconfig", "onClickStartThumb: ");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.e("videoonconfig", "onClickBlank: ");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Log.e("videoonconfig", "onClickBlankFullscreen: ");
            }
        });
    }

    /**
     * 通知地址列表刷新
     */
    private void notifyAddressLsit() {
        // Posted on the default bus, so every subscriber registered there receives it, whichever
        // adapter instance sent it.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent.
        return new VideoViewHolder(mLayoutInflater.inflate(R.layout.item_video, parent, false));
    }
}
