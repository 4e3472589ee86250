/*
 * Binds each list item into a row that shows its count, description, time and a name passed in at
 * construction, then shows either a three-column thumbnail grid (type "1") or a video player. For
 * video rows the item is not yet owned unless is_have is 1; while it is not, onIfPossess loads a
 * cover frame on a background thread and makes the price area open a bottom popup for choosing a
 * payment method. Confirming the popup stores the row's broke id and calls getInitData, which
 * posts an order and passes the response to WxUtils or ZFBUtils according to payMethod. payMethod,
 * broke_id1 and price1 are adapter fields shared by all rows, so a request carries whatever values
 * they hold when it runs.
 */
package com.norsavel.star.star.disclose.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.widget.PayChooseMember;
import com.norsavel.star.star.disclose.bean.DisCloseIdBean;
import com.norsavel.star.star.video.VideoVedioActivity;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Items come from the BaseAdapter list mList, which getData refills in place.
 */
public class DiscloseIdAdapters extends BaseAdapter<DisCloseIdBean.DataBean.ListBean> {

    /**
     * Keyed by position and holding the last bound holder for it; entries are overwritten on
     * rebind and never removed, and go with the adapter.
     */
    public Map<Integer,Object> map = new HashMap<Integer,Object>();
    private DisCloseIdImgAdapter disCloseIdImgAdapter;
    /**
     * Payment choice sent as paytype: 2 goes to WxUtils and 1 to ZFBUtils; it starts at 2 and goes
     * back to 2 after a ZFBUtils payment.
     */
    private int payMethod = 2;
    private PayChooseMember pcm_member;
    /**
     * Broke id sent as broke_d_id; it is written while binding video rows and again when a
     * purchase is confirmed, so the confirmed row's value is the one posted.
     */
    private String broke_id1;
    /**
     * Last price read in onIfPossess; only used for the row's price label.
     */
    private String price1;
    private List<DisCloseIdBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Shown as each row's name and in the popup title as the name followed by a fixed suffix.
     */
    private String names;
    private String uri;
    /**
     * Replaced by a new instance on every fullscreen or back click, bound to that row's player.
     */
    OrientationUtils orientationUtils;

    public DiscloseIdAdapters(Context context, List<DisCloseIdBean.DataBean.ListBean> data) {
        super(context, data);
    }

    /**
     * Keeps name and urls for every row; the plain constructor leaves both null, so rows then show
     * a null name.
     */
    public DiscloseIdAdapters(Context context, List<DisCloseIdBean.DataBean.ListBean> data, String name, String urls) {
        super(context, data);
        names = name;
        uri = urls;
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's list; an empty
     * list leaves no rows.
     */
    public void getData(List<DisCloseIdBean.DataBean.ListBean> listbeans) {
        mList.clear();
        mList.addAll(listbeans);
        notifyDataSetChanged();
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int i) throws ParseException {
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // The map keeps the holder for position i, so a recycled holder can be stored under
        // several positions.
        map.put(i,holder);
        final DisCloseIdBean.DataBean.ListBean listBean = mList.get(i);
        map.put(i,holder);
        viewHolder.count.setText(listBean.getHave_num());
        final String id = listBean.getId();
        Log.e("TAG", "showViewHolder: " + listBean.getHave_num());
        viewHolder.desc.setText(listBean.getDescription());
        viewHolder.time.setText(listBean.getAddtime());

        //价格
        String price = listBean.getPrice();

        listBean.getBroke_id();
        //是否拥有

        int is_have = listBean.getIs_have();
        String type = listBean.getType();
        // A new three-column grid manager and a new image adapter are set on every bind, so the
        // inner grid always reflects this item's thumbnails.
        viewHolder.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The field keeps only the most recently bound row's image adapter; each row's grid holds
        // its own.
        disCloseIdImgAdapter = new DisCloseIdImgAdapter(mContext, is_have, listBean.getThumb_list(), "", price, names, id);
        viewHolder.recycler.setAdapter(disCloseIdImgAdapter);
        // The spacing decoration is added once per holder, so rebinding does not stack it.
        if (viewHolder.recycler.getItemDecorationCount() == 0) {
            viewHolder.recycler.addItemDecoration(new GridSpacingItemDecoration(3, 2, false));
        }
        viewHolder.name.setText(names);
        // Only the exact string "1" selects the image layout; any other type is shown as video,
        // and a null type throws here.
        if (type.equals("1")) {
            viewHolder.recycler.setVisibility(View.VISIBLE);
            viewHolder.playvideo.setVisibility(View.INVISIBLE);
            viewHolder.imgg.setVisibility(View.INVISIBLE);
            viewHolder.layout.setVisibility(View.INVISIBLE);
        } else {
            // Video rows hand visibility of the purchase area, cover, review and yan views to
            // onIfPossess.
            int is_have1 = listBean.getIs_have();
            broke_id1 = listBean.getBroke_id();
            viewHolder.recycler.setVisibility(View.INVISIBLE);
            viewHolder.playvideo.setVisibility(View.VISIBLE);
            onIfPossess(is_have1, viewHolder, listBean);
        }

        // Tapping the player opens VideoVedioActivity with the fixed base address joined to the
        // item's video path.
        viewHolder.playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoVedioActivity.start(mContext, "http://app.clipstore.example" + listBean.getVideo());
            }
        });


        // With both setRotateWithSystem calls, the later false value is the one in force; touch
        // gestures on the player are off.
        viewHolder.playvideo.setRotateViewAuto(true);
        viewHolder.playvideo.setRotateWithSystem(true);
        viewHolder.playvideo.setShowFullAnimation(true);
        viewHolder.playvideo.setIsTouchWiget(false);
        viewHolder.playvideo.setEnabled(true);
        viewHolder.playvideo.setRotateWithSystem(false);
        viewHolder.playvideo.setPlayPosition(i);
        viewHolder.playvideo.setThumbPlay(true);
        // A fresh ImageView is loaded by Glide from the same video address and used as the
        // player's thumbnail, and tapping it starts playback.
        ImageView view = new ImageView(mContext);
        Glide.with(mContext)
                .load("http://app.clipstore.example" + listBean.getVideo())
                .into(view);
        viewHolder.playvideo.setThumbImageView(view);
        // Leaving fullscreen returns to portrait; entering it asks OrientationUtils to rotate and
        // opens the window fullscreen with action bar and status bar flags set; mContext must be
        // an Activity or the cast fails on click.
        viewHolder.playvideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //直接横屏
                if (viewHolder.playvideo.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.playvideo);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.playvideo);
                    orientationUtils.resolveByClick();
                    viewHolder.playvideo.startWindowFullscreen(mContext, true, true);
                }
            }
        });
        // Back restores portrait through a fresh OrientationUtils for this row's player.
        viewHolder.playvideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.playvideo);
                orientationUtils.backToProtVideo();
            }
        });
        // Assigning the fullscreen and back listeners again replaces the ones set just above with
        // the same behavior.
        viewHolder.playvideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //直接横屏
                if (viewHolder.playvideo.isIfCurrentIsFullscreen()) {
                    orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.playvideo);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.playvideo);
                    orientationUtils.resolveByClick();
                    viewHolder.playvideo.startWindowFullscreen(mContext, true, true);
                }
            }
        });
        viewHolder.playvideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils((Activity) mContext, viewHolder.playvideo);
                orientationUtils.backToProtVideo();

            }
        });

        // Every player callback only logs its event; onStartPrepared does nothing.
        viewHolder.playvideo.setVideoAllCallBack(new VideoAllCallBack() {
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
     * is_have 1 means owned: the purchase layout and cover are hidden and the review text and yan
     * icon shown; any other value shows the cover, price and buy popup.
     */
    public void onIfPossess(int is_have, final VideoViewHolder holderz, final DisCloseIdBean.DataBean.ListBean listBean) {
        if (is_have == 1) {
            holderz.layout.setVisibility(View.INVISIBLE);
            holderz.imgg.setVisibility(View.INVISIBLE);
            holderz.imgg.setVisibility(View.INVISIBLE);
            holderz.review.setVisibility(View.VISIBLE);
            holderz.yan.setVisibility(View.VISIBLE);
        } else {
            holderz.layout.setVisibility(View.VISIBLE);
            holderz.imgg.setVisibility(View.VISIBLE);

            // The remote frame is fetched off the main thread and shown only while the row still
            // holds this video; a null bitmap clears the image.
            final String videoUrl = "http://app.clipstore.example" + listBean.getVideo();
            // The tag keyed by the image's view id records which video this recycled image
            // currently belongs to.
            holderz.imgg.setTag(R.id.disclos_id_img, videoUrl);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network read on the worker thread; it may return null when the
                    // frame can't be read.
                    final Bitmap bitmap = getNetVideoBitmap(videoUrl);
                    // Posting returns to the UI thread, and the tag check drops a frame that
                    // arrives after the row was rebound to another video.
                    holderz.imgg.post(new Runnable() {
                        @Override
                        public void run() {
                            if (videoUrl.equals(holderz.imgg.getTag(R.id.disclos_id_img))) {
                                holderz.imgg.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
            price1 = listBean.getPrice();
            // The price label is the item's price string after a currency sign.
            holderz.price.setText("￥" + price1);
            // Each tap inflates a new popup, so popup views and the PayChooseMember field point at
            // the latest one.
            holderz.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View popupView = LayoutInflater.from(mContext).inflate(R.layout.item_popuo_window, null);
                    // Full width and content height, shown from the bottom of the screen below.
                    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView text = (TextView) popupView.findViewById(R.id.item_pop_text);
                    TextView tv = (TextView) popupView.findViewById(R.id.item_pop_tv);
                    Button btn = (Button) popupView.findViewById(R.id.item_pop_btn);


                    text.setText("￥" + listBean.getPrice());
                    pcm_member = (PayChooseMember) popupView.findViewById(R.id.pcm_member);
                    //选择第三方支付
                    popupWindow.setOutsideTouchable(true);
                    // Choices only change payMethod; onYeChoose leaves it as it was, so the last
                    // WxUtils or ZFBUtils choice, or the default 2, is sent.
                    pcm_member.setPayChooseListener(new PayChooseMember.PayChooseListener() {
                        @Override
                        public void onYeChoose() {

                        }

                        @Override
                        public void onWxChoose() {
                            payMethod = 2;
                        }

                        @Override
                        public void onZfbChoose() {
                            payMethod = 1;//支付宝
                        }
                    });

                    // This text closes the popup without placing an order.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();

                        }
                    });
                    // Confirming closes the popup, sets broke_id1 to this row's id before
                    // getInitData reads it, and only afterwards makes a tap on the whole row call
                    // onClickener.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            broke_id1 = listBean.getBroke_id();
                            getInitData();
                            holderz.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // No listener is required; without one the row tap does
                                    // nothing.
                                    if (onClickener != null) {
                                        onClickener.onItemClick();
                                    }
                                }
                            });

                        }
                    });
                    TextView textName = (TextView) popupView.findViewById(R.id.item_pop_name);
                    textName.setText(names + "的爆料");

                    // Shown at the bottom center of the window that holds the tapped layout, with
                    // no offset.
                    popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }

    }

    /**
     * Grabs a frame near the start of a remote video. It returns null when the source can't be
     * opened or read, and the retriever is always released.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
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

    /**
     * Posts broke_id1 and payMethod to the order endpoint; the success body is handed to the
     * payment helper picked by payMethod, and no-data, network and server failures return without
     * any change or message.
     */
    private void getInitData() {
        new XRetrofitUtils.Builder()
                .setUrl("Broke/add_broke_order")
                .setParams("broke_d_id", broke_id1)
                .setParams("paytype", "" + payMethod)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        // A JSONException from WxUtils is caught and printed, so a bad response
                        // does not reach the listener.
                        if (payMethod == 2) {
                            //微信支付
                            try {
                                WxUtils.getInstance().WXPay(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (payMethod == 1) {
                            //支付宝支付
                            ZFBUtils zfbUtils = new ZFBUtils((AppCompatActivity) mContext);
                            zfbUtils.startZfb(result);
                            // Only the ZFBUtils path resets the choice, so the next popup starts
                            // from 2 unless the user picks again.
                            payMethod = 2;
                        }
                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onServerError() {

                    }
                });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new VideoViewHolder(mLayoutInflater.inflate(R.layout.disclose_id_item, parent, false));
    }


    /**
     * Stores the listener called by a row tap after a purchase is confirmed; it may be null.
     */
    public void setOnClickener(onClickener onClickener) {
        this.onClickener = onClickener;
    }

    onClickener onClickener;

    /**
     * Callback with no arguments, so the receiver is not told which row was tapped.
     */
    public interface onClickener {
        void onItemClick();
    }

    /**
     * Looks up the row's views once per holder so binding can reuse them.
     */
    private class VideoViewHolder extends BaseRecyclerViewHolder {
        ImageView img;
        TextView name;
        TextView count;
        TextView desc;
        RecyclerView recycler;
        TextView time;
        StandardGSYVideoPlayer playvideo;
        LinearLayout layout;
        TextView price;
        ImageView imgg;
        ImageView yan;
        TextView review;

        public VideoViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.chest_id_img_desc);
            name = (TextView) itemView.findViewById(R.id.chest_id_name_desc);
            count = (TextView) itemView.findViewById(R.id.chest_id_count_desc);
            desc = (TextView) itemView.findViewById(R.id.chest_id_desc_desc);
            recycler = (RecyclerView) itemView.findViewById(R.id.chest_id_recyclerview_desc);
            time = (TextView) itemView.findViewById(R.id.chest_id_time_desc);
            playvideo = (StandardGSYVideoPlayer) itemView.findViewById(R.id.gsyplayer_diary_desc);
            layout = (LinearLayout) itemView.findViewById(R.id.disclose_id_layout);
            price = (TextView) itemView.findViewById(R.id.disclose_id_price);
            imgg = (ImageView) itemView.findViewById(R.id.disclos_id_img);
            yan = (ImageView) itemView.findViewById(R.id.disclose_id_comment);
            review = (TextView) itemView.findViewById(R.id.disclose_id_review);
        }
    }

}
