/*
 * Binds the products inside one order row, each to an item_orderpro view showing thumbnail, price,
 * title, quantity, description and a spec line. The spec line's source depends on goods_type. For
 * "1", the size field holds a JSON array of SizeBean entries that is joined into text. Any other
 * type shows the title of the first pack_arr entry.
 */
package com.norsavel.star.star.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.AppUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.pro.SizeBean;

import java.text.ParseException;
import java.util.List;

public class OrderProAdapter extends BaseAdapter<OrderListBean.ProductsBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public OrderProAdapter(Context context, List<OrderListBean.ProductsBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) baseRecyclerViewHolder;
        // Rows come from mList in BaseAdapter; OrderAdapterx builds this adapter from one order's
        // products.
        OrderListBean.ProductsBean productsBean = mList.get(position);

        String num = (productsBean.getNum());
        String price = (productsBean.getPrice());
        String desc = (productsBean.getDesc());
        String thumb = (productsBean.getThumb());
        String title = (productsBean.getTitle());
        String size = productsBean.getSize();

        ImageLoad.loadImage(thumb, holder.iv_pic_orderpro);
        holder.tv_price_orderpro.setText("￥" + price);
        holder.tv_name_orderpro.setText(title);
        // Quantity shows as, e.g., "x2", and price as "￥39.00".
        holder.tv_num_orderpro.setText("x" + num);
        holder.tv_introduce_orderpro.setText(desc);


        // A failure while building the spec, such as malformed size JSON or an empty or null
        // pack_arr, is caught. The spec line is then left blank, so a recycled row never keeps
        // another product's spec.
        if (productsBean.getGoods_type().equals("1")) {
            try {
                List<SizeBean> sizeBeans = JSON.parseArray(size, SizeBean.class);
                String s = AppUtils.castListToString(sizeBeans);
                holder.tv_speci.setText("规格：" + s);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_speci.setText("");
            }
        } else {
            OrderListBean2.DataBean.ProductsBean.PackArrBean packArrBean = null;
            try {
                // Only the first pack entry is shown; later entries are not read.
                packArrBean = productsBean.getPack_arr().get(0);
                holder.tv_speci.setText("规格：" + packArrBean.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_speci.setText("");
            }

        }


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int i) {
        View inflate = mLayoutInflater.inflate(R.layout.item_orderpro, viewGroup, false);
        // Row taps and long presses are handled by this adapter through what it inherits from
        // BaseAdapter, where OrderAdapterx sets its item click listener.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new BaseViewHolder(inflate);
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int i);
    }


    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_pic_orderpro;
        private TextView tv_name_orderpro;
        private TextView tv_num_orderpro;
        private TextView tv_price_orderpro;
        private TextView tv_introduce_orderpro;

        private TextView tv_speci;

        /**
         * Looks up the views once per created row, so each bind only sets their content.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            //图像
            //名字
            iv_pic_orderpro = (ImageView) itemView.findViewById(R.id.iv_pic_orderpro);
            tv_name_orderpro = (TextView) itemView.findViewById(R.id.tv_name_orderpro);
            tv_num_orderpro = (TextView) itemView.findViewById(R.id.tv_num_orderpro);
            // The price text is written to the view with id tv_price_cart in item_orderpro.
            tv_price_orderpro = (TextView) itemView.findViewById(R.id.tv_price_cart);
            tv_introduce_orderpro = (TextView) itemView.findViewById(R.id.tv_introduce_orderpro);

            tv_speci = (TextView) itemView.findViewById(R.id.tv_speci);


        }
    }

    public int getNum() {
        return 0;
    }
}
