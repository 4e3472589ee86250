/*
 * Draws the ticket lines of one order inside the order card from PayTicketAdapter. Each ListBean
 * becomes a row with its name, unit price, quantity and line total. Every value is a string shown
 * with a fixed label and no arithmetic, so the total comes from the bean and not from price times
 * quantity. For example, price "80", num "2" and total "160" show as "￥80/张", "x2" and "共：￥160".
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class PayTicketDetialAdapter extends BaseAdapter<ConfirmTBean.ListBean> {

    public PayTicketDetialAdapter(Context context, List<ConfirmTBean.ListBean> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only creates this class's
        // BaseViewHolder.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ConfirmTBean.ListBean bean = mList.get(position);
        String price = bean.getPrice();
        String num = bean.getNum();
        String p_name = bean.getP_name();
        String total = bean.getTotal();
        baseViewHolder.tv_name_ticketdetial.setText(p_name);
        // The unit price is wrapped as "￥" + price + "/张".
        baseViewHolder.tv_price_ticketdetial.setText("￥" + price + "/张");
        baseViewHolder.tv_allprice_ticketdetial.setText("共：￥" + total);
        // The quantity is shown with an "x" before it, so num "3" reads "x3".
        baseViewHolder.tv_num_ticketdetial.setText("x" + num);


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_payticketdetial, parent, false);
        // Row clicks and long clicks go to the handlers inherited from BaseAdapter.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    private PayTicketDetialAdapter.OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        void OnButtonClick(int pos);
    }

    public void setOnButtonClickListenr(PayTicketDetialAdapter.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Caches the four text views once when the row is inflated, so each bind only sets text.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name_ticketdetial;
        private TextView tv_price_ticketdetial;
        private TextView tv_num_ticketdetial;
        private TextView tv_allprice_ticketdetial;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_name_ticketdetial = (TextView) itemView.findViewById(R.id.tv_name_ticketdetial);
            tv_price_ticketdetial = (TextView) itemView.findViewById(R.id.tv_price_ticketdetial);
            tv_num_ticketdetial = (TextView) itemView.findViewById(R.id.tv_num_ticketdetial);
            tv_allprice_ticketdetial = (TextView) itemView.findViewById(R.id.tv_allprice_ticketdetial);
        }
    }
}
