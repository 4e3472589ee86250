/*
 * Shows one product's detail screen. start launches it with a product id and a goods type, and the
 * screen then asks "Shop/detail" for the product and fills in prices, freight, stock, sales, the
 * image banner and the HTML description. The stock, purchase limit and selection state from that
 * reply are kept in fields, and these fields gate the quantity editor, add-to-cart
 * ("shop/addCart") and buy-now (PayConfirmsProActivity) paths in onClick. For goods type "1", spec
 * rows come from "index/getSize" through CartSizeAdapter and end up as JSON in selectJson; for
 * type "2", picks in CartSizeDasAdapter gather in listselect and the quantity equals their count.
 * An EventBus subscription lets other screens trigger add or buy, and a main-thread Handler drives
 * a one-second countdown for timed rush sales.
 */
package com.norsavel.star.star.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.star.cart.CartActivity;
import com.norsavel.star.star.cart.CartDialogSizeBean;
import com.norsavel.star.star.cart.CartSelectedBean;
import com.norsavel.star.star.cart.CartSizeAdapter;
import com.norsavel.star.star.cart.CartSizeDasAdapter;
import com.norsavel.star.star.login.LoginActivity;
import com.norsavel.star.star.mine.userinfo.UserInfoBean;
import com.norsavel.star.star.pay.PayConfirmsProActivity;
import com.norsavel.star.wxapi.WXEntryActivity;
import com.norsavel.star.wxapi.WxUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements View.OnClickListener so that one onClick, switching on view id, serves every button
 * wired with setOnClickListener(this) in initView.
 */
public class ProDetialsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by start and read by initIntent; if either extra is missing,
     * initIntent loads nothing.
     */
    private static final String ID = "ID";
    private static final String good_type = "goods_type";

    /**
     * @param topic_id 页面id
     */
    public static void start(Context context, String topic_id, String goods_type) {
        // Both extras must be present. initIntent returns before any request if either is null,
        // which leaves the screen empty.
        Intent intent = new Intent(context, ProDetialsActivity.class);
        intent.putExtra(ID, topic_id);
        intent.putExtra(good_type, goods_type);
        context.startActivity(intent);
    }

    private ImageView iv_back_prodetial;
    private ImageView iv_share_prodetial;
    private ImageView iv_cart_prodetial;

    private TextView tv_proname_prodetial;
    private TextView tv_sold_prodetial;
    private TextView tv_propdesc_prodetial;
    private TextView tv_price_prodetial;
    private TextView tv_new_oriprice;
    private TextView tv_originalprice_prodetial;
    private TextView tv_yunfei_prodetial;
    private TextView tv_store_prodetial;
    private WebView webview_prodetial;
    private ImageView tv_guanzhu_prodetial;
    private TextView tv_cart_prodetial;
    private TextView stv_addtocart_prodetial;
    private TextView stv_buy_prodetial;
    private TextView tv_time_prodetial;
    private TextView tv_pro_star_beans;
    private TextView app_product_detail_plus;
    private TextView tv_star_beans;


    private BGABanner bga_prodetial;

    private EditText tv_num;

    /**
     * Product id copied from the intent by initIntent. It is checked for emptiness before
     * collecting and adding to cart, and it is sent with every product request.
     */
    private String pid = ""; // 商品id
    private String avatar;
    private String phone;
    /**
     * -1 means the product is not collected; collect toggles it between -1 and 1 after each
     * successful call, and any other server value shows the red icon.
     */
    private int collection = -1; // 是否收藏
    private ImageView iv_add;

    /**
     * Stock as a decimal string. It is empty until the detail reply arrives and is read with
     * Integer.parseInt by the quantity checks, so it has to hold digits once set. addToCart lowers
     * it by the quantity added.
     */
    String stock = ""; //库存

    /**
     * "false" means there is no purchase limit; otherwise it holds the limit as a decimal string,
     * which the TextWatcher, iv_add and both purchase paths compare with the quantity.
     */
    String restrictions = "";
    /**
     * After a detail load, this is the server's count of units already held against the limit (or
     * "0"); the add-to-cart path requires it to be below restrictions.
     */
    String restrictions_num ="";

    private ImageView iv_reduce;

    private String pack_ids = ""; // 配置id
    /**
     * For goods type "1", this is the JSON array of chosen spec beans from sizeItemClick. For type
     * "2", onClick rebuilds it as a comma-joined list of listselect values, e.g. ["A","B"] gives
     * "A,B,". Empty means nothing was chosen, and both purchase paths stop on that.
     */
    private String selectJson = "";
    /**
     * Limit mode from the server. The buy-now path for type "1" goes on only for "1" (within the
     * limit) or "2".
     */
    private String is_restrictions = "";

    /**
     * Maps each spec-row index to the value chosen in it; on the first click it is pre-filled with
     * blank beans for every row, and a later pick in the same row replaces the earlier one.
     */
    private Map<Integer, CartSelectedBean> params; //选中返回的值
    private List<CartSelectedBean> selectedBeans; //选中返回的值
    private List<CartSelectedBean> mSelectList;
    private RecyclerView rlv_cart_size;
    private Badge badge;
    private String current_num = "0";
    private RelativeLayout app_prodetail_hasbuy_rl;
    private CartSizeDasAdapter cartSizeDasAdapter;
    /**
     * Values ticked in CartSizeDasAdapter, in tick order; cancelling removes the first equal
     * entry, and the list size becomes the quantity shown in tv_num.
     */
    private List<String> listselect = new ArrayList<>();
    private List<String> listselect_title = new ArrayList<>();
    /**
     * Null when cartSizeDasAdapter is built in initView; the detail reply assigns it and hands it
     * to the adapter through getData for type "2".
     */
    private List<ProDetialBean.DataBean.ProductPackBean> product_pack;
    private TextView app_home_produce_detail_nomal_price_tv;  //普通会员价格
    private TextView app_home_produce_detail_year_price_tv;   //年费会员价格
    private ImageView iv_default_prodetial;
    /**
     * Server flag; "2" hides the normal-member price and stops level "1" users from adding or
     * buying. Both paths call equals on it, so the detail reply must have set it first.
     */
    private String is_p_buy;
    /**
     * Raw goods type from the server, passed unchanged to PayConfirmsProActivity; goods_type below
     * is the value normalised to "1" or "2".
     */
    private String goodType;
    private ProDetialBean.DataBean proDetialsBean = null;
    /**
     * Starts as the intent value and is then set to "1" or "2" from the detail reply. The
     * TextWatcher, iv_add and iv_reduce all branch on it.
     */
    private String goods_type;
    private LinearLayout ll_bottom;
    /**
     * Chosen spec values in row order, rebuilt on each spec click; buy-now requires its size to
     * equal the attribute count of the first SKU.
     */
    private ArrayList<String> list1 = new ArrayList<>();
    /**
     * 限时抢购
     */
    private LinearLayout qianggouLin;
    private TextView qianggouTitle;
    private TextView qianggouValue;
    /**
     * 限时抢购计时器
     */
    Runnable runnable=null;
    /**
     * Created with the activity on the main thread, so the posted ticks can update views directly.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_prodetial);
        // Registered before any request goes out, so that events posted from this screen's own
        // callbacks are delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views are bound before initIntent starts the detail request, because the reply callbacks
        // write straight into them.
        initView();
        initIntent();
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            // The cart badge count is only fetched for a logged-in user; otherwise the badge stays
            // at the 0 set in createBadge.
            getCartNum();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        // With either extra missing, pid stays "" and goods_type stays null, and no detail request
        // is made.
        if (intent.getStringExtra(ID) == null || intent.getStringExtra(good_type) == null) {
            return;
        }
        pid = intent.getStringExtra(ID);
        goods_type = intent.getStringExtra(good_type);
        getProDetial(pid);
    }

    private void initView() {
        qianggouLin= findViewById(R.id.qianggou_lin);
        qianggouTitle= findViewById(R.id.qianggou_title);
        qianggouValue= findViewById(R.id.qianggou_value);
        rlv_cart_size = findViewById(R.id.rlv_cart_size);
        // A temporary six-column grid; the detail reply swaps in a linear list for type "1" or a
        // new six-column grid for type "2".
        rlv_cart_size.setLayoutManager(new GridLayoutManager(this, 6));
        tv_sold_prodetial = findViewById(R.id.tv_sold_prodetial);
        bga_prodetial = findViewById(R.id.bga_prodetial);
        app_home_produce_detail_nomal_price_tv = (TextView) findViewById(R.id.app_home_produce_detail_nomal_price_tv);
        app_home_produce_detail_year_price_tv = (TextView) findViewById(R.id.app_home_produce_detail_year_price_tv);

        iv_default_prodetial = findViewById(R.id.iv_default_prodetial);
        app_product_detail_plus = findViewById(R.id.app_product_detail_plus);
        app_prodetail_hasbuy_rl = findViewById(R.id.app_prodetail_hasbuy_rl);
        iv_back_prodetial = findViewById(R.id.iv_back_prodetial);
        iv_back_prodetial.setOnClickListener(this);
        iv_share_prodetial = findViewById(R.id.iv_share_prodetial);
        iv_share_prodetial.setOnClickListener(this);
        iv_cart_prodetial = findViewById(R.id.iv_cart_prodetial);
        iv_cart_prodetial.setOnClickListener(this);

        tv_proname_prodetial = findViewById(R.id.tv_proname_prodetial);
        tv_propdesc_prodetial = findViewById(R.id.tv_propdesc_prodetial);
        tv_price_prodetial = findViewById(R.id.tv_price_prodetial);
        tv_new_oriprice = findViewById(R.id.tv_new_oriprice);
        tv_originalprice_prodetial = findViewById(R.id.tv_originalprice_prodetial);
        tv_yunfei_prodetial = findViewById(R.id.tv_yunfei_prodetial);
        tv_store_prodetial = findViewById(R.id.tv_store_prodetial);
        webview_prodetial = findViewById(R.id.webview_prodetial);

        tv_guanzhu_prodetial = findViewById(R.id.tv_guanzhu_prodetial);
        tv_guanzhu_prodetial.setOnClickListener(this);
        tv_cart_prodetial = findViewById(R.id.tv_cart_prodetial);
        tv_cart_prodetial.setOnClickListener(this);
        stv_addtocart_prodetial = findViewById(R.id.stv_addtocart_prodetial);
        stv_addtocart_prodetial.setOnClickListener(this);
        stv_buy_prodetial = findViewById(R.id.stv_buy_prodetial);
        stv_buy_prodetial.setOnClickListener(this);
        iv_add = findViewById(R.id.iv_add);
        tv_time_prodetial = findViewById(R.id.tv_time_prodetial);
        tv_pro_star_beans = findViewById(R.id.tv_pro_star_beans);
        iv_add.setOnClickListener(this);
        iv_reduce = findViewById(R.id.iv_reduce);
        // Built before the data exists; product_pack is still null here and reaches the adapter
        // later through getData.
        cartSizeDasAdapter = new CartSizeDasAdapter(this, product_pack);


        iv_reduce.setOnClickListener(this);

        tv_num = findViewById(R.id.custom_numbutton_tv_num);
        tv_star_beans = findViewById(R.id.tv_star_beans);

        /*設置数量的最大值*/
        final InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps typed quantities within stock and the purchase limit, and turns an empty field
        // into "0" so that later parseInt calls see a number.
        tv_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Type "2" is skipped because its quantity is set from the selection count rather
                // than typed.
                if(!goods_type.equals("2")) {
                    if (!tv_num.getText().toString().equals("")) {
                        // Example: stock "5" and a typed "8" give a toast and a posted
                        // setText("5"). Posting runs the reset after this callback returns; the
                        // reset fires the watcher again with a value that passes.
                        if (!TextUtils.isEmpty(stock) && Integer.parseInt(tv_num.getText().toString()) > Integer.parseInt(stock)) {
                            ToastUtils.showMessage("购买数量超过库存");
                            tv_num.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_num.setText(stock);
                                    inputmanger.hideSoftInputFromWindow(tv_num.getWindowToken(), 0); //强制隐藏键盘
                                }
                            });
                        }
                        // Example: with stock 5 and limit "3", a typed "8" queues both resets;
                        // posts run in order, so "3" is the final text.
                        if (!restrictions.equals("false") && !TextUtils.isEmpty(restrictions)) {
                            if (Integer.parseInt(tv_num.getText().toString()) > Integer.valueOf(restrictions)) {
                                ToastUtils.showMessage("超过限购数量");
                                tv_num.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_num.setText(restrictions);
                                        inputmanger.hideSoftInputFromWindow(tv_num.getWindowToken(), 0); //强制隐藏键盘
                                    }
                                });
                            }
                        }
                    }
                }

                // Applies to every goods type. The posted "0" keeps parseInt in onClick from ever
                // seeing an empty string, and the add and buy checks then reject 0.
                if (tv_num.getText().toString().equals("")) {
                    tv_num.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_num.setText("0");
                        }
                    });
                }
            }
        });
        params = new HashMap<>();
        mSelectList = new ArrayList<>();
        // The badge is drawn on tv_cart_prodetial, the count view that getCartNum updates.
        badge = createBadge(tv_cart_prodetial);
        // Sends logged-out users to LoginActivity before the cart screen can open.
        badge.getTargetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(ProDetialsActivity.this);
                    return;
                }
                CartActivity.start(ProDetialsActivity.this);

            }
        });
    }

    /**
     * Starts at 0; getCartNum replaces the number when the server reply arrives.
     */
    private Badge createBadge(TextView target) {
        return new QBadgeView(this)
                .bindTarget(target)
                .setBadgeNumber(0)
                .setBadgeBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setGravityOffset(3, 3, true)
                .setShowShadow(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked; each case handles one of the
        // listeners wired in initView.
        switch (v.getId()) {
            case R.id.iv_back_prodetial:
                finish();
                break;
            case R.id.iv_share_prodetial:
                sharePro();
                break;
            case R.id.iv_cart_prodetial:
                // The cart icon needs a login, like the collect, add and plus buttons.
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(ProDetialsActivity.this);
                    return;
                }
                CartActivity.start(this);
                break;
            case R.id.tv_cart_prodetial:
                CartActivity.start(this);
                break;
            // Collecting needs a login and a product id; collect then flips the icon and the local
            // flag once the server confirms.
            case R.id.tv_guanzhu_prodetial:
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(ProDetialsActivity.this);
                    return;
                }
                if (!XStringUtils.isEmpty(pid)) {
                    collect(pid);
                    return;
                }
                ToastUtils.showMessage("商品信息初始化中，请稍后再试");

                break;
            case R.id.stv_addtocart_prodetial:
                // The entered quantity is saved before the checks below.
                current_num = tv_num.getText().toString();
                // proDetialsBean is null until the detail reply is parsed, so this blocks adding
                // while the screen is still loading.
                if (XStringUtils.isEmpty(pid) || proDetialsBean == null) {
                    ToastUtils.showMessage("商品信息初始化中，请稍后添加");
                    return;
                }
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(ProDetialsActivity.this);
                    return;
                }
                // The quantity must be at least 1, so the "0" that the TextWatcher puts in an
                // empty field stops here.
                if (1 > Integer.valueOf(tv_num.getText().toString())) {
                    ToastUtils.showMessage("购买数量必须大于1");
                    return;
                }
                // stock has been set once proDetialsBean exists, so this parse has a value to
                // read.
                if ((Integer.parseInt(tv_num.getText().toString())) > Integer.parseInt(stock)) {
                    Toast.makeText(ProDetialsActivity.this, "购买数量超过库存", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only level "1" users are checked, and only is_p_buy "2" blocks them.
                if (AppSetting.getString("USER_LEVEL").equals("1")) {
                    if (!is_p_buy.equals("1")) {
                        if (is_p_buy.equals("2")) {
                            ToastUtils.showMessage("此商品不支持普通会员购买！");
                            return;
                        }
                    }
                }
                // Type "2" rebuilds selectJson from the ticks each time, e.g. ["A","B"] gives
                // "A,B,"; type "1" keeps the JSON from the last spec click.
                if (goods_type.equals("2")) {
                    selectJson = "";
                    for (int i = 0; i < listselect.size(); i++) {
                        selectJson = selectJson + listselect.get(i) + ",";
                    }
                }
                // An empty selectJson means no spec was chosen (no spec click for type "1", no
                // tick for type "2").
                if (TextUtils.isEmpty(selectJson)) {
                    Toast.makeText(ProDetialsActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppSetting.getString("USER_LEVEL").equals("1")) {
                    if (!TextUtils.isEmpty(is_p_buy) && is_p_buy.equals("2")) {
                        return;
                    }
                }

                // With no limit the add goes straight through. For goods_type "1", the add is
                // allowed only while what the user already holds (restrictions_num) is below
                // the limit value. Other goods types skip the limit.
                if (restrictions.equals("false")) {
                    addToCart(pid, Integer.parseInt(tv_num.getText().toString()) + "",selectJson);
                }else if (goods_type!=null && goods_type.equals("1")){
                    // Example: limit "3" and held "1" pass, since 1 < 3, and the add goes ahead;
                    // held "3" shows the over-limit toast.
                    if (Integer.valueOf(restrictions_num)<Integer.valueOf(restrictions)){
                        addToCart(pid, Integer.parseInt(tv_num.getText().toString()) + "", selectJson);
                    }else {
                        ToastUtils.showMessage("超过限购数量");
                    }

                }else {
                    addToCart(pid, Integer.parseInt(tv_num.getText().toString()) + "", selectJson);
                }

                break;
            case R.id.stv_buy_prodetial:

                    // Nothing happens before the detail reply, or when the reply has no SKU list.
                    if (proDetialsBean == null || proDetialsBean.getProduct_sku()==null){
                        return;
                    }
                    if (proDetialsBean!=null){
                        if (proDetialsBean.getProduct_sku()!=null && !proDetialsBean.getProduct_sku().isEmpty()){
                            // Example: a first SKU with attributes [colour, size] and only a
                            // colour picked give list1 size 1, not 2, so a toast asks for the full
                            // spec. An empty SKU list skips the test.
                            if (proDetialsBean.getProduct_sku().get(0).getAttribute_arr().size()!=list1.size()){
                                ToastUtils.showMessage("规格没选全");
                                return;
                            }
                        }

                    }

                // The same minimum-quantity rule as adding: "0" is rejected.
                if (1 > Integer.valueOf(tv_num.getText().toString())) {
                    ToastUtils.showMessage("购买数量必须大于1");
                    return;
                }
                if (AppSetting.getString("USER_LEVEL").equals("1")) {
                    if (!is_p_buy.equals("1")) {
                        if (is_p_buy.equals("2")) {
                            ToastUtils.showMessage("此商品不支持普通会员购买！");
                            return;
                        }
                    }
                }
                // The same comma-joined rebuild as in the add path, so type "2" buys exactly what
                // is ticked.
                if (goods_type.equals("2")) {
                    selectJson = "";
                    for (int i = 0; i < listselect.size(); i++) {
                        selectJson = selectJson + listselect.get(i) + ",";
                    }
                }
                Log.i("bbbbbbbbbbbbbbbbbbbbb", "" + (selectJson));
                // A missing spec stops the purchase before any navigation.
                if (TextUtils.isEmpty(selectJson)) {
                    ToastUtils.showMessage("请选择规格");
                    return;
                }
                if (restrictions.equals("false")) {
                    // The raw server goods type is passed on, not the normalised goods_type.
                    PayConfirmsProActivity.start(this, pid, "" + tv_num.getText().toString(),selectJson,goodType);
                }else if (goods_type!=null &&goods_type.equals("1")){
                    // Mode "1" goes on only when the quantity is within the limit, e.g. limit "2"
                    // with quantity 3 does nothing and shows no toast. Mode "2" always goes on,
                    // and any other mode does nothing.
                    if (is_restrictions.equals("1")){
                        if (Integer.valueOf(restrictions)>=Integer.parseInt(tv_num.getText().toString())){
                            PayConfirmsProActivity.start(this, pid, "" + tv_num.getText().toString(),selectJson,goodType);
                        }
                    } if (is_restrictions.equals("2")){
                        PayConfirmsProActivity.start(this, pid, "" + tv_num.getText().toString(),selectJson,goodType);
                    }

                } else {
                    PayConfirmsProActivity.start(this, pid, "" + tv_num.getText().toString(),selectJson,goodType);
                }

                break;
            case R.id.iv_add:  //添加数量
              // Type "2" quantities follow the tick count, so the plus button does nothing.
              if (goods_type.equals("2")){
                    return;
                }
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(ProDetialsActivity.this);
                    return;
                }
                // Before the detail arrives there is no stock to check against.
                if (TextUtils.isEmpty(stock)) {
                    return;
                }
                // The current value is tested, not the incremented one. With stock 5 and 5 shown,
                // the test passes and the text becomes 6, and the TextWatcher then sets it back to
                // 5.
                if ((Integer.parseInt(tv_num.getText().toString())) > Integer.parseInt(stock)) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }
                if (!restrictions.equals("false")) {
                    // The limit test uses the incremented value: with limit "3" and 3 shown, 4 > 3
                    // blocks the step.
                    if ((Integer.parseInt(tv_num.getText().toString())+1) > Integer.valueOf(restrictions)) {
                        ToastUtils.showMessage("超过限购数量");
                        return;
                    }
                }
                tv_num.setText(Integer.parseInt(tv_num.getText().toString()) + 1 + "");
                break;

            case R.id.iv_reduce:  //减少数量
                if (goods_type.equals("2")){
                    return;
                }
                // The minimum is 1: from 2 the step gives 1, and from 1 or 0 the result would be
                // below 1, so nothing changes.
                if (1 > Integer.parseInt(tv_num.getText().toString()) - 1) {
                    return;
                }

                tv_num.setText(Integer.parseInt(tv_num.getText().toString()) - 1 + "");
                break;
            default:
                // Every view wired to this listener in initView has a case above, so this throws
                // only for some other view routed here.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Fetches the user profile first, because the share link carries the user's avatar and phone
     * along with the product id.
     */
    private void sharePro() {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("User/profile").setParams("none", "").build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();

                        UserInfoBean.DataBean user = JSON.parseObject(data, UserInfoBean.DataBean.class);
                        avatar = user.getAvatar();
                        phone = user.getPhone();

                        // Example: pid "12", avatar "a.png" and phone "100" give share_pro +
                        // "?pid=12&tx=a.png&phone=100".
                        String share_url = new CommonUrl().share_pro + "?pid=" + pid + "&tx=" + avatar + "&phone=" + phone;
                        Log.v("share", share_url);
                        // The share window is anchored on the product-name view.
                        WxUtils.getInstance().showShareWindowx(tv_proname_prodetial, share_url, ProDetialsActivity.this);

                        // These static fields on WXEntryActivity record the share type and product
                        // id once the window is shown.
                        WXEntryActivity.type = "2";

                        WXEntryActivity.pid = pid;
                        Log.v("share", "执行完调起微信");

                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();

                    }
                });
    }

    /**
     * pack_ids is the selected spec string and is sent under both "pack_ids" and "size". Failures
     * only close the progress dialog.
     */
    private void addToCart(String pid, String num, String pack_ids) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("shop/addCart")
                .setParams("pid", pid)
                .setParams("num", num)
                .setParams("pack_ids", pack_ids)
                .setParams("size", pack_ids)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("加入购物车成功");
                        // Passing restrictions through Integer.valueOf and back writes it in plain
                        // decimal, e.g. "03" becomes "3".
                        if (!restrictions.equals("false")){
                            restrictions = "" + Integer.valueOf(restrictions);
                        }
                        // Keeps the local stock in step with what was added, e.g. stock "10" and
                        // quantity 3 give "7", so later checks use the lower figure.
                        stock = "" + String.valueOf(Integer.valueOf(stock) - Integer.parseInt(tv_num.getText().toString()));

                        // Other screens refresh their cart counts from this event; this screen's
                        // own subscriber ignores the key, and it refreshes its badge directly
                        // next.
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
                        getCartNum();
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Renders a detail bean into the views. getProDetial calls it only for goods type "1", and the
     * rest of that callback then renders most of the same fields again. The values it writes to
     * restrictions_num, restrictions and the stock label are replaced later in that callback.
     */
    private void getProDestial(String pid, ProDetialBean.DataBean data) {

        data.getPid();
        String title = data.getTitle();
        String desc = data.getDesc();
        data.getTerm_id();
        String content = data.getContent();
        String old_price = data.getPrice();
        String market_price = data.getMarket_price();
        data.getThumb();
        String star_beans = data.getStar_beans();
        String is_cover_express_fee = data.getIs_cover_express_fee();
        stock = data.getStock();
        String sold = data.getSold();
        String express_fee = data.getExpress_fee();
        collection = data.getCollection();
        data.getCart_num();
        List<ProDetialBean.DataBean.ImgListBean> img_list = data.getImg_list();
        String putaway_time = data.getPutaway_time();

        String n_price = data.getN_price(); //年费价格
        is_p_buy = data.getIs_p_buy();
        String type = data.getType();
        is_restrictions = data.getIs_restrictions();
        data.getProduct_sku();
        data.getGoods_type();




        // is_p_buy must be non-null here; "2" hides the normal-member price line.
        if (is_p_buy.equals("2")) {
            app_home_produce_detail_nomal_price_tv.setVisibility(View.GONE);
        } else {
            app_home_produce_detail_nomal_price_tv.setVisibility(View.VISIBLE);
        }
        // Type "1" hides app_prodetail_hasbuy_rl; any other type shows it.
        if (type.equals("1")) {
            app_prodetail_hasbuy_rl.setVisibility(View.GONE);

        } else {
            app_prodetail_hasbuy_rl.setVisibility(View.VISIBLE);

        }

        tv_time_prodetial.setText("上架时间：" + putaway_time);

        // "1" shows free shipping and "2" shows freight collect; any other value shows the fee
        // itself with a ¥ sign.
        if (is_cover_express_fee.equals("1")) {
            tv_yunfei_prodetial.setText("运费：包邮");
        } else if (is_cover_express_fee.equals("2")) {
            tv_yunfei_prodetial.setText("运费：到付");
        } else {
            tv_yunfei_prodetial.setText("运费：" + "¥" + express_fee);
        }

        tv_sold_prodetial.setText("销量：" + sold);


        tv_proname_prodetial.setText(title);
        tv_propdesc_prodetial.setText(desc);
        // The price goes through the cart_price format and is read back with Double.valueOf, so a
        // price that formats to zero hides the price line.
        String format = String.format(getResources().getString(R.string.cart_price), Float.parseFloat(old_price));
        // For type "1", level "1" users see price and other levels see n_price, each hidden when
        // zero. For other types, the price line stays hidden and only the struck-through market
        // price shows, unless it is zero.
        if (type.equals("1")) {

            if (AppSetting.getString("USER_LEVEL").equals("1")) {
                if (Double.valueOf(format) == 0) {
                    tv_price_prodetial.setVisibility(View.GONE);
                    app_product_detail_plus.setVisibility(View.GONE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.GONE);
                } else {
                    tv_price_prodetial.setVisibility(View.VISIBLE);
                    tv_price_prodetial.setText("¥" + old_price);
                    app_product_detail_plus.setVisibility(View.VISIBLE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.VISIBLE);
                }
            } else {
                if (Double.valueOf(n_price) == 0) {
                    tv_price_prodetial.setVisibility(View.GONE);
                    app_product_detail_plus.setVisibility(View.GONE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.GONE);
                } else {
                    tv_price_prodetial.setVisibility(View.VISIBLE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.VISIBLE);
                    // Inside this branch type is "1", so this check shows the plus label.
                    if (type.equals("1")) {
                        app_product_detail_plus.setVisibility(View.VISIBLE);
                    } else {
                        app_product_detail_plus.setVisibility(View.GONE);
                    }
                    tv_price_prodetial.setText("¥" + n_price);
                }
                // A market price of zero or below hides the struck-through price even when the
                // annual price is shown.
                if (Double.valueOf(market_price) <= 0) {
                    tv_new_oriprice.setVisibility(View.GONE);
                } else {
                    tv_new_oriprice.setVisibility(View.VISIBLE);
                }

            }
        } else {
            if (AppSetting.getString("USER_LEVEL").equals("1")) {
                if (Double.valueOf(market_price) == 0) {
                    tv_price_prodetial.setVisibility(View.GONE);
                    app_product_detail_plus.setVisibility(View.GONE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.GONE);
                } else {
                    tv_price_prodetial.setVisibility(View.GONE);
                    tv_price_prodetial.setText("¥" + market_price);
                    app_product_detail_plus.setVisibility(View.GONE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.VISIBLE);
                }
            } else {
                if (Double.valueOf(market_price) == 0) {
                    tv_price_prodetial.setVisibility(View.GONE);
                    app_product_detail_plus.setVisibility(View.GONE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.GONE);
                } else {
                    tv_price_prodetial.setVisibility(View.GONE);
                    SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                    tv_new_oriprice.setText(text);
                    tv_new_oriprice.setVisibility(View.VISIBLE);
                    // Inside this else branch type is not "1", so this check hides the plus label.
                    if (type.equals("1")) {
                        app_product_detail_plus.setVisibility(View.VISIBLE);
                    } else {
                        app_product_detail_plus.setVisibility(View.GONE);
                    }
                    tv_price_prodetial.setText("¥" + market_price);
                }

            }
        }

        // The original-price view always gets the struck-through market price, whatever branch ran
        // above.
        SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
        tv_originalprice_prodetial.setText(text);
        // Star beans of zero or below hide the label. An empty value leaves the visibility as it
        // was but still sets the text, with null written as "".
        if (!TextUtils.isEmpty(star_beans)) {
            if (Integer.valueOf(star_beans) <= 0) {
                tv_pro_star_beans.setVisibility(View.GONE);
            } else {
                tv_pro_star_beans.setVisibility(View.VISIBLE);

            }
        }

        // This repeats the market-price test for every branch, so a zero or negative market price
        // never leaves the struck-through view visible.
        if (Double.valueOf(market_price) <= 0) {
            tv_new_oriprice.setVisibility(View.GONE);
        }
        tv_pro_star_beans.setText((star_beans == null ? "" : star_beans) + "星豆");

        WebSettings ws = webview_prodetial.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕大小
        webview_prodetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        ws.setSupportZoom(false);
        // Prepends CSS that removes paragraph and body spacing and makes images full width with
        // auto height, so description images fit the single-column WebView.
        content = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; }" +
                " body{padding:0px; margin:0px; !important} </style>" + content;

        // A fixed base URL lets relative image paths inside the HTML resolve against the same host
        // that iniLunBoPic uses.
        webview_prodetial.loadDataWithBaseURL("http://shop.example", content,
                "text/html", "utf-8", null);

        // Only -1 shows the white (not collected) icon.
        if (collection == -1) {
            tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_white);
        } else {
            tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_red);
        }
        Log.i("bbbbbbbbbbbbbbbb", (img_list == null ? 0 : img_list.size()) + "");
        // With images the banner shows; with none, the default picture shows instead.
        if (img_list != null && img_list.size() > 0) {
            iniLunBoPic(bga_prodetial, img_list);
            iv_default_prodetial.setVisibility(View.GONE);
            bga_prodetial.setVisibility(View.VISIBLE);
        } else {
            iv_default_prodetial.setVisibility(View.VISIBLE);
            bga_prodetial.setVisibility(View.GONE);
        }

        // Stock minus the held count, e.g. stock 20 and held 2 give "18"; getProDetial later
        // replaces this with the raw held count.
        if (data.getRestrictions_num()==null){
            restrictions_num = "" + String.valueOf(Integer.valueOf(data.getStock()) - Integer.valueOf(0));
        }else {
            restrictions_num = "" + String.valueOf(Integer.valueOf(data.getStock()) - Integer.valueOf("" + data.getRestrictions_num()));
        }

        // Stock of 999 or more shows as a 999+ label, e.g. 1500 shows 999+ and 42 shows 42; the
        // caller's plain stock label later replaces this text.
        if (Integer.valueOf(stock)>=999){
            tv_store_prodetial.setText("库存999+件");
        }else if (Integer.valueOf(stock)<999){
            tv_store_prodetial.setText("库存" + stock + "件");
        }else {
            tv_store_prodetial.setText("库存0件");
        }

        // A null or "0" limit means no limit. Otherwise the limit minus the held count is stored,
        // e.g. limit 5 and held 2 give "3".
        if (data.getRestrictions() == null) {
            restrictions = "false";
        } else {
            if (data.getRestrictions().equals("0")) {
                restrictions = "false";
            } else{
                if (data.getRestrictions_num()==null){
                    restrictions = "" + String.valueOf(Integer.valueOf(data.getRestrictions()) - Integer.valueOf(0));
                }else {
                    restrictions = "" + String.valueOf(Integer.valueOf(data.getRestrictions()) - Integer.valueOf("" + data.getRestrictions_num()));

                }
            }
        }
    }

    /**
     * The main loader. Its reply sets every product field the click handlers rely on, chooses the
     * spec UI by goods type, renders prices, and ends with the limit and the final price text.
     */
    private void getProDetial(String pid) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("Shop/detail").setParams("pid", pid).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // The reply data is parsed straight into the detail bean; later steps call methods
                // on it, so a null result would stop the callback.
                proDetialsBean = JSON.parseObject(data, ProDetialBean.DataBean.class);

                goodType=proDetialsBean.getGoods_type();
                // The raw server limit is held here only until the end of this callback, where
                // every branch writes the final value.
                restrictions= proDetialsBean.getRestrictions();

                proDetialsBean.getPid();
                String title = proDetialsBean.getTitle();
                String desc = proDetialsBean.getDesc();
                proDetialsBean.getSize();
                proDetialsBean.getTerm_id();
                String content = proDetialsBean.getContent();
                String old_price = proDetialsBean.getPrice();
                String market_price = proDetialsBean.getMarket_price();
                proDetialsBean.getThumb();
                String star_beans = proDetialsBean.getStar_beans();
                String is_cover_express_fee = proDetialsBean.getIs_cover_express_fee();
                stock = proDetialsBean.getStock();
                String sold = proDetialsBean.getSold();
                String express_fee = proDetialsBean.getExpress_fee();
                collection = proDetialsBean.getCollection();
                proDetialsBean.getCart_num();
                List<ProDetialBean.DataBean.ImgListBean> img_list = proDetialsBean.getImg_list();
                String putaway_time = proDetialsBean.getPutaway_time();
                String n_price = proDetialsBean.getN_price(); //年费价格
                String qian_price = proDetialsBean.getDis_price();

                is_p_buy = proDetialsBean.getIs_p_buy();
                String type = proDetialsBean.getType();
                product_pack = proDetialsBean.getProduct_pack();

                // Type "2" hides the plus and minus buttons and starts the quantity at "0",
                // because ticks in the grid set the count.
                if ("2".equals(goodType)){ //零售修改数量
                            iv_add.setVisibility(View.INVISIBLE);
                            iv_reduce.setVisibility(View.INVISIBLE);
                            tv_num.setText("0");
                }
                // A rush sale shows the rush bar. Rule 1 shows the remaining quantity; any other
                // rule starts a countdown to rush_end_time, which startJishi treats as seconds
                // since the epoch.
                if (proDetialsBean.getIs_rush()==1){
                    qianggouLin.setVisibility(View.VISIBLE);
                    if (proDetialsBean.getRush_rule()==1){
                        qianggouTitle.setText("限量优惠仅剩余数量：");
                        qianggouValue.setText(proDetialsBean.getTop_people()+"件");
                    }else {
                        startJishi(proDetialsBean.getRush_end_time());
                    }
                    tv_price_prodetial.setText("¥"+proDetialsBean.getDis_price());


                    // During a rush, both member labels show the discount price; the null check on
                    // old_price or n_price only decides whether the label is left blank instead.
                    app_home_produce_detail_nomal_price_tv.setText("普通会员:¥" + (old_price == null ? "" : qian_price) + "");
                    app_home_produce_detail_year_price_tv.setText("年费尊享:¥" + (n_price == null ? "" : qian_price) + "");
                }else {
                    qianggouLin.setVisibility(View.GONE);
                    app_home_produce_detail_nomal_price_tv.setText("普通会员:¥" + (old_price == null ? "" : old_price) + "");
                    app_home_produce_detail_year_price_tv.setText("年费尊享:¥" + (n_price == null ? "" : n_price) + "");
                    tv_price_prodetial.setText("¥"+proDetialsBean.getPrice());
                }

                // Type "1" renders through getProDestial and uses a linear spec list; any other
                // value becomes "2", which disables typing and shows the pack grid.
                if (proDetialsBean.getGoods_type().equals("1")) {
                    goods_type="1";
                    tv_num.setEnabled(true);
                    Log.e("wwwwwwwwwwwwwwww", "eeeeeee");
                    rlv_cart_size.setLayoutManager(new LinearLayoutManager(ProDetialsActivity.this));
                    getProDestial(pid, proDetialsBean);
                    // Requires a non-null SKU list; specs are fetched only when at least one SKU
                    // exists.
                    if (proDetialsBean.getProduct_sku().size() > 0) {
                        getCartSizeList(proDetialsBean.getProduct_sku());
                    }
                } else {

                    goods_type="2";

                    tv_num.setEnabled(false);
                    Log.e("wwwwwwwwwwwwwwwwwwww", "ssssssssssssssssssss");
                    rlv_cart_size.setLayoutManager(new GridLayoutManager(ProDetialsActivity.this, 6));
                    rlv_cart_size.setAdapter(cartSizeDasAdapter);
                    cartSizeDasAdapter.getData(product_pack);

                }
                // Attached whichever type is loaded, but it only fires once the adapter is on
                // screen, which happens for type "2". Example: ticking A and then B shows "2", and
                // cancelling A shows "1".
                cartSizeDasAdapter.setOnClickener(new CartSizeDasAdapter.onClickener() {

                    @Override
                    public void onclickenet(String values, String title) {
                        listselect.add(values);
                        listselect_title.add(title);
                        tv_num.setText("" + listselect.size());
                        Log.e("SSSSSSSSSSSSSSSSSSSSS", "onclickenet: " + values);
                        Log.e("SSSSSSSSSSSSsize", "onclickenet: " + listselect.size());
                    }

                    @Override
                    public void quxiao(String values, String title) {
                        listselect.remove(values);
                        listselect_title.remove(title);
                        tv_num.setText("" + listselect.size());
                        Log.e("SSSSSSSSSSSSsize", "onclickenet: " + listselect.size());

                    }
                });


                // From here the rendering of getProDestial is repeated, so type "2" products get
                // the same views filled; for type "1" they are set twice from the same data.
                if (is_p_buy.equals("2")) {
                    app_home_produce_detail_nomal_price_tv.setVisibility(View.GONE);
                } else {
                    app_home_produce_detail_nomal_price_tv.setVisibility(View.VISIBLE);
                }
                if (type.equals("1")) {
                    app_prodetail_hasbuy_rl.setVisibility(View.GONE);

                } else {
                    app_prodetail_hasbuy_rl.setVisibility(View.VISIBLE);

                }

                tv_time_prodetial.setText("上架时间：" + putaway_time);

                if (is_cover_express_fee.equals("1")) {
                    tv_yunfei_prodetial.setText("运费：包邮");
                } else if (is_cover_express_fee.equals("2")) {
                    tv_yunfei_prodetial.setText("运费：到付");
                } else {
                    tv_yunfei_prodetial.setText("运费：" + "¥" + express_fee);
                }

                tv_sold_prodetial.setText("销量：" + sold);


                tv_proname_prodetial.setText(title);
                tv_propdesc_prodetial.setText(desc);
                // The same format-then-parse zero test as in getProDestial.
                String format = String.format(getResources().getString(R.string.cart_price), Float.parseFloat(old_price));
                if (type.equals("1")) {

                    if (AppSetting.getString("USER_LEVEL").equals("1")) {
                        if (Double.valueOf(format) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.VISIBLE);
                            tv_price_prodetial.setText("¥" + old_price);
                            app_product_detail_plus.setVisibility(View.VISIBLE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (Double.valueOf(n_price) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.VISIBLE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                            if (type.equals("1")) {
                                app_product_detail_plus.setVisibility(View.VISIBLE);
                            } else {
                                app_product_detail_plus.setVisibility(View.GONE);
                            }
                            tv_price_prodetial.setText("¥" + n_price);
                        }
                        if (Double.valueOf(market_price) <= 0) {
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    if (AppSetting.getString("USER_LEVEL").equals("1")) {
                        if (Double.valueOf(market_price) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.GONE);
                            tv_price_prodetial.setText("¥" + market_price);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (Double.valueOf(market_price) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.GONE);
                            SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(text);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                            if (type.equals("1")) {
                                app_product_detail_plus.setVisibility(View.VISIBLE);
                            } else {
                                app_product_detail_plus.setVisibility(View.GONE);
                            }
                            tv_price_prodetial.setText("¥" + market_price);
                        }
                    }
                }

                SpannableString text = XStringUtils.addGrayDelete("￥" + market_price);
                tv_originalprice_prodetial.setText(text);
                if (!TextUtils.isEmpty(star_beans)) {
                    if (Integer.valueOf(star_beans) <= 0) {
                        tv_pro_star_beans.setVisibility(View.GONE);
                    } else {
                        tv_pro_star_beans.setVisibility(View.VISIBLE);

                    }
                }

                if (Double.valueOf(market_price) <= 0) {
                    tv_new_oriprice.setVisibility(View.GONE);
                }
                tv_pro_star_beans.setText((star_beans == null ? "" : star_beans) + "星豆");

                WebSettings ws = webview_prodetial.getSettings();
                ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕大小
                webview_prodetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                ws.setSupportZoom(false);
                // The same CSS prefix as in getProDestial; for type "1" the page therefore loads
                // twice.
                webview_prodetial.loadDataWithBaseURL("http://shop.example", "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; }" +
                        " body{padding:0px; margin:0px; !important} </style>" + content, "text/html", "utf-8", null);

                if (collection == -1) {
                    tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_white);
                } else {
                    tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_red);
                }

                if (img_list != null && img_list.size() > 0) {
                    iniLunBoPic(bga_prodetial, img_list);
                    iv_default_prodetial.setVisibility(View.GONE);
                    bga_prodetial.setVisibility(View.VISIBLE);
                } else {
                    iv_default_prodetial.setVisibility(View.VISIBLE);
                    bga_prodetial.setVisibility(View.GONE);
                }
                // The server's count of what the user already holds (0 when absent), which the
                // add-to-cart check compares with the limit; getProDestial stored stock minus it.
                restrictions_num = proDetialsBean.getRestrictions_num() == null ? "0" : proDetialsBean.getRestrictions_num();
                // This plain label replaces the 999+ form that getProDestial may have written.
                tv_store_prodetial.setText("库存" + stock + "件");

                if (proDetialsBean.getRestrictions() == null) {
                    restrictions = "false";
                } else {
                    if (proDetialsBean.getRestrictions().equals("0")) {
                        restrictions = "false";
                        // Returning here skips the final price step below, so the price text stays
                        // as the type and level branches above left it, even during a rush.
                        return;
                    } else{
                        // Both branches subtract 0, so restrictions holds the raw limit; the held
                        // count is checked separately through restrictions_num in the add path.
                        if (proDetialsBean.getRestrictions_num()==null){
                            restrictions = "" + String.valueOf(Integer.valueOf(proDetialsBean.getRestrictions()) - Integer.valueOf(0));
                        }else {
                            restrictions = "" + String.valueOf(Integer.valueOf(proDetialsBean.getRestrictions()) - Integer.valueOf(0));
                        }
                    }
                }

                //判断是否是限时抢购
                if (proDetialsBean.getIs_rush()==1){
                    tv_price_prodetial.setText("¥"+proDetialsBean.getDis_price());
                }else {
                    tv_price_prodetial.setText("¥"+proDetialsBean.getPrice());
                }
            }


            @Override
            public void onServerError() {
                // A server error closes the screen; network errors and empty replies leave it open
                // with no data.
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }


        });
    }

    /**
     * Builds absolute image URLs for the banner. A path starting with "http" is kept, and any
     * other path, e.g. "/img/a.jpg", gets the same host as the WebView base URL prefixed.
     */
    private void iniLunBoPic(BGABanner viewPager, List<ProDetialBean.DataBean.ImgListBean> img_list) {
        final ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> describes = new ArrayList<>();
        for (int i = 0; i < img_list.size(); i++) {
            if (img_list.get(i).getPath().startsWith("http")) {
                imageList.add(img_list.get(i).getPath());
            } else {
                imageList.add("http://shop.example" + img_list.get(i).getPath());

            }
            // Adds one empty caption per image, so the caption list matches the image list in
            // length when setData pairs them.
            describes.add("");

        }

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ImageView iv_banner = (ImageView) itemView;
                // FIT_XY stretches each image to fill the banner cell, whatever its aspect ratio.
                iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);

                String path = (String) model;
                ImageLoad.loadImage(path, iv_banner);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageList != null && imageList.size() > 0) {
                            // Every banner click opens the full list in FullImageActivity,
                            // whichever image was tapped.
                            FullImageActivity.start(ProDetialsActivity.this, imageList);
                        }
                    }
                });
            }
        });
        viewPager.setData(imageList, describes);
    }

    /**
     * The same endpoint is used to collect and uncollect; the local flag and icon change only on
     * success, and other screens learn the new state through NOTIFY_COLLECT with "1" or "-1".
     */
    private void collect(String pid) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("shop/addCollection").setParams("pid", pid).build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        if (collection == -1) {
                            collection = 1;
                            tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_red);
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT", pid, "1"));
                        } else {
                            collection = -1;
                            tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_white);
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT", pid, "-1"));
                        }
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * Loads the spec rows for the product and shows them in CartSizeAdapter with the SKU list.
     * Each pick then updates params, list1, the stock label and selectJson. On failure nothing is
     * shown and no spec can be chosen.
     */
    private void getCartSizeList(List<ProDetialBean.DataBean.ProductSkuBean> listsku) {
        new XRetrofitUtils.Builder().setUrl("index/getSize")
                .setParams("pid", pid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        final CartDialogSizeBean.DataBean cartDialogSizeBean = JSON.parseObject(data, CartDialogSizeBean.DataBean.class);

                        CartSizeAdapter adapter = new CartSizeAdapter(ProDetialsActivity.this, cartDialogSizeBean.getSize(), listsku);

                        adapter.setIOnSizeSureClickListener(new CartSizeAdapter.IOnSizeSureClickListener() {
                            @Override
                            public void sizeItemClick(final int index, final int index1) {
                                // The first pick fills params with a blank bean per row, e.g. two
                                // rows give {0: blank, 1: blank}; blank names are skipped when the
                                // selection is collected.
                                if (params.size() < cartDialogSizeBean.getSize().size()) {
                                    for (int i = 0; i < cartDialogSizeBean.getSize().size(); i++) {
                                        params.put(i, new CartSelectedBean());
                                    }
                                }
                                CartSelectedBean cartSelectedBean = new CartSelectedBean();
                                CartDialogSizeBean.DataBean.SizeBean sizeBean = cartDialogSizeBean.getSize().get(index);

                                cartSelectedBean.setName(sizeBean.getName());

                                // index picks the spec row and index1 picks a value within it;
                                // both come from the adapter's rows.
                                cartSelectedBean.setValue(sizeBean.getValue().get(index1));
                                cartSelectedBean.setSelect(true);
                                params.put(index, cartSelectedBean);
                                selectedBeans = new ArrayList<>();
                                // After the pre-fill, params holds one entry per row and index is
                                // below that count, so the else loop runs and collects the chosen
                                // rows in index order.
                                if (params.size() < index) {
                                    for (int i = 0; i < index; i++) {
                                        if (params.get(i) != null && !TextUtils.isEmpty(params.get(i).getName())) {
                                            selectedBeans.add(params.get(Integer.valueOf(i)));

                                        }
                                    }
                                } else {
                                    for (int i = 0; i < params.size(); i++) {
                                        if (params.get(i) != null && !TextUtils.isEmpty(params.get(i).getName())) {
                                            selectedBeans.add(params.get(Integer.valueOf(i)));
                                        }
                                    }
                                }

                                // Blank rows are skipped, so choosing only row 1 puts its value at
                                // position 0 of list1, where it is compared with each SKU's first
                                // attribute.
                                if (selectedBeans.size() >= 1) {

                                    list1 = new ArrayList<>();
                                    for (int k = 0; k < selectedBeans.size(); k++) {
                                        String value = selectedBeans.get(k).getValue();
                                        list1.add(value);
                                    }
                                    // 根据选中的规格找到对应的 ProductSkuBean 来显示库存
                                    for (int u = 0; u < listsku.size(); u++) {
                                        if (listsku.get(u).getAttribute_arr().size() >= 1) {
                                            List<String> arrlist1 = listsku.get(u).getAttribute_arr();
                                            int rightCheckNum = 0;
                                            for (int x = 0; x < arrlist1.size(); x++) {
                                                if (list1.size() > x) {
                                                    if (list1.get(x).equals(arrlist1.get(x))) {
                                                        rightCheckNum++;
                                                    }
                                                }
                                            }
                                            if (rightCheckNum == list1.size()) {
                                                tv_store_prodetial.setText("库存" + listsku.get(u).getStock() + "件");
                                            }
                                        }

                                    }
                                }

                                // The JSON array of chosen beans becomes selectJson, which the add
                                // path sends as both pack_ids and size.
                                selectJson = JSON.toJSONString(selectedBeans);
                                Log.e("===== 需要传值的数组json =====", selectJson);
                            }


                        });
                        rlv_cart_size.setAdapter(adapter);
                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });

    }

    /**
     * Reads the integer "count" from the reply into the badge; failures leave the old number.
     */
    private void getCartNum() {
        new XRetrofitUtils.Builder().setUrl("index/cartNum").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                badge.setBadgeNumber(JSON.parseObject(data).getInteger("count").intValue());
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Only NOTIFY_PRODETAIL_SELECT_TYPE is handled. buy_imm opens the three-argument
     * PayConfirmsProActivity.start; otherwise a non-empty selectJson from the event is added with
     * the current quantity. The checks in onClick do not run here.
     */
    @Subscribe
    public void refreshCartxSize(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_PRODETAIL_SELECT_TYPE")) {
            bundle.getBundle().getInt("notifyPos");
            String selectJson2 = bundle.getBundle().getString("selectJson");
            boolean buy_imm = bundle.getBundle().getBoolean("buy_imm");
            if (buy_imm) {
                PayConfirmsProActivity.start(ProDetialsActivity.this, pid, "" + tv_num.getText().toString());
            } else {
                if (TextUtils.isEmpty(selectJson2)) {
                    return;
                }
                addToCart(pid, tv_num.getText().toString(), selectJson2);

            }
        }
    }

    /**
     * 倒计时
     */
    private void startJishi( final Long  endTime) {
        // Each tick computes the remaining seconds, e.g. end 1000 and now 900 give 100, shown as
        // "01:40". While time remains it calls startJishi again, which posts a new tick and
        // replaces runnable, so onDestroy always removes the pending one.
        runnable=new  Runnable(){
            @Override
            public void run() {
                long currents=System.currentTimeMillis()/1000;  //時間戳
                long  nexttime= endTime-currents;
                if (nexttime> 0) {
                    qianggouValue.setText("抢购优惠倒计时："+ getTime((int) nexttime));
                    startJishi(endTime);
                } else {
                    // Once the end time passes, the bar shows that the rush has ended and no
                    // further tick is posted.
                    qianggouValue.setText("抢购优惠倒计时：" + "已结束");
                }
            }
        };

        // The first value appears only after one second; until then qianggouValue keeps its
        // earlier text.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; the pending countdown tick is then removed so that it
        // cannot update views after destroy.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * 将秒数格式化为时间
     */
    public String getTime(int time) {
        // Example: 90061 is over a day, so "1天" is joined to showshi(3661), giving "1天1:01:01".
        // Exactly 86400 goes to showshi and gives "24:00:00", and 3600 or less gives
        // minutes:seconds only.
        String strTime = "";
        if (time > 3600) {
            if (time > 86400) {
                String day = time / 86400 + "天";
                time = time % 86400;
                strTime = day + showshi(time);
            } else {
                strTime = showshi(time);
            }
        } else {
            strTime = showFenMiao(time);
        }
        return strTime;
    }

    /**
     * 判断时间长度
     */
    public String showshi(int time) {
        String str = "";
        // Under an hour gives minutes:seconds; otherwise the hours go before the remainder without
        // padding, e.g. 3661 gives "1:01:01".
        if (time < 3600) {
            str = showFenMiao(time);
        } else {
            int hour = time / 3600;
            str = hour + ":" + showFenMiao(time % 3600);
        }
        return str;
    }


    /**
     * 判断分钟的长度
     */
    public String showFenMiao(int time) {
        // Pads minutes and seconds below 10 with a zero; minutes are not capped, so 3600 gives
        // "60:00".
        int m = time / 60;
        int s = time % 60;
        String min = "";
        String sec = "";
        if (m < 10) {
            min = "0" + m;
        } else {
            min = m + "";
        }
        if (s < 10) {
            sec = "0" + s;
        } else {
            sec = s + "";
        }
        return min + ":" + sec;
    }
}
