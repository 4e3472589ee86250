/*
 * Order tab listing status "4" orders (已完成) through OrderAllFragment's shared list loading.
 */
package com.norsavel.star.star.mine.order;

public class OrderYWCFragment extends OrderAllFragment {

    @Override
    protected void initList() {

        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("4");
        getList(orderStatusUpBean);
    }

}
