/*
 * Order tab listing status "1" orders (待付款) through OrderAllFragment's shared list loading.
 */
package com.norsavel.star.star.mine.order;

public class OrderDFKFragment extends OrderAllFragment {

    @Override
    protected void initList() {

        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("1");
        getList(orderStatusUpBean);
    }
}
