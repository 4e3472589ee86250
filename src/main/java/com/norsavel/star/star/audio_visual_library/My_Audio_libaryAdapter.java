/*
 * Binds each album track to a row showing its title, its description and a shared avatar. If the
 * track's video path is non-empty, the row shows an inline player built from the fixed media host
 * plus that path, with a Glide thumbnail. Otherwise, if the audio path is non-empty, the row shows
 * an audio block that opens My_MusicActivity with the track's audio, lyrics, image, title and
 * description. Video wins when both paths are set.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.disscues.DiasscuesStatic;
import com.norsavel.star.star.video.VideoVedioActivity;

import java.text.ParseException;
import java.util.List;

public class My_Audio_libaryAdapter extends BaseAdapter<My_Audio_VisualBean.DataBean.ListBean> {
    private String audio_id;
    private My_Audio_DescAdapter my_audio_descAdapter;
    OrientationUtils orientationUtils;

    public My_Audio_libaryAdapter(Context mContext, List<My_Audio_VisualBean.DataBean.ListBean> mList) {
        super(mContext, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        My_Audio_VisualBean.DataBean.ListBean listBean = mList.get(position);
        viewHolder.item_my_title.setText(listBean.getTitle());
        viewHolder.item_my_desc.setText(listBean.getDescription());
        audio_id = listBean.getAudio_id();
        // The avatar comes from the static DiasscuesStatic.avtop1 rather than from the track, so
        // every row shows the same image.
        ImageLoad.loadCircleImage(DiasscuesStatic.avtop1,viewHolder.item_my_andio);

        if(!listBean.getVideo().isEmpty()) {
            viewHolder.yinyueRel.setVisibility(View.GONE);
            viewHolder.videoplayer.setVisibility(View.VISIBLE);
            // Paths from the server are relative, so the fixed media host is prefixed before the
            // player gets the URL.
            viewHolder.videoplayer.setUp("http://app.media-host.example"+listBean.getVideo(),0,"");
            viewHolder.videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load("http://app.media-host.example"+listBean.getThumb()).into(viewHolder.videoplayer.thumbImageView);
            Log.e("SSSSSSSSSSSS","http://app.media-host.example"+listBean.getThumb());
            // The player's own fullscreen button is replaced: it opens VideoVedioActivity with the
            // full video URL instead.
            viewHolder.videoplayer.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoVedioActivity.start(mContext,"http://app.media-host.example"+listBean.getVideo());
                }
            });
        }else if (!listBean.getAudio().isEmpty()){
            viewHolder.yinyueRel.setVisibility(View.VISIBLE);
            viewHolder.videoplayer.setVisibility(View.GONE);
            ImageLoad.loadImage(listBean.getThumb(),viewHolder.item_my_img);
            viewHolder.yinyueRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Media paths are prefixed with the host before they go into the extras; the
                    // title and description are passed as they are.
                    Intent intent = new Intent(mContext, My_MusicActivity.class);
                    intent.putExtra("url", "http://app.media-host.example"+listBean.getAudio());
                    intent.putExtra("str", "http://app.media-host.example"+listBean.getLyrics());
                    intent.putExtra("imgurl","http://app.media-host.example"+listBean.getThumb());
                    intent.putExtra("title",listBean.getTitle());
                    intent.putExtra("title2",listBean.getDescription());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout; both the video player and the audio block are in it, and
        // showViewHolder toggles which one is visible.
        View inflate = mLayoutInflater.inflate(R.layout.activity_my_audio_desc, parent, false);

        return new BaseViewHolder(inflate);
    }

    /**
     * Looks up each row's views once, so binding only sets content and visibility.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        JZVideoPlayerStandard videoplayer;
        TextView item_my_title;
        TextView item_my_desc;

        ImageView item_my_andio;
        ImageView item_my_img;
        RelativeLayout yinyueRel;

        public BaseViewHolder(View itemView) {
            super(itemView);
            item_my_andio=itemView.findViewById(R.id.item_my_andio);
            item_my_title = itemView.findViewById(R.id.item_my_title);
            item_my_desc = itemView.findViewById(R.id.item_my_desc);
            videoplayer = itemView.findViewById(R.id.videoplayer);
            item_my_img = itemView.findViewById(R.id.item_my_img);
            yinyueRel=itemView.findViewById(R.id.yinyue_rel);
        }
    }
}
