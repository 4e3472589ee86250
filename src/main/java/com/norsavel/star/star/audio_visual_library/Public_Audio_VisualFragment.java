/*
 * Fragment form of the public audio list. It loads every public item page by page from
 * Audio/public_video_list with no star filter, and it handles purchase and like clicks the same
 * way as the activity. ListManager fetches pages of 20, passes each response through
 * ReceiveHttpData and fills the adapter. Adapter callbacks store the chosen item and pay type
 * before posting an order, or post a like. No empty-state or null handler is set here.
 */
package com.norsavel.star.star.audio_visual_library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import java.util.List;

import org.json.JSONException;

//公版视听
public class Public_Audio_VisualFragment extends Fragment {

    private XRecyclerView xrv_public;
    private ListManager<ShiTingListBean> listManager;
    private ShiTingListAdapter listAdapter;
    private String tyid;
    /**
     * Starts as "2"; after a "1" order has started payment it is put back to "2".
     */
    private String payMethod = "2";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public__audio__visual, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        xrv_public = (XRecyclerView) view.findViewById(R.id.xrv_public);
        // Set on the view before initList runs; initList also passes a layout manager type to
        // ListManager.
        xrv_public.setLayoutManager(new LinearLayoutManager(getActivity()));
        initList();
    }

    private void initList() {
        ProSearchUpBean bean = new ProSearchUpBean();
        bean.setPagesize(20);
        listManager = new ListManager<>(getActivity());
        // Adapter is built on getAllList(), the list dianzanData later reads and updates by index.
        listAdapter = new ShiTingListAdapter(getActivity(), listManager.getAllList());
        listManager.setRecyclerView(xrv_public)
                //如果需要设置LayoutManager则需要
                .setLayoutManagerType(1)
                //传入http请求参数Object
                .setParamsObject(bean)
                //传入adapter
                .setAdapter(listAdapter)
                //设置请求url，url为除去域名的后续部分
                .setUrl("Audio/public_video_list")
                //是否开启上拉加载更多
                .isLoadMore(true)
                .isPullRefresh(true)
                //接受http请求回来的数据，返回一个jsonArray。
                //比如一些数据在某个父级key下，则应该在此进行处理
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
            @Override
            public JSONArray ReceiveHttpData(String data) {
                Log.i("=======================", data);

                // Only the list inside ShiTingListBeanUp reaches ListManager, converted to a
                // JSONArray.
                ShiTingListBeanUp shiTingListBeanup = JSONObject.parseObject(data, ShiTingListBeanUp.class);
                List<ShiTingListBean> list = shiTingListBeanup.getList();
                return ListManager.getJSONArrayFromList(list);
            }
        }).run();
        listAdapter.setOnClickenerList(new ShiTingListAdapter.onClickenerList() {
            @Override
            public void onClickener(String tyid, String payMethod) {
                // Stored in fields because getInitData and its success callback read them, and the
                // callback sees the value as it is when the response arrives.
                Public_Audio_VisualFragment.this.tyid = tyid;
                Public_Audio_VisualFragment.this.payMethod = payMethod;
                getInitData();
            }

            @Override
            public void onItemClickener(String id, int type, int p) {
                dianzanData(id, type, p);
            }
        });
    }

    private void getInitData() {
        new XRetrofitUtils.Builder()
                .setUrl("Audio/add_audio_order")
                .setParams("audio_id", "" + tyid)
                .setParams("paytype", "" + payMethod)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) throws JSONException {

                // Pay type "2" hands the order data to WxUtils.WXPay, "1" to ZFBUtils.startZfb;
                // any other value posts the order and starts nothing.
                if (payMethod.equals("2")) {
                    try {
                        WxUtils.getInstance().WXPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMethod.equals("1")) {
                    // The host activity must be an AppCompatActivity, or this cast throws
                    // ClassCastException.
                    new ZFBUtils((AppCompatActivity) getActivity()).startZfb(data);
                    payMethod = "2";
                }
            }

            @Override
            public void onServerError() {
                // Only a server error is shown to the user; network errors and no-data outcomes
                // produce no message.
                Toast.makeText(getActivity(), "挂了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Toggles the like state of the row at index once the server accepts the request; the new
     * state comes from the row's current values, not from the response.
     */
    private void dianzanData(String id, int type, final int index) {
    //先检测是否点赞，点赞了此次点击为取消点赞
        new XRetrofitUtils.Builder()
                .setUrl("Audio/like_audio")
                .setParams("audio_id", id) //	音频ID
                .setParams("type", "" + type)//点赞类型
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                // Both strings must parse as integers. Example: is_like "0" with like_num "9"
                // becomes "1" and "10".
                if (Integer.parseInt(listManager.getAllList().get(index).getIs_like()) == 1) {
                    listManager.getAllList().get(index).setIs_like("0");
                    int i = Integer.parseInt(listManager.getAllList().get(index).getLike_num()) - 1;
                    listManager.getAllList().get(index).setLike_num("" + i);
                } else {
                    listManager.getAllList().get(index).setIs_like("1");
                    int i = Integer.parseInt(listManager.getAllList().get(index).getLike_num()) + 1;
                    listManager.getAllList().get(index).setLike_num("" + i);
                }
                // Refreshes one position, the list index plus one: index 2 refreshes position 3.
                listAdapter.notifyItemRangeChanged(index + 1, 1);
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

}
