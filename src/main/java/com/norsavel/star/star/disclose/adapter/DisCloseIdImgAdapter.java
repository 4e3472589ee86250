/*
 * Shows the images of one entry in a grid of at most nine, either unlocked or behind a paid cover.
 * When the entry is owned or priced at zero, each row loads its own image, and a tap opens a
 * full-screen viewer over the whole list. Otherwise each row shows the shared cover and the price,
 * and a tap opens a bottom popup where the user picks a payment method and confirms. Confirming
 * posts an order and hands the server's reply to the matching payment helper. The payMethod field
 * carries the choice from the popup to that request.
 */
package com.norsavel.star.star.disclose.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.widget.PayChooseMember;
import com.norsavel.star.common.widget.PayChooseSec;
import com.norsavel.star.star.pro.FullImageActivity;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DisCloseIdImgAdapter extends RecyclerView.Adapter<DisCloseIdImgAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list = new ArrayList<>();
    /**
     * Starts at 2 and is changed only by the popup's chooser. It goes back to 2 after an Alipay
     * launch. The third chooser option leaves whatever value was there before.
     */
    private int payMethod = 2;
    private PayChooseMember pcm_member;
    private String names;
    private String broke_id;
    private String sn;
    /**
     * 1 means the entry is owned and its real images are shown. Any other value shows the paid
     * cover.
     */
    private int ishave;
    /**
     * Path of the cover image shown on every locked row.
     */
    private String mh_string;
    /**
     * Kept as text for display and parsed again on each bind. A non-numeric value throws
     * NumberFormatException, and null throws NullPointerException.
     */
    private String price;
    public static final String NOTIFY_PAY_SUCCESS = "NOTIFY_PAY_SUCCESS";

    /**
     * The list is copied, so later changes to the caller's list are not seen. s is the cover path,
     * and is gives the starting ownership flag.
     */
    public DisCloseIdImgAdapter(Context mContext, int is, List<String> list, String s, String price, String names, String broke_id) {
        this.mContext = mContext;
        this.ishave = is;
        this.price = price;
        this.list.clear();
        this.list.addAll(list);
        this.names = names;
        this.broke_id = broke_id;
        this.mh_string = s;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView price;
        LinearLayout layout;
        View img_age_cover_top_view;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.disclose_id_img_age);
            layout = (LinearLayout) itemView.findViewById(R.id.disclose_id__img_layout);
            price = (TextView) itemView.findViewById(R.id.disclose_id__img_price);
            img_age_cover_top_view = itemView.findViewById(R.id.disclose_id_img_age_cover_top);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.disclose_id_img_desc, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String s_pic = list.get(position);

        holder.price.setText("￥" + this.price);
        // free content counts as already bought
        if (Double.parseDouble(price) == 0) {
            // Written to the field rather than kept per row, so once price parses to zero the
            // entry stays owned for the adapter's life. Example: "0.00" parses to 0.0 and unlocks
            // every row.
            ishave = 1;
        }
        if (ishave == 1) {
            holder.layout.setVisibility(View.INVISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.img_age_cover_top_view.setVisibility(View.GONE);

            ImageLoad.loadImage("http://media.example" + s_pic, holder.img);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds full URLs for every image, not just the nine rows shown, so the
                    // viewer can page beyond the grid. With twelve images, this list holds twelve.
                    ArrayList<String> list1 = new ArrayList<String>();
                    for (int i = 0; i < list.size(); i++) {
                        list1.add("http://media.example" + list.get(i));
                    }
                    // The tapped position is published through a static field just before the
                    // viewer activity starts.
                    StaticPicIndex.index = position;
                    FullImageActivity.start(mContext, list1);
                }
            });
        } else {
            holder.layout.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.img_age_cover_top_view.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load("http://media.example" + mh_string)
                    .into(holder.img);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_self, null);
                    // Full width and a fixed height of 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 1000);
                    TextView tv_total_price = (TextView) contentView.findViewById(R.id.tv_total_price);
                    ImageView iv_dialog_close = (ImageView) contentView.findViewById(R.id.iv_cart_dialog_close);
                    Button btn_pay_dialog_sure = (Button) contentView.findViewById(R.id.btn_pay_dialog_sure);
                    PayChooseSec paychoosec = (PayChooseSec) contentView.findViewById(R.id.paychoosec);
                    tv_total_price.setText("￥" + price);
                    popupWindow.setOutsideTouchable(true);
                    paychoosec.setPayChooseListener(new PayChooseSec.PayChooseListener() {
                        @Override
                        public void onWxChoose() {
                            // Each choice writes the field shared by the whole adapter, so the
                            // last pick carries into later popups until an Alipay launch resets
                            // it.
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
                    iv_dialog_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    btn_pay_dialog_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            getData();
                        }
                    });
                    TextView textView = (TextView) contentView.findViewById(R.id.item_pop_name);
                    textView.setText(names + "");


                    popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
    }

    private void getData() {

        // Sends the entry id and the method as text, e.g. paytype "1". onSuccess branches on
        // payMethod again, so the helper used matches the method sent only if the field does not
        // change while the request is in flight.
        new XRetrofitUtils.Builder()
                .setUrl("Broke/add_broke_order")
                .setParams("broke_d_id", broke_id)
                .setParams("paytype", payMethod + "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String string) throws JSONException {
                        // 2 = WeChat Pay, 1 = Alipay
                        if (payMethod == 2) {
                            try {
                                // The raw response string goes to the WeChat helper, and a
                                // JSONException from it is only printed.
                                WxUtils.getInstance().WXPay(string);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (payMethod == 1) {

                            // mContext must be an AppCompatActivity here, or the cast throws
                            // ClassCastException.
                            new ZFBUtils((AppCompatActivity) mContext).startZfb(string);
                            payMethod = 2;
                        }
                    }

                    // Network failures, server errors and empty replies end the flow with no
                    // further action, and the popup is already closed by then.
                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine rows: twelve images give 9, and five give 5.
        if (list.size()>=9){
            return 9;
        }
        return list.size();
    }
}
