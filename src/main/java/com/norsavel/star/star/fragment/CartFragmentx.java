/*
 * Shows the shopping cart as two lists: selectable items with a running total, and invalid items
 * that can only be removed. It also sends edit, delete and checkout actions to the server.
 * getCartList loads the cart, refills carts and cartsInvalid in place, resets the selection
 * through clearDataShow and notifies both adapters. It runs on create, on resume, on
 * pull-to-refresh, on the retry button, after login or payment events and after each successful
 * edit or delete. The selection lives in cartAdapter.map, which getChoose joins into an id string
 * and calculatingPrice sums into the total. EventBus bundles keyed by strings drive select-all
 * state, quantity changes, size edits and reloads.
 */
package com.norsavel.star.star.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.CartColorSelectDialog;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.cart.CartActivity;
import com.norsavel.star.star.cart.CartBean;
import com.norsavel.star.star.cart.CartsAdapter;
import com.norsavel.star.star.cart.CartsBean;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.fellow.FellowNonesAdapter;
import com.norsavel.star.star.pay.PayConfirmActivity;
import com.norsavel.star.star.pro.ProDetialsActivity;
import com.norsavel.star.star.pro.ProListActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be MainActivity or CartActivity, because the loading code casts getActivity() to
 * one of the two to show its progress dialog.
 */
public class CartFragmentx extends BaseFragment implements View.OnClickListener {

    private TextView tv_all_cart;
    private TextView tv_delete_cart;
    /**
     * isAll mirrors the select-all icon. It is flipped by a tap on tv_all_cart, set by the
     * CHOOSE_ALL and CHOOSE_NOT_ALL events, and reset to false by clearDataShow.
     */
    private boolean isEdit = false;
    private boolean isAll = false;
    private TitleBar titlebar;
    private SuperTextView stv_clear_cart;
    private SuperTextView stv_confirmorder_cart;
    private SuperTextView stv_delete;
    private SuperTextView stv_confirmorder;
    private RecyclerView rv_normal_cart;
    private RecyclerView rv_shixiao_cart;
    private SwipeRefreshLayout srl_cart;
    private TextView tv_price;
    private TextView tv_price_cart;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_shixiao_cart;
    /**
     * These are event keys that other components post in an EventBusBundle; each key is matched by
     * exactly one subscriber method below.
     */
    public static final String CHOOSE_ALL = "CHOOSE_ALL";
    public static final String CHOOSE_NOT_ALL = "CHOOSE_NOT_ALL";
    public static final String NUMBER_CHANGE = "NUMBER_CHANGE";
    /**
     * getCartList refills this list in place with clear and addAll, and the positions passed to
     * the CartsAdapter callbacks index into it.
     */
    private List<CartsBean.DataBean.ListBean> carts = new ArrayList<>();
    /**
     * cartsInvalid is read by the invalid-item click handler and by the clear-invalid button,
     * which collects every cid in it.
     */
    private List<CartsBean.DataBean.ListInvalidBean> cartsInvalid = new ArrayList<>();
    private CartsAdapter cartAdapter;
    private String pid = "";
    private String size = "";
    private LinearLayout ll_nodata_cart;
    private SuperTextView stv_main_cart;
    private SuperTextView stv_again_cart;
    private LinearLayout ll_mistake_cart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartx, container, false);
        // This registration is paired with the unregister calls in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
        // onResume also calls getCartList, so a new view sends two requests; each response
        // replaces the lists wholesale, so whichever arrives last is what shows.
        getCartList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getCartList();
    }

    private void initView(View view) {
        srl_cart = view.findViewById(R.id.srl_cart);
        srl_cart.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A pull-to-refresh reload finds srl_cart already refreshing, so getCartList skips the
        // host's progress dialog and dissmisProgress later stops the spinner instead.
        srl_cart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCartList();
            }
        });
        titlebar = view.findViewById(R.id.titlebar);
        titlebar.setTitleTextColor(getResources().getColor(R.color.color_030303));
        titlebar.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        titlebar.setTitleBarTopViewColor(getResources().getColor(R.color.white));
        rv_normal_cart = view.findViewById(R.id.rv_normal_cart);
        rv_shixiao_cart = view.findViewById(R.id.rv_shixiao_cart);
        tv_all_cart = view.findViewById(R.id.tv_all_cart);
        tv_all_cart.setOnClickListener(this);
        stv_clear_cart = view.findViewById(R.id.stv_clear_cart);
        stv_clear_cart.setOnClickListener(this);
        stv_confirmorder = view.findViewById(R.id.stv_confirmorder_cart);
        stv_confirmorder.setOnClickListener(this);
        tv_delete_cart = view.findViewById(R.id.tv_delete_cart);
        tv_delete_cart.setOnClickListener(this);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        rl_shixiao_cart = view.findViewById(R.id.rl_shixiao_cart);
        tv_price = view.findViewById(R.id.tv_price_cart);
        // The total starts at 0.0 and uses the same cart_allprice format as calculatingPrice,
        // which passes a Float into that format.
        tv_price.setText(getString(R.string.cart_allprice, 0.0f));
        rv_normal_cart = view.findViewById(R.id.rv_normal_cart);
        rv_shixiao_cart = view.findViewById(R.id.rv_shixiao_cart);
        srl_cart = view.findViewById(R.id.srl_cart);
        tv_delete_cart = view.findViewById(R.id.tv_delete_cart);
        tv_price_cart = view.findViewById(R.id.tv_price_cart);
        stv_confirmorder_cart = view.findViewById(R.id.stv_confirmorder_cart);
        stv_delete = view.findViewById(R.id.stv_delete);
        stv_main_cart = view.findViewById(R.id.stv_main_cart);
        stv_main_cart.setOnClickListener(this);
        ll_nodata_cart = view.findViewById(R.id.ll_nodata_cart);
        stv_again_cart = view.findViewById(R.id.stv_again_cart);
        stv_again_cart.setOnClickListener(this);
        ll_mistake_cart = view.findViewById(R.id.ll_mistake_cart);
        // initCartList depends on rv_normal_cart and rv_shixiao_cart, so it must run after those
        // views are bound.
        initCartList();
    }

    private void initCartList() {
        rv_normal_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartAdapter = new CartsAdapter(getActivity(), carts);
        rv_normal_cart.setAdapter(cartAdapter);
        cartAdapter.setIOnCartItemLongClickLinstenr(new CartsAdapter.IOnCartItemLongClickLinstenr() {
            @Override
            public void onItemLongClick(int position) {
                // The position indexes carts directly, and that single cid goes through the
                // confirm dialog to order/delCart.
                String cid = carts.get(position).getCid();
                deleteCartDialog(cid);
            }
        });
        cartAdapter.setOnCartItemClickListener(new CartsAdapter.IOnCartItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping an item opens its detail page using that row's pid and goods_type.
                ProDetialsActivity.start(getActivity(), carts.get(position).getPid(), carts.get(position).getGoods_type());
            }
        });
        cartAdapter.setIOnCartSizeSelectListener(new CartsAdapter.IOnCartSizeSelectListener() {
            @Override
            public void onSizeSelect(int position, CartsBean.DataBean.ListBean bean) {
                // Opens the size picker for the tapped row, passing its bean, pid and position.
                new CartColorSelectDialog(getActivity(), bean, bean.getPid(), position).show();

            }
        });
        // Nested scrolling is turned off on both lists, so neither one dispatches nested scroll
        // events to a scrolling parent.
        rv_normal_cart.setNestedScrollingEnabled(false);
        rv_shixiao_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
        fellowNoneAdapter = new FellowNonesAdapter(getActivity(), cartsInvalid);
        rv_shixiao_cart.setAdapter(fellowNoneAdapter);
        fellowNoneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Tapping an invalid row offers to delete just that one cid.
                String cid = cartsInvalid.get(position).getCid();
                deleteCartDialog(cid);
            }
        });
        rv_shixiao_cart.setNestedScrollingEnabled(false);

    }

    private FellowNonesAdapter fellowNoneAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_cart:
                // The branch is chosen from the old isAll value and the flag is flipped
                // afterwards. On this path the delete button is visible only while everything is
                // chosen, and calculatingPrice runs after the adapter call so the total follows
                // the new map.
                if (isAll) {
                    tv_delete_cart.setVisibility(View.GONE);
                    cartAdapter.chooseNone();
                    tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
                } else {
                    tv_delete_cart.setVisibility(View.VISIBLE);
                    cartAdapter.chooseAll();
                    tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_selected1, 0, 0, 0);
                }
                isAll = !isAll;
                calculatingPrice();
                break;
            case R.id.stv_confirmorder_cart:
                // An empty id string means nothing is selected, so a toast appears instead of
                // checkout. Otherwise the comma-joined cids are passed to PayConfirmActivity.
                if (!XStringUtils.isEmpty(getChoose())) {
                    PayConfirmActivity.start(getActivity(), getChoose());
                } else {
                    ToastUtils.showMessage("请选择要结算的商品");
                }
                break;
            case R.id.stv_clear_cart:

                // Every invalid cid is collected into a list. For example, cids 3 and 7 give the
                // toString value "[3, 7]", and the substring strips the brackets to send "3, 7".
                // This separator is comma plus space, unlike the plain comma that getChoose uses.
                List<String> cids = new ArrayList<>();
                for (int i = 0; i < cartsInvalid.size(); i++) {
                    cids.add(cartsInvalid.get(i).getCid());
                }
                // With no invalid items, no dialog is shown.
                if (cids.size() > 0) {
                    clearCartDialog(cids.toString().substring(1, cids.toString().length() - 1));
                }
                break;
            case R.id.tv_delete_cart:
                // Deletes every selected item in one request, after the same empty check used for
                // checkout.
                if (!XStringUtils.isEmpty(getChoose())) {
                    deleteCartDialog(getChoose());
                } else {
                    ToastUtils.showMessage("请选择要删除的商品");
                }
                break;
            case R.id.stv_main_cart:
                // Opens the product list with an empty keyword and default search parameters.
                ProListActivity.start(getActivity(),"",new ProSearchUpBean());
                break;
            case R.id.stv_again_cart:
                // The spinner is set before loading, so getCartList skips the dialog and
                // dissmisProgress stops the spinner when the request ends.
                if (srl_cart != null) {
                    srl_cart.setRefreshing(true);
                }
                getCartList();
                break;

        }
    }

    /**
     * Every subscriber in this class takes EventBusBundle, so each bundle reaches all of them and
     * each one acts only on its own key. Here, a CHOOSE_ALL event syncs the icon, flag, delete
     * button and total without touching the adapter.
     */
    @Subscribe
    public void setAllChoose(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(CHOOSE_ALL)) {
            tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_selected1, 0, 0, 0);
            isAll = true;
            tv_delete_cart.setVisibility(View.VISIBLE);
            calculatingPrice();

        }
    }

    @Subscribe
    public void setNotAllChoose(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(CHOOSE_NOT_ALL)) {
            tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
            isAll = false;
            tv_delete_cart.setVisibility(View.GONE);
            calculatingPrice();
        }
    }

    @Subscribe
    public void numberChange(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NUMBER_CHANGE)) {
            calculatingPrice();
        }
    }

    @Subscribe
    public void getUserUnLoginMes(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("LOGIN_SUCCESS")) {
            getCartList();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Joins the cid of every entry in cartAdapter.map, in keySet order. For example, entries with
     * cids 12 and 15 build "12,15," and the trailing comma is then cut to give "12,15".
     */
    private String getChoose() {
        StringBuilder sb = new StringBuilder();
        for (Integer integer : cartAdapter.map.keySet()) {
            sb.append(cartAdapter.map.get(integer).getCid() + ",");
        }
        String str = sb.toString();
        // An empty builder means no selection, and the method returns an empty string, which
        // callers test with XStringUtils.isEmpty.
        if (!XStringUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        } else {
            str = "";
        }
        return str;
    }

    /**
     * 计算价格
     */
    private void calculatingPrice() {
        // Sums quantity times discounted price over the selected entries only.
        Float price = 0f;
        for (Integer integer : cartAdapter.map.keySet()) {
            CartsBean.DataBean.ListBean valueList = cartAdapter.map.get(integer);
            String sum = valueList.getSum();
            String dis_price = valueList.getDis_price();
            int int_sum = 0;
            // A sum or dis_price that XStringUtils.isStringAreNum rejects counts as 0, so that
            // entry adds nothing to the total.
            if (XStringUtils.isStringAreNum(sum)) {
                int_sum = Integer.parseInt(sum);
            }
            Float float_dis_price = 0f;
            if (XStringUtils.isStringAreNum(dis_price)) {
                float_dis_price = Float.parseFloat(dis_price);
            }
            // For example, sum "2" with dis_price "9.5" adds 19.0, and an entry whose sum is "x"
            // adds 0, so the total is 19.0.
            price += int_sum * float_dis_price;
        }
        // Callbacks can run after the fragment has left its activity, so both the view and
        // getActivity() are checked before formatting.
        if (tv_price != null && getActivity() != null) {
            tv_price.setText(getActivity().getString(R.string.cart_allprice, price));
        }
    }

    private void getCartList() {
        // The dialog is shown only when no swipe spinner is active, matching the indicator choice
        // in dissmisProgress.
        if (srl_cart == null || !srl_cart.isRefreshing()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showprogressDialog();
            } else {
                ((CartActivity) getActivity()).showprogressDialog();
            }
        }
        // Only the first page of up to 20 items is requested.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/cart")
                .setParams("page", "1")
                .setParams("pagesize", "20")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String val) {
                // A successful response resets the panels to the list view, and the delete button
                // is hidden because the selection is about to be cleared.
                rv_normal_cart.setVisibility(View.VISIBLE);
                ll_mistake_cart.setVisibility(View.GONE);
                ll_nodata_cart.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                tv_delete_cart.setVisibility(View.GONE);
                dissmisProgress();
                // The response body is parsed straight into CartsBean.DataBean. If bean is null,
                // the lists stay as they were, but both adapters are still notified.
                CartsBean.DataBean bean = JSON.parseObject(val, CartsBean.DataBean.class);
                if (bean != null) {
                    if (bean.getList() != null) {
                        List<CartsBean.DataBean.ListBean> tCarts = bean.getList();
                        // carts is replaced and the selection, total and select-all state are
                        // reset for the new rows.
                        carts.clear();
                        carts.addAll(tCarts);
                        clearDataShow();
                    }
                    // When list_invalid is missing or empty, the section is hidden and
                    // cartsInvalid keeps its previous contents.
                    if (bean.getList_invalid() != null && bean.getList_invalid().size() > 0) {
                        rl_shixiao_cart.setVisibility(View.VISIBLE);
                        rv_shixiao_cart.setVisibility(View.VISIBLE);
                        List<CartsBean.DataBean.ListInvalidBean> tCartsInvalid = bean.getList_invalid();
                        cartsInvalid.clear();
                        cartsInvalid.addAll(tCartsInvalid);
                    } else {
                        //没有失效数据
                        rl_shixiao_cart.setVisibility(View.GONE);
                        rv_shixiao_cart.setVisibility(View.GONE);
                    }
                }
                // Both the valid and the invalid list adapters are notified here.
                cartAdapter.notifyDataSetChanged();
                fellowNoneAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetWorkError() {
                // A network error shows the error panel with its retry button and hides the bottom
                // bar. The current lists stay as they were.
                dissmisProgress();
                if (ll_mistake_cart != null && ll_nodata_cart != null && rl_bottom != null) {
                    ll_mistake_cart.setVisibility(View.VISIBLE);
                    ll_nodata_cart.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onServerError() {
                // A server error shows the same error panel and hides the bottom bar, without the
                // null checks used for network errors.
                ll_mistake_cart.setVisibility(View.VISIBLE);
                ll_nodata_cart.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
                dissmisProgress();
            }

            @Override
            public void onNoData() {
                // With no data, the total is reset to zero and the empty panel, whose button opens
                // the product list, replaces the list and bottom bar.
                clearDataShow();
                rv_normal_cart.setVisibility(View.GONE);
                ll_mistake_cart.setVisibility(View.GONE);
                ll_nodata_cart.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                dissmisProgress();
            }
        });
    }

    private void getCartListUpdate(String pid, String size, String sum, String pack_id) {
        if (srl_cart == null || !srl_cart.isRefreshing()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showprogressDialog();
            } else {
                ((CartActivity) getActivity()).showprogressDialog();
            }
        }
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("shop/addCart")
                .setParams("pid", pid)
                .setParams("size", size)
                .setParams("num", sum)
                .setParams("pack_ids", pack_id)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String val) {
                getCartList();
            }

            @Override
            public void onNetWorkError() {
                dissmisProgress();
            }

            @Override
            public void onServerError() {
                dissmisProgress();
            }

            @Override
            public void onNoData() {
                dissmisProgress();
            }
        });
    }

    /**
     * Clears the selection, zeroes the total and resets the select-all icon and the isAll flag.
     */
    private void clearDataShow() {
        isAll = false;
        // The map is cleared before calculatingPrice runs, so the total already reads zero before
        // chooseNone is called.
        cartAdapter.map.clear();
        calculatingPrice();
        cartAdapter.chooseNone();
        tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
    }

    /**
     * 隐藏进度条
     */
    private void dissmisProgress() {
        // Stops whichever indicator getCartList started, the dialog of either host.
        if (srl_cart != null && srl_cart.isRefreshing()) {
            srl_cart.setRefreshing(false);
        } else {
            // When no spinner is running, the dialog is dismissed only if the host is a
            // BaseActivity.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    /**
     * @param cids 购物车id
     */
    public void clearCartDialog(final String cids) {
        // Cancel only closes the dialog. Confirm passes the whole cids string, as built by the
        // clear-invalid button, to deleteCart.
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否清理失效商品？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteCart(cids);
            }
        });
        builder.show();
    }

    /**
     * @param cids 购物车id
     */
    public void deleteCartDialog(final String cids) {
        // cids is either one cid from a row tap or a comma-joined list from getChoose, and confirm
        // sends it unchanged.
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否删除商品？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteCart(cids);
            }
        });
        builder.show();
    }

    /**
     * @param cids 购物车id
     */
    private void deleteCart(String cids) {
        // The dialog is shown here even while a swipe refresh is running, and the else-if means a
        // host of another type shows nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showprogressDialog();
        } else if (getActivity() instanceof CartActivity) {
            ((CartActivity) getActivity()).showprogressDialog();
        }

        // All ids go in one request under the parameter "cids".
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("order/delCart")
                .setParams("cids", cids)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String val) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();
                }
                ToastUtils.showMessage("删除成功");
                // Posts NOTIFY_CAR_NUM so other subscribers can update their cart count; this
                // class has no subscriber for that key.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
                // The reload is asynchronous, so the map is also cleared and the total zeroed
                // right away, before the new list arrives and clearDataShow runs again.
                getCartList();
                if (cartAdapter != null) {
                    cartAdapter.map.clear();
                    calculatingPrice();
                }
            }

            @Override
            public void onNetWorkError() {
                // On any failure the dialog is closed and the lists and selection are left
                // unchanged.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void onServerError() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void onNoData() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();
                }
            }
        });
    }


    /**
     * refresh is a public entry point for the host to trigger the same reload as pull-to-refresh.
     */
    public void refresh() {
        getCartList();
    }

    /**
     * Posts the edited quantity and size for one cid to order/edit_cart without showing an
     * indicator itself. Success reloads the whole cart, and failures only call dissmisProgress.
     */
    public void getCartSizeUpdateData(String cid, String sum, String size) {

        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("order/edit_cart")
                .setParams("id", cid)
                .setParams("sum", sum)
                .setParams("size", size)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String val) {
                getCartList();
            }

            @Override
            public void onNetWorkError() {
                dissmisProgress();
            }

            @Override
            public void onServerError() {
                dissmisProgress();
            }

            @Override
            public void onNoData() {
                dissmisProgress();
            }
        });

    }

    @Subscribe
    public void finishPay(EventBusBundle eventBusBundle) {
        // A FINISH_PAY event reloads the cart.
        if (eventBusBundle.getKey().equals("FINISH_PAY")) {
            getCartList();
        }
    }

    @Subscribe
    public void refreshCartxSize(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_SELECT_TYPE")) {
            // The payload is read from the bundle as a CartBean.ListBean. Its cid and sum are sent
            // with selectJson as the size value.
            CartBean.ListBean mDatas = (CartBean.ListBean) eventBusBundle.getBundle().getSerializable("NOTIFY_SELECT_TYPE");
            int notifyPos = eventBusBundle.getBundle().getInt("notifyPos");
            String selectJson = eventBusBundle.getBundle().getString("selectJson");
            String pid = eventBusBundle.getBundle().getString("pid");
            getCartSizeUpdateData(mDatas.getCid(), mDatas.getSum(), selectJson);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters when the view goes away, so subscribers no longer update released views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
