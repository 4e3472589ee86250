/*
 * Shows a paged, pull-to-refresh list from the "Lottery/index" endpoint, requested with type "1"
 * and a page size of 20. It also opens Public_LottoActivity for a tapped row. onCreateView
 * inflates the layout, and initView sets a linear layout manager before calling initData. initData
 * creates the ListManager and a LottoAdapter over its list, configures and starts the request
 * chain, then registers the row click handler. Responses are parsed into LottoBean, and its list
 * is returned as a JSONArray.
 */
package com.norsavel.star.star.lotto.fragment;

import android.content.Intent;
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
import com.norsavel.star.star.lotto.LottoAdapter;
import com.norsavel.star.star.lotto.Public_LottoActivity;
import com.norsavel.star.star.lotto.bean.LottoBean;
import com.norsavel.star.star.lotto.bean.LottoListBean;
import com.norsavel.star.star.pro.ProSearchUpBean;

import java.util.List;

public class PlatFormFragment extends BaseFragment {
    private View view;
    private XRecyclerView mLottoXrecycler;
    private ListManager<LottoListBean> listManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lotto, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mLottoXrecycler = view.findViewById(R.id.lotto_xrecycler);
        mLottoXrecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Needs mLottoXrecycler assigned first, because initData hands it to setRecyclerView.
        initData();
    }

    private void initData() {
        ProSearchUpBean bean = new ProSearchUpBean();
        // Type "1" separates this list from MyLottoFragment's type "2" request on the same URL.
        bean.setType("1");
        bean.setPagesize(20);
        listManager = new ListManager<>(getActivity());

        // The adapter is created over getAllList() of the manager constructed just above, so the
        // two must be built in this order.
        LottoAdapter adapter = new LottoAdapter(getActivity(), listManager.getAllList());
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
                        // The parsed response shadows the request bean of the same name in the
                        // enclosing method.
                        LottoBean bean = JSONObject.parseObject(msg, LottoBean.class);
                        List<LottoListBean> list = bean.getList();
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                //请求数据
                .run();

        //点击事件
        adapter.setOnClickener(new LottoAdapter.onClickener() {
            @Override
            public void onItemClickener(String id) {
                Intent intent = new Intent(getActivity(), Public_LottoActivity.class);
                // The selected id travels to Public_LottoActivity under the extra key "id".
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

}
