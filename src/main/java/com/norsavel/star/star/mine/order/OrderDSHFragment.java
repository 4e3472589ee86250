/*
 * Order tab listing status "3" orders (待收货) through OrderAllFragment's shared list loading.
 */
package com.norsavel.star.star.mine.order;

public class OrderDSHFragment extends OrderAllFragment {

    @Override
    protected void initList() {

        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("3");
        getList(orderStatusUpBean);
    }

}
