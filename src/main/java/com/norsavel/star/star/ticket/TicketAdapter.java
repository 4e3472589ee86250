/*
 * Adapts a list of TicketBean items to item_ticket rows for a RecyclerView, using the adapter
 * itself as each row's click and long-click listener. Each BaseViewHolder finds the row's image,
 * four text views and SuperTextView once at creation. An optional OnButtonClickListenr can be
 * registered and is keyed by row position.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class TicketAdapter extends BaseAdapter<TicketBean> {


    private OnButtonClickListenr onButtonClickListenr;

    public TicketAdapter(Context context, List<TicketBean> list) {
        super(context, list);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, final int position) throws ParseException {
        final BaseViewHolder viewHolder = (BaseViewHolder) baseRecyclerViewHolder;
        TicketBean itemData = mList.get(position);
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself. Passing
        // this as both listeners means BaseAdapter implements View.OnClickListener and
        // View.OnLongClickListener.
        View view = mLayoutInflater.inflate(R.layout.item_ticket, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    /**
     * Keeps at most one listener; a later call replaces the earlier one, and null clears it.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_ticket;
        private TextView tv_name_ticket;
        private TextView tv_time_ticket;
        private TextView tv_changguan_ticket;
        private TextView tv_price_ticket;
        private SuperTextView stv_buy_ticket;

        /**
         * Looks up each child view once per holder, so binding a reused row needs no repeated
         * findViewById.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_ticket = (ImageView) itemView.findViewById(R.id.iv_pic_ticket);
            tv_name_ticket = (TextView) itemView.findViewById(R.id.tv_name_ticket);
            tv_time_ticket = (TextView) itemView.findViewById(R.id.tv_time_ticket);
            tv_changguan_ticket = (TextView) itemView.findViewById(R.id.tv_changguan_ticket);
            tv_price_ticket = (TextView) itemView.findViewById(R.id.tv_price_ticket);
            stv_buy_ticket = (SuperTextView) itemView.findViewById(R.id.stv_buy_ticket);

        }
    }
}
