/*
 * Binds each tracking entry's time and status text to a row, taking entries from BaseAdapter's
 * mList and inflating rows with mContext. Two divider images are toggled per position so the
 * divider shows only between entries: the first row has no top divider and the last row has no
 * bottom one.
 */
package com.norsavel.star.star.mine.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class ViewLogisticsAdapter extends BaseAdapter<ViewLogisticsBean.ResultBean.ListBean> {

    public ViewLogisticsAdapter(Context context, List<ViewLogisticsBean.ResultBean.ListBean> viewLogisticsBeen) {
        super(context, viewLogisticsBeen);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder Holder = (BaseViewHolder) holder;
        // Both branches set visibility because holders are reused. With 3 entries, only position 2
        // loses its bottom divider, and GONE frees that divider's space.
        if (position == mList.size() - 1) {
            Holder.iv_divider_line.setVisibility(View.GONE);
        } else {
            Holder.iv_divider_line.setVisibility(View.VISIBLE);
        }
        // INVISIBLE hides the top divider but keeps its space. A one-entry list hides both
        // dividers.
        if (position == 0) {
            Holder.iv_divider_top.setVisibility(View.INVISIBLE);
        } else {
            Holder.iv_divider_top.setVisibility(View.VISIBLE);
        }
        Holder.tv_logis_time.setText(mList.get(position).getTime());
        Holder.tv_logistics_status.setText(mList.get(position).getStatus());


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the item root's layout_
        // attributes from the XML.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_logistics_layout_item, null);
        BaseViewHolder holder = new BaseViewHolder(v);

        return holder;
    }

    /**
     * Looks up the four row views once, when the holder is created, so binding only sets text and
     * visibility.
     */
    class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_logis_time;
        private ImageView iv_divider_line;
        private TextView tv_logistics_status;
        private ImageView iv_divider_top;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_logis_time = (TextView) itemView.findViewById(R.id.tv_logis_time);
            iv_divider_line = (ImageView) itemView.findViewById(R.id.iv_divider_line);
            tv_logistics_status = (TextView) itemView.findViewById(R.id.tv_logistics_status);
            iv_divider_top = (ImageView) itemView.findViewById(R.id.iv_divider_top);
        }
    }
}
