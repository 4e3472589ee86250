/*
 * Lists one cart row's specs, each as its name followed by a full-width colon, then its value. A
 * tap on a spec line reports that spec's index through the button listener from BaseAdapter, which
 * CartAdapter sets to forward the index with the row bean. The listener is called without a null
 * check, so it must be set before any tap.
 */
package com.norsavel.star.star.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class CartSelectedAdapter extends BaseAdapter<CartBean.ListBean.SizeBean> {
    public CartSelectedAdapter(Context mContext, List<CartBean.ListBean.SizeBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // position is captured as final so the click reports the spec index this row was bound
        // with.
        baseViewHolder.tv_size_title.setText(mList.get(position).getName()+"：");
        baseViewHolder.tv_size_middle.setText(mList.get(position).getValue());
        baseViewHolder.ll_size_pick_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListenr.OnButtonClick(position);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_width and layout_height from the XML
        // are not applied and the row takes the layout manager's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_selected_item,null);
        return new BaseViewHolder(view);
    }
    class BaseViewHolder extends BaseRecyclerViewHolder{

        TextView tv_size_title;
        TextView tv_size_middle;
        LinearLayout ll_size_pick_up;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_size_title = (TextView)itemView.findViewById(R.id.tv_size_title);
            tv_size_middle =(TextView) itemView.findViewById(R.id.tv_size_middle);
            ll_size_pick_up =(LinearLayout) itemView.findViewById(R.id.ll_size_pick_up);
        }
    }
}
