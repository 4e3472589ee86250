/*
 * Ticket order form. On creation it fetches the ticket types and prices. The user then picks
 * types, quantities, a star, a city and a delivery method while a running total is kept, and the
 * order is posted before the payment confirmation opens with the server's reply. Events drive the
 * shared state: a CHANGE_TICKET event rebuilds the chosen types from the type adapter's selection
 * and then posts PRICE, which recomputes the total, and NOTIFY_STARS fills in the star. The order
 * body ticketUpBean is filled partly by those events and partly when the confirm button passes
 * validation.
 */
package com.norsavel.star.star.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.common.widget.ticket.TicketEditText;
import com.norsavel.star.common.widget.ticket.TicketTextView;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.address.chooser.AddressChooer;
import com.norsavel.star.star.ticket.PayConfirmTActivity;
import com.norsavel.star.star.ticket.TicketBean;
import com.norsavel.star.star.ticket.TicketChooseAdapter2;
import com.norsavel.star.star.ticket.TicketUpBeanV2DataBase;
import com.norsavel.star.star.ticket.database.TicketChooseAdapterDataBase;
import com.norsavel.star.star.ticket.database.TicketNumAdapterDataBase;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 三级页  购票页
 */
public class TicketFragment extends BaseFragment {
    private TitleBar titlebar_ticket;
    private TextView tv_allprice_ticket;
    private ImageView iv_bg_ticket;
    private TicketTextView ttv_star_ticket;
    private TicketEditText tet_name_ticket;
    private TicketEditText tet_phone_ticket;
    private TicketTextView ttv_city_ticket;
    private TicketEditText tet_address_ticket;
    private RecyclerView rv_type_ticket;
    private RecyclerView rv_num_ticket;
    private SuperTextView stv_confirm_ticket;
    /**
     * Null until Preform/detail succeeds. Its map holds the chosen ticket types keyed by Integer,
     * and it is the source that numList is rebuilt from.
     */
    private TicketChooseAdapterDataBase ticketChooseAdapter;
    private RecyclerView rv_method_ticket;
    private TicketChooseAdapter2 ticketChooseAdapter2;
    /**
     * The chosen ticket types with their quantities. The same list instance backs
     * ticketNumAdapter, so it is only cleared and refilled, and then the adapter is notified.
     */
    private List<TicketBean.PriceBean> numList = new ArrayList<>();
    private TicketNumAdapterDataBase ticketNumAdapter;
    /**
     * Delivery-method labels shown by ticketChooseAdapter2. The chosen position plus one is sent
     * as check_type, so delivery gives 1 and self-pickup gives 2.
     */
    private List<String> storeList = new ArrayList<>();
    /**
     * Keys of EventBusBundle events. Every subscriber method below receives each bundle and acts
     * only on its own key.
     */
    public static final String CHANGE_TICKET = "CHANGE_TICKET";
    public static final String NOTIFY_STARS = "NOTIFY_STARS";
    public static final String PRICE = "PRICE";
    /**
     * Order body posted to Preform/createOrder. star_id is set by notifyOrders, and the other
     * fields are set on a confirm tap that passes validation.
     */
    private TicketUpBeanV2DataBase ticketUpBean = new TicketUpBeanV2DataBase();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_database, container, false);
        storeList.add("配送");
        storeList.add("自提");
        initView(view);
        // Starts the ticket-type request, which casts the host to MainActivity to show its
        // progress dialog.
        getTicket();
        // Registered here and unregistered in onDestroy, so events are handled for as long as the
        // fragment lives, also while it is hidden behind another tab.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {
        titlebar_ticket = (TitleBar) view.findViewById(R.id.titlebar_ticket);
        tv_allprice_ticket = (TextView) view.findViewById(R.id.tv_allprice_ticket);
        iv_bg_ticket = (ImageView) view.findViewById(R.id.iv_bg_ticket);
        ttv_star_ticket = (TicketTextView) view.findViewById(R.id.ttv_star_ticket);
        tet_name_ticket = (TicketEditText) view.findViewById(R.id.tet_name_ticket);
        tet_phone_ticket = (TicketEditText) view.findViewById(R.id.tet_phone_ticket);
        ttv_city_ticket = (TicketTextView) view.findViewById(R.id.ttv_city_ticket);
        tet_address_ticket = (TicketEditText) view.findViewById(R.id.tet_address_ticket);
        ttv_star_ticket.setTitle("明星选择：");
        ttv_star_ticket.setContent("请选择您想看的明星");
        ttv_star_ticket.setOnContentClickListener(new TicketTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                CommonUrl commonUrl = new CommonUrl();
                // The star list is a web page; notifyOrders applies the chosen star when a
                // NOTIFY_STARS event arrives.
                WebViewActivity.start(getActivity(), commonUrl.select);
            }
        });
        tet_name_ticket.setTitle("您的姓名：");
        tet_name_ticket.setHint("请输入您的姓名");
        tet_phone_ticket.setTitle("联系电话：");
        tet_phone_ticket.setHint("请输入您的手机号");
        ttv_city_ticket.setTitle("所在城市：");
        ttv_city_ticket.setContent("请选择您所在的城市");
        ttv_city_ticket.setOnContentClickListener(new TicketTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                // The soft keyboard is hidden before the picker opens, since one of the edit
                // fields may still have focus.
                CommonUtils.hideSoft((AppCompatActivity) getActivity(), ttv_city_ticket);
                AddressChooer addressChooer = new AddressChooer((AppCompatActivity) getActivity());
                addressChooer.showAddressChoose(new AddressChooer.OnAddressChoose() {
                    @Override
                    public void onAddressChoose(String address) {
                        ttv_city_ticket.setContent(address);
                    }
                });
            }
        });
        tet_address_ticket.setTitle("收货地址：");
        tet_address_ticket.setHint("请输入您的具体地址");
        rv_type_ticket = (RecyclerView) view.findViewById(R.id.rv_type_ticket);
        rv_method_ticket = (RecyclerView) view.findViewById(R.id.rv_method_ticket);
        // The two delivery methods sit side by side in a two-column grid.
        rv_method_ticket.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ticketChooseAdapter2 = new TicketChooseAdapter2(getActivity(), storeList);
        rv_method_ticket.setAdapter(ticketChooseAdapter2);
        rv_num_ticket = (RecyclerView) view.findViewById(R.id.rv_num_ticket);
        rv_num_ticket.setLayoutManager(new LinearLayoutManager(getActivity()));
        ticketNumAdapter = new TicketNumAdapterDataBase(getActivity(), numList);
        rv_num_ticket.setAdapter(ticketNumAdapter);
        titlebar_ticket.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {

            }

        });
        stv_confirm_ticket = (SuperTextView) view.findViewById(R.id.stv_confirm_ticket);
        stv_confirm_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so one tap shows only one
                // message: name, phone present, phone format, address, then at least one ticket
                // type.
                String name = tet_name_ticket.getEditText();
                if (XStringUtils.isEmpty(name)) {
                    ToastUtils.showMessage("您的姓名不能为空");
                    return;
                }
                String phone = tet_phone_ticket.getEditText();
                if (XStringUtils.isEmpty(phone)) {
                    ToastUtils.showMessage("手机号不能为空");
                    return;
                }
                if (!XStringUtils.checkPhoneNum(phone)) {
                    ToastUtils.showMessage("手机号不是标准手机号");
                    return;
                }
                String address = tet_address_ticket.getEditText();
                if (XStringUtils.isEmpty(address)) {
                    ToastUtils.showMessage("收货地址不能为空");
                    return;
                }
                // The type adapter is null until the ticket types have loaded, so a tap before
                // then also asks for a ticket type.
                if (ticketChooseAdapter == null || ticketChooseAdapter.map.size() < 1) {
                    ToastUtils.showMessage("请选择票务类型");
                    return;
                }
                ticketUpBean.setAddress(address);
                ticketUpBean.setUser_name(name);
                ticketUpBean.setUser_phone(phone);
                // currentPosition + 1 is integer addition done before the string join, so position
                // 0 gives "1", not "01".
                ticketUpBean.setCheck_type(ticketChooseAdapter2.currentPosition + 1 + "");
                // Ticket types and quantities in the form that getNum builds.
                ticketUpBean.setTicket_num(getNum() + "");
                upTicket();

            }
        });
    }

    private void upTicket() {
        ((MainActivity) getActivity()).showprogressDialog();
        // Posts the order. On success the raw reply goes to the payment confirmation screen, and
        // every other outcome only hides the progress dialog.
        new XRetrofitUtils.Builder()
                .setUrl("Preform/createOrder")
                .setObjectParams(ticketUpBean)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has left its activity; then there is
                // nothing to dismiss the dialog on or to start from.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).dismissProgressDialog();
                PayConfirmTActivity.start(getActivity(), result);
            }

            @Override
            public void onNoData() {
                dismissProgress();
            }

            @Override
            public void onServerError() {
                dismissProgress();
            }
        });
    }

    /** Hides the host's progress dialog; once the user has left there is no host to hide it on. */
    private void dismissProgress() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).dismissProgressDialog();
        }
    }

    private void getTicket() {
        ((MainActivity) getActivity()).showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Preform/detail")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String result) {
                // As in upTicket, a reply that arrives after the fragment has left its activity is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).dismissProgressDialog();
                TicketBean ticketBean = JSON.parseObject(result, TicketBean.class);
                ticketBean.getNum();
                // The type grid and its adapter are created only here, which is why
                // ticketChooseAdapter stays null until this first success.
                rv_type_ticket.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                // The adapter gets the reply's price list, and its selection map is what
                // CHANGE_TICKET events read.
                ticketChooseAdapter = new TicketChooseAdapterDataBase(getActivity(), ticketBean.getPrice());
                rv_type_ticket.setAdapter(ticketChooseAdapter);
            }


            @Override
            public void onNoData() {
                dismissProgress();
                Log.v("yy", "没有数据");
            }

            @Override
            public void onServerError() {
                dismissProgress();
                Log.v("yy", "Server出错了。");
            }
        });
    }


    @Subscribe
    public void notifyTicket(EventBusBundle eventBusBundle) {
        System.out.println("==============================================================");

        // Rebuilds numList from the selection map, in that map's iteration order, and only then
        // posts PRICE. notifyPriceAndNum reads numList alone, so posting first would total the old
        // selection.
        if (eventBusBundle.getKey().equals(CHANGE_TICKET)) {
            numList.clear();
            // Before the types have loaded there is no selection, so the list stays empty and the
            // total becomes 0.
            if (ticketChooseAdapter != null) {
                System.out.println(ticketChooseAdapter.map.toString());
                for (Map.Entry<Integer, TicketBean.PriceBean> entry : ticketChooseAdapter.map.entrySet()) {
                    TicketBean.PriceBean value = entry.getValue();
                    numList.add(value);
                }

            }
            ticketNumAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventBusBundle(PRICE));
        }


    }

    //    拼接每种票的类型id和数量
    public String getNum() {
        // Each chosen type adds "tp_id,num;" and the last semicolon is then cut off. For example,
        // type 3 with 2 tickets and type 5 with 1 ticket give "3,2;5,1;", which becomes "3,2;5,1".
        StringBuilder sb = new StringBuilder();
        if (numList != null && numList.size() > 0) {

            for (int i = 0; i < numList.size(); i++) {
                TicketBean.PriceBean priceBean = numList.get(i);
                sb.append(priceBean.getTp_id() + "," + priceBean.getNum() + ";");
            }

        }

        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Subscribe
    public void notifyPriceAndNum(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(PRICE)) {
            // Sums quantity times unit price, with the price parsed from its string. For example,
            // 2 tickets at "12.5" and 1 at "30" give 25 + 30 = 55.
            Float totalPrice = 0.0f;
            for (int i = 0; i < numList.size(); i++) {
                TicketBean.PriceBean priceBean = numList.get(i);
                int num = priceBean.getNum();
                float price = Float.parseFloat(priceBean.getPrice());
                Float tempPrice = num * price;
                totalPrice += tempPrice;
                Log.v("yy", "价格：" + price + ", " + ", " + " 数量" + num + ",=总价" + totalPrice);
            }
            // The total is written through the allprice string resource used as a format pattern.
            String allprice = String.format(getActivity().getResources().getString(R.string.allprice), totalPrice);
            tv_allprice_ticket.setText(allprice);
        }

    }

    /**
     * Delivered on the main thread because it updates the star field. The event's first value is
     * the star id, which goes into the order, and its second value is the name that is shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NOTIFY_STARS)) {
            String star_id = eventBusBundle.getValues();
            String star_name = eventBusBundle.getValues2();
            ticketUpBean.setStar_id(star_id);
            ttv_star_ticket.setContent(star_name);
        }
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy, pairing with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
