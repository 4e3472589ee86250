/*
 * Shows a paged, pull-to-refresh list from the "Lottery/index" endpoint, requested with type "2"
 * and a page size of 20. onCreateView inflates the layout, and initView gives the XRecyclerView a
 * linear layout manager before calling initData. initData builds the request bean and an adapter
 * over the ListManager's list, then configures and starts the ListManager. Each response body is
 * parsed into LottoBean, and its list is converted to the JSONArray that ListManager's callback
 * must return.
 */
package com.norsavel.star.star.lotto.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.star.lotto.LottoMyAdapter;
import com.norsavel.star.star.lotto.bean.LottoBean;
import com.norsavel.star.star.lotto.bean.LottoListBean;
import com.norsavel.star.star.pro.ProSearchUpBean;

import java.util.List;

public class MyLottoFragment extends BaseFragment {
    private View view;
    private XRecyclerView mLottoXrecycler;
    private ListManager<LottoListBean> listManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lotto_my, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLottoXrecycler = view.findViewById(R.id.lotto_xrecycler);
        mLottoXrecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run after mLottoXrecycler is assigned, since initData passes that view to
        // setRecyclerView.
        initData();
    }

    private void initData() {
        ProSearchUpBean bean = new ProSearchUpBean();
        // Type "2" is what separates this request from PlatFormFragment's, which uses type "1"
        // against the same URL.
        bean.setType("2");
        bean.setPagesize(20);
        // The manager must exist before the adapter is built, because the adapter is created over
        // its getAllList().
        listManager = new ListManager<>(getActivity());

        LottoMyAdapter adapter = new LottoMyAdapter(getActivity(), listManager.getAllList());
        listManager.setRecyclerView(mLottoXrecycler)
                //条目是线性
                .setLayoutManagerType(1)
                //请求的参数
                .setParamsObject(bean)
                //adapter
                .setAdapter(adapter)
                //请求的地址
                .setUrl("Lottery/index")
                //是否加载更多
                .isLoadMore(true)
                //是否刷新
                .isPullRefresh(true)
                //对数据进行解析 拿到JSONArray
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String msg) {
                        Log.i("=======================", msg);
                        // This local bean is the parsed response and shadows the request bean
                        // declared above.
                        LottoBean bean = JSONObject.parseObject(msg, LottoBean.class);
                        List<LottoListBean> list = bean.getList();
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                //请求数据
                .run();
    }
}
