/*
 * Binds each fund row from ChestBean into item_chest: a circular avatar loaded from a
 * host-prefixed path, the star name, and two labelled figures. Each inflated row gets the adapter
 * itself as its click listener, so row taps go through the base adapter's onClick.
 */
package com.norsavel.star.star.Chest;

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

/**
 * 公益基金列表：明星头像、名字、捐助次数与金额
 */
public class ChestAdapter extends BaseAdapter<ChestBean.DataBean.ListBean> {

    public ChestAdapter(Context context, List<ChestBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        ChestBean.DataBean.ListBean bean = mList.get(position);
        // star_avatar is appended directly to the host string, so it has to begin with a slash; a
        // null path puts the literal text null into the URL.
        ImageLoad.loadCircleImage("http://app.charity.example" + bean.getStar_avatar(), viewHolder.iv_chest_avatar);
        viewHolder.tv_chest_name.setText(bean.getStar_name());
        // Counts and amounts arrive as strings and are shown unformatted; fund_num "3" shows as
        // 公益项目：3个.
        viewHolder.tv_chest_num.setText("公益项目：" + bean.getFund_num() + "个");
        viewHolder.tv_chest_price.setText("公益基金：￥" + bean.getFund_price());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_chest, parent, false);
        view.setOnClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Holds the four views, looked up once per created row, so binding does no findViewById.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_chest_avatar;
        private TextView tv_chest_name;
        private TextView tv_chest_num;
        private TextView tv_chest_price;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_chest_avatar = (ImageView) itemView.findViewById(R.id.iv_chest_avatar);
            tv_chest_name = (TextView) itemView.findViewById(R.id.tv_chest_name);
            tv_chest_num = (TextView) itemView.findViewById(R.id.tv_chest_num);
            tv_chest_price = (TextView) itemView.findViewById(R.id.tv_chest_price);
        }
    }
}
