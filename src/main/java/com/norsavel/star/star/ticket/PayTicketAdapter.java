/*
 * Renders each ConfirmTBean as an order card. The card shows labelled text for title, play time,
 * star, count, order number and total money, plus a nested list of the bean's ticket lines drawn
 * by PayTicketDetialAdapter. The data list, context and inflater come from BaseAdapter, and each
 * row view sends its clicks and long clicks to this adapter through the listener handling it gets
 * from BaseAdapter.
 */
package com.norsavel.star.star.ticket;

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

/**
 * Shown by PayConfirmTActivity with a list holding the single parsed order.
 */
public class PayTicketAdapter extends BaseAdapter<ConfirmTBean> {

    public PayTicketAdapter(Context context, List<ConfirmTBean> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only ever returns this class's
        // BaseViewHolder.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ConfirmTBean bean = mList.get(position);
        String title = bean.getTitle();
        String order_sn = bean.getOrder_sn();
        String star = bean.getStar();
        String count = bean.getCount();
        String money = bean.getMoney();
        // This list is handed unchanged to the nested adapter, so it holds the rows drawn inside
        // the card.
        List<ConfirmTBean.ListBean> list = bean.getList();
        baseViewHolder.tv_name_payticket.setText(title);
        baseViewHolder.tv_time_payticket.setText("时间：" + bean.getPlay_time());
        baseViewHolder.tv_star_payticket.setText("明星：" + star);
        baseViewHolder.tv_num_payticket.setText("数量：" + count);
        baseViewHolder.tv_sn_payticket.setText("订单编号：" + order_sn);
        // The money string is shown exactly as received, with no formatting or arithmetic.
        baseViewHolder.tv_all_payticket.setText("共计：" + money);
        // A new layout manager and nested adapter are made on every bind, so a recycled card is
        // fully rebuilt for its new position.
        baseViewHolder.rv_payticket.setLayoutManager(new LinearLayoutManager(mContext));
        baseViewHolder.rv_payticket.setAdapter(new PayTicketDetialAdapter(mContext, list));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_payticket, parent, false);
        // Clicks and long clicks on the whole row go to the handlers inherited from BaseAdapter.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    private PayTicketAdapter.OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        void OnButtonClick(int pos);
    }

    public void setOnButtonClickListenr(PayTicketAdapter.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and adapters.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_sn_payticket;
        private TextView tv_name_payticket;
        private TextView tv_time_payticket;
        private TextView tv_star_payticket;
        private TextView tv_num_payticket;
        private RecyclerView rv_payticket;
        private TextView tv_all_payticket;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_sn_payticket = (TextView) itemView.findViewById(R.id.tv_sn_payticket);
            tv_name_payticket = (TextView) itemView.findViewById(R.id.tv_name_payticket);
            tv_time_payticket = (TextView) itemView.findViewById(R.id.tv_time_payticket);
            tv_star_payticket = (TextView) itemView.findViewById(R.id.tv_star_payticket);
            tv_num_payticket = (TextView) itemView.findViewById(R.id.tv_num_payticket);
            rv_payticket = (RecyclerView) itemView.findViewById(R.id.rv_payticket);
            tv_all_payticket = (TextView) itemView.findViewById(R.id.tv_all_payticket);
        }
    }
}
