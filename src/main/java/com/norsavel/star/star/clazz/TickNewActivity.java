/*
 * Shows a pull-to-refresh, load-more list of XingmiBeanV2 items for the star whose id arrives as
 * the "star_id" intent extra. onCreate sets the layout before initView looks up views. initView
 * must run before initData, because the parsing and null callbacks use the recycler view and the
 * empty view that initView finds. initData hands ListManager the recycler view, an XingmiAdaterV2
 * built with "2", the request URL and two callbacks. One callback parses each response, records a
 * collapsed flag for each new item and switches between the list and the empty view; the other
 * shows the empty view.
 */
package com.norsavel.star.star.clazz;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.ticket.v2.XingmiAdaterV2;
import com.norsavel.star.star.ticket.v2.XingmiBeanV2;

import java.util.List;

public class TickNewActivity extends BaseActivity {
    int indexposition = 0;
    private RelativeLayout search_no_view;
    private XRecyclerView xrv_ticket;
    private TitleBar titlebar_ticket;
    private ListManager<XingmiBeanV2> listManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.fragment_third);
        initView();
        initData();
    }

    private void initView() {
        xrv_ticket = (XRecyclerView) findViewById(R.id.xrv_ticket);
        search_no_view = (RelativeLayout) findViewById(R.id.search_no_view);
        titlebar_ticket = (TitleBar) findViewById(R.id.titlebar_ticket);

        titlebar_ticket.setTitleTextColor(getResources().getColor(R.color.color_030303));
        titlebar_ticket.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        titlebar_ticket.setTitleBarTopViewColor(getResources().getColor(R.color.white));
        titlebar_ticket.setLlBackVisiable(View.VISIBLE);

        titlebar_ticket.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // The back button in the title bar closes this screen; the right button does
                // nothing.
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initData() {
        // Without the extra this is null, and string concatenation then puts the text null into
        // the URL.
        String star_id = getIntent().getStringExtra("star_id");
        // The cast throws ClassCastException unless mContext is an AppCompatActivity.
        listManager = new ListManager<>((AppCompatActivity) mContext);
        XingmiAdaterV2 xingmiAdaterV2 = new XingmiAdaterV2(this, listManager.getAllList(), "2");
        listManager
                .setRecyclerView(xrv_ticket)
                .setLayoutManagerType(1)
                .setParamsObject(new Object())
                .setAdapter(xingmiAdaterV2)
                .setUrl("Preform/index?star_id=" + star_id + "&page=1")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        List<XingmiBeanV2> list = JSONObject.parseArray(result, XingmiBeanV2.class);
                        // Each parsed item's key is its place after the items already listed, set
                        // to false (collapsed) in the adapter's map.
                        for (int i = 0; i < list.size(); i++) {
                            // With 10 items already listed and 3 parsed, keys 10, 11 and 12 are
                            // set; this holds only while getAllList() does not yet contain the new
                            // items.
                            xingmiAdaterV2.map.put(listManager.getAllList().size() + i,false);
                        }
                        // An empty response with nothing listed yet shows the empty view and hides
                        // the list; a response with items shows the list again.
                        if (list.size()==0 && listManager.getAllList().size()==0){
                            search_no_view.setVisibility(View.VISIBLE);
                            xrv_ticket.setVisibility(View.GONE);
                        } else if (list.size()>0){
                            search_no_view.setVisibility(View.GONE);
                            xrv_ticket.setVisibility(View.VISIBLE);
                        }
                        // The parsed beans are turned back into a JSONArray, which is what this
                        // callback returns to ListManager.
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .setOnNullListener(new ListManager.OnNullListener() {
                    @Override
                    public void OnNull() {
                        // Same switch as for an empty first response: the empty view is shown and
                        // the list is hidden.
                        search_no_view.setVisibility(View.VISIBLE);
                        xrv_ticket.setVisibility(View.GONE);
                    }
                })
                .run();
    }
}
