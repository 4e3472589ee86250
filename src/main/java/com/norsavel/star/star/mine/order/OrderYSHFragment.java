/*
 * Order tab listing status "6" orders (已失效) through OrderAllFragment's shared list loading.
 */
package com.norsavel.star.star.mine.order;

public class OrderYSHFragment extends OrderAllFragment {

    @Override
    protected void initList() {

        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("6");
        getList(orderStatusUpBean);
    }

}
