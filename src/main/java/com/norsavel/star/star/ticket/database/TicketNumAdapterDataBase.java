/*
 * Shows one row per price option, each with a TicketNum counter that carries the option's name and
 * its current count. When the counter reports a new count, the adapter writes it into the matching
 * bean in mList and posts a PRICE event. Subscribers can then read the updated counts from the
 * same list objects.
 */
package com.norsavel.star.star.ticket.database;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.widget.ticket.TicketNum;
import com.norsavel.star.star.ticket.TicketBean;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class TicketNumAdapterDataBase extends BaseAdapter<TicketBean.PriceBean> {

    public TicketNumAdapterDataBase(Context context, List<TicketBean.PriceBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        final TicketBean.PriceBean priceBean = mList.get(position);

        // The title is the option name. getNum() is joined to an empty string to turn the count
        // into the text the counter shows.
        viewHolder.tn_ticketnum.setTitle(priceBean.getP_name());
        viewHolder.tn_ticketnum.setNum(priceBean.getNum()+"");

        // A new listener replaces the old one on every bind, so a recycled TicketNum always writes
        // to the row it currently displays.
        viewHolder.tn_ticketnum.setOnDelClickListener(new TicketNum.OnDelClickListener() {
            @Override
            public void OnNumChange(int count) {
                // The count is stored in the list entry at the position captured at bind time,
                // which makes mList hold the counts. PRICE is posted after the write so
                // subscribers see the new value.
                mList.get(position).setNum(count);
                EventBus.getDefault().post(new EventBusBundle("PRICE"));
            }
        });

    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The row layout holds the TicketNum found by the holder, and the root view also gets the
        // adapter as its click and long-click listener.
        View view = mLayoutInflater.inflate(R.layout.item_ticketnum, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TicketNum tn_ticketnum;

        public BaseViewHolder(View view) {
            super(view);
            tn_ticketnum= (TicketNum) view.findViewById(R.id.tn_ticketnum);
        }
    }



    public interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
    private OnButtonClickListenr onButtonClickListenr;
}
