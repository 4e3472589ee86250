/*
 * Binds confirm-order rows for the first product in the list, with one row per entry of that
 * product's pack_arr. Every row repeats the first product's title, description, thumbnail,
 * shipping text, price and star-bean line. Only the 规格 text changes, and it comes from the
 * pack_arr entry at the row's position. Both getItemCount and showViewHolder read mList.get(0), so
 * the list must hold at least one product with a non-null pack_arr before the adapter is attached.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class ConfirmOrderPickArrProAdapter extends BaseAdapter<PayConfirmBean.ProductBean>{
    private Double value;
    private OnButtonClickListenr onButtonClickListenr;
    private String selectJson="";


    public ConfirmOrderPickArrProAdapter(Context context, List<PayConfirmBean.ProductBean> dataList) {
        super(context, dataList);
    }

    public ConfirmOrderPickArrProAdapter(Context context, List<PayConfirmBean.ProductBean> dataList, String selectJson) {
        super(context, dataList);
        this.selectJson=selectJson;
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, int position) throws ParseException {
        final BaseViewHolder myholder = (BaseViewHolder)holder;
        // Always index 0: the row position selects a pack_arr entry, not a product, so any other
        // products in mList are never shown.
        final List<NewTest.ProductBean.PackArrBean> pack_arr = mList.get(0).getPack_arr();
        final PayConfirmBean.ProductBean productBean = mList.get(0);


        final String pid = productBean.getPid();
        final String title = productBean.getTitle();
        final String desc = productBean.getDesc();
        final String thumb = productBean.getThumb();
        final String price = productBean.getPrice();
        final String stock = productBean.getStock();
        final String num = productBean.getNum();
        final String star_beans = productBean.getStar_beans();
        final String express_fee = productBean.getExpress_fee();
        final String freeshipping = productBean.getIs_cover_express_fee();
        final String count_point = productBean.getCount_point();
        final String size = productBean.getSize();
        final String show_price = productBean.getShow_price();

        //储存productId
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user", mContext.MODE_PRIVATE).edit();
        editor.putString("userId",pid);
        editor.commit();


        // Any failure reading the entry at this position, such as a null element, leaves the spec
        // line blank instead of failing the whole bind.
        try{
            myholder.tv_size.setText("规格："+pack_arr.get(position).getTitle());
        }catch (Exception e){
            e.printStackTrace();
            myholder.tv_size.setText("");
        }
        // freeshipping must be non-null. "1" shows free shipping and "2" shows pay on delivery.
        // Any other value shows express_fee, e.g. "8" gives "运费：¥8".
        if (freeshipping.equals("1")){
            myholder.tv_post_age.setText("运费：包邮");
        }else if (freeshipping.equals("2")) {
            myholder.tv_post_age.setText("运费：到付");
        }else{
            myholder.tv_post_age.setText("运费：¥"+express_fee);
        }

        // Star beans replace the money price only when price parses to zero or less and star_beans
        // is a positive integer. With price "0" and star_beans "50" the row shows "50星豆"; with
        // price "0" and star_beans "" it falls back to show_price. price must always parse as a
        // double.
        if (Double.valueOf(price)<=0&&!TextUtils.isEmpty(productBean.getStar_beans())&&Integer.valueOf(productBean.getStar_beans())>0){
            myholder.tv_price.setText(star_beans+"星豆");

        }else {
            myholder.tv_price.setText("￥"+show_price);
        }
        // The deduction is star_beans times num, e.g. 50 and 2 give "需抵扣100星豆". num must parse as
        // an int whenever this branch runs.
        if (!TextUtils.isEmpty(productBean.getStar_beans())&&Integer.valueOf(productBean.getStar_beans())>0) {
            myholder.tv_isdiscount.setVisibility(View.VISIBLE);
            myholder.tv_isdiscount.setText("你当前拥有"+count_point+"星豆，需抵扣" + Integer.parseInt(star_beans) * Integer.parseInt(num) +"星豆购买此商品");

        }else {
            myholder.tv_isdiscount.setVisibility(View.GONE);

        }
        myholder.tv_isdiscount.setSelected(true);

        myholder.tv_name.setText(title);
        myholder.tv_desc.setText(desc);
        // The quantity is fixed at one per row, unlike the num used in the deduction text above.
        myholder.tv_num.setText("x"+"1");
        ImageLoad.loadImage(thumb,myholder.iv_pic);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_confirmorderpro, parent, false);
        // The adapter itself is registered as the click and long-click listener of every row view.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }
    public class BaseViewHolder extends BaseRecyclerViewHolder{
        private ImageView iv_pic;
        private TextView tv_name;
        private TextView tv_desc;
        private TextView tv_price;
        private TextView tv_num;
        private TextView tv_isdiscount;
        private TextView tv_post_age;
        private TextView tv_size;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic=(ImageView)itemView.findViewById(R.id.iv_pic);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_desc=(TextView)itemView.findViewById(R.id.tv_desc);
            tv_price=(TextView)itemView.findViewById(R.id.tv_price);
            tv_num=(TextView)itemView.findViewById(R.id.tv_num);
            tv_isdiscount=(TextView)itemView.findViewById(R.id.tv_isdiscount);
            tv_post_age=(TextView)itemView.findViewById(R.id.tv_post_age);
            tv_size=(TextView)itemView.findViewById(R.id.tv_size);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the first product, so an empty mList throws here. Both branches return the
        // pack_arr size, which is zero when that array is empty.
        if (mList.get(0).getPack_arr().size()>0){
            return mList.get(0).getPack_arr().size();
        }else {
            return 0;
        }
    }


    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public  interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }

}
