/*
 * Shows one tab of the order list: a pull-to-refresh, load-more XRecyclerView loaded from
 * "Order/index" and filtered by the status in an OrderStatusUpBean. initList picks the status ("0"
 * here), and subclasses override only that choice. getList then builds and runs a ListManager that
 * loads the orders. Each response is parsed into OrderListBean rows, an empty result shows the
 * no-data view, and tapping a row opens that order's detail page.
 */
package com.norsavel.star.star.mine.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.webview.WebViewActivity;

import java.util.List;

public class OrderAllFragment extends BaseFragment {

    private XRecyclerView xrv_all;
    private ListManager<OrderListBean> listManager;
    private RelativeLayout search_no_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderall, null);
        xrv_all = (XRecyclerView) view.findViewById(R.id.xrv_all);
        search_no_view = (RelativeLayout) view.findViewById(R.id.search_no_view);
        initList();
        return view;
    }

    /**
     * Runs from onCreateView after xrv_all and search_no_view are found, because getList hands
     * them to the list and its callbacks.
     */
    protected void initList() {
        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("0");

        getList(orderStatusUpBean);
    }

    /**
     * Each call builds a new ListManager and replaces the field, so refresh and item clicks use
     * the latest one. The adapter is built from that manager's getAllList(), and item clicks index
     * the same getAllList() by position.
     */
    protected void getList(OrderStatusUpBean orderStatusUpBean) {
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager
                .setRecyclerView(xrv_all)
                .setLayoutManagerType(1)
                .setUrl("Order/index")
                .setParamsObject(orderStatusUpBean)
                .setAdapter(new OrderAdapterx(getActivity(), listManager.getAllList()))
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        List<OrderListBean> listBeanList;
                        // fastjson maps the result text, which must be a JSON array, to order
                        // beans; ListManager then turns them back into a JSONArray for its own
                        // use.
                        listBeanList = JSONObject.parseArray(result, OrderListBean.class);
                        // The empty view is hidden when data arrives; OnNull shows it for an empty
                        // result.
                        search_no_view.setVisibility(View.GONE);
                        return ListManager.getJSONArrayFromList(listBeanList);
                    }
                })
                .setOnNullListener(new ListManager.OnNullListener() {
                    @Override
                    public void OnNull() {
                        search_no_view.setVisibility(View.VISIBLE);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnButtonClick(int position) {

                    }

                    @Override
                    public void OnItemClick(int position) {
                        // Reads the listManager field at click time, so the position maps into the
                        // list of the most recent getList call.
                        WebViewActivity.start(getActivity(), new CommonUrl().orderDetial(listManager.getAllList().get(position).getOid()));
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

    /**
     * A tab whose page was never shown has no list yet; it loads when it is shown.
     */
    public void refresh() {
        if (listManager != null) listManager.refresh();
    }
}
