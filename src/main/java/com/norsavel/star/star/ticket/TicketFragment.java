/*
 * Runs the ticket order form: the user picks a star in a web page, types a name, phone and
 * address, picks a city in a chooser, and picks ticket types, counts and a delivery method in
 * three lists. Ticket types come from Ticket/index and are shown by TicketChooseAdapter, whose map
 * holds the chosen price entries. EventBus links the parts: CHANGE_TICKET copies that map into
 * numList, then posts PRICE, which recomputes the total, and NOTIFY_STARS stores the picked star.
 * The confirm button checks the fields in a fixed order, fills ticketUpBean and posts it to
 * ticket/checkOrder, then opens the pay-confirm screen with the reply.
 */
package com.norsavel.star.star.ticket;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TicketFragment extends BaseFragment {
    private TitleBar titlebar_ticket;
    private ImageView iv_bg_ticket;
    private TicketTextView ttv_star_ticket;
    private TicketEditText tet_name_ticket;
    private TicketEditText tet_phone_ticket;
    private TicketTextView ttv_city_ticket;
    private TicketEditText tet_address_ticket;
    private RecyclerView rv_type_ticket;
    private RecyclerView rv_method_ticket;
    private RecyclerView rv_num_ticket;
    private SuperTextView stv_confirm_ticket;
    private TextView tv_allprice_ticket;
    private TicketChooseAdapter ticketChooseAdapter;
    private TicketChooseAdapter2 ticketChooseAdapter2;
    private TicketNumAdapter ticketNumAdapter;
    /**
     * Chosen price entries, each with its own count. notifyTicket rebuilds this list, and getNum
     * and notifyPriceAndNum read it; TicketNumAdapter was given this same list object in initView.
     */
    private List<TicketBean.PriceBean> numList=new ArrayList<>();
    private List<String> storeList=new ArrayList<>();
    /**
     * Request body built up in steps: the star id arrives through the NOTIFY_STARS event, and
     * every other field is set only once confirm passes all its checks.
     */
    private TicketUpBeanV2DataBase ticketUpBean=new TicketUpBeanV2DataBase();
    public static final String PRICE = "PRICE";
    public static final String CHANGE_TICKET = "CHANGE_TICKET";
    public static final String NOTIFY_STARS = "NOTIFY_STARS";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third, container, false);
        // The two delivery options go in before initView, because TicketChooseAdapter2 is built
        // there from storeList.
        storeList.add("配送");
        storeList.add("自提");
        initView(view);
        getTicket();
        // Registered in onCreateView but unregistered in onDestroy, so a second onCreateView on
        // the same instance skips registering when already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // Star choice happens in a web page; the chosen ids and names come back later through the
        // NOTIFY_STARS event, handled in notifyOrders.
        ttv_star_ticket.setOnContentClickListener(new TicketTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                WebViewActivity.start(getActivity(),new CommonUrl().select);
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
                // The soft keyboard is hidden before the chooser opens; the chosen city string
                // then replaces the placeholder, which confirm treats as "no city".
                CommonUtils.hideSoft((AppCompatActivity) getActivity(),ttv_city_ticket);
                AddressChooer addressChooer = new AddressChooer((AppCompatActivity) getActivity());
                addressChooer.showAddressChoose(new AddressChooer.OnAddressChoose() {
                    @Override
                    public void onAddressChoose(String s) {
                        ttv_city_ticket.setContent(s);
                    }
                });
            }
        });

        tet_address_ticket.setTitle("收货地址：");
        tet_address_ticket.setHint("请输入您的具体地址");

        rv_type_ticket = (RecyclerView) view.findViewById(R.id.rv_type_ticket);
        rv_method_ticket = (RecyclerView) view.findViewById(R.id.rv_method_ticket);
        rv_method_ticket.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ticketChooseAdapter2 = new TicketChooseAdapter2(getActivity(), storeList);
        rv_method_ticket.setAdapter(ticketChooseAdapter2);
        rv_num_ticket = (RecyclerView) view.findViewById(R.id.rv_num_ticket);
        rv_num_ticket.setLayoutManager(new LinearLayoutManager(getActivity()));
       ticketNumAdapter = new TicketNumAdapter(getActivity(), numList);
        rv_num_ticket.setAdapter(ticketNumAdapter);
        titlebar_ticket.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
        stv_confirm_ticket = (SuperTextView) view.findViewById(R.id.stv_confirm_ticket);
        stv_confirm_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: star, name, phone present, phone format, city,
                // address, ticket types. The first failure shows a toast and stops, and
                // ticketUpBean is changed only when every check passes.
                String star_id = ticketUpBean.getStar_id();
                if (XStringUtils.isEmpty(star_id)) {
                    ToastUtils.showMessage("请选择明星");
                } else {
                    String name = tet_name_ticket.getEditText();
                    if (XStringUtils.isEmpty(name)) {
                        ToastUtils.showMessage("您的姓名不能为空");
                    } else {
                        String phone = tet_phone_ticket.getEditText();
                        if (XStringUtils.isEmpty(phone)) {
                            ToastUtils.showMessage("手机号不能为空");
                        } else {
                            if (!XStringUtils.checkPhoneNum(phone)) {
                                ToastUtils.showMessage("手机号不是标准手机号");
                            } else {
                                String charSequence = ttv_city_ticket.getContent();
                                // This must match the placeholder text set on ttv_city_ticket in
                                // initView, word for word; if the two differ, an unchosen city
                                // gets through.
                                if (charSequence.equals("请选择您所在的城市")) {
                                    ToastUtils.showMessage("请选择所在城市");
                                } else {
                                    String address = tet_address_ticket.getEditText();
                                    if (XStringUtils.isEmpty(address)) {
                                        ToastUtils.showMessage("收货地址不能为空");
                                    } else {
                                        // ticketChooseAdapter stays null until Ticket/index
                                        // succeeds, and an empty map means no ticket type is
                                        // picked; both cases block the order.
                                        if (ticketChooseAdapter == null || ticketChooseAdapter.map.size()<1) {
                                            ToastUtils.showMessage("请选择票务类型");
                                        } else {
                                            ticketUpBean.setAddress(address);
                                            ticketUpBean.setUser_city(charSequence);
                                            ticketUpBean.setUser_name(name);
                                            ticketUpBean.setUser_phone(phone);
                                            // The delivery choice is sent as its position plus
                                            // one, so position 0 becomes "1" and position 1
                                            // becomes "2".
                                            ticketUpBean.setCheck_type(ticketChooseAdapter2.currentPosition + 1 + "");
                                            // Sends the chosen types and counts as one string,
                                            // built by getNum from numList.
                                            ticketUpBean.setTicket_num(getNum()+"");
                                            upTicket();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Sends the filled TicketUpBeanV2DataBase to ticket/checkOrder and opens the pay-confirm screen with the
     * raw response. Every outcome dismisses the progress dialog that is shown first.
     */
    private void upTicket() {
        ((MainActivity) getActivity()).showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("ticket/checkOrder")
                .setObjectParams(ticketUpBean)
                .build();
        retrofitUtils.AsynPostByBean(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ((MainActivity)getActivity()).dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                ((MainActivity)getActivity()).dismissProgressDialog();
               // The raw reply string is passed on unparsed; PayConfirmTActivity does the parsing.
               PayConfirmTActivity.start(getActivity(),data);
            }

            @Override
            public void onNoData() {
                ((MainActivity)getActivity()).dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                ((MainActivity)getActivity()).dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the ticket types once the view is created. On success it parses a TicketBean and
     * builds the type list from getPrice(); the other outcomes only dismiss the dialog and, for
     * no-data and server errors, log.
     */
    private void getTicket() {
        ((MainActivity) getActivity()).showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Ticket/index")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ((MainActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // If the fragment is no longer attached, the callback returns here, before the
                // dialog is dismissed and before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).dismissProgressDialog();
                TicketBean ticketBean = JSON.parseObject(data, TicketBean.class);
                ticketBean.getNum();
                // The type list gets its layout manager and adapter only here, so it shows nothing
                // until this request succeeds.
                rv_type_ticket.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                ticketChooseAdapter = new TicketChooseAdapter(getActivity(), ticketBean.getPrice());
                rv_type_ticket.setAdapter(ticketChooseAdapter);
            }

            @Override
            public void onNoData() {
                ((MainActivity) getActivity()).dismissProgressDialog();
                Log.v("yy","没有数据");
            }

            @Override
            public void onServerError() {
                ((MainActivity) getActivity()).dismissProgressDialog();
                Log.v("yy","Server出错了。");
            }
        });
    }

    @Subscribe
    public void notifyTicket(EventBusBundle eventBusBundle) {
        System.out.println("==============================================================");
        // Rebuilds numList from whatever the type adapter's map holds now, so removed choices drop
        // out. It then refreshes the count list and posts PRICE so the total follows.
        if (eventBusBundle.getKey().equals(CHANGE_TICKET)) {
            numList.clear();
            if (ticketChooseAdapter!=null) {
                System.out.println(ticketChooseAdapter.map.toString());
                for (Map.Entry<Integer, TicketBean.PriceBean> entry : ticketChooseAdapter.map.entrySet()) {
                    TicketBean.PriceBean value = entry.getValue();
                       numList.add(value);
                }
            }
            ticketNumAdapter.notifyDataSetChanged();
            // This post reaches notifyPriceAndNum, which recomputes the total from the numList
            // just rebuilt.
            EventBus.getDefault().post(new EventBusBundle(PRICE));
        }

    }
    /**
     * Joins each chosen entry as "tp_id,num" with ";" between them. For example, entries ("3", 2)
     * and ("5", 1) build "3,2;5,1;", and the last character is cut to give "3,2;5,1".
     */
    public String getNum() {
        StringBuilder stringBuilder = new StringBuilder();

        if (numList != null && numList.size() > 0) {
            for (int i = 0; i < numList.size(); i++) {
                TicketBean.PriceBean priceBean = numList.get(i);
                String tp_id = priceBean.getTp_id();
                int num = priceBean.getNum();
                stringBuilder.append(tp_id + "," + num + ";");
            }
        }
        // Cuts the ";" left after the final entry.
        return  stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
    }

    @Subscribe
    public void notifyPriceAndNum(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(PRICE)) {
            // Total is the sum of count times parsed price. For example, price "50" × 2 plus "30"
            // × 1 gives 130.0, which is then formatted with R.string.allprice.
            Float allPrice = 0f;
            for (int i=0;i<numList.size();i++) {
                TicketBean.PriceBean nb = numList.get(i);
                int num = nb.getNum();
                // The price arrives as a string, so a value Float.parseFloat cannot read throws
                // here.
                float price = Float.parseFloat(nb.getPrice());
                Float priceAll = num*price;
                allPrice+=priceAll;
                Log.v("yy","价格："+price+", ,  数量"+num+",=总价"+allPrice);
            }
            String prices = String.format(getActivity().getResources().getString(R.string.allprice), allPrice);
            tv_allprice_ticket.setText(prices);
        }
    }

    /**
     * Runs on the main thread because it writes to ttv_star_ticket, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NOTIFY_STARS)) {
            // values holds the star ids that are sent as star_id; values2 holds the names shown in
            // the star field.
            String aids = eventBusBundle.getValues();
            String names = eventBusBundle.getValues2();
            ticketUpBean.setStar_id(aids);
            ttv_star_ticket.setContent(names);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the fragment stops getting events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
