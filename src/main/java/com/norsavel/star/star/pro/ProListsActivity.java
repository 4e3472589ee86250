/*
 * Shows a searchable, paged product list. Callers open it through the static starters, which pack
 * a search text and a parcelable request bean into the Intent. onCreate builds the views,
 * registers on the default EventBus, copies the extras into the bean, and then gives that bean to
 * a ListManager that loads pages from "index/productIndex". Search-bar actions set the keyword and
 * filter-bar taps set the order. Both change that same bean instance and then call refresh. Bus
 * events can replace the term id or patch an item's collection state in place, and an empty-result
 * view is swapped with the recycler.
 */
package com.norsavel.star.star.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.FilterBarSearchNew;
import com.norsavel.star.common.widget.SearchBarEdit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ProListsActivity extends BaseActivity {

    private XRecyclerView xrv_pro;
    /**
     * Null until initList runs, so the refresh methods check it before calling refresh.
     */
    private ListManager<ProListsBean> listManager;
    /**
     * Request parameters, shared by reference with listManager through setParamsObject. It stays
     * null when the Intent has no SEARCH_UP extra.
     */
    private ProSearchUpBean proSearchUpBean;
    /**
     * Intent extra keys, written by the starters below and read back in initIntent.
     */
    private static final String SEARCH_TEXT = "SEARCH_TEXT";
    private static final String SEARCH_UP = "SEARCH_UP";
    private static final String SEARCH_ID = "SEARCH_ID";
    private static final String SEARCH_TYPE = "SEARCH_TYPE";
    private static final String STAR_ID = "STAR_ID";
    private String searchText;
    private SearchBarEdit searchbar_pro;
    private String searchType;
    private FilterBarSearchNew filterbar_pro;
    /**
     * Empty until the first filter tap, then one of "0" to "4".
     */
    private String filterType = "";
    /**
     * Snapshot of listManager's list, taken on each response and read later by the OnNull
     * callback.
     */
    private List<ProListsBean> allList = new ArrayList<>();
    public List<ProListsBean> proListBeans = new ArrayList<>();
    private RelativeLayout search_no_view;


    public static void start(Context context, String searchText, ProSearchUpBean proSearchUpBean){
        Intent intent = new Intent(context,ProListsActivity.class);
        intent.putExtra(SEARCH_TEXT,searchText);
        intent.putExtra(SEARCH_UP,proSearchUpBean);
        context.startActivity(intent);
    }

    //搜索参数不同
    public static void start(Context context, String searchText, ProSearchUpBean proSearchUpBean,String id){
        Intent intent = new Intent(context,ProListsActivity.class);
        intent.putExtra(SEARCH_TEXT,searchText);
        intent.putExtra(SEARCH_UP,proSearchUpBean);
        intent.putExtra(SEARCH_ID,id);
        context.startActivity(intent);
    }

    //搜索参数不同
    public static void start(Context context, String type, String searchText, ProSearchUpBean proSearchUpBean){
        Intent intent = new Intent(context,ProListsActivity.class);
        intent.putExtra(SEARCH_TEXT,searchText);
        intent.putExtra(SEARCH_UP,proSearchUpBean);
        intent.putExtra(SEARCH_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Sends no search text, so searchText stays null. The star id is applied as term_id.
     */
    public static void startStar(Context context, String starID, ProSearchUpBean proSearchUpBean){
        Intent intent = new Intent(context,ProListsActivity.class);
        intent.putExtra(SEARCH_UP,proSearchUpBean);
        intent.putExtra(STAR_ID, starID);
        context.startActivity(intent);
    }


    /**
     * Extras are applied in a fixed order. Because STAR_ID is applied after SEARCH_ID, it wins
     * when both are present. STAR_ID is applied only when a bean arrived.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if(intent.getStringExtra(SEARCH_TEXT) != null){
            searchText = intent.getStringExtra(SEARCH_TEXT);
        }
        if(intent.getParcelableExtra(SEARCH_UP) != null){
            proSearchUpBean = intent.getParcelableExtra(SEARCH_UP);
        }
        if(intent.getStringExtra(SEARCH_ID) != null) {
            String term_id = intent.getStringExtra(SEARCH_ID);
            proSearchUpBean.setTerm_id(term_id);
        }
        if(intent.getStringExtra(SEARCH_TYPE) != null){
            searchType = intent.getStringExtra(SEARCH_TYPE);
            proSearchUpBean.setType(searchType);
        }
        if(intent.getStringExtra(STAR_ID) != null && proSearchUpBean != null){
            proSearchUpBean.setTerm_id(intent.getStringExtra(STAR_ID));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_prolist);
        // initView must run before initList, because initList hands xrv_pro to the manager.
        initView();
        EventBus.getDefault().register(this);
        // initIntent must run before initList, because the bean and searchType are captured when
        // the manager and adapter are built.
        initIntent();
        initList();
    }

    private void initView() {
        searchbar_pro = (SearchBarEdit) findViewById(R.id.searchbar_pro);
        searchbar_pro.setOnEditSearchClickListener(new SearchBarEdit.OnEditSearchClickListener() {
            @Override
            public void OnFouceChange() {
                // Losing focus and the keyboard search action both refresh with whatever text the
                // bar holds at that moment.
                refreshSearchList(searchbar_pro.getSearchText());
            }

            @Override
            public void OnSoftSearch() {
                refreshSearchList(searchbar_pro.getSearchText());
            }

            @Override
            public void OnLeftClick() {
                // Broadcasts a FINISH_PAY bundle on the default bus before closing, so other
                // subscribers can react.
                EventBus.getDefault().post(new EventBusBundle("FINISH_PAY"));
                finish();
            }

            @Override
            public void OnRightClick() {
                WebViewActivity.start(ProListsActivity.this, new CommonUrl().select_mul);
            }
        });
        filterbar_pro = (FilterBarSearchNew) findViewById(R.id.filterbar_pro);
        filterbar_pro.setOnFilterbarClickListener(new FilterBarSearchNew.FilterbarClick() {
            @Override
            public void onFirstClick() {
                // The five filter tabs map, in order, to order codes "0" to "4". For example, the
                // third tab sends "2".
                filterType = "0";
                refreshList(filterType);
                Log.i("TAG", "onFirstClick: 000000");
            }

            @Override
            public void onSecondClick() {
                filterType = "1";
                refreshList(filterType);
                Log.i("TAG", "onFirstClick: 11111");
            }

            @Override
            public void onThirdClick() {
                filterType = "2";
                refreshList(filterType);
                Log.i("TAG", "onFirstClick: 22222");
            }

            @Override
            public void onFourClick() {
                filterType = "3";
                refreshList(filterType);
                Log.i("TAG", "onFirstClick: 333333");
            }

            @Override
            public void onFifthClick() {
                filterType = "4";
                refreshList(filterType);
                Log.i("TAG", "onFirstClick: 44444");
            }
        });



        xrv_pro = (XRecyclerView) findViewById(R.id.xrv_pro);
        search_no_view = (RelativeLayout) findViewById(R.id.search_no_view);

        // Keeps the soft keyboard hidden when the screen opens.
        CommonUtils.hideSoft(this,searchbar_pro);
    }


    //顶部分类刷新数据
    public void refreshList(String type) {
        // Hides any earlier empty-state view so it does not stay over the results while they
        // reload.
        search_no_view.setVisibility(View.GONE);
        proSearchUpBean.setOrder(type);
        if(listManager != null){
            listManager.refresh();
        }
    }

    //搜索刷新数据
    public void refreshSearchList(String text) {
        search_no_view.setVisibility(View.GONE);
        proSearchUpBean.setKeyword(text);
        if(listManager != null){
            listManager.refresh();
        }
    }

    //搜索刷新数据
    public void refreshSearchList(String text,String type) {
        // Sets keyword and order together, so one refresh covers both changes.
        search_no_view.setVisibility(View.GONE);
        proSearchUpBean.setKeyword(text);
        proSearchUpBean.setOrder(type);
        if(listManager != null){
            listManager.refresh();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    private void initList() {
        try {
            // Built before the chain because the adapter is given listManager.getAllList(), so the
            // adapter and the manager work on the same list.
            listManager = new ListManager<>(this);
            listManager.setRecyclerView(xrv_pro)
                    .setLayoutManagerType(2)
                    .setParamsObject(proSearchUpBean)
                    .setAdapter(new ProListsAdapter(this,listManager.getAllList(),searchType))
                    .setUrl("index/productIndex")
                    .isLoadMore(true)
                    .isPullRefresh(true)
                    .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                        @Override
                        public JSONArray ReceiveHttpData(String json) {
                            // Reads the manager's list as it stands when this callback runs. It is
                            // read before this page's beans are returned.
                            allList = listManager.getAllList();
                            proListBeans = JSONObject.parseArray(json,ProListsBean.class);
                            // The empty view appears only when the page parsed empty and nothing
                            // is listed yet. For example, a later page returning [] while 20 items
                            // are shown keeps the recycler visible. A null parse also falls to the
                            // else branch.
                            if((proListBeans != null && proListBeans.size() == 0) && allList.size() == 0){
                                xrv_pro.setVisibility(View.GONE);
                                search_no_view.setVisibility(View.VISIBLE);
                            }else{
                                xrv_pro.setVisibility(View.VISIBLE);
                                search_no_view.setVisibility(View.GONE);
                            }
                            // Converts the typed beans back to a JSONArray, which is the form
                            // ListManager expects from this callback.
                            return ListManager.getJSONArrayFromList(proListBeans);
                        }
                    })
                    .setOnNullListener(new ListManager.OnNullListener() {
                        @Override
                        public void OnNull() {
                            // Relies on the snapshot from the last ReceiveHttpData. If no response
                            // has arrived yet, that is the initial empty list, so the empty view
                            // shows.
                            if (allList.size() == 0) {
                                xrv_pro.setVisibility(View.GONE);
                                search_no_view.setVisibility(View.VISIBLE);
                            }
                        }
                    })

                    .run();
        } catch (Exception e) {
            e.getMessage();
        }


    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle eventBusBundle) {
        try {
            search_no_view.setVisibility(View.GONE);
            if (eventBusBundle.getKey().equals("NOTIFY_STARS")) {
                String stars = eventBusBundle.getValues();
                String mIsAllLike = eventBusBundle.getValues2();
                // The first value replaces term_id, and the list reloads with it.
                proSearchUpBean.setTerm_id(stars);
                listManager.refresh();
            } else if(eventBusBundle.getKey().equals("NOTIFY_COLLECT")) {
                String mProID = eventBusBundle.getValues();
                String mIsCollect = eventBusBundle.getValues2();
                // Scans every loaded item and updates each one whose pid matches, notifying the
                // adapter after each match.
                for(int i = 0; i<listManager.getAllList().size();i++){
                    ProListsBean proListsBean = listManager.getAllList().get(i);
                    if(proListsBean.getPid().equals(mProID)){
                        // The second value must parse as an integer. Otherwise the exception is
                        // caught below, and items before the failure keep their changes.
                        proListsBean.setCollection(Integer.valueOf(mIsCollect));
                        if(mIsCollect.equals("1")){
                            // The count is kept as a string. "1" adds one and any other value
                            // subtracts one. For example, "12" with "1" becomes "13".
                            proListsBean.setCollection_num((Integer.parseInt(proListsBean.getCollection_num())+1)+"");
                        }else{
                            proListsBean.setCollection_num((Integer.parseInt(proListsBean.getCollection_num())-1)+"");
                        }
                        listManager.notifyadapter();
                    }
                }
            }

        }catch (Exception e){
            e.getMessage();
        }
    }




    @Override
    public void onDestroy() {
        // Unregisters from the bus, then force-hides the keyboard for this window before the
        // superclass teardown.
        EventBus.getDefault().unregister(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        super.onDestroy();
    }

}
