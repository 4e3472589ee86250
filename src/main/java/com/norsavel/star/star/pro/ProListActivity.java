/*
 * Shows a searchable, sortable product list whose query is held in one ProSearchUpBean that
 * arrives with the launching Intent. The static start helpers pack the extras. onCreate wires the
 * views, reads those extras into the bean, and then builds a ListManager that loads pages from
 * "index/productIndex" with the bean as its parameters. The search bar and the filter bar change
 * the keyword or order on that same bean and ask the list manager to refresh. EventBus events
 * change the term id or patch the collect state of loaded items, with registration in onCreate and
 * unregistration in onDestroy.
 */
package com.norsavel.star.star.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.FilterBarSearchNew;
import com.norsavel.star.common.widget.SearchBarEdit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ProListActivity extends BaseActivity {

    private SearchBarEdit searchbar_pro;
    private FilterBarSearchNew filterbar_pro;
    private XRecyclerView xrv_pro;
    private static final String SEARCH_TEXT = "SEARCH_TEXT";
    private static final String SEARCH_UP = "SEARCH_UP";
    private static final String SEARCH_ID = "SEARCH_ID";
    private static final String SEARCH_TYPE = "SEARCH_TYPE";
    /**
     * Order code last picked on the filter bar, "0" to "4" for its five buttons; it starts at "0".
     */
    private String filterType = "0";
    private String searchText;
    private RelativeLayout search_no_view;
    /**
     * Created only in initList, so the refresh methods below guard against it still being null.
     */
    private ListManager<ProListBean> listManager;
    private ProSearchUpBean proSearchUpBean;

    /**
     * Each start overload puts the search text and the bean into the Intent; the other two
     * overloads add a term id or a type, which initIntent copies onto the bean.
     */
    public static void start(Context context, String searchText, ProSearchUpBean proSearchUpBean) {
        Intent intent = new Intent(context, ProListActivity.class);
        intent.putExtra(SEARCH_TEXT, searchText);
        intent.putExtra(SEARCH_UP, proSearchUpBean);
        context.startActivity(intent);
    }

    public static void start(Context context, String searchText, ProSearchUpBean proSearchUpBean, String searchId) {
        Intent intent = new Intent(context, ProListActivity.class);
        intent.putExtra(SEARCH_TEXT, searchText);
        intent.putExtra(SEARCH_UP, proSearchUpBean);
        intent.putExtra(SEARCH_ID, searchId);
        context.startActivity(intent);
    }

    public static void start(Context context, String type, String searchText, ProSearchUpBean proSearchUpBean) {
        Intent intent = new Intent(context, ProListActivity.class);
        intent.putExtra(SEARCH_TEXT, searchText);
        intent.putExtra(SEARCH_UP, proSearchUpBean);
        intent.putExtra(SEARCH_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Sends the bean and a STAR_ID extra but no search text, so searchText stays null on the new
     * screen.
     */
    public static void startStar(Context context,String starId, ProSearchUpBean proSearchUpBean) {
        Intent intent = new Intent(context, ProListActivity.class);
        intent.putExtra(SEARCH_UP, proSearchUpBean);
        intent.putExtra(STAR_ID, starId);
        context.startActivity(intent);
    }

    private String searchType;
    private static final String STAR_ID = "STAR_ID";
    /**
     * Reads only the extras that are present, so absent ones leave the fields at their defaults.
     * SEARCH_ID and SEARCH_TYPE are written onto the bean read from SEARCH_UP, so a launch that
     * passes either of them also needs to pass the bean.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(SEARCH_TEXT) != null)
            searchText = intent.getStringExtra(SEARCH_TEXT);
        if (intent.getParcelableExtra(SEARCH_UP) != null)
            proSearchUpBean = intent.getParcelableExtra(SEARCH_UP);
        if (intent.getStringExtra(SEARCH_ID) != null){
            String si = intent.getStringExtra(SEARCH_ID);
            proSearchUpBean.setTerm_id(si);
        }
        if (intent.getStringExtra(SEARCH_TYPE) != null) {
            // searchType is kept in a field as well as on the bean, because initList hands it to
            // the adapter.
            searchType = intent.getStringExtra(SEARCH_TYPE);
            proSearchUpBean.setType(searchType);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_prolist);
        // Views are found before the intent is read and the list is built, since initList needs
        // xrv_pro and its callbacks need search_no_view.
        initView();
        EventBus.getDefault().register(this);
        // The intent must be read before initList, which takes proSearchUpBean as the request
        // parameters and searchType for the adapter.
        initIntent();
        initList();
        searchbar_pro.setSearchText(searchText);
    }

    private void initView() {

        searchbar_pro = (SearchBarEdit) findViewById(R.id.searchbar_pro);
        searchbar_pro.setOnEditSearchClickListener(new SearchBarEdit.OnEditSearchClickListener() {
            @Override
            public void OnFouceChange() {
                // Both a focus change and the keyboard search action rerun the query with the
                // bar's current text.
                refreshSearchList(searchbar_pro.getSearchText());

            }

            @Override
            public void OnSoftSearch() {
                refreshSearchList(searchbar_pro.getSearchText());
            }

            @Override
            public void OnLeftClick() {
                // Posts a FINISH_PAY event to other subscribers before this screen closes.
                EventBus.getDefault().post(new EventBusBundle("FINISH_PAY"));
                finish();
            }

            @Override
            public void OnRightClick() {
                WebViewActivity.start(ProListActivity.this, new CommonUrl().select_mul);
            }
        });

        filterbar_pro = (FilterBarSearchNew) findViewById(R.id.filterbar_pro);
        filterbar_pro.setOnFilterbarClickListener(new FilterBarSearchNew.FilterbarClick() {

            @Override
            public void onFirstClick() {
                // Example: tapping the third button stores "2" and the list reloads with that
                // order; the keyword and term id on the bean are left as they were.
                filterType = "0";
                refreshList(filterType);
            }

            @Override
            public void onSecondClick() {
                filterType = "1";
                refreshList(filterType);
            }

            @Override
            public void onThirdClick() {
                filterType = "2";
                refreshList(filterType);
            }

            @Override
            public void onFourClick() {
                filterType = "3";
                refreshList(filterType);
            }

            @Override
            public void onFifthClick() {
                filterType = "4";
                refreshList(filterType);
            }
        });

        xrv_pro = (XRecyclerView) findViewById(R.id.xrv_pro);
        search_no_view = (RelativeLayout) findViewById(R.id.search_no_view);


    }

    /**
     * Sets only the order and keeps the keyword; the refreshSearchList overloads below set the
     * keyword alone or set both.
     */
    public void refreshList(String type) {
        proSearchUpBean.setOrder(type);
        if (listManager != null) {
            listManager.refresh();
        }
    }

    public void refreshSearchList(String searchText) {
        proSearchUpBean.setKeyword(searchText);
        if (listManager != null) {
            listManager.refresh();
        }
    }

    public void refreshSearchList(String searchText, String type) {
        proSearchUpBean.setKeyword(searchText);
        proSearchUpBean.setOrder(type);
        if (listManager != null) {
            listManager.refresh();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initList() {
        Log.i("proListBeans111111", "initList: 111111");
        listManager = new ListManager<>(this);
        // The receive callback turns each page's data into ProListBean objects, shows the list and
        // hides the empty view, then returns them as a JSONArray. The null listener does the
        // opposite when there is nothing to show, so each callback leaves one of the two views
        // visible and the other gone.
        listManager.setRecyclerView(xrv_pro)
                .setLayoutManagerType(2)
                .setParamsObject(proSearchUpBean)
                .setAdapter(new ProListAdapter(this, listManager.getAllList(), searchType))
                .setUrl("index/productIndex")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        Log.i("tag——data", "ReceiveHttpData: " + data);
                        List<ProListBean> proListBeans = JSONObject.parseArray(data, ProListBean.class);
                        Log.i("tag——data-proListBeans", "ReceiveHttpData: " + proListBeans.size());
                        xrv_pro.setVisibility(View.VISIBLE);
                        search_no_view.setVisibility(View.GONE);
                        return ListManager.getJSONArrayFromList(proListBeans);
                    }
                })
                .setOnNullListener(new ListManager.OnNullListener() {
                    @Override
                    public void OnNull() {
                        xrv_pro.setVisibility(View.GONE);
                        search_no_view.setVisibility(View.VISIBLE);
                    }
                })
                .run();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle values) {
        // The empty view is hidden for any incoming event, before its key is checked.
        search_no_view.setVisibility(View.GONE);
        if (values.getKey().equals("NOTIFY_STARS")) {
            String star_id = values.getValues();
            values.getValues2();
            // A star event replaces the term id on the bean and then reloads the list.
            proSearchUpBean.setTerm_id(star_id);
            listManager.refresh();

        } else if (values.getKey().equals("NOTIFY_COLLECT")) {
            // Sync the collect state and count of the matching product
            String pid = values.getValues();
            String is_collect = values.getValues2();
            // The loop does not stop at the first match, so every loaded item with this pid is
            // updated and the adapter is notified once per match. Collection_num must hold an
            // integer string: with "5", an is_collect of "1" gives "6", and any other is_collect
            // value gives "4".
            for (int i = 0; i < listManager.getAllList().size(); i++) {
                ProListBean proListBean = (ProListBean) listManager.getAllList().get(i);
                if (proListBean.getPid().equals(pid)) {
                    proListBean.setCollection(is_collect);
                    if (is_collect.equals("1"))
                        proListBean.setCollection_num(
                                String.valueOf(Integer.parseInt(proListBean.getCollection_num()) + 1));
                    else
                        proListBean.setCollection_num(
                                String.valueOf(Integer.parseInt(proListBean.getCollection_num()) - 1));
                    listManager.notifyadapter();

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity once
        // teardown has started.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
