/*
 * Shows the user's own audio and video items in a paged list fed from Audio/my_video_list, 20 per
 * page, with pull-to-refresh and load-more. onCreateView inflates the layout, and initView builds
 * the list, where ListManager owns the backing list that ShiTingMyListAdapter displays. One
 * adapter callback opens My_Audio_libaryActivity for an item. The other posts a like or unlike to
 * Audio/like_audio and, once that succeeds, flips the item's like flag and count locally.
 */
package com.norsavel.star.star.audio_visual_library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.star.pro.ProSearchUpBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class My_Audio_VisualFragment extends Fragment {

    private XRecyclerView xrv_public;
    private ShiTingMyListAdapter listAdapter;
    /**
     * Replaced by each received page, so it holds only the latest page; the displayed items live
     * in listManager.getAllList().
     */
    public List<MyShiTingBean.DataBean.ListBean> proListBeans = new ArrayList<>();
    private ListManager<MyShiTingBean.DataBean.ListBean> listManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my__audio__visual, container, false);
        initView(view);

        return view;

    }

    private void initView(View view) {

        xrv_public = view.findViewById(R.id.xrv_my);
        xrv_public.setLayoutManager(new LinearLayoutManager(getActivity()));
        initList();

    }

    //我的音视频
    private void initList() {


        ProSearchUpBean proSearchUpBean = new ProSearchUpBean();
        proSearchUpBean.setPagesize(20);

        listManager = new ListManager<>(getActivity());
        // The manager is created first so that the adapter can share its list.
        listAdapter = new ShiTingMyListAdapter(getActivity(), listManager.getAllList());

        listManager.setRecyclerView(xrv_public)
                .setLayoutManagerType(1)
                .setParamsObject(proSearchUpBean)//添加请求参数
                .setAdapter(listAdapter)
                .setUrl("Audio/my_video_list")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String s) {

                        Log.i("=======================", s);
                        MyShiTingBean.DataBean mybean = JSONObject.parseObject(s, MyShiTingBean.DataBean.class);
                        proListBeans = mybean.getList();
                        return ListManager.getJSONArrayFromList(proListBeans);

                    }

                }).run();

        listAdapter.setOnClickenerList(new ShiTingMyListAdapter.onClickenerList() {
            @Override
            public void onClickener(String audio_id, String desc) {

                My_Audio_libaryActivity.start(getActivity(), audio_id, desc);

            }

            @Override
            public void onItemClickener(String id, int type, int postion) {

                initData(id, type, postion);

            }
        });


    }

    /**
     * postion is an index into listManager.getAllList(), and type is sent as a decimal string.
     * Local state changes only after the server reports success.
     */
    private void initData(String id, int type, int postion) {

        new XRetrofitUtils.Builder()
                .setUrl("Audio/like_audio")
                .setParams("audio_id", id)
                .setParams("type", type + "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String s) throws JSONException {

                        // Toggles from the current flag, not from type. A liked item with like_num
                        // "5" becomes unliked with "4", and an item with any other flag becomes
                        // liked, with "5" becoming "6". parseInt throws NumberFormatException if
                        // like_num is not an integer.
                        if (listManager.getAllList().get(postion).getIs_like() == 1) {

                            listManager.getAllList().get(postion).setIs_like(0);
                            int count = Integer.parseInt(listManager.getAllList().get(postion).getLike_num()) - 1;
                            listManager.getAllList().get(postion).setLike_num(count + "");

                        } else {

                            listManager.getAllList().get(postion).setIs_like(1);
                            int count = Integer.parseInt(listManager.getAllList().get(postion).getLike_num()) + 1;
                            listManager.getAllList().get(postion).setLike_num(count + "");

                        }

                        // The refreshed adapter position is the list index plus one, so item 0 is
                        // refreshed at position 1.
                        listAdapter.notifyItemRangeChanged(postion + 1, 1);

                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });

    }
}
