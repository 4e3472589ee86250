/*
 * Shows the shopping cart as two lists: valid items that can be selected, and invalid items that
 * can only be removed. A bottom bar holds a running total, select-all, delete and checkout.
 * getCartList posts to "Order/cart", refills the carts and cartsInvalid lists that the two
 * adapters display, resets the selection, and switches between the content, empty and error views.
 * The selection lives in cartAdapter.map, which getChoose, calculatingPrice and clearDataShow all
 * read or reset. EventBus events from other screens recompute the total, set the select-all icon
 * or reload the list, and deletes go to "order/delCart" after a confirm dialog and then reload.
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
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.cart.CartActivity;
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

public class CartShopFragmentx extends BaseFragment implements View.OnClickListener {
	/**
	 * 编辑状态
	 */
	private boolean isEdit = false;
	/**
	 * 是否全选
	 */
	private boolean isAll = false;
	/**
	 * 全选
	 */
	public static final String CHOOSE_ALL = "CHOOSE_ALL";
	/**
	 * 取消全选
	 */
	public static final String CHOOSE_NOT_ALL = "CHOOSE_NOT_ALL";

	/**
	 * 数量变化了
	 */
	public static final String NUMBER_CHANGE = "NUMBER_CHANGE";

	private TitleBar titlebar;
	private TextView tv_all_cart, tv_price_cart, tv_delete_cart, tv_price;
	private RecyclerView rv_normal_cart, rv_shixiao_cart;
	private SwipeRefreshLayout srl_cart;
	private LinearLayout ll_nodata_cart, ll_mistake_cart;
	private RelativeLayout rl_bottom, rl_shixiao_cart;
	private SuperTextView stv_delete, stv_confirmorder, stv_confirmorder_cart, stv_main_cart, stv_clear_cart,
			stv_again_cart;
	/**
	 * Cleared and refilled in place rather than reassigned, so the object passed to CartsAdapter
	 * stays the same one the click listeners index by position.
	 */
	private List<CartsBean.DataBean.ListBean> carts = new ArrayList<>();
	/**
	 * Same in-place rule for invalid entries, shared with FellowNonesAdapter.
	 */
	private List<CartsBean.DataBean.ListInvalidBean> cartsInvalid = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cartx, container, false);
		// The @Subscribe handlers below write to views, so the fragment joins the default bus at
		// view creation, after which any matching post reaches them.
		EventBus.getDefault().register(this);
		initView(view);
		// The first load runs only after initView, because its callbacks write to the adapters and
		// layouts created there.
		getCartList();
		return view;
	}

	private CartsAdapter cartAdapter;
	private FellowNonesAdapter fellowNoneAdapter;

	private void initView(View view) {
		srl_cart = (SwipeRefreshLayout) view.findViewById(R.id.srl_cart);
		srl_cart.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		// On a pull-to-refresh the spinner is already running when getCartList starts, so it skips
		// the host dialog and dissmisProgress later stops the spinner instead.
		srl_cart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getCartList();
			}
		});
		titlebar = (TitleBar) view.findViewById(R.id.titlebar);
		titlebar.setVisibility(View.GONE);

		rv_normal_cart = (RecyclerView) view.findViewById(R.id.rv_normal_cart);
		rv_shixiao_cart = (RecyclerView) view.findViewById(R.id.rv_shixiao_cart);
		// Needs both RecyclerViews found first, since initCartList sets their layout managers and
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
		// The total reads 0 until a selection exists; cart_allprice is formatted with one float
		// argument here and in calculatingPrice.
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
		cartAdapter = new CartsAdapter(getActivity(), carts);
		rv_normal_cart.setAdapter(cartAdapter);
		cartAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
			@Override
			public void longClick(int position) {
				// A long press on a valid item asks to delete just that one cid.
				String cid = carts.get(position).getCid();
				deleteCartDialog(cid);
			}
		});

		cartAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void click(int position) {
				// A tap on a valid item opens its details with the item's pid and goods type.
				ProDetialsActivity.start(getActivity(), carts.get(position).getPid(),
						carts.get(position).getGoods_type());
			}
		});
		// Turning off nested scrolling lets the enclosing scrolling parent move this list together
		// with the invalid list below it.
		rv_normal_cart.setNestedScrollingEnabled(false);

		rv_shixiao_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
		fellowNoneAdapter = new FellowNonesAdapter(getActivity(), cartsInvalid);
		rv_shixiao_cart.setAdapter(fellowNoneAdapter);
		fellowNoneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void click(int position) {
				// Invalid items cannot be bought, so a plain tap goes straight to the delete
				// confirmation.
				String cid = cartsInvalid.get(position).getCid();
				deleteCartDialog(cid);
			}
		});
		rv_shixiao_cart.setNestedScrollingEnabled(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_all_cart:
			// isAll holds the state before the click: the adapter and icon are set to the opposite
			// state, then the flag flips, then the total is recomputed from the new selection.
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
		case R.id.tv_delete_cart:
			// An empty string from getChoose means nothing is selected, so a toast asks the user
			// to pick items instead of opening the dialog.
			if (!XStringUtils.isEmpty(getChoose())) {
				deleteCartDialog(getChoose());
			} else {
				ToastUtils.showMessage("请选择要删除的商品");
			}
			break;
		case R.id.stv_clear_cart:
			// List.toString gives "[3, 8]" and the substring drops the brackets, so the request
			// carries "3, 8" with comma-space separators, unlike the plain commas from getChoose.
			// With no invalid items, no dialog opens.
			List<String> carId = new ArrayList<>();
			for (int i = 0; i < cartsInvalid.size(); i++) {
				carId.add(cartsInvalid.get(i).getCid());
			}
			if (carId.size() > 0) {
				clearCartDialog(carId.toString().substring(1, carId.toString().length() - 1));
			}
			break;
		case R.id.stv_confirmorder_cart:
			if (!XStringUtils.isEmpty(getChoose())) {
				// Checkout receives the same comma-joined cid string that delete uses.
				PayConfirmActivity.start(getActivity(), getChoose());
			} else {
				ToastUtils.showMessage("请选择要结算的商品");
			}
			break;
		case R.id.stv_again_cart:
			// Starting the spinner first makes getCartList skip the host dialog on retry.
			if (srl_cart != null) {
				srl_cart.setRefreshing(true);
			}
			getCartList();
			break;
		case R.id.stv_main_cart:
			// The empty-cart button opens the product list with an empty keyword and a fresh
			// ProSearchUpBean.
			ProListActivity.start(getActivity(), "", new ProSearchUpBean());
			break;
		default:
			break;
		}

	}

	/**
	 * EventBus hands every posted EventBusBundle to each handler taking that type, so each one
	 * filters by key. CHOOSE_ALL sets the icon and flag without touching the adapter.
	 */
	@Subscribe
	public void setAllChoose(EventBusBundle bundle) {
		if (bundle.getKey().equals(CHOOSE_ALL)) {
			tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_okx, 0, 0, 0);
			isAll = true;
			calculatingPrice();
		}
	}

	/**
	 * The mirror of setAllChoose for CHOOSE_NOT_ALL.
	 */
	@Subscribe
	public void setNotAllChoose(EventBusBundle bundle) {
		if (bundle.getKey().equals(CHOOSE_NOT_ALL)) {
			tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
			isAll = false;
			calculatingPrice();
		}
	}

	@Subscribe
	public void numberChange(EventBusBundle bundle) {
		// Quantities are read from the selected beans, so a quantity change only needs the total
		// recomputed.
		if (bundle.getKey().equals(NUMBER_CHANGE)) {
			calculatingPrice();
		}
	}

	@Subscribe
	public void getUserUnLoginMes(EventBusBundle bundle) {
		// After login the cart belongs to a new session and is fetched again.
		if (bundle.getKey().equals("LOGIN_SUCCESS")) {
			getCartList();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Joins the cids of the selected entries in map key order and strips the trailing comma:
	 * entries with cids 12 and 15 build "12,15," and return "12,15". An empty selection returns
	 * "".
	 */
	private String getChoose() {
		StringBuilder chooseId = new StringBuilder();
		for (Integer pos : cartAdapter.map.keySet()) {
			chooseId.append(cartAdapter.map.get(pos).getCid() + ",");
		}
		String s = chooseId.toString();
		if (!XStringUtils.isEmpty(s)) {
			return s.substring(0, s.length() - 1);
		}
		return "";
	}

	/**
	 * 计算价格
	 */
	private void calculatingPrice() {
		// Sums quantity times unit price over selected entries only; a sum or price that
		// isStringAreNum rejects counts as 0. Example: sum "2" at "9.5" plus sum "1" at "3" gives
		// 2*9.5 + 1*3 = 22.0.
		Float cartPrice = 0f;
		for (Integer pos : cartAdapter.map.keySet()) {
			CartsBean.DataBean.ListBean listBean = cartAdapter.map.get(pos);
			String sum = listBean.getSum();
			String price = listBean.getPrice();
			int amount = 0;
			Float wei = 0f;
			if (XStringUtils.isStringAreNum(sum)) {
				amount = Integer.parseInt(sum);
			}
			if (XStringUtils.isStringAreNum(price)) {
				wei = Float.parseFloat(price);
			}
			cartPrice = cartPrice + amount * wei;
		}
		tv_price.setText(tv_price.getContext().getString(R.string.cart_allprice, cartPrice));
	}

	/**
	 * 获取购物车列表
	 */
	private void getCartList() {
		// The host dialog is shown only when the spinner is not already running, so a
		// pull-to-refresh or retry shows a single indicator.
		if (srl_cart == null || !srl_cart.isRefreshing()) {
			// Any host that is not MainActivity is cast to CartActivity, so hosting this fragment
			// elsewhere throws ClassCastException here.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showprogressDialog();
			} else {
				((CartActivity) getActivity()).showprogressDialog();
			}
		}
		// Every branch of the callback calls dissmisProgress, which clears whichever indicator
		// getCartList started.
		new XRetrofitUtils.Builder().setUrl("Order/cart").setParams("none", "").build()
				.AsynPost(new XRetrofitUtils.OnResultListener() {
					@Override
					public void onNetWorkError() {
						dissmisProgress();
						// Shows the error view with its retry button and hides the empty view and
						// the bottom bar.
						if (ll_mistake_cart != null && ll_nodata_cart != null && rl_bottom != null) {
							ll_mistake_cart.setVisibility(View.VISIBLE);
							ll_nodata_cart.setVisibility(View.GONE);
							rl_bottom.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(String result) {
						rv_normal_cart.setVisibility(View.VISIBLE);
						ll_mistake_cart.setVisibility(View.GONE);
						ll_nodata_cart.setVisibility(View.GONE);
						rl_bottom.setVisibility(View.VISIBLE);
						dissmisProgress();
						// The valid list is replaced only when present. clearDataShow then drops
						// the old selection, so the total never counts items from before the
						// reload.
						CartsBean.DataBean dataBean = JSON.parseObject(result, CartsBean.DataBean.class);
						if (dataBean != null) {
							if (dataBean.getList() != null) {
								List<CartsBean.DataBean.ListBean> list = dataBean.getList();
								carts.clear();
								carts.addAll(list);
								cartAdapter.notifyDataSetChanged();
								clearDataShow();
							}
							// The invalid section and its clear button appear only when the server
							// returns at least one invalid item.
							if (dataBean.getList_invalid() != null && dataBean.getList_invalid().size() > 0) {
								rl_shixiao_cart.setVisibility(View.VISIBLE);
								rv_shixiao_cart.setVisibility(View.VISIBLE);
								List<CartsBean.DataBean.ListInvalidBean> listInvalid = dataBean.getList_invalid();
								cartsInvalid.clear();
								cartsInvalid.addAll(listInvalid);
								fellowNoneAdapter.notifyDataSetChanged();
							} else {
								rl_shixiao_cart.setVisibility(View.GONE);
								rv_shixiao_cart.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onNoData() {
						// An empty cart resets the selection and total, then shows the empty view
						// with its shopping shortcut.
						clearDataShow();
						rv_normal_cart.setVisibility(View.GONE);
						ll_mistake_cart.setVisibility(View.GONE);
						ll_nodata_cart.setVisibility(View.VISIBLE);
						rl_bottom.setVisibility(View.GONE);
						dissmisProgress();
					}

					@Override
					public void onServerError() {
						// A server error shows the same error view as a network failure.
						ll_mistake_cart.setVisibility(View.VISIBLE);
						ll_nodata_cart.setVisibility(View.GONE);
						rl_bottom.setVisibility(View.GONE);
						dissmisProgress();
					}
				});

	}

	private void clearDataShow() {
		// The map is cleared before calculatingPrice so the total shows 0, then the adapter and
		// select-all icon are reset to match.
		cartAdapter.map.clear();
		calculatingPrice();
		cartAdapter.chooseNone();
		tv_all_cart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);

	}

	private void dissmisProgress() {
		// A running spinner means getCartList skipped the dialog, so only the spinner is stopped;
		// otherwise the host activity's dialog is closed.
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
	 * 是否确认清理失效商品
	 */
	public void clearCartDialog(final String cids) {
		// Cancel only closes the dialog; confirm sends all given cids through the same delete
		// request used for single items.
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
	 * 是否删除商品的提示
	 */
	public void deleteCartDialog(final String cids) {
		// Confirmation for one cid or a comma-joined list of them; cancel leaves the cart
		// unchanged.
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
	 * 删除购物车
	 */
	private void deleteCart(String cids) {
		// A host that is neither activity gets no dialog, but the request is still sent.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showprogressDialog();
		} else if (getActivity() instanceof CartActivity) {
			((CartActivity) getActivity()).showprogressDialog();
		}
		// All cids travel in one "cids" parameter, so a single request removes one item or many.
		new XRetrofitUtils.Builder().setUrl("order/delCart").setParams("cids", cids).build()
				.AsynPost(new XRetrofitUtils.OnResultListener() {
					@Override
					public void onSuccess(String result) {
						// getCartList is asynchronous, so the selection clear and zero total below
						// take effect before the reloaded list arrives. NOTIFY_CAR_NUM lets other
						// subscribers refresh their cart count.
						if (getActivity() instanceof MainActivity) {
							((MainActivity) getActivity()).dismissProgressDialog();
						} else if (getActivity() instanceof CartActivity) {
							((CartActivity) getActivity()).dismissProgressDialog();
						}
						ToastUtils.showMessage("删除成功");
						EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
						getCartList();
						if (cartAdapter != null) {
							cartAdapter.map.clear();
							calculatingPrice();
						}
					}

					@Override
					public void onNetWorkError() {
						// On any failure the dialog closes and the list and selection stay as they
						// were.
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
	 * Lets the host reload the cart on demand, using the same indicator rules as a first load.
	 */
	public void refresh() {
		getCartList();
	}

	@Subscribe
	public void finishPay(EventBusBundle bundle) {
		// A finished payment changes the cart contents on the server, so the list is fetched
		// again.
		if (bundle.getKey().equals("FINISH_PAY")) {
			getCartList();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops event delivery once the views that the handlers write to are gone.
		EventBus.getDefault().unregister(this);
	}
}
