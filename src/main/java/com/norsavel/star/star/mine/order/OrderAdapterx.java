/*
 * Binds each order to an item_order row showing the total, item count, status text, order number,
 * remark and a nested product list. The numeric status on each order drives two things: the status
 * label, by indexing statusList, and the mode of the row's OrderButton. Each bind also packs the
 * order's id, creation time, money and number into an OrderConfirmBean. That bean goes to the same
 * button as JSON, together with the express number. Tapping any product in the nested list opens
 * the order's detail page in a web view.
 */
package com.norsavel.star.star.mine.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.OrderButton;
import com.norsavel.star.star.pay.OrderConfirmBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapterx extends BaseAdapter<OrderListBean> {

    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Status labels indexed by status code: index 0 is blank and codes 1 to 6 map to the texts
     * below. Filled once from the constructor.
     */
    private List<String> statusList = new ArrayList<>();

    public OrderAdapterx(Context context, List<OrderListBean> list) {
        super(context, list);
        setStatus();
    }

    /**
     * Order matters, because a label's position is the code it describes; for example, status "3"
     * shows 卖家已发货.
     */
    private void setStatus() {
        statusList.add("");
        statusList.add("等待买家付款");
        statusList.add("等待卖家发货");
        statusList.add("卖家已发货");
        statusList.add("已完成");
        statusList.add("交易关闭");
        statusList.add("已失效");
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) baseRecyclerViewHolder;
        OrderConfirmBean orderConfirmBean = new OrderConfirmBean();
        OrderListBean listBean = mList.get(position);
        final String id = listBean.getOid();
        String real_star_beans = listBean.getReal_star_beans();//星豆
        String money = listBean.getMoney();//金额
        // money must be numeric text. A nonzero amount such as "12.50" shows as ￥12.50, while "0"
        // or "0.00" shows the star-bean count instead, e.g. "300星豆".
        if (Double.parseDouble(money) != 0) {
            holder.tv_money.setText("￥" + money);
        } else {
            holder.tv_money.setText(real_star_beans + "星豆");
        }
        String status = listBean.getStatus();
        final String num = listBean.getNum();
        String remark = listBean.getRemark();

        holder.tv_num.setText("共" + num + "件商品 合计: ");
        // The status string is used as a list index. A non-numeric status or a code outside the
        // list shows the fallback text instead.
        int statusCode;
        try {
            statusCode = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            statusCode = -1;
        }
        holder.tv_status.setText(statusCode >= 0 && statusCode < statusList.size()
                ? statusList.get(statusCode) : "订单状态不存在");

        final String status1 = listBean.getStatus();

        List<OrderListBean.ProductsBean> products = listBean.getProducts();
        // A fresh layout manager and product adapter are built on each bind, because a recycled
        // row may have shown another order's products.
        holder.rv_pro.setLayoutManager(new LinearLayoutManager(mContext));
        OrderProAdapter proAdapter = new OrderProAdapter(mContext, products);
        proAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int i) {
                // Captures the final id of this bind, so each row opens its own order.
                WebViewActivity.start(mContext, new CommonUrl().orderDetial(id));
            }
        });
        holder.rv_pro.setAdapter(proAdapter);

        String sn = listBean.getSn();
        holder.tv_ordernum.setText("订单编号：" + sn);


        // Status "6" puts the button into mode 5, while other numeric codes pass straight through;
        // for example, "2" gives mode 2. A non-numeric code sets neither mode nor oid and keeps
        // the fallback status text.
        if (XStringUtils.isStringAreNum(status1)) {
            if (status1.equals("6")) {
                holder.ob.setOrderType(5);
                holder.ob.setOid(id);
            } else {
                holder.ob.setOrderType(Integer.parseInt(status1));
                holder.ob.setOid(id);
            }
        } else {
            holder.tv_status.setText("订单状态不存在");
        }

        // A null remark and an empty remark both show 备注：无.
        if (remark == null || "".equals(remark)) {
            holder.app_order_list_remark.setText("备注：无");
        } else {
            holder.app_order_list_remark.setText("备注：" + remark);
        }

        orderConfirmBean.setId(id);
        orderConfirmBean.setCreate_time(listBean.getCreate_time());
        orderConfirmBean.setMoney(money);
        orderConfirmBean.setOrder_sn(sn);

        // fastjson serialises the bean's getter properties into one JSON string, which the button
        // receives as its pay info.
        String jsonString = JSON.toJSONString(orderConfirmBean);

        holder.ob.setPayInfo(jsonString);
        holder.ob.setExpress_num(listBean.getExpress_num());

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row take its layout params from
        // the RecyclerView.
        View inflate = mLayoutInflater.inflate(R.layout.item_order, viewGroup, false);
        // Row taps and long presses are handled by this adapter through what it inherits from
        // BaseAdapter.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new BaseViewHolder(inflate);
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int i);
    }


    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Looks up the row's views once when the row is created, so each bind only sets their content.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_ordernum;
        private TextView tv_status;
        private RecyclerView rv_pro;
        private TextView tv_num;
        private TextView tv_money;
        private TextView app_order_list_remark;

        private OrderButton ob;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum_order);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status_order);
            rv_pro = (RecyclerView) itemView.findViewById(R.id.rv_pro_order);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num_orderpro);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money_order);
            app_order_list_remark = (TextView) itemView.findViewById(R.id.app_order_list_remark);

            ob = (OrderButton) itemView.findViewById(R.id.ob);
        }
    }

}
