/*
 * Innermost level of the nested lists. Each XingmiBean.PreformsBean.ListBean row shows the first
 * space-separated part of its play time, its address, and a current/total count, using views
 * inflated from item_xingmi_detail.
 */
package com.norsavel.star.star.ticket.adaterbean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class XingmiDetailAdater extends BaseAdapter<XingmiBean.PreformsBean.ListBean> {
    public XingmiDetailAdater(Context context, List<XingmiBean.PreformsBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        XingmiDetailAdater.BaseViewHolder viewHolder = (XingmiDetailAdater.BaseViewHolder) holder;
        XingmiBean.PreformsBean.ListBean bean = mList.get(position);
        // play_time is split on single spaces, and only the first piece is shown: "A B" shows as
        // "A". A value with no space is shown whole. A value that starts with a space gives an
        // empty first piece. getPlay_time() must not return null, since split is called on it
        // directly.
        String[] split = bean.getPlay_time().split(" ");
        String time = split[0];

        viewHolder.item_xm_detail_time.setText(time);


        String address = bean.getAddress();
        viewHolder.item_xm_detail_address.setText(address);

        String total_no = bean.getTotal_no();
        String current_no = bean.getCurrent_no();

        // Both counts are strings and are joined as text rather than computed: current_no "3" and
        // total_no "10" show as "3/10".
        viewHolder.item_xm_detail_count_num.setText(current_no+"/"+total_no);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_xingmi_detail, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new XingmiDetailAdater.BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {


        TextView item_xm_detail_time;

        TextView item_xm_detail_address;

        ProgressBar item_xm_detail_progressBar;

        TextView item_xm_detail_count_num;

        /**
         * Looks up the row's child views once per inflated row, so showViewHolder only has to set
         * their contents.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            item_xm_detail_time = (TextView) itemView.findViewById(R.id.item_xm_detail_time);
            item_xm_detail_address = (TextView) itemView.findViewById(R.id.item_xm_detail_address);
            item_xm_detail_progressBar = (ProgressBar) itemView.findViewById(R.id.item_xm_detail_progressBar);
            item_xm_detail_count_num = (TextView) itemView.findViewById(R.id.item_xm_detail_count_num);
        }
    }


}
