/*
 * Middle level of the nested lists. Each XingmiBean.PreformsBean row shows its province and nests
 * a RecyclerView that lists the bean's getList() entries through XingmiDetailAdater. The Context
 * given to the inner layout manager and adapter is the mContext field inherited from BaseAdapter.
 */
package com.norsavel.star.star.ticket.adaterbean;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class XingmiConcertAdater extends BaseAdapter<XingmiBean.PreformsBean> {

    /**
     * Holds only the adapter created by the most recent bind. Each showViewHolder call replaces
     * it, so it does not stay tied to any one row's inner list.
     */
    private XingmiDetailAdater mXingmiDetailAdater;

    public XingmiConcertAdater(Context context, List<XingmiBean.PreformsBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        XingmiConcertAdater.BaseViewHolder viewHolder = (XingmiConcertAdater.BaseViewHolder) holder;
        XingmiBean.PreformsBean bean = mList.get(position);
        String province = bean.getProvince();

        viewHolder.item_xm_city.setText(province);

        // A new detail adapter is built on every bind, so a recycled row shows its current bean's
        // entries. For example, binding row 2 into the view that last showed row 0 swaps in row
        // 2's list.
        mXingmiDetailAdater = new XingmiDetailAdater(mContext,bean.getList());

        viewHolder.xry_item_concert.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.xry_item_concert.setAdapter(mXingmiDetailAdater);

        mXingmiDetailAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_xingmi_concert, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new XingmiConcertAdater.BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {
        TextView item_xm_city;
        TextView item_xm_concert_name;
        RecyclerView xry_item_concert;

        /**
         * Looks up the province label and inner RecyclerView once per inflated row.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            item_xm_city = (TextView) itemView.findViewById(R.id.item_xm_city);
            item_xm_concert_name = (TextView) itemView.findViewById(R.id.item_xm_concert_name);
            xry_item_concert = (RecyclerView) itemView.findViewById(R.id.xry_item_concert);
        }
    }


}
