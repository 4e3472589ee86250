/*
 * Shows a shopping cart with two lists, one of regular items and one of invalid items, loaded by
 * posting to "order/cart". The list loads when the view is created, on pull-to-refresh, on the
 * retry button, and when login or payment events arrive. Selection lives in the adapter's map:
 * calculatingPrice totals quantity times price over its entries, and getChoose joins their cids
 * for checkout or deletion. Every delete goes through a confirmation dialog to deleteCart, which
 * posts to "order/delCart" and then reloads. Progress shows either as the swipe spinner or as the
 * host activity's dialog, which is MainActivity or CartActivity.
 */
package com.norsavel.star.star.cart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.fellow.FellowNoneAdapter;
import com.norsavel.star.star.pay.PayConfirmActivity;
import com.norsavel.star.star.pro.ProDetialActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick switch handles every view registered with
 * setOnClickListener(this) in initView.
 */
public class CartFragmentx extends BaseFragment implements View.OnClickListener {
    private TitleBar titlebar;
    private RecyclerView rv_normal_cart;
    private RecyclerView rv_shixiao_cart;
    private SwipeRefreshLayout srl_cart;
    private TextView tv_all_cart;
    private SuperTextView stv_clear_cart;
    private SuperTextView stv_confirmorder;

    private boolean isEdit = false;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_shixiao_cart;
    private TextView tv_delete_cart;
    private TextView tv_price_cart;
    private SuperTextView stv_confirmorder_cart;
    private TextView tv_price;
    /**
     * Mirrors the select-all icon. onClick flips it, and the CHOOSE_ALL and CHOOSE_NOT_ALL events
     * set it directly.
     */
    private boolean isAll = false;
    private SuperTextView stv_delete;
    /**
     * Keys carried by EventBusBundle events that this fragment's subscribers match. They are
     * public so that posting code can use the same strings.
     */
    public static final String CHOOSE_ALL = "CHOOSE_ALL";
    public static final String CHOOSE_NOT_ALL = "CHOOSE_NOT_ALL";
    public static final String NUMBER_CHANGE = "NUMBER_CHANGE";
    /**
     * Shared by reference with cartAdapter and refilled in place. The positions passed to the
     * click callbacks index into this list.
     */
    private List<CartBean.ListBean> carts = new ArrayList<>();
    /**
     * Shared by reference with fellowNoneAdapter in the same way. The clear-invalid button builds
     * its cid list from these entries.
     */
    private List<CartBean.ListInvalidBean> cartsInvalid = new ArrayList<>();
    private CartAdapter cartAdapter;
    private FellowNoneAdapter fellowNoneAdapter;
    private SuperTextView stv_main_cart;
    private LinearLayout ll_nodata_cart;
    private SuperTextView stv_again_cart;
    private LinearLayout ll_mistake_cart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartx, container, false);
        // Pairs with the unregister in onDestroyView, so each view creation registers once before
        // the first load can post results.
        EventBus.getDefault().register(this);
        initView(view);
        // The first load runs while the swipe layout is not refreshing, so getCartList shows the
        // host activity's progress dialog.
        getCartList();
        return view;
    }

    private void initView(View view) {

        srl_cart = (SwipeRefreshLayout) view.findViewById(R.id.srl_cart);
        srl_cart.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        srl_cart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture has already set refreshing to true, so getCartList skips the
                // dialog and dissmisProgress stops the spinner instead.
                getCartList();
            }
        });
        titlebar = (TitleBar) view.findViewById(R.id.titlebar);

        rv_normal_cart = (RecyclerView) view.findViewById(R.id.rv_normal_cart);
        rv_shixiao_cart = (RecyclerView) view.findViewById(R.id.rv_shixiao_cart);

        // Must run after both RecyclerViews are found, because it sets their layout managers and
        // adapters.
        initCartList();

        tv_all_cart = (TextView) view.findViewById(R.id.tv_all_cart);
        tv_all_cart.setOnClickListener(this);

        stv_clear_cart = (SuperTextView) view.findViewById(R.id.stv_clear_cart);
        stv_clear_cart.setOnClickListener(this);

        stv_confirmorder = (SuperTextView) view.findViewById(R.id.stv_confirmorder_cart);
        stv_confirmorder.setOnClickListener(this);

        tv_delete_cart = (TextView) view.findViewById(R.id.tv_delete_cart);
        tv_delete_cart.setOnClickListener(this);


        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        rl_shixiao_cart = (RelativeLayout) view.findViewById(R.id.rl_shixiao_cart);
        tv_price = (TextView) view.findViewById(R.id.tv_price_cart);
        // Shows a total of 0 through the cart_allprice format before any cart data arrives.
        tv_price.setText(getString(R.string.cart_allprice, 0f));
        rv_normal_cart = (RecyclerView) view.findViewById(R.id.rv_normal_cart);
        rv_shixiao_cart = (RecyclerView) view.findViewById(R.id.rv_shixiao_cart);
        srl_cart = (SwipeRefreshLayout) view.findViewById(R.id.srl_cart);
        tv_delete_cart = (TextView) view.findViewById(R.id.tv_delete_cart);
        tv_price_cart = (TextView) view.findViewById(R.id.tv_price_cart);
        stv_confirmorder_cart = (SuperTextView) view.findViewById(R.id.stv_confirmorder_cart);
        stv_delete = (SuperTextView) view.findViewById(R.id.stv_delete);
        stv_main_cart = (SuperTextView) view.findViewById(R.id.stv_main_cart);
        stv_main_cart.setOnClickListener(this);
        ll_nodata_cart = (LinearLayout) view.findViewById(R.id.ll_nodata_cart);
        stv_again_cart = (SuperTextView) view.findViewById(R.id.stv_again_cart);
        stv_again_cart.setOnClickListener(this);
        ll_mistake_cart = (LinearLayout) view.findViewById(R.id.ll_mistake_cart);

    }


    private void initCartList() {
        rv_normal_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartAdapter = new CartAdapter(getActivity(), carts);
        rv_normal_cart.setAdapter(cartAdapter);
        cartAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public void longClick(int position) {
                // A long press on a regular item asks to delete just that item's cid.
                String cid = carts.get(position).getCid();
                deleteCartDialog(cid);
            }
        });
        cartAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // A tap opens the product detail screen, using the tapped item's pid.
                ProDetialActivity.start(getActivity(), carts.get(position).getPid());
            }
        });
        rv_normal_cart.setNestedScrollingEnabled(false);

        rv_shixiao_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
        fellowNoneAdapter = new FellowNoneAdapter(getActivity(), cartsInvalid);
        rv_shixiao_cart.setAdapter(fellowNoneAdapter);
        fellowNoneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Unlike the regular list, a tap on an invalid item goes straight to the delete
                // confirmation instead of the detail screen.
                String cid = cartsInvalid.get(position).getCid();
                deleteCartDialog(cid);
            }
        });
        rv_shixiao_cart.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button on the error panel sets refreshing first, so the reload uses the
            // swipe spinner rather than the activity dialog.
            case R.id.stv_again_cart:
                if (srl_cart != null)
                    srl_cart.setRefreshing(true);
                getCartList();
                break;
            case R.id.stv_main_cart:
                MainActivity.start(getActivity());
                // After starting MainActivity, posts a "NOTIFY_MAIN" event to any subscriber
                // registered for EventBusBundle.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN"));

                break;
            case R.id.stv_clear_cart:
                // Collects the cid of every invalid item. When there are none, the button does
                // nothing and no dialog opens.
                List<String> invalid = new ArrayList<>();
                for (int i = 0; i < cartsInvalid.size(); i++) {
                    invalid.add(cartsInvalid.get(i).getCid());
                }
                if (invalid != null && invalid.size() > 0) {
                    // strip the surrounding brackets of the list's string form
                    String substring = invalid.toString().substring(1, invalid.toString().length() - 1);
                    clearCartDialog(substring);
                }

                break;
            case R.id.tv_all_cart:
                // The flag's value before the toggle decides the action: true clears the selection
                // and false selects all. The flag then flips, and the total is recomputed from the
                // adapter's map.
                if (isAll) {
                    cartAdapter.chooseNone();
                    tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
                } else {
                    cartAdapter.chooseAll();
                    tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_okx, 0, 0, 0);
                }
                isAll = !isAll;
                calculatingPrice();
                break;
            case R.id.stv_confirmorder_cart:
                // An empty string from getChoose means no entry is selected, so a toast appears
                // instead of opening checkout with the joined cids.
                if (!XStringUtils.isEmpty(getChoose())) {
                    PayConfirmActivity.start(getActivity(), getChoose());

                } else {
                    ToastUtils.showMessage("请选择要结算的商品");
                }
                break;
            case R.id.tv_delete_cart:
                // Uses the same selection string as checkout. Several cids can go to one delete
                // request this way.
                if (!XStringUtils.isEmpty(getChoose())) {
                    deleteCartDialog(getChoose());

                } else {
                    ToastUtils.showMessage("请选择要删除的商品");
                }
                break;
        }
    }

    /**
     * All five subscribers in this class take EventBusBundle, so each one receives every such
     * event and acts only when the key matches its own.
     */
    @Subscribe
    @SuppressWarnings("all")
    public void setAllChoose(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(CHOOSE_ALL)) {
            tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_okx, 0, 0, 0);
            isAll = true;
            calculatingPrice();
        }
    }

    @Subscribe
    @SuppressWarnings("all")
    public void setNotAllChoose(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(CHOOSE_NOT_ALL)) {
            tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
            isAll = false;
            calculatingPrice();
        }
    }


    /**
     * Quantities feed the total through each selected bean's getSum, so a count change only needs
     * a recalculation, not a reload.
     */
    @Subscribe
    @SuppressWarnings("all")
    public void numberChange(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NUMBER_CHANGE)) {
            calculatingPrice();
        }
    }


    /**
     * Reloads the cart once a "LOGIN_SUCCESS" event is posted.
     */
    @Subscribe
    @SuppressWarnings("all")
    public void getUserUnLoginMes(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("LOGIN_SUCCESS")) {
            getCartList();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Appends each selected entry's cid followed by a comma, then drops the last comma. For
     * example, cids 5 and 9 give "5,9," and then "5,9". An empty map returns "". The order follows
     * the map's key iteration.
     */
    private String getChoose() {
        StringBuilder builder = new StringBuilder();
        for (Integer key : cartAdapter.map.keySet()) {
            CartBean.ListBean cartBean = cartAdapter.map.get(key);
            builder.append(cartBean.getCid() + ",");
        }
        String string = builder.toString();
        if (XStringUtils.isEmpty(string)) {
            return "";
        } else {
            return string.substring(0, string.length() - 1);

        }
    }

    /**
     * For each selected entry, parses the quantity as an int and the price as a float. A value
     * that fails isStringAreNum stays 0, so that entry adds nothing. For example, sum "2" at price
     * "9.5" plus sum "1" at price "3" gives 19.0 + 3.0 = 22.0.
     */
    private void calculatingPrice() {
        Float allPrice = 0f;
        for (Integer key : cartAdapter.map.keySet()) {
            CartBean.ListBean cartBean = cartAdapter.map.get(key);
            String num = cartBean.getSum();
            int numInt = 0;
            String price = cartBean.getPrice();
            Float privceFloat = 0f;
            if (XStringUtils.isStringAreNum(num)) {
                numInt = Integer.parseInt(num);
            }
            if (XStringUtils.isStringAreNum(price)) {
                privceFloat = Float.parseFloat(price);
            }
            allPrice = allPrice + numInt * privceFloat;


        }
        // Displays the float total through the cart_allprice string format.
        tv_price.setText(getString(R.string.cart_allprice, allPrice));

    }

    /**
     * Skips the activity dialog when the swipe spinner is already showing. Otherwise it shows
     * MainActivity's dialog, and for any other host it casts to CartActivity.
     */
    private void getCartList() {
        if (srl_cart == null || !srl_cart.isRefreshing()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showprogressDialog();
            } else {
                ((CartActivity) getActivity()).showprogressDialog();
            }
        }

        // Builds a post to "order/cart". The listener below switches among the list, the empty
        // view and the error panel according to the outcome.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("order/cart")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                // A network failure shows the error panel and hides the empty view and bottom bar.
                // The lists keep whatever they held before.
                dissmisProgress();
                ll_mistake_cart.setVisibility(View.VISIBLE);
                ll_nodata_cart.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                // The early return skips all view work if the fragment is no longer attached when
                // the response arrives.
                if (getActivity() == null) return;
                rv_normal_cart.setVisibility(View.VISIBLE);
                ll_mistake_cart.setVisibility(View.GONE);
                ll_nodata_cart.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                dissmisProgress();
                // Parses the response with fastjson. A null list leaves carts and the selection
                // unchanged.
                CartBean cartBean = JSON.parseObject(data, CartBean.class);
                if (cartBean != null) {
                    if (cartBean.getList() != null) {
                        List<CartBean.ListBean> list = cartBean.getList();
                        // Clearing and refilling the same list object keeps the adapter pointing
                        // at current data before notifyDataSetChanged.
                        carts.clear();
                        carts.addAll(list);
                        cartAdapter.notifyDataSetChanged();
                        // After new data, the selection is emptied, the total returns to 0 and the
                        // select-all icon shows unchecked.
                        clearDataShow();
                    }
                    // The invalid section appears only when the response has at least one invalid
                    // item. Otherwise both of its views are hidden, and cartsInvalid is not
                    // touched.
                    if (cartBean.getList_invalid() != null && cartBean.getList_invalid().size() > 0) {
                        rl_shixiao_cart.setVisibility(View.VISIBLE);
                        rv_shixiao_cart.setVisibility(View.VISIBLE);
                        List<CartBean.ListInvalidBean> list_invalid = cartBean.getList_invalid();
                        cartsInvalid.clear();
                        cartsInvalid.addAll(list_invalid);
                        fellowNoneAdapter.notifyDataSetChanged();

                    } else {
                        rl_shixiao_cart.setVisibility(View.GONE);
                        rv_shixiao_cart.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNoData() {
                // An empty cart hides the list and bottom bar and shows the empty view. It also
                // resets the selection and the total.
                if (getActivity() == null) return;
                clearDataShow();
                rv_normal_cart.setVisibility(View.GONE);
                ll_mistake_cart.setVisibility(View.GONE);
                ll_nodata_cart.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                dissmisProgress();
            }

            @Override
            public void onServerError() {
                // Handled like a network error, but without the attachment check.
                ll_mistake_cart.setVisibility(View.VISIBLE);
                ll_nodata_cart.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
                dissmisProgress();
            }
        });
    }

    /**
     * Clears the map first, so calculatingPrice sees no entries and shows 0. chooseNone then
     * resets the adapter's own selection.
     */
    private void clearDataShow() {
        cartAdapter.map.clear();
        calculatingPrice();
        cartAdapter.chooseNone();
        tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
    }

    /**
     * Undoes whichever indicator getCartList used. If the spinner is running, only it stops.
     * Otherwise the host activity's dialog is dismissed when the host is one of the two known
     * types.
     */
    private void dissmisProgress() {
        if (srl_cart != null && srl_cart.isRefreshing()) {
            srl_cart.setRefreshing(false);
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).dismissProgressDialog();
            } else if (getActivity() instanceof CartActivity) {
                ((CartActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    /**
     * Confirmation before removing the invalid items. The negative button only closes the dialog,
     * and the positive one passes the comma-and-space list to deleteCart.
     */
    public void clearCartDialog(final String cids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否清理失效商品？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCart(cids);

            }
        });
        builder.show();
    }

    /**
     * Shared by long press, invalid-item tap and the delete button, so cids may hold one cid or a
     * comma-joined list.
     */
    public void deleteCartDialog(final String cids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否删除商品？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCart(cids);
            }
        });
        builder.show();

    }

    /**
     * Posts cids to "order/delCart". Every outcome dismisses the host activity's progress dialog,
     * but only success shows a toast and reloads.
     */
    private void deleteCart(final String cids) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showprogressDialog();
        } else if (getActivity() instanceof CartActivity) {
            ((CartActivity) getActivity()).showprogressDialog();

        }
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("order/delCart")
                .setParams("cids", cids)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();

                }
                ToastUtils.showMessage("删除成功");
                // The reload shows the progress dialog again because no pull refresh is running.
                // Clearing the map right away drops the total to 0 before the new list arrives.
                getCartList();
                if (cartAdapter != null) {
                    cartAdapter.map.clear();
                    calculatingPrice();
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

            @Override
            public void onServerError() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Public entry point so a host can reload the cart.
     */
    public void refresh() {
        getCartList();
    }

    /**
     * Reloads after a "FINISH_PAY" event.
     */
    @Subscribe
    @SuppressWarnings("all")
    public void finishPay(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("FINISH_PAY")) {

            getCartList();
        }
    }

    /**
     * Unregisters to balance the registration made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
