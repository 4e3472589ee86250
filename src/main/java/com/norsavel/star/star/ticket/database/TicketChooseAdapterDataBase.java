/*
 * Shows ticket price options as a list where each row shows an option's name and price, and tracks
 * a multi-selection. The selection lives in the public map, keyed by adapter position. Each bind
 * draws the row's frame image from that map. A tap on a row toggles its entry, redraws every row
 * and posts a CHANGE_TICKET event so subscribers can read the new selection from the map.
 */
package com.norsavel.star.star.ticket.database;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.star.ticket.TicketBean;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketChooseAdapterDataBase extends BaseAdapter<TicketBean.PriceBean> {
    public TicketChooseAdapterDataBase(Context context, List<TicketBean.PriceBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The row reads its option from mList by the bound position, and that same position is the
        // key used in map.
        final TicketBean.PriceBean priceBean = mList.get(position);
        String p_name = priceBean.getP_name();
        String price = priceBean.getPrice();
        String position_id = priceBean.getTp_id();
        // The label is the name followed by the price in full-width parentheses with the 元 suffix,
        // so name VIP and price 100 give VIP（100元）.
        viewHolder.tv_content_ticketchoose.setText(p_name +"（"+price+"元）");

        // Selection state is taken only from map on every bind, so a recycled holder never keeps
        // the frame image of the row it showed before.
        if (map.containsKey(position)) {
            viewHolder.iv_kuang_ticketchoose.setImageResource( R.drawable.kuang2);
        } else {
            viewHolder.iv_kuang_ticketchoose.setImageResource( R.drawable.kuang1);
        }

        viewHolder.rl_root_ticketchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the row: an existing key is removed, otherwise the option is
                // stored under its position. Because the key is the position, a row can never be
                // stored twice.
                if (map.containsKey(position)) {
                    map.remove(position);
                } else {
                    map.put(position,priceBean);

                }
                // Every row is redrawn from map before the event is posted, so subscribers reading
                // map see the same state as the screen.
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusBundle("CHANGE_TICKET"));
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without being attached. Its root gets the adapter itself as click
        // and long-click listener, which is separate from the per-row listener set in
        // showViewHolder.
        View view = mLayoutInflater.inflate(R.layout.item_ticketchoose, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_content_ticketchoose;
        private RelativeLayout rl_root_ticketchoose;
        private ImageView iv_kuang_ticketchoose;
        public BaseViewHolder(View view) {
            super(view);
            tv_content_ticketchoose= (TextView) view.findViewById(R.id.tv_content_ticketchoose);
            rl_root_ticketchoose= (RelativeLayout) view.findViewById(R.id.rl_root_ticketchoose);
            iv_kuang_ticketchoose= (ImageView) view.findViewById(R.id.iv_kuang_ticketchoose);
        }
    }
    /**
     * This is the current selection, mapping adapter position to the chosen option. It starts
     * empty and is public so callers can read it after CHANGE_TICKET.
     */
    public  Map<Integer,TicketBean.PriceBean> map = new HashMap<Integer,TicketBean.PriceBean>();
    public interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
    private OnButtonClickListenr onButtonClickListenr;
}
