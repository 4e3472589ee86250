/*
 * Binds ShiTingListBean rows into a RecyclerView list. Each row's look and taps depend on two
 * values: the ownership flag is_have ("1" owned, "2" not) and the price parsed as a double.
 * Unowned paid rows show the mh_thumb cover and a pay strip. Tapping the strip opens a bottom
 * popup; its pay choice is kept in the adapter-wide payMethod field and reported through the
 * onClickenerList callback. Owned or free rows open the detail screen on tap, and like taps are
 * reported only for rows that are paid and not flagged "2", with a per-row count captured at bind
 * time.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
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
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.widget.PayChooseMember;
import com.norsavel.star.common.widget.PayChooseSec;
import com.norsavel.star.star.disscues.DiasscuesStatic;

import java.text.ParseException;
import java.util.List;

public class ShiTingListAdapter extends BaseAdapter<ShiTingListBean>{

    private  ViewGroup anim_mask_layout;//动画层
    private ImageView ball;//创建动画

    private int[] startLocation;//设置动画起始坐标
    private PayChooseMember pcm_member;
    private BaseActivity baseActivity;

    public ShiTingListAdapter(Context context, List<ShiTingListBean> data) {
        super(context, data);
        this.searchType = searchType;
    }
    /**
     * Shared by every row's popup and kept between popups. It starts at 2; onWxChoose sets it to
     * 2, onZfbChoose sets it to 1, and onYeChoose leaves it unchanged. Its last value is what the
     * confirm button sends, even if the choice was made in an earlier row's popup.
     */
    private int payMethod = 2;

    private String searchType = "";
    /////设置监听
    onClickenerList onClickenerList;

    private OnButtonClickListenr onButtonClickListenr;
    /**
     * 购物车属性动画是否正在执行
     */
    private boolean isAddCartClick = false;
    /**
     * 收藏是否开始动画
     */
    private boolean isCollectClick = false;

    /**
     * Rebinds every view on each call because holders are recycled: images, the visibility of the
     * pay strip and cover, the texts and three click listeners all come from the row at position.
     * Double.parseDouble throws if the price string is null or not numeric, which aborts the bind.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder holder1 = (BaseViewHolder) holder;
        final ShiTingListBean shiTingListBean = mList.get(position);
        final String img = shiTingListBean.getStar_avatar();
        String thumb = shiTingListBean.getThumb();
        String mh_thumb = shiTingListBean.getMh_thumb();
        // "0" and "0.00" both parse to 0.0, which the visibility rules and both click handlers
        // treat as free.
        final double price_new = Double.parseDouble(shiTingListBean.getPrice());
        // Avatar, cover and thumb paths are all joined to the same media host prefix before
        // loading.
        ImageLoad.loadCircleImage("http://media.example" + img, holder1.img_head);
        // With is_have "2" and price 5.0, the pay strip and mh_thumb cover stay visible. The same
        // flag with price 0 hides both and loads thumb instead. Any other flag value takes the
        // owned branch, and a null flag throws on equals.
        if (shiTingListBean.getIs_have().equals("2")) {//未持有
            Glide.with(mContext).load("http://media.example" + mh_thumb).into(holder1.disclose_id_img_age_cover_top);
            holder1.layout.setVisibility(View.VISIBLE);
            holder1.disclose_id_img_age_cover_top.setVisibility(View.VISIBLE);
            holder1.pinglunImg.setVisibility(View.VISIBLE);
            if (price_new == 0) {//是免费的
                holder1.layout.setVisibility(View.GONE);
                holder1.disclose_id_img_age_cover_top.setVisibility(View.GONE);
                Glide.with(mContext).load("http://media.example" + thumb).into(holder1.img);
            }
        } else {//持有该资源
            holder1.layout.setVisibility(View.GONE);
            holder1.disclose_id_img_age_cover_top.setVisibility(View.GONE);
            // In the unowned paid path only the cover image is set and holder1.img is left alone, so a
            // recycled view can still show a thumb from its previous row.
            Glide.with(mContext).load("http://media.example" + thumb).into(holder1.img);
            holder1.pinglunImg.setVisibility(View.VISIBLE);
        }
        // Captured as finals so the listeners below read this row's values, not those of whichever
        // row the holder shows later.
        final String id = shiTingListBean.getId() + "";
        final String star_name = shiTingListBean.getStar_name();
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen only for owned ("1") or free rows; unowned paid rows
                // ignore the tap. The prefixed avatar URL is stored in the shared static field
                // before the activity starts.
                if (shiTingListBean.getIs_have().equals("1") || price_new == 0) {
                    String id = shiTingListBean.getId() + "";
                    String star_name = shiTingListBean.getStar_name();
                    DiasscuesStatic.avtop1 = "http://media.example" + img;
                    My_Audio_libaryActivity.start(mContext, id, star_name);
                }
            }
        });
        // Pay strip tap is ignored for owned rows. Otherwise a fresh popup is inflated on every
        // tap, so nothing from an earlier popup carries over except payMethod.
        holder1.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiTingListBean.getIs_have().equals("1")) {
                    return;
                }
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_self, null);
                // Full width with a fixed height of 1000 pixels.
                final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 1000);
                TextView tv_total_price = (TextView) inflate.findViewById(R.id.tv_total_price);
                ImageView iv_cart_dialog_close = (ImageView) inflate.findViewById(R.id.iv_cart_dialog_close);
                Button btn_pay_dialog_sure = (Button) inflate.findViewById(R.id.btn_pay_dialog_sure);
                //选择支付方式
                PayChooseSec paychoosec = (PayChooseSec) inflate.findViewById(R.id.paychoosec);
                tv_total_price.setText("￥" + shiTingListBean.getPrice());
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
                TextView item_pop_name = (TextView)inflate.findViewById(R.id.item_pop_name);
                iv_cart_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // Dismisses first, then reports the row id and the current payMethod as strings.
                // For example, id 17 after onZfbChoose gives ("17", "1").
                btn_pay_dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if(onClickenerList!=null){
                            onClickenerList.onClickener(id+"" , payMethod+"");
                        }
                    }
                });
                item_pop_name.setText(shiTingListBean.getTitle()+"");
                // Shown in the tapped strip's window, at the bottom and horizontally centred.
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
            }
        });
        holder1.tv_name.setText(star_name+"");
        holder1.tv_content.setText(shiTingListBean.getTitle() + "");
        holder1.tv_time.setText(shiTingListBean.getAddtime() + "");
        holder1.tv_guankan.setText(shiTingListBean.getSee_num() + "");
        holder1.tv_dianzan.setText(shiTingListBean.getLike_num() + "");
        holder1.price_textview.setText(shiTingListBean.getPrice() + "元");//资源的费用
        holder1.common_item_num.setText(shiTingListBean.getComment_num()+"");//评论数量
        // Integer.parseInt throws for a null or non-numeric is_like. "1" gives count 2 and the xin
        // icon; any other number gives count 1 and hxin.
        if (Integer.parseInt(shiTingListBean.getIs_like()) == 1) {
            count = 2;
            holder1.xin_like.setImageResource(R.mipmap.xin);
        } else {
            count = 1;
            holder1.xin_like.setImageResource(R.mipmap.hxin);
        }
        // 每个条目保留自己的点赞状态
        final int itemCount = count;
        holder1.xin_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like taps are dropped for free rows and for rows flagged "2". Otherwise the
                // callback gets the id, the captured count and the position passed to this bind.
                if (price_new == 0 || shiTingListBean.getIs_have().equals("2")) {
                    return;
                } else {
                    if(onClickenerList!=null){
                        onClickenerList.onItemClickener(id , itemCount , position);
                    }
                }
            }
        });
    }

    /**
     * The adapter registers itself as the click and long-click listener on the row root.
     * showViewHolder later replaces the click listener on itemView, so only the long-click
     * registration stays in effect.
     */
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_shiting_list, viewGroup, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }
   /**
    * Scratch value written in each bind and copied at once into itemCount; the listeners never
    * read the field itself.
    */
   int count;

    /**
     * Looks up each child view once when a row is inflated, so binds reuse the references; an id
     * missing from item_shiting_list leaves its field null.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name;//明星名称
        private TextView tv_content;//标题
        private TextView tv_time;//时间
        private TextView tv_guankan;//观看量
        private TextView tv_dianzan;//点赞量
        private ImageView img;//图片
        private ImageView img_head;//头像
        private LinearLayout layout;//付费打开
        private TextView price_textview;//资源价格
        private ImageView pinglunImg;//评论的图标
        private TextView common_item_num;//评论数
        private ImageView xin_like;//点赞
        private ImageView disclose_id_img_age_cover_top; // 资源遮罩
        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tishi_list_item_time);
            common_item_num = (TextView)itemView.findViewById(R.id.common_item_num);//评论数
            price_textview = (TextView)itemView.findViewById(R.id.price_textview);//资源价格
            tv_content = (TextView) itemView.findViewById(R.id.star_content);// 标题
            img_head = (ImageView) itemView.findViewById(R.id.star_head);//头像
            tv_name = (TextView) itemView.findViewById(R.id.star_name);//明星名称
            tv_guankan = (TextView) itemView.findViewById(R.id.shiting_item_guankan);//观看量
            tv_dianzan = (TextView) itemView.findViewById(R.id.shiting_item_dianzan);// 点赞量
            img = (ImageView) itemView.findViewById(R.id.shiting_fufei_img);//资源的预览图片
            layout= (LinearLayout) itemView.findViewById(R.id.shiting_item_layout);//布局
            pinglunImg = (ImageView)itemView.findViewById(R.id.shiting_pinglun_img);//评论的图标
            xin_like = (ImageView)itemView.findViewById(R.id.xin_like);//点赞
            disclose_id_img_age_cover_top = (ImageView) itemView.findViewById(R.id.disclose_id_img_age_cover_top); // 资源遮罩
        }
    }
    /**
     * Holds one listener and a later call replaces it. While none is set, confirm and like taps do
     * nothing beyond closing the popup.
     */
    public void setOnClickenerList(onClickenerList onClickenerList){

        this.onClickenerList = onClickenerList;

    }

    /**
     * In this adapter onClickener receives the row id and the pay method code. onItemClickener
     * receives the id, the like count (2 liked, 1 not) and the position.
     */
    public interface onClickenerList{

        void onClickener(String id , String dizhi);
        void onItemClickener(String id ,int count , int position);
    }

}
