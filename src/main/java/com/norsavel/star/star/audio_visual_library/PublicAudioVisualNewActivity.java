/*
 * Shows a paged, pull-to-refresh list of public audio items for one star, whose id arrives as the
 * intent extra "id", and lets each row start a purchase or toggle a like. A ListManager drives
 * loading: it sends the page-size bean to the list URL, hands each response to ReceiveHttpData to
 * turn into a JSONArray, and feeds the adapter. Row clicks call back into the activity. For a
 * purchase it stores the chosen item and pay type in fields, then posts an order. For a like it
 * posts the request and then flips that row locally.
 */
package com.norsavel.star.star.audio_visual_library;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import java.util.List;

import org.json.JSONException;

//公版视听页面
public class PublicAudioVisualNewActivity extends BaseActivity {

    /**
     * Driven by listManager for refresh and paging; hidden whenever the empty view is shown.
     */
    private XRecyclerView xrv_public;
    private ListManager<ShiTingListBean> listManager;
    private ShiTingListAdapter listAdapter;
    /**
     * Item id of the last purchase click, set just before getInitData, which reads it when
     * building the order request.
     */
    private String tyid;
    /**
     * Sent as paytype: on success "2" hands the order data to WxUtils.WXPay and "1" to
     * ZFBUtils.startZfb; it starts as "2" and goes back to "2" after a "1" order.
     */
    private String payMethod = "2";
    private RelativeLayout search_no_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_public__audio__visual);
        StatusBarUtils.transparencyBar(this);

        xrv_public = (XRecyclerView) findViewById(R.id.xrv_public);
        search_no_view = (RelativeLayout) findViewById(R.id.search_no_view);
        xrv_public.setLayoutManager(new LinearLayoutManager(this));
        initList();
    }

    private void initList() {

        // Null if the extra is missing; the string concatenation in the URL below would then carry
        // the text null as star_id.
        String id = getIntent().getStringExtra("id");
        // Passed as the request parameter object, so each page asks for 20 items.
        ProSearchUpBean bean = new ProSearchUpBean();
        bean.setPagesize(20);
        listManager = new ListManager<>(this);
        listManager.showboo(true);
        // The adapter is built on the list from getAllList(), the same accessor dianzanData later
        // uses to read and change a row by index.
        listAdapter = new ShiTingListAdapter(this, listManager.getAllList());
        listManager.setRecyclerView(xrv_public)
                //如果需要设置LayoutManager则需要
                .setLayoutManagerType(1)
                //传入http请求参数Object
                .setParamsObject(bean)
                //传入adapter
                .setAdapter(listAdapter)
                //设置请求url，url为除去域名的后续部分
                .setUrl("Audio/public_video_list?star_id="+id)
                //是否开启上拉加载更多
                .isLoadMore(true)
                .isPullRefresh(true)
                //接受http请求回来的数据，返回一个jsonArray。
                //比如一些数据在某个父级key下，则应该在此进行处理
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        Log.i("=======================", data);

                        // The response body is mapped onto ShiTingListBeanUp, and only its list is
                        // passed on, converted to the JSONArray form ListManager expects.
                        ShiTingListBeanUp shiTingListBeanup = JSONObject.parseObject(data, ShiTingListBeanUp.class);
                        List<ShiTingListBean> list = shiTingListBeanup.getList();

                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .setshowkong(new ListManager.showkonglisten() {
                    @Override
                    public void showkong(int lsitnum) {
                        // Runs after every load: the list shows while it holds items, else the
                        // empty view, so an empty last page keeps the items already loaded.
                        xrv_public.setVisibility(lsitnum == 1 ? View.VISIBLE : View.GONE);
                        search_no_view.setVisibility(lsitnum == 1 ? View.GONE : View.VISIBLE);
                    }
                }).setOnNullListener(new ListManager.OnNullListener() {
            @Override
            public void OnNull() {
                // Same visibility outcome as an empty count in showkong: list hidden, empty view
                // shown.
                xrv_public.setVisibility(View.GONE);
                search_no_view.setVisibility(View.VISIBLE);
            }
        })
                .run();
        listAdapter.setOnClickenerList(new ShiTingListAdapter.onClickenerList() {
            @Override
            public void onClickener(String tyid, String payMethod) {
                // Kept in fields because getInitData takes no arguments and its success callback
                // reads payMethod again when the response arrives, so the branch follows the
                // latest click.
                PublicAudioVisualNewActivity.this.tyid = tyid;
                PublicAudioVisualNewActivity.this.payMethod = payMethod;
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

                // The branch is chosen from the field at response time; any value other than "1"
                // or "2" posts the order but starts no payment.
                if (payMethod.equals("2")) {
                    try {
                        WxUtils.getInstance().WXPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMethod.equals("1")) {
                    new ZFBUtils(PublicAudioVisualNewActivity.this).startZfb(data);
                    // Reset so the next order defaults to "2"; the "2" branch leaves payMethod as
                    // it is.
                    payMethod = "2";
                }
            }

            @Override
            public void onServerError() {
                Toast.makeText(PublicAudioVisualNewActivity.this, "挂了", Toast.LENGTH_SHORT).show();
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
     * Posts a like or unlike for one audio and, on success, flips that row locally instead of
     * reloading; index is the position in getAllList(), and the response body is not read.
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
                        // is_like and like_num are strings that must parse as integers. Example:
                        // is_like "1" with like_num "5" becomes "0" and "4"; is_like "0" with "5"
                        // becomes "1" and "6".
                        if (Integer.parseInt(listManager.getAllList().get(index).getIs_like()) == 1) {
                            listManager.getAllList().get(index).setIs_like("0");
                            int i = Integer.parseInt(listManager.getAllList().get(index).getLike_num()) - 1;
                            listManager.getAllList().get(index).setLike_num("" + i);
                        } else {
                            listManager.getAllList().get(index).setIs_like("1");
                            int i = Integer.parseInt(listManager.getAllList().get(index).getLike_num()) + 1;
                            listManager.getAllList().get(index).setLike_num("" + i);
                        }
                        // The notified position is the list index plus one, so the row at index 0
                        // refreshes position 1.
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
