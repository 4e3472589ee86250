/*
 * Binds product rows showing title, thumbnail, collection count and price, and reports a tapped
 * row's id to a listener. The listener is set through setOnClickener and may stay null, in which
 * case taps do nothing.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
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

public class PayAdapter extends BaseAdapter<PayBean.DataBean.ListBean>{
    onClickener onClickener;


    public PayAdapter(Context context, List<PayBean.DataBean.ListBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, int position) throws ParseException {
        final BaseViewHolder myholder = (BaseViewHolder)holder;
        final PayBean.DataBean.ListBean listBean = mList.get(position);

        String name = listBean.getTitle();

        myholder.tv_name_pro.setText(name);
        ImageLoad.loadImage(listBean.getThumb(),myholder.iv_pic_pro);
        // The collection count gets a "人" suffix, e.g. 12 shows "12人", and the price gets a "￥"
        // prefix.
        myholder.tv_collect_pro.setText(listBean.getCollection_num()+"人");
        myholder.tv_star_price_pro.setText("￥"+listBean.getN_price());
        // The click handler is set anew on each bind, so a recycled row reports the id of the item
        // it now shows and not an earlier one.
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickener!=null)
                    onClickener.onClicken(listBean.getId());
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_pay, parent, false);
        return new BaseViewHolder(view);
    }
    public class BaseViewHolder extends BaseRecyclerViewHolder{
        ImageView iv_pic_pro;
        TextView tv_name_pro;
        TextView tv_star_price_pro;
        TextView tv_collect_pro;
        TextView tv_store_pro;


        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_pro=(ImageView)itemView.findViewById(R.id.iv_pic_pro);
            tv_collect_pro=(TextView)itemView.findViewById(R.id.tv_collect_pro);
            tv_name_pro=(TextView)itemView.findViewById(R.id.tv_name_pro);
            // This field is bound to the tv_price_pro view of the row layout.
            tv_star_price_pro=(TextView)itemView.findViewById(R.id.tv_price_pro);
            tv_store_pro=(TextView)itemView.findViewById(R.id.tv_store_pro);
        }
    }

    public void setOnClickener(PayAdapter.onClickener onClickener) {
        this.onClickener = onClickener;
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface onClickener{
        void onClicken(String id);
    }

}
