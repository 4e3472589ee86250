/*
 * Order tab listing status "2" orders (待发货) through OrderAllFragment's shared list loading.
 */
package com.norsavel.star.star.mine.order;

public class OrderDFHFragment extends OrderAllFragment {

    @Override
    protected void initList() {

        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("2");
        getList(orderStatusUpBean);
    }

}
