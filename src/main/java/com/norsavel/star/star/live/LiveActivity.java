/*
 * Shows a live screen with a search bar and a two-column grid. onCreate makes the status bar
 * transparent and sets the layout, then initView binds the views and fills the grid from
 * TestData.getLists(). initList instead hands the same RecyclerView to a ListManager configured
 * with a URL, load-more and pull-to-refresh.
 */
package com.norsavel.star.star.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.TestData;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.SearchBarEdit;

public class LiveActivity extends BaseActivity {

    private SearchBarEdit sbe_live;
    private XRecyclerView xrv_live;
    /**
     * Launches this activity from any Context through an explicit Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_live);
        initView();
    }

    private void initView() {
        sbe_live = (SearchBarEdit) findViewById(R.id.sbe_live);
        sbe_live.setOnEditSearchClickListener(new SearchBarEdit.OnEditSearchClickListener() {
            @Override
            public void OnLeftClick() {

            }

            @Override
            public void OnFouceChange() {

            }

            @Override
            public void OnRightClick() {

            }

            @Override
            public void OnSoftSearch() {

            }
        });
        xrv_live = (XRecyclerView) findViewById(R.id.xrv_live);
        xrv_live.setLayoutManager(new GridLayoutManager(this,2));
         // Binds static test data directly, and nothing in initView refreshes or pages it.
         xrv_live.setAdapter(new LiveAdapter(this, TestData.getLists()));
    }

    public void initList(){
        // The manager is held in a variable because the adapter below is built from
        // listManager.getAllList(), so the manager must exist before the chain reaches setAdapter.
        // initList reads xrv_live, so call it only after initView.
        ListManager listManager = new ListManager<>(LiveActivity.this);
        listManager
                .setRecyclerView(xrv_live)
                .setLayoutManagerType(2)
                .setParamsObject(new Object())
                .setAdapter(new LiveAdapter(LiveActivity.this, listManager.getAllList()))
                .setUrl("http://h5.example/")
                .isLoadMore(true)
                .isPullRefresh(true)
                .run();
    }
}
