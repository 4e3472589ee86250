/*
 * Drives a paged XRecyclerView list. run applies the layout, refresh and load-more switches and
 * the adapter, then loads page 1. Each load posts to url with pagesize, the params object's fields
 * and the page number. The caller's OnReceiveHttpDataListener turns the raw response into a
 * JSONArray whose items are cast to T and stored in allList. Page 1 replaces the list, later pages
 * append, and the page counter only moves after a successful response. finish ends whichever
 * spinner started the request and notifies the adapter.
 */
package com.norsavel.star.common.utils;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：请求 url（参数对象 + page + pagesize），第一页替换列表，后续页追加，刷新与加载更多由 XRecyclerView 触发
 */
public class ListManager<T> {
    /**
     * Sent as pagesize on every request.
     */
    private static final int PAGE_SIZE = 10;

    private final Activity activity;
    /**
     * Final and only ever cleared, never reassigned. A reference taken from getAllList therefore
     * stays the live list across refreshes.
     */
    private final List<T> allList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private BaseAdapter adapter;
    private Object paramsObject;
    private String url;
    /**
     * 2 selects a two-column grid; any other value falls back to a vertical linear list.
     */
    private int layoutManagerType = 1;
    private boolean loadMore;
    private boolean pullRefresh;
    /**
     * Last page loaded successfully. Load-more asks for page + 1, so after a failed request the
     * same page is asked for again next time.
     */
    private int page = 1;
    private boolean showEmpty;
    private OnReceiveHttpDataListener onReceiveHttpData;
    private OnNullListener onNullListener;
    private showkonglisten showkong;

    public ListManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null becomes an empty array; otherwise elements are added as they are.
     */
    public static JSONArray getJSONArrayFromList(List<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) array.addAll(list);
        return array;
    }

    /**
     * Returns the live list itself, not a copy, so changes made through it affect what later loads
     * append to.
     */
    public List<T> getAllList() {
        return allList;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ListManager<T> setRecyclerView(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * 1 为纵向列表，2 为两列网格
     */
    public ListManager<T> setLayoutManagerType(int type) {
        this.layoutManagerType = type;
        return this;
    }

    public ListManager<T> setParamsObject(Object paramsObject) {
        this.paramsObject = paramsObject;
        return this;
    }

    public ListManager<T> setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ListManager<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public ListManager<T> isLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    public ListManager<T> isPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
        return this;
    }

    public ListManager<T> setOnReceiveHttpData(OnReceiveHttpDataListener listener) {
        this.onReceiveHttpData = listener;
        return this;
    }

    public ListManager<T> setOnNullListener(OnNullListener listener) {
        this.onNullListener = listener;
        return this;
    }

    public ListManager<T> setshowkong(showkonglisten listener) {
        this.showkong = listener;
        return this;
    }

    /**
     * 为 true 时每次加载后通过 showkonglisten 告知列表是否有数据
     */
    public void showboo(boolean show) {
        this.showEmpty = show;
    }

    /**
     * setAdapter must come first, because the three callbacks are installed on the adapter
     * directly. One listener receives item click, long click and button click, all by position.
     */
    public ListManager<T> setOnItemClickListener(final OnItemClickListener listener) {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                listener.OnItemClick(position);
            }
        });
        adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public void longClick(int position) {
                listener.OnItemLongClick(position);
            }
        });
        adapter.setOnButtonClickListenr(new BaseAdapter.OnButtonClickListenr() {
            @Override
            public void OnButtonClick(int position) {
                listener.OnButtonClick(position);
            }
        });
        return this;
    }

    /**
     * Call after the setters; recyclerView, adapter, url and the receive listener are all used
     * from here on. It ends by calling refresh, so the first page loads at once.
     */
    public void run() {
        if (layoutManagerType == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        recyclerView.setPullRefreshEnabled(pullRefresh);
        recyclerView.setLoadingMoreEnabled(loadMore);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // page itself is not changed here; it advances only in onSuccess.
                load(page + 1);
            }
        });
        recyclerView.setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        load(1);
    }

    public void notifyadapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Refresh and load-more both go through here. requestPage is captured by the callback so each
     * response is handled against the page it asked for.
     */
    private void load(final int requestPage) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder().setUrl(url)
                .setParams("pagesize", String.valueOf(PAGE_SIZE));
        if (paramsObject != null) builder.setObjectParams(paramsObject);
        builder.setParams("page", String.valueOf(requestPage))
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(String result) {
                        // onReceiveHttpData must be set before run; it picks the list array out of
                        // the raw result, and a null return adds nothing.
                        JSONArray array = onReceiveHttpData.ReceiveHttpData(result);
                        // Clearing happens only once the response has arrived, so the old rows
                        // stay visible while a refresh is in flight or if it fails.
                        if (requestPage == 1) allList.clear();
                        if (array != null) {
                            for (Object item : array) allList.add((T) item);
                        }
                        // Example: page 2 succeeds, page becomes 2, and the next load-more
                        // requests 3.
                        page = requestPage;
                        finish(requestPage);
                    }

                    @Override
                    public void onNoData() {
                        // An empty first page clears the list and fires OnNull; an empty later
                        // page leaves the list as it was.
                        if (requestPage == 1) {
                            allList.clear();
                            finish(requestPage);
                            if (onNullListener != null) onNullListener.OnNull();
                        } else {
                            finish(requestPage);
                        }
                        // Marks the end of the data in both branches, so load-more is not
                        // triggered again by scrolling.
                        recyclerView.setNoMore(true);
                    }

                    @Override
                    public void onServerError() {
                        // Errors only stop the spinner; the list and page stay unchanged.
                        finish(requestPage);
                    }

                    @Override
                    public void onNetWorkError() {
                        finish(requestPage);
                    }
                });
    }

    /**
     * Page 1 completes the pull-to-refresh, any other page completes load-more, matching the
     * gesture that started the request.
     */
    private void finish(int requestPage) {
        if (requestPage == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
        // Reports 0 for an empty list and 1 otherwise, only after showboo(true) and with a
        // showkong listener set.
        if (showEmpty && showkong != null) showkong.showkong(allList.isEmpty() ? 0 : 1);
    }

    public interface OnReceiveHttpDataListener {
        JSONArray ReceiveHttpData(String result);
    }

    public interface OnNullListener {
        void OnNull();
    }

    public interface showkonglisten {
        void showkong(int lsitnum);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemLongClick(int position);

        void OnButtonClick(int position);
    }
}
