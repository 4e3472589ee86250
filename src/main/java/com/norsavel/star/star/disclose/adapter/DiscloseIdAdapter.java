/*
 * Binds each disclosure entry into a RecyclerView row that shows the poster's avatar, name, text
 * and price, plus either images or a video, and sells entries the user does not own through a pay
 * dialog. showViewHolder picks the layout from the item's type and ownership: type "1" rows show
 * one image or a three-column grid, and every other row sets up a StandardGSYVideoPlayer through
 * initData. Unowned rows show substitute media from the mh fields and a price strip. Tapping that
 * strip opens a PopupWindow whose pay button posts an order through getData(String) or
 * getInitData, and the server response goes to WxUtils or ZFBUtils according to the shared
 * payMethod field. Owned rows pass taps, with the item id, to the listener set through
 * setOnClickener; the adapter's Context is cast to Activity, and to AppCompatActivity on the
 * ZFBUtils path.
 */
package com.norsavel.star.star.disclose.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.widget.PayChooseMember;
import com.norsavel.star.common.widget.PayChooseSec;
import com.norsavel.star.star.auction.PicLookActivity;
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

public class DiscloseIdAdapter extends BaseAdapter<DisCloseIdBean.DataBean.ListBean> {

    private List<DisCloseIdBean.DataBean.ListBean> list = new ArrayList<>();
    onClickener onClickener;
    OrientationUtils orientationUtils;
    private Bitmap netVideoBitmap;
    private PayChooseMember pcm_member;
    private String names;
    private String uri;
    /**
     * Payment channel sent as paytype: 2 goes to WxUtils and 1 to ZFBUtils. Every row's dialog
     * shares this field, so a choice made in one dialog carries into the next unless it is
     * changed, and it falls back to 2 once a ZFBUtils payment starts.
     */
    private int payMethod = 2;
    /**
     * price, id and broke_id are rewritten on every bind, so outside showViewHolder they hold the
     * values of the last row bound; the click handlers read their own item through the captured
     * listBean instead.
     */
    private String price;
    private String id;
    private DisCloseIdImgAdapter disCloseIdImgAdapter;
    private String broke_id;
    public static Map<Integer, Object> map = new HashMap<>();
    /**
     * Set to false after the first grid spacing decoration is added, so that decoration is
     * attached only once in the adapter's lifetime.
     */
    public boolean flag = true;
    /**
     * Leaves names and uri null; names is later passed to every DisCloseIdImgAdapter built for
     * image grids.
     */
    public DiscloseIdAdapter(Context context, List<DisCloseIdBean.DataBean.ListBean> mList) {
        super(context, mList);
    }

    /**
     * names is handed to each DisCloseIdImgAdapter created for image rows; uri is only stored.
     */
    public DiscloseIdAdapter(Context mContext, List<DisCloseIdBean.DataBean.ListBean> mList,String names ,String uri) {
        super(mContext, mList);
        this.names = names;
        this.uri = uri;
    }

    /**
     * Replaces the rows in place instead of swapping the list, so mList keeps its identity, and an
     * empty argument clears the screen. It is unrelated to the private getData(String) overload,
     * which places an order.
     */
    public void getData(List<DisCloseIdBean.DataBean.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();

    }
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout whatever viewType says; rows differ only by the visibility
        // toggles in showViewHolder.
        return new VideoViewHolder(mLayoutInflater.inflate(R.layout.disclose_id_item, parent, false));
    }


    /**
     * Binds one row. Holders are recycled, so each branch sets the visibility of the parts it
     * relies on and listeners are cleared first; otherwise state left from the row last shown in
     * this holder would leak through. The visibility block after the type branch then sets the
     * review count, comment icon and player thumbnail for all rows.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holderz, final int position) throws ParseException {
        final DisCloseIdBean.DataBean.ListBean listBean = mList.get(position);
        VideoViewHolder holder = (VideoViewHolder) holderz;

        holder.name.setText(listBean.getStar_name()+"");
        final String description = listBean.getDescription();
        holder.desc.setText(description);
        holder.count.setText(listBean.getHave_num());

        // Kept in the shared price field and reused below for every price label and for
        // DisCloseIdImgAdapter.
        price = listBean.getPrice();

        // Server paths are relative, so every image and video path is prefixed with the same base
        // address.
        ImageLoad.loadCircleImage("http://app.example" + listBean.getStar_avatar(), holder.img);
        holder.price.setText("￥" + price);
        holder.time.setText(listBean.getAddtime() + "");

        id = listBean.getId();
        broke_id = listBean.getId();


        // Only owned rows set an itemView listener. Without this reset, a locked row recycled from
        // an owned one would keep the old tap that opens the detail.
        holder.itemView.setOnClickListener(null);
        holder.img_one.setOnClickListener(null);
        final String type = listBean.getType();
        final String mh_video_thumb = listBean.getMh_video_thumb();
        int is_have = listBean.getIs_have();
        // Throws NumberFormatException for a non-numeric price and NullPointerException for null.
        // Example: "0" or "0.00" parse to 0.0, so the row counts as owned below; "9.9" stays
        // locked unless is_have is already 1.
        double parseDouble = Double.parseDouble(price);
        // free items are treated as already bought
        if (parseDouble == 0){
            is_have = 1;
        }
        final List<String>thumb_list1 = listBean.getThumb_list();
        final List<String>mh_thumb_list = listBean.getMh_thumb_list();

        // Type "1" rows are image posts, and any other value is shown as a video. A null type
        // throws here.
        if (type.equals("1")){
            //图片
            if (is_have == 1){
                // Only owned rows forward whole-row taps, and only when a listener was registered
                // through setOnClickener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickener !=null){
                            onClickener.onItemClick(listBean.getId());
                        }
                    }
                });

                holder.layout.setVisibility(View.GONE);
                holder.playvideo.setVisibility(View.GONE);
                holder.imgg.setVisibility(View.GONE);
                holder.recycler.setVisibility(View.VISIBLE);
                holder.price_one.setText("￥"+price);
                holder.jiugongge_id__img_price_2.setText("￥"+price);
                // Picks the layout by image count: exactly one shows the large single image, more
                // than one shows the grid, and null or empty shows neither.
                if (thumb_list1 != null && thumb_list1.size() == 1){
                    holder.include_one.setVisibility(View.VISIBLE);
                    holder.recycler.setVisibility(View.GONE);
                    holder.jiugongge_cover_more.setVisibility(View.GONE);
                    // INVISIBLE hides the pay strip but keeps its space in the layout, unlike
                    // GONE.
                    holder.layout_one.setVisibility(View.INVISIBLE);
                    holder.disclose_id_img_age.setVisibility(View.VISIBLE);
                    holder.disclose_id_img_age.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoad.loadImage("http://app.example"+thumb_list1.get(0),holder.disclose_id_img_age);
                    // Opens PicLookActivity on the full image at index 0. Locked single-image rows
                    // never get this listener because img_one was cleared above.
                    holder.img_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,PicLookActivity.class);
                            intent.putExtra("url","http://app.example"+thumb_list1.get(0));
                            intent.putExtra("index",0);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (thumb_list1 != null && thumb_list1.size() > 1){
                    holder.include_one.setVisibility(View.GONE);
                    holder.recycler.setVisibility(View.VISIBLE);
                    holder.jiugongge_cover_more.setVisibility(View.GONE);

                    final List<String> imgList = new ArrayList<>();
                    final List<String> thumb_lists = new ArrayList<>();
                    List<String> thumb_list = listBean.getThumb_list();
                    List<String> mh_thumb_list1 = listBean.getMh_thumb_list();
                    // A new GridLayoutManager and DisCloseIdImgAdapter are made on each bind. With
                    // three columns, 5 images fill one full row and two cells of the next.
                    holder.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // Only the first mh thumb is passed, along with the real thumb list and the
                    // ownership flag, and DisCloseIdImgAdapter decides what each cell shows.
                    // mh_thumb_list must be non-null and non-empty here, or get(0) throws.
                    disCloseIdImgAdapter = new DisCloseIdImgAdapter(mContext, is_have, thumb_list,mh_thumb_list1.get(0), price ,names ,broke_id);
                    holder.recycler.setAdapter(disCloseIdImgAdapter);
                }else {
                    holder.jiugongge_cover_more.setVisibility(View.GONE);
                }
            } else {
                // Locked image row: the real grid stays hidden and only substitute images from
                // mh_thumb_list are shown.
                holder.layout.setVisibility(View.GONE);
                holder.playvideo.setVisibility(View.GONE);
                holder.imgg.setVisibility(View.GONE);
                holder.recycler.setVisibility(View.GONE);
                if (thumb_list1 != null && thumb_list1.size() == 1){
                    holder.include_one.setVisibility(View.VISIBLE);
                    holder.recycler.setVisibility(View.GONE);
                    holder.jiugongge_cover_more.setVisibility(View.GONE);
                    holder.layout_one.setVisibility(View.VISIBLE);
                    holder.disclose_id_img_age.setVisibility(View.VISIBLE);
                    // Loads the first mh thumb instead of thumb_list1, so a locked single-image
                    // row never loads the real picture. The size test still uses thumb_list1, so
                    // the two lists are expected to line up.
                    ImageLoad.loadImage("http://app.example"+mh_thumb_list.get(0),holder.disclose_id_img_age);
                    holder.price_one.setText("￥"+price);
                } else if (thumb_list1 != null && thumb_list1.size() > 1){
                    holder.include_one.setVisibility(View.GONE);
                    holder.recycler.setVisibility(View.GONE);
                    // With several images, the locked row shows one cover image in place of the
                    // grid. The grid adapter below is still built even though the RecyclerView
                    // stays GONE.
                    holder.jiugongge_cover_more.setVisibility(View.VISIBLE);

                    Glide.with(mContext).load("http://app.example"+mh_thumb_list.get(0)).into(holder.cover_jiugongge_view);
                    List<String> imgList = new ArrayList<>();
                    List<String> thumb_lists = new ArrayList<>();
                    List<String> thumb_list = listBean.getThumb_list();
                    List<String> mh_thumb_list1 = listBean.getMh_thumb_list();
                    holder.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                    disCloseIdImgAdapter = new DisCloseIdImgAdapter(mContext, is_have, thumb_list,mh_thumb_list1.get(0), price ,names ,broke_id);
                    holder.recycler.setAdapter(disCloseIdImgAdapter);
                }
                // A RecyclerView keeps every decoration added to it, so adding one on each bind of
                // a recycled holder would stack the spacing. The flag limits this to a single
                // call, made on the first locked image row bound.
                if (flag){
                    holder.recycler.addItemDecoration(new GridSpacingItemDecoration(3, 2, false));
                    flag = false;
                }

            }

            // Repeats the price label so locked image rows also show it here.
            holder.jiugongge_id__img_price_2.setText("￥"+price);
        } else {
            // Video row: owned rows show the player without the pay strip and forward row taps.
            // Locked rows show the pay strip and a cover image from mh_video_thumb.
            if (is_have == 1){
                holder.layout.setVisibility(View.GONE);
                holder.price.setText("￥"+price);
                holder.playvideo.setVisibility(View.VISIBLE);
                holder.imgg.setVisibility(View.GONE);
                holder.recycler.setVisibility(View.GONE);
                holder.jiugongge_cover_more.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickener !=null){
                            onClickener.onItemClick(listBean.getId());
                        }
                    }
                });
            } else {
                holder.layout.setVisibility(View.VISIBLE);
                holder.price.setText("￥"+price);
                holder.playvideo.setVisibility(View.VISIBLE);
                holder.imgg.setVisibility(View.VISIBLE);
                holder.recycler.setVisibility(View.GONE);
                holder.jiugongge_cover_more.setVisibility(View.GONE);
                Glide.with(mContext).load("http://app.example" + mh_video_thumb).into(holder.imgg);
            }

            holder.include_one.setVisibility(View.GONE);
            // The player is set up with the real video address for both owned and locked rows;
            // being locked only changes what covers it.
            initData(holder, listBean,position);
            holder.jiugongge_cover_more.setVisibility(View.GONE);
        }

  // Three views open the same pay dialog. This strip and layout_one call getData(String), layout
  // calls getInitData, and both methods post the same order request.
  holder.disclose_id__img_layout_22.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_self,null);
          // The width fills the screen and the height is fixed at 1000 pixels. setOutsideTouchable
          // below lets a tap outside dismiss the dialog.
          final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, 1000);
          TextView tv_total_price = (TextView) contentView.findViewById(R.id.tv_total_price);
          ImageView iv_cart_dialog_close = (ImageView) contentView.findViewById(R.id.iv_cart_dialog_close);
          Button btn_pay_dialog_sure = (Button) contentView.findViewById(R.id.btn_pay_dialog_sure);

          PayChooseSec paychoosec = (PayChooseSec) contentView.findViewById(R.id.paychoosec);

          // Reads the price through the position captured at bind time rather than through the
          // captured listBean, so both must still point to the same row when tapped.
          tv_total_price.setText("￥"+mList.get(position).getPrice());
          popupWindow.setOutsideTouchable(true);

          // Only the two known channels change payMethod. onYeChoose leaves it unchanged, so
          // choosing it pays through whatever channel was last set, 2 by default.
          paychoosec.setPayChooseListener(new PayChooseSec.PayChooseListener() {
              @Override
              public void onWxChoose() {
                  payMethod = 2;
              }
              @Override
              public void onZfbChoose() {
                  payMethod = 1;
              }

              @Override
              public void onYeChoose() {
              }
          });


          iv_cart_dialog_close.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  popupWindow.dismiss();
              }
          });

          btn_pay_dialog_sure.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The dialog closes before the request starts, so it is gone whether the order
                  // succeeds or fails.
                  popupWindow.dismiss();

                  String id = listBean.getId();

                  getData(id);
              }
          });
          TextView item_pop_name = (TextView) contentView.findViewById(R.id.item_pop_name);
          item_pop_name.setText(""+listBean.getDescription());
          // Anchored to the tapped view's window, at the bottom, centered, with no offset.
          popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      }
  });

        // Pay strip of the locked single-image layout; it uses the same dialog and order flow as
        // above.
        holder.layout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_self,null);
                final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, 1000);
                TextView tv_total_price = (TextView) contentView.findViewById(R.id.tv_total_price);
                ImageView iv_cart_dialog_close = (ImageView) contentView.findViewById(R.id.iv_cart_dialog_close);
                Button btn_pay_dialog_sure = (Button) contentView.findViewById(R.id.btn_pay_dialog_sure);

                PayChooseSec paychoosec = (PayChooseSec) contentView.findViewById(R.id.paychoosec);

                tv_total_price.setText("￥"+mList.get(position).getPrice());
                popupWindow.setOutsideTouchable(true);

                paychoosec.setPayChooseListener(new PayChooseSec.PayChooseListener() {
                    @Override
                    public void onWxChoose() {
                        payMethod = 2;
                    }
                    @Override
                    public void onZfbChoose() {
                        payMethod = 1;
                    }

                    @Override
                    public void onYeChoose() {
                    }
                });


                iv_cart_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                btn_pay_dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                        String id = listBean.getId();

                        getData(id);
                    }
                });
                TextView item_pop_name = (TextView) contentView.findViewById(R.id.item_pop_name);
                item_pop_name.setText(""+listBean.getDescription());
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });


        // Pay strip of locked video rows; it uses the same dialog but orders through getInitData.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_self,null);
                final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, 1000);
                TextView tv_total_price = (TextView) contentView.findViewById(R.id.tv_total_price);
                ImageView iv_cart_dialog_close = (ImageView) contentView.findViewById(R.id.iv_cart_dialog_close);
                Button btn_pay_dialog_sure = (Button) contentView.findViewById(R.id.btn_pay_dialog_sure);

                PayChooseSec paychoosec = (PayChooseSec) contentView.findViewById(R.id.paychoosec);

                tv_total_price.setText("￥"+mList.get(position).getPrice());
                popupWindow.setOutsideTouchable(true);

                paychoosec.setPayChooseListener(new PayChooseSec.PayChooseListener() {
                    @Override
                    public void onWxChoose() {
                        payMethod = 2;
                    }
                    @Override
                    public void onZfbChoose() {
                        payMethod = 1;
                    }
                    @Override
                    public void onYeChoose() {}
                });


                iv_cart_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                btn_pay_dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                        String id = listBean.getId();

                        // getInitData sends the same request as getData(String).
                        getInitData(id);
                    }
                });
                TextView item_pop_name = (TextView) contentView.findViewById(R.id.item_pop_name);
                item_pop_name.setText(""+listBean.getDescription());
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        // Owned or free rows show the comment count and icon and use the real video path as the
        // player thumbnail. Other rows hide these and use mh_video_thumb. This also runs for image
        // rows, where the player is GONE.
        if (is_have == 1 || parseDouble == 0){
            holder.review.setVisibility(View.VISIBLE);
            holder.review.setText("评论（"+listBean.getComment_num()+"）");
            holder.yan.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);

            // A fresh ImageView is handed to the player on each bind. Glide fills it
            // asynchronously, so the thumbnail may appear after the row is drawn.
            ImageView ivPlay = new ImageView(mContext);
            Glide.with(mContext).load("http://app.example" + listBean.getVideo()).into(ivPlay);
            holder.playvideo.setThumbImageView(ivPlay);
        } else {

            holder.review.setVisibility(View.GONE);
            holder.yan.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);

            ImageView ivPlay = new ImageView(mContext);
            Glide.with(mContext).load("http://app.example" + mh_video_thumb).into(ivPlay);
            holder.playvideo.setThumbImageView(ivPlay);
        }

    }

    /**
     * Holds a row's views, looked up once per inflated row. img_one and disclose_id_img_age
     * resolve the same id, so they are one view under two names, and the single-image click and
     * image load both act on it.
     */
    private class VideoViewHolder extends BaseRecyclerViewHolder {
        ImageView img;
        TextView name;
        TextView desc;
        TextView count;
        RecyclerView recycler;
        TextView time;
        StandardGSYVideoPlayer playvideo;
        LinearLayout layout;
        TextView price;
        ImageView imgg;
        ImageView yan;
        TextView review;
        RelativeLayout include_one;
        ImageView img_one;
         TextView jiugongge_id__img_price_2;
        LinearLayout layout_one;
        TextView price_one;
        ImageView disclose_id_img_age;
        View disclose_id_img_age_cover_top;
        ImageView jiugongge_cover_imageview,cover_jiugongge_view;
        RelativeLayout jiugongge_cover_more;

        LinearLayout disclose_id__img_layout_22;
        public VideoViewHolder(View view) {
            super(view);

            img =  view.findViewById(R.id.chest_id_img_desc);
            name = view.findViewById(R.id.chest_id_name_desc);
            count = view.findViewById(R.id.chest_id_count_desc);
            desc = view.findViewById(R.id.chest_id_desc_desc);
            recycler = view.findViewById(R.id.chest_id_recyclerview_desc);
            time = view.findViewById(R.id.chest_id_time_desc);
            playvideo = view.findViewById(R.id.gsyplayer_diary_desc);
            layout = (LinearLayout) view.findViewById(R.id.disclose_id_layout);
            price = (TextView) view.findViewById(R.id.disclose_id_price);
            imgg = (ImageView) view.findViewById(R.id.disclos_id_img);
            yan = (ImageView) view.findViewById(R.id.disclose_id_comment);
            review = (TextView) view.findViewById(R.id.disclose_id_review);
            include_one = view.findViewById(R.id.include_one);
            img_one = itemView.findViewById(R.id.disclose_id_img_age);
            jiugongge_id__img_price_2 = itemView.findViewById(R.id.jiugongge_id__img_price_2);
            layout_one = itemView.findViewById(R.id.disclose_id__img_layout);
            price_one = itemView.findViewById(R.id.disclose_id__img_price);
            disclose_id_img_age = itemView.findViewById(R.id.disclose_id_img_age);
            disclose_id_img_age_cover_top = itemView.findViewById(R.id.disclose_id_img_age_cover_top);
            cover_jiugongge_view = itemView.findViewById(R.id.cover_jiugongge_view);
            jiugongge_cover_more = itemView.findViewById(R.id.jiugongge_cover_more);
            disclose_id__img_layout_22 = itemView.findViewById(R.id.disclose_id__img_layout_22);
        }
    }

    /**
     * Sets up the row's StandardGSYVideoPlayer and its buttons on every bind. Click listeners are
     * replaced rather than added, so rebinding a recycled holder drops the old row's handlers.
     */
    private void initData(final VideoViewHolder holderz, final DisCloseIdBean.DataBean.ListBean listBean, final int posiint){
        // The second argument is true and the title is empty. The address is the base prefix plus
        // the item's video path.
        holderz.playvideo.setUp("http://app.example" + listBean.getVideo(), true, "");

        holderz.playvideo.setRotateViewAuto(true);
        holderz.playvideo.setRotateWithSystem(true);
        //显示全屏时的动画
        holderz.playvideo.setShowFullAnimation(true);
        holderz.playvideo.setIsTouchWiget(false);
        holderz.playvideo.setEnabled(true);
        // This later call overrides setRotateWithSystem(true) above, so the final setting is
        // false.
        holderz.playvideo.setRotateWithSystem(false);
        // Tags the player with the adapter position of its row.
        holderz.playvideo.setPlayPosition(posiint);
        //设置点击封面可播放
        holderz.playvideo.setThumbPlay(true);

        ImageView imageView = new ImageView(mContext);
        // Toggles fullscreen through a new OrientationUtils on each tap. It only lasts until the
        // listener set further down replaces it.
        holderz.playvideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holderz.playvideo.isIfCurrentIsFullscreen()) {
                    // Cast: the adapter must be built with an Activity context, or this throws
                    // ClassCastException.
                    orientationUtils = new OrientationUtils((Activity) mContext,holderz.playvideo);
                    orientationUtils.backToProtVideo();
                } else {
                    orientationUtils = new OrientationUtils((Activity) mContext, holderz.playvideo);
                    orientationUtils.resolveByClick();
                    holderz.playvideo.startWindowFullscreen(mContext, true, true);
                }
            }
        });

        // Each callback only logs its event under the videoonconfig tag, and onStartPrepared does
        // not even log.
        holderz.playvideo.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e("videoonconfig:","onPrepared: ");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.e("videoonconfig","onClickStartIcon: ");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Log.e("videoonconfig","onClickStartError: ");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Log.e("videoonconfig","onClickStop: ");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Log.e("videoonconfig","onClickStopFullscreen: ");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.e("videoonconfig","onClickResume: ");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Log.e("videoonconfig","onClickResumeFullscreen: ");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Log.e("videoonconfig","onClickSeekbar: ");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Log.e("videoonconfig","onClickSeekbarFullscreen: ");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.e("videoonconfig","onAutoComplete: ");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Log.e("videoonconfig","onEnterFullscreen: ");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Log.e("videoonconfig","onQuitFullscreen: ");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Log.e("videoonconfig","onQuitSmallWidget: ");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Log.e("videoonconfig","onEnterSmallWidget: ");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Log.e("videoonconfig","onTouchScreenSeekVolume: ");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Log.e("videoonconfig","onTouchScreenSeekPosition: ");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Log.e("videoonconfig","onTouchScreenSeekLight: ");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e("videoonconfig","onPlayError: ");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.e("videoonconfig","onClickStartThumb: ");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.e("videoonconfig","onClickBlank: ");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Log.e("videoonconfig","onClickBlankFullscreen: ");
            }
        });
        // A view keeps one click listener, so this replaces the earlier fullscreen handler.
        // Tapping fullscreen therefore opens VideoVedioActivity with the full video address
        // instead of rotating in place.
        holderz.playvideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoVedioActivity.start(mContext, "http://app.example" + listBean.getVideo());
            }
        });

        // Back returns the player to portrait through a new OrientationUtils stored in the shared
        // orientationUtils field.
        holderz.playvideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils = new OrientationUtils((Activity) mContext,holderz.playvideo);
                orientationUtils.backToProtVideo();
            }
        });
    }

    /**
     * Passing null stops forwarding of owned-row taps; the null check in each handler allows it.
     */
    public void setOnClickener(onClickener onClickener) {
        this.onClickener = onClickener;
    }

    /**
     * Receives the id of the tapped owned row.
     */
    public interface onClickener{
        void onItemClick(String string);
    }

    /**
     * Posts an order for one item with the current payMethod as paytype, then starts payment with
     * the server's response. payMethod 2 passes it to WxUtils.WXPay, 1 passes it to
     * ZFBUtils.startZfb, and any other value ignores it. payMethod is read again when the response
     * arrives, so a dialog choice made while the request is in flight changes which path handles
     * it.
     */
    private void getData(String id) {

        XRetrofitUtils builder = new XRetrofitUtils.Builder()
                .setUrl("Broke/add_broke_order")
                .setParams("broke_d_id", id)
                .setParams("paytype", payMethod + "")
                .build();

        builder.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (payMethod == 2) {
                    try {
                        WxUtils.getInstance().WXPay(data);


                    } catch (JSONException e) {
                        // A JSONException from WXPay is only printed, and the user sees nothing.
                        e.printStackTrace();
                    }
                } else if (payMethod == 1) {
                    // This cast requires mContext to be an AppCompatActivity.
                    ZFBUtils zfbUtils = new ZFBUtils((AppCompatActivity) mContext);
                    zfbUtils.startZfb(data);
                    // Resets to the default channel after handing off to ZFBUtils; the WxUtils
                    // path leaves payMethod as it was.
                    payMethod = 2;
                }
            }

            // No-data, server and network failures are all ignored, and the dialog has already
            // closed by then.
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
     * Sends the same request and handles the response the same way as getData(String); only the
     * video pay strip calls this one.
     */
    private void getInitData(String id) {

        XRetrofitUtils builder = new XRetrofitUtils.Builder()
                .setUrl("Broke/add_broke_order")
                .setParams("broke_d_id", id)
                .setParams("paytype", payMethod + "")
                .build();

        builder.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (payMethod == 2) {
                    try {
                        WxUtils.getInstance().WXPay(data);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMethod == 1) {
                    ZFBUtils zfbUtils = new ZFBUtils((AppCompatActivity) mContext);
                    zfbUtils.startZfb(data);
                    payMethod = 2;
                }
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

}
