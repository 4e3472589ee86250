/*
 * Binds a list of ticket price options to rows and keeps a multi-selection in the public map,
 * keyed by row position. Tapping a row toggles its entry, rebinds every row so the backgrounds
 * match the selection, and posts a CHANGE_TICKET event so subscribers can re-read the map.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketChooseAdapter extends BaseAdapter<TicketBean.PriceBean> {

    /**
     * Selection state: a key being present means the row at that position is selected, and the
     * value is that row's PriceBean. The map is public so other classes can read the chosen
     * prices.
     */
    public Map<Integer, TicketBean.PriceBean> map = new HashMap<>();
    private OnButtonClickListenr onButtonClickListenr;


    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }


    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    public TicketChooseAdapter(Context context, List<TicketBean.PriceBean> mList) {
        super(context, mList);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Each row root gets the adapter's own click and long-click listeners from BaseAdapter.
        View view = mLayoutInflater.inflate(R.layout.item_ticketchoose, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final TicketBean.PriceBean priceBean = mList.get(position);
        final String p_name = priceBean.getP_name();
        final String price = priceBean.getPrice();
        priceBean.getTp_id();

        // Label is name plus price in yuan; for example, name "VIP" and price "380" give
        // "VIP（380元）".
        mHolder.tv_content_ticketchoose.setText(p_name + "（" + price + "元）");

        // Holders are recycled, so the background is set from the map on every bind. Without the
        // else branch, a reused row would keep a previous row's selected frame.
        if (map.containsKey(position)) {
            mHolder.ll_root_ticketchoose.setBackgroundResource(R.drawable.kuang2);
        } else {
            mHolder.ll_root_ticketchoose.setBackgroundResource(R.drawable.kuang1);
        }

        mHolder.ll_root_ticketchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on a selected row removes it, so each tap flips that one position.
                if (map.containsKey(position)) {
                    map.remove(position);
                } else {
                    map.put(position, priceBean);
                }
                // Full rebind so every row's background reflects the updated map.
                notifyDataSetChanged();
                //发通知
                EventBus.getDefault().post(new EventBusBundle("CHANGE_TICKET"));
            }
        });
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_content_ticketchoose;
        private LinearLayout ll_root_ticketchoose;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_content_ticketchoose = (TextView) itemView.findViewById(R.id.tv_content_ticketchoose);
            ll_root_ticketchoose = (LinearLayout) itemView.findViewById(R.id.ll_root_ticketchoose);
        }
    }

}
