/*
 * Binds each PreformsBean row to its province text and a nested vertical RecyclerView whose
 * XingmiDetailAdater shows that row's list. Its bean and nested adapter come from the adaterbean
 * package, not the v2 ones. It declares no context or inflater fields and uses mContext,
 * mLayoutInflater and mList inherited from BaseAdapter.
 */
package com.norsavel.star.star.ticket.v2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.star.ticket.adaterbean.XingmiBean;
import com.norsavel.star.star.ticket.adaterbean.XingmiDetailAdater;

import java.text.ParseException;
import java.util.List;

public class XingmiConcertAdaterV2 extends BaseAdapter<XingmiBean.PreformsBean> {

    /**
     * Replaced on every bind, so it refers only to the nested adapter of the row bound last.
     */
    private XingmiDetailAdater mXingmiDetailAdater;

    public XingmiConcertAdaterV2(Context context, List<XingmiBean.PreformsBean> list) {
        super(context, list);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view. The adapter is registered for
        // row clicks and long clicks.
        View view = mLayoutInflater.inflate(R.layout.item_xingmi_concert, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        XingmiBean.PreformsBean bean = mList.get(position);
        String province = bean.getProvince();
        mHolder.item_xm_city.setText(province);
        // Each bind makes a new nested adapter and LinearLayoutManager, so a recycled row shows
        // only the current bean's list.
        mXingmiDetailAdater = new XingmiDetailAdater(mContext,bean.getList());
        mHolder.xry_item_concert.setLayoutManager(new LinearLayoutManager(mContext));
        mHolder.xry_item_concert.setAdapter(mXingmiDetailAdater);
        mXingmiDetailAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int postion) {

            }
        });
    }


    /**
     * Finds the item_xingmi_concert child views once per inflated row.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        RecyclerView xry_item_concert;
        TextView item_xm_city,item_xm_concert_name;

        public BaseViewHolder(View itemView) {
            super(itemView);
            item_xm_city= (TextView) itemView.findViewById(R.id.item_xm_city);
            item_xm_concert_name = (TextView)itemView.findViewById(R.id.item_xm_concert_name);
            xry_item_concert = (RecyclerView)itemView.findViewById(R.id.xry_item_concert);

        }
    }

}
