/*
 * Lists XingmiDetailBean.PositionBean entries, each shown in a TicketNum widget with the entry's
 * p_name as the title and its stored num as the count. When the widget reports a new count, the
 * adapter writes it back into the same list entry and then posts an EventBus event tagged "PRICE".
 * The list passed to the constructor therefore holds the chosen quantities, and subscribers to
 * that tag learn that one of them changed.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.widget.ticket.TicketNum;
import com.norsavel.star.star.ticket.v2.XingmiDetailBean;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class TicketNumAdapter extends BaseAdapter<XingmiDetailBean.PositionBean>{


    public TicketNumAdapter(Context context, List<XingmiDetailBean.PositionBean> list) {
        super(context, list);
    }



    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        TicketNumAdapter.BaseViewHolder viewHolder = (TicketNumAdapter.BaseViewHolder) holder;
        XingmiDetailBean.PositionBean bean = mList.get(position);
        bean.getN_price();
        bean.getAllow_num();
        bean.getAllow_n_num();
        bean.getYigou();

        viewHolder.tn_ticketnum.setTitle(bean.getP_name());
        // Appending "" turns the stored count into the text setNum expects; a count of 3 is shown
        // as "3".
        viewHolder.tn_ticketnum.setNum(bean.getNum()+"");

        viewHolder.tn_ticketnum.setOnDelClickListener(new TicketNum.OnDelClickListener() {
            @Override
            public void OnNumChange(int num) {
                // The entry is fetched again by the bound position instead of through bean; both
                // name the same element as long as the list has not been reordered since binding.
                // The count is stored before the event is posted, so a subscriber reading the list
                // already sees the new value.
                mList.get(position).setNum(num);
                EventBus.getDefault().post(new EventBusBundle("PRICE"));
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_ticketnum, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new TicketNumAdapter.BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {


        private TicketNum tn_ticketnum;


        /**
         * Looks up the TicketNum widget once per inflated row for reuse on every rebind.
         */
        public BaseViewHolder(View view) {
            super(view);
            tn_ticketnum = (TicketNum) view.findViewById(R.id.tn_ticketnum);
        }
    }

    private OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    public  void setOnButtonClickListenr(TicketNumAdapter.OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
    }

}
