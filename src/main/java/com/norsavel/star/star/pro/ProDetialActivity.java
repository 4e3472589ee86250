/*
 * Shows one product's detail screen. It reads a product id from the launching Intent and fetches
 * the detail from "index/detail". The response fills the labels, price rows, image banner, HTML
 * description and size list, and leaves stock and purchase-limit counts in String fields. The
 * quantity editor, plus/minus buttons, add-to-cart and buy buttons all read those fields together
 * with the quantity text, so their checks only take effect after that response arrives. A size
 * choice comes either from an adapter callback or from an EventBus event; both write selectJson,
 * which is then sent with cart and checkout requests.
 */
package com.norsavel.star.star.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.norsavel.star.star.cart.CartSizeDaAdapter;
import com.norsavel.star.star.login.LoginActivity;
import com.norsavel.star.star.mine.userinfo.UserInfoBean;
import com.norsavel.star.star.pay.PayConfirmProActivity;
import com.norsavel.star.wxapi.WXEntryActivity;
import com.norsavel.star.wxapi.WxUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Handles every click itself through one switch on the view id. It is registered with EventBus
 * from onCreate until onDestroy.
 */
public class ProDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; start writes it and initIntent reads it.
     */
    private static final String ID = "ID";
    private BGABanner bga_prodetial;
    private ImageView iv_default_prodetial;
    private TextView app_home_produce_detail_nomal_price_tv;
    private TextView app_home_produce_detail_year_price_tv;
    private ImageView iv_back_prodetial;
    private ImageView iv_share_prodetial;
    private TextView tv_cart_prodetial;
    private ImageView iv_cart_prodetial;
    private TextView tv_proname_prodetial;
    private TextView tv_propdesc_prodetial;
    private TextView tv_price_prodetial;
    private TextView tv_originalprice_prodetial;
    private TextView tv_yunfei_prodetial;
    private TextView tv_store_prodetial;
    private WebView webview_prodetial;
    private ImageView tv_guanzhu_prodetial;
    private TextView stv_addtocart_prodetial;
    private TextView stv_buy_prodetial;
    private LinearLayout ll_bottom;
    private ImageView iv_add;
    private ImageView iv_reduce;
    private EditText tv_num;
    private TextView tv_star_beans;
    private TextView tv_time_prodetial;
    private TextView tv_new_oriprice;
    private TextView app_product_detail_plus;
    private RelativeLayout app_prodetail_hasbuy_rl;
    private TextView tv_sold_prodetial;
    private TextView tv_pro_star_beans;
    /**
     * Size-group position mapped to the value picked in that group; filled by the CartSizeAdapter
     * callback in getCartSizeList.
     */
    private Map<Integer, CartSelectedBean> params;
    private List<CartSelectedBean> selectedBeans;
    private List<CartSelectedBean> mSelectList;
    /**
     * Stays empty until initIntent finds an id. Click handlers treat an empty pid as "detail not
     * loaded yet".
     */
    private String pid = "";
    private String avatar;
    private String phone;
    /**
     * -1 means not collected and shows the white icon. Any other value shows the red icon; collect
     * flips it between -1 and 1.
     */
    private int collection = -1;
    private Badge badge;
    private CartSizeDaAdapter cartSizeDaAdapter;
    /**
     * Stock count as text, empty until the detail arrives. addToCart lowers it locally after each
     * successful add.
     */
    String stock = "";
    /**
     * The literal "false" means no purchase limit. Otherwise it holds the remaining allowance, the
     * limit minus the already-bought count. It is empty before the detail loads.
     */
    String restrictions = "";
    /**
     * Set from the detail as stock minus the server's bought count. Add-to-cart refuses while it
     * is empty.
     */
    String restrictions_num = "";
    private RecyclerView rlv_cart_size;
    /**
     * Starts as "1" and is replaced by goods_type from the detail; it is passed on to
     * PayConfirmProActivity.
     */
    private String goodType = "1";
    private String good_type;
    /**
     * JSON array of the chosen size entries. While it is empty, both buying and adding to the cart
     * stop with a "select a size" message.
     */
    private String selectJson = "";
    /**
     * "2" blocks buying for users whose USER_LEVEL is "1" and hides the ordinary-member price row.
     */
    private String is_p_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_prodetial);
        // Registered before any request is sent, so selection events posted while the screen is
        // alive reach refreshCartxSize.
        EventBus.getDefault().register(this);
        // initView must run before initIntent, because the detail callback writes into the views
        // that initView looks up.
        initView();
        initIntent();
        // The cart count is only requested for a logged-in user.
        if (AppSetting.getBoolean("USER_IS_LOGIN"))
            getCartNum();
    }

    /**
     * Launches this screen with the product id stored under the ID extra.
     */
    public static void start(Context context, String pid) {
        Intent intent = new Intent(context, ProDetialActivity.class);
        intent.putExtra(ID, pid);
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra, pid stays empty and no detail is requested. Later clicks then only
        // show the "initialising" messages.
        if (intent.getStringExtra(ID) != null) {
            pid = intent.getStringExtra(ID);
            getProDetial(pid);

        }
    }

    private void initView() {
        rlv_cart_size = (RecyclerView) findViewById(R.id.rlv_cart_size);
        // A vertical list for the size groups; its adapter is set only once size data arrives.
        rlv_cart_size.setLayoutManager(new LinearLayoutManager(this));
        tv_sold_prodetial = (TextView) findViewById(R.id.tv_sold_prodetial);
        bga_prodetial = (BGABanner) findViewById(R.id.bga_prodetial);
        app_home_produce_detail_nomal_price_tv = (TextView) findViewById(R.id.app_home_produce_detail_nomal_price_tv);
        app_home_produce_detail_year_price_tv = (TextView) findViewById(R.id.app_home_produce_detail_year_price_tv);
        iv_default_prodetial = (ImageView) findViewById(R.id.iv_default_prodetial);
        app_product_detail_plus = (TextView) findViewById(R.id.app_product_detail_plus);
        app_prodetail_hasbuy_rl = (RelativeLayout) findViewById(R.id.app_prodetail_hasbuy_rl);
        iv_back_prodetial = (ImageView) findViewById(R.id.iv_back_prodetial);
        iv_back_prodetial.setOnClickListener(this);
        iv_share_prodetial = (ImageView) findViewById(R.id.iv_share_prodetial);
        iv_share_prodetial.setOnClickListener(this);
        iv_cart_prodetial = (ImageView) findViewById(R.id.iv_cart_prodetial);
        iv_cart_prodetial.setOnClickListener(this);
        tv_proname_prodetial = (TextView) findViewById(R.id.tv_proname_prodetial);
        tv_propdesc_prodetial = (TextView) findViewById(R.id.tv_propdesc_prodetial);
        tv_price_prodetial = (TextView) findViewById(R.id.tv_price_prodetial);
        tv_new_oriprice = (TextView) findViewById(R.id.tv_new_oriprice);
        tv_originalprice_prodetial = (TextView) findViewById(R.id.tv_originalprice_prodetial);
        tv_yunfei_prodetial = (TextView) findViewById(R.id.tv_yunfei_prodetial);
        tv_store_prodetial = (TextView) findViewById(R.id.tv_store_prodetial);
        webview_prodetial = (WebView) findViewById(R.id.webview_prodetial);
        tv_guanzhu_prodetial = (ImageView) findViewById(R.id.tv_guanzhu_prodetial);
        tv_guanzhu_prodetial.setOnClickListener(this);
        tv_cart_prodetial = (TextView) findViewById(R.id.tv_cart_prodetial);
        tv_cart_prodetial.setOnClickListener(this);
        stv_addtocart_prodetial = (TextView) findViewById(R.id.stv_addtocart_prodetial);
        stv_addtocart_prodetial.setOnClickListener(this);
        stv_buy_prodetial = (TextView) findViewById(R.id.stv_buy_prodetial);
        stv_buy_prodetial.setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_time_prodetial = (TextView) findViewById(R.id.tv_time_prodetial);
        tv_pro_star_beans = (TextView) findViewById(R.id.tv_pro_star_beans);
        iv_add.setOnClickListener(this);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        iv_reduce.setOnClickListener(this);
        tv_num = (EditText) findViewById(R.id.custom_numbutton_tv_num);
        tv_star_beans = (TextView) findViewById(R.id.tv_star_beans);

        // Kept here so the watcher below can hide the keyboard after it clamps the quantity.
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tv_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each clamp is posted instead of applied at once, because setText inside
                // afterTextChanged would re-enter this watcher mid-edit. The posted text passes
                // through the watcher again, this time within bounds. Example: stock "5", the user
                // types 8, a toast shows and the field becomes 5.
                if (!tv_num.getText().toString().equals("")) {
                    if (!TextUtils.isEmpty(stock) && Integer.parseInt(tv_num.getText().toString()) > Integer.parseInt(stock)) {
                        ToastUtils.showMessage("购买数量超过库存");
                        tv_num.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_num.setText(stock);
                                inputmanger.hideSoftInputFromWindow(tv_num.getWindowToken(), 0);
                            }
                        });

                    }
                    // Runs after the stock check, so both clamps can be queued. With stock 5,
                    // restrictions "3" and typed 8, the stock post sets 5 first, then the limit
                    // post sets 3, which is what remains.
                    if (!restrictions.equals("false") && !TextUtils.isEmpty(restrictions))
                        if (Integer.parseInt(tv_num.getText().toString()) > Integer.valueOf(restrictions)) {
                            ToastUtils.showMessage("超过限购数量");
                            tv_num.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_num.setText(restrictions);
                                    inputmanger.hideSoftInputFromWindow(tv_num.getWindowToken(), 0);
                                }
                            });

                        }

                }
                // An emptied field becomes "0", so the click handlers that parse tv_num get a
                // number. The add and buy checks then reject a quantity of 0.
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


        // selectedBeans is not created here; it is rebuilt on every size pick.
        params = new HashMap<>();
        mSelectList = new ArrayList<>();
    }

    /**
     * Builds a QBadgeView on the given text view with count 0, the primary colour as background, a
     * shadow, and a gravity offset of 3 on each axis.
     */
    private Badge createBadge(TextView tv_cart_prodetial) {
        Badge badge = new QBadgeView(this).bindTarget(tv_cart_prodetial)
                .setBadgeNumber(0)
                .setBadgeBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setGravityOffset(3, 3, true)
                .setShowShadow(true);
        return badge;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_prodetial:
                finish();
                break;
            case R.id.iv_share_prodetial:
                sharePro();
                break;
            // The cart icon requires login, while tv_cart_prodetial below opens the cart without
            // that check.
            case R.id.iv_cart_prodetial:
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(this);
                    return;
                }
                CartActivity.start(this);
                break;
            case R.id.tv_cart_prodetial:
                CartActivity.start(this);
                break;
            case R.id.tv_guanzhu_prodetial:
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(this);
                    return;
                }
                // An empty pid means the detail has not been read yet, so there is nothing to
                // collect.
                if (!XStringUtils.isEmpty(pid))
                    collect(pid);
                else
                    ToastUtils.showMessage("商品信息初始化中，请稍后再试");
                break;
            case R.id.stv_addtocart_prodetial:
                // Checks run in this order: detail loaded, login, quantity at least 1,
                // bought-count allowance, stock, size chosen, member level, purchase limit. Each
                // failure shows a toast and stops. restrictions_num stays empty until the detail
                // callback's last steps, so it works as the "loaded" flag.
                if (XStringUtils.isEmpty(pid) || XStringUtils.isEmpty(restrictions_num)) {
                    ToastUtils.showMessage("商品信息初始化中，请稍后添加");
                    return;
                }
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(this);
                    return;
                }
                // A field reset to "0" by the watcher fails here.
                if (1 > Integer.valueOf(tv_num.getText().toString())) {
                    ToastUtils.showMessage("购买数量必须大于1");
                    return;
                }
                // restrictions_num is stock minus already-bought. With stock 10 and 4 bought it is
                // 6, so a quantity of 7 gives -1 and shows the stock message.
                if (Integer.parseInt(restrictions_num) - Integer.valueOf(tv_num.getText().toString()) < 0) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }
                if (Integer.parseInt(tv_num.getText().toString()) > Integer.parseInt(stock)) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }
                if (TextUtils.isEmpty(selectJson)) {
                    ToastUtils.showMessage("请选择规格");
                    return;
                }
                // 登陆用户是普通会员，且购买标识为 2 时不能购买
                if (AppSetting.getString("USER_LEVEL").equals("1")
                        && (TextUtils.isEmpty(is_p_buy) || !is_p_buy.equals("1")) && !TextUtils.isEmpty(is_p_buy)
                        && is_p_buy.equals("2")) {
                    ToastUtils.showMessage("此商品不支持普通会员购买！");
                    return;
                }
                // "false" means no limit. Otherwise the quantity must not exceed the remaining
                // allowance: restrictions "2" with quantity 3 shows the limit message.
                if (restrictions.equals("false")) {
                    addToCart(pid, "" + Integer.parseInt(tv_num.getText().toString()), selectJson);
                } else {
                    if (Integer.valueOf(restrictions) >= Integer.parseInt(tv_num.getText().toString())) {
                        addToCart(pid, "" + Integer.parseInt(tv_num.getText().toString()), selectJson);
                    } else {
                        ToastUtils.showMessage("超过限购数量");
                    }
                }
                break;
            // Buying checks only the quantity, member level, size choice and limit. It then opens
            // PayConfirmProActivity with pid, the raw quantity text, selectJson and goodType.
            case R.id.stv_buy_prodetial:
                if (1 > Integer.valueOf(tv_num.getText().toString())) {
                    ToastUtils.showMessage("购买数量必须大于1");
                    return;
                }
                // 登陆用户是普通会员，且购买标识为 2 时不能购买
                if (AppSetting.getString("USER_LEVEL").equals("1") && !"1".equals(is_p_buy) &&
                        "2".equals(is_p_buy)) {
                    ToastUtils.showMessage("此商品不支持普通会员购买！");
                    return;
                }

                if (TextUtils.isEmpty(selectJson)) {
                    ToastUtils.showMessage("请选择规格");
                    return;
                }
                if (restrictions.equals("false")) {
                    PayConfirmProActivity.start(this, pid, "" + tv_num.getText().toString(), selectJson, goodType);
                } else {
                    if (Integer.valueOf(restrictions) >= Integer.parseInt(tv_num.getText().toString())) {
                        PayConfirmProActivity.start(this, pid, "" + tv_num.getText().toString(), selectJson, goodType);
                    } else {
                        ToastUtils.showMessage("超过限购数量");
                    }
                }

                break;
            // The plus button needs login and does nothing silently until the detail has set
            // stock.
            case R.id.iv_add:
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(this);
                    return;
                }
                // Before the detail arrives there is no stock to check against.
                if (TextUtils.isEmpty(stock)) {
                    return;
                }
                // The comparison is strictly greater, so at quantity equal to stock the increment
                // still runs. Example: stock 5, quantity 5 becomes 6, and the watcher then shows
                // the stock toast and posts 5 back.
                if (Integer.parseInt(tv_num.getText().toString()) > Integer.parseInt(stock)) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }

                // No purchase limit, so only the stock check above applies.
                if (restrictions.equals("false")) {

                } else {
                    // Also strictly greater: with restrictions "3" and quantity 3 the field goes
                    // to 4, and the watcher clamps it back to 3.
                    if (Integer.parseInt(tv_num.getText().toString()) > Integer.valueOf(restrictions)) {
                        ToastUtils.showMessage("超过限购数量");
                        return;
                    }
                }

                tv_num.setText("" + (Integer.parseInt(tv_num.getText().toString()) + 1));

                break;
            case R.id.iv_reduce:
                // The minus button stops at 1. From 1 the next value 0 is below 1, so nothing
                // changes. Typed text can still be 0.
                if (1 > Integer.valueOf(Integer.parseInt(tv_num.getText().toString()) - 1)) {

                } else {
                    tv_num.setText("" + (Integer.parseInt(tv_num.getText().toString()) - 1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the user's profile first, because the share link carries the avatar and phone. The
     * link is CommonUrl.share_pro plus pid, tx and phone query parameters. On success it opens the
     * share window anchored on the product-name view and stores type "2" and the pid in
     * WXEntryActivity's static fields. On any error it only closes the progress dialog and nothing
     * is shared.
     */
    private void sharePro() {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("User/profile").setParams("none", "").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                UserInfoBean.DataBean dataBean = JSON.parseObject(result, UserInfoBean.DataBean.class);
                avatar = dataBean.getAvatar();
                phone = dataBean.getPhone();
                CommonUrl commonUrl = new CommonUrl();
                String share_url = commonUrl.share_pro + "?pid=" + pid + "&tx=" + avatar + "&phone=" + phone;
                Log.v("share", share_url);
                WxUtils.getInstance().showShareWindowx(tv_proname_prodetial, share_url, ProDetialActivity.this);
                WXEntryActivity.type = 2 + "";
                WXEntryActivity.pid = pid;
                Log.v("share", "执行完调起微信");
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends pid, quantity and the size JSON to "shop/addCart". The error callbacks only close the
     * dialog, so the local counters change only on success.
     */
    private void addToCart(String pid, String num, String selectJson) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("shop/addCart")
                .setParams("pid", pid)
                .setParams("num", num)
                .setParams("size", selectJson)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                ToastUtils.showMessage("加入购物车成功");
                // The counters move by the quantity text as it reads when the response arrives,
                // not by the num argument. Example: restrictions "3", restrictions_num "2", stock
                // "10" and quantity 2 become "1", "4" and "8".
                if (!restrictions.equals("false"))
                    restrictions = "" + (Integer.valueOf(restrictions) - Integer.parseInt(tv_num.getText().toString()));
                restrictions_num = "" + (Integer.valueOf(restrictions_num) + Integer.parseInt(tv_num.getText().toString()));
                stock = "" + (Integer.valueOf(stock) - Integer.parseInt(tv_num.getText().toString()));
                // Other subscribers learn the cart changed through NOTIFY_CAR_NUM; this screen
                // then asks for the cart count itself.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
                getCartNum();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();

            }

            @Override
            public void onServerError() {
                dismissProgressDialog();

            }

            @Override
            public void onNoData() {
                dismissProgressDialog();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the product detail, fills the whole screen from it, and sets stock, restrictions,
     * restrictions_num, is_p_buy, goodType and collection. stock is assigned early, but
     * restrictions_num and restrictions are assigned only at the end of onSuccess.
     */
    private void getProDetial(String pid) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("index/detail").setParams("pid", pid).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                final ProDetialBean.DataBean dataBean = JSON.parseObject(result, ProDetialBean.DataBean.class);
                goodType = dataBean.getGoods_type();
                dataBean.getPid();
                String title = dataBean.getTitle();
                String desc = dataBean.getDesc();
                dataBean.getTerm_id();
                String content = dataBean.getContent();
                String price = dataBean.getPrice();
                String market_price = dataBean.getMarket_price();
                dataBean.getThumb();
                String star_beans = dataBean.getStar_beans();
                String is_cover_express_fee = dataBean.getIs_cover_express_fee();
                stock = dataBean.getStock();
                String sold = dataBean.getSold();
                String express_fee = dataBean.getExpress_fee();
                collection = dataBean.getCollection();
                dataBean.getCart_num();
                final List<ProDetialBean.DataBean.ImgListBean> img_list = dataBean.getImg_list();
                String putaway_time = dataBean.getPutaway_time();
                String n_price = dataBean.getN_price();
                is_p_buy = dataBean.getIs_p_buy();
                String goodx_type = dataBean.getType();

                // The size list first shows the detail's product_pack entries through
                // CartSizeDaAdapter.
                final List<ProDetialBean.DataBean.ProductPackBean> product_pack = dataBean.getProduct_pack();
                cartSizeDaAdapter = new CartSizeDaAdapter(ProDetialActivity.this, product_pack);
                rlv_cart_size.setAdapter(cartSizeDaAdapter);

                //价格
                app_home_produce_detail_nomal_price_tv.setText("普通会员价:¥" + (price == null ? "" : price) + "");
                app_home_produce_detail_year_price_tv.setText("年费会员价:¥" + (n_price == null ? "" : n_price) + "");

                //该状态表示普通会员不能购买
                if (is_p_buy.equals("2")) {
                    app_home_produce_detail_nomal_price_tv.setVisibility(View.GONE);
                } else {
                    app_home_produce_detail_nomal_price_tv.setVisibility(View.VISIBLE);
                }
                // goodx_type "1" hides the app_prodetail_hasbuy_rl block; any other type shows it.
                if (goodx_type.equals("1")) {
                    app_prodetail_hasbuy_rl.setVisibility(View.GONE);
                } else {
                    app_prodetail_hasbuy_rl.setVisibility(View.VISIBLE);
                }

                tv_time_prodetial.setText("上架时间：" + putaway_time);
                // "1" shows free shipping, "2" shows payment on delivery, and any other value
                // shows the express_fee amount.
                if (is_cover_express_fee.equals("1")) {
                    tv_yunfei_prodetial.setText("运费：包邮");
                } else if (is_cover_express_fee.equals("2")) {
                    tv_yunfei_prodetial.setText("运费：到付");
                } else {
                    tv_yunfei_prodetial.setText("运费：¥" + express_fee);
                }
                tv_sold_prodetial.setText("销量：" + sold);
                tv_proname_prodetial.setText(title);
                tv_propdesc_prodetial.setText(desc);

                // Formatted with Locale.US so the decimal separator is a point, which lets
                // Double.valueOf below read the string back.
                String nomal = String.format(Locale.US, getResources().getString(R.string.cart_price), Float.parseFloat(price));

                // For goodx_type "1" the visible price depends on USER_LEVEL: "1" shows price, and
                // any other level shows n_price. For other types the price label stays hidden and
                // only the struck-through market price can show.
                if (goodx_type.equals("1")) {

                    if (AppSetting.getString("USER_LEVEL").equals("1")) {
                        // A zero member price hides the price, the plus label and the
                        // struck-through original price.
                        if (Double.valueOf(nomal) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.VISIBLE);
                            tv_price_prodetial.setText("¥" + price);
                            app_product_detail_plus.setVisibility(View.VISIBLE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                        }
                    } else {//年费会员

                        // The same zero rule, here applied to the annual-member price n_price.
                        if (Double.valueOf(n_price) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.VISIBLE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                            if (goodx_type.equals("1")) {
                                app_product_detail_plus.setVisibility(View.VISIBLE);
                            } else {
                                app_product_detail_plus.setVisibility(View.GONE);
                            }
                            tv_price_prodetial.setText("¥" + n_price);
                        }
                    }

                    // Whatever the branches above set, a market price of zero or below hides the
                    // struck-through original price.
                    if (Double.valueOf(market_price) <= 0.0d) {
                        tv_new_oriprice.setVisibility(View.GONE);
                    } else {
                        tv_new_oriprice.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The price label is set to the market price but left GONE at both member
                    // levels here.
                    if (AppSetting.getString("USER_LEVEL").equals("1")) {

                        if (Double.valueOf(market_price) == 0) {

                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.GONE);

                        } else {
                            tv_price_prodetial.setVisibility(View.GONE);
                            tv_price_prodetial.setText("¥" + market_price);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                        }
                    } else {//年费会员
                        if (Double.valueOf(market_price) == 0) {
                            tv_price_prodetial.setVisibility(View.GONE);
                            app_product_detail_plus.setVisibility(View.GONE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.GONE);
                        } else {
                            tv_price_prodetial.setVisibility(View.GONE);
                            SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                            tv_new_oriprice.setText(ori_price);
                            tv_new_oriprice.setVisibility(View.VISIBLE);
                            // This branch only handles types other than "1", so the plus label
                            // ends up hidden.
                            if (goodx_type.equals("1")) {
                                app_product_detail_plus.setVisibility(View.VISIBLE);
                            } else {
                                app_product_detail_plus.setVisibility(View.GONE);
                            }
                            tv_price_prodetial.setText("¥" + market_price);
                        }
                    }
                }

                // The separate original-price label always gets the struck-through market price.
                SpannableString ori_price = XStringUtils.addGrayDelete("￥" + market_price);
                tv_originalprice_prodetial.setText(ori_price);
                // Star beans of zero or below hide the label. When star_beans is empty or null its
                // visibility is left unchanged, and the text below still gets the suffix.
                if (!TextUtils.isEmpty(star_beans)) {
                    if ((Integer.valueOf(star_beans)) <= 0) {
                        tv_pro_star_beans.setVisibility(View.GONE);
                    } else {
                        tv_pro_star_beans.setVisibility(View.VISIBLE);
                    }
                }
                if (Double.valueOf(market_price) <= 0.0d) {
                    tv_new_oriprice.setVisibility(View.GONE);
                }

                tv_pro_star_beans.setText((star_beans == null ? "" : star_beans) + "星豆");


                // Single-column layout and no zoom, so the HTML description fits the screen width.
                WebSettings wv_settings = webview_prodetial.getSettings();
                wv_settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列显示
                webview_prodetial.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在WebView外侧显示
                wv_settings.setSupportZoom(false);//不支持缩放

                // The prepended CSS makes images full width and clears paragraph and body margins.
                // Loading with a base URL lets relative image paths in the content resolve against
                // the site.
                content = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important} </style>" + content;
                webview_prodetial.loadDataWithBaseURL("http://mall.example", content, "text/html", "utf-8", null);

                // Only -1 shows the white (not collected) icon; any other value shows red.
                if (collection == -1) {
                    tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_white);
                } else {
                    tv_guanzhu_prodetial.setBackgroundResource(R.drawable.star_home_red);
                }
                // With no images the banner is hidden and a default image is shown in its place.
                if (img_list != null && img_list.size() > 0) {
                    iniLunBoPic(bga_prodetial, img_list);
                    iv_default_prodetial.setVisibility(View.GONE);
                    bga_prodetial.setVisibility(View.VISIBLE);
                } else {
                    iv_default_prodetial.setVisibility(View.VISIBLE);
                    bga_prodetial.setVisibility(View.GONE);
                }

                // Stock minus the server's bought count, or the full stock when that count is
                // null. Example: stock 20 with 3 bought gives "17".
                if (dataBean.getRestrictions_num() == null) {
                    restrictions_num = "" + (Integer.valueOf(dataBean.getStock()) - 0);
                } else {
                    restrictions_num = "" + (Integer.valueOf(dataBean.getStock()) - Integer.valueOf("" + dataBean.getRestrictions_num()));
                }

                // Large stock is capped in the label: a stock of 1500 shows as 999+.
                if (Integer.valueOf(stock) >= 999) {
                    tv_store_prodetial.setText("库存" + "999+" + "件");
                } else if (Integer.valueOf(stock) < 999) {
                    tv_store_prodetial.setText("库存" + stock + "件");
                } else {
                    tv_store_prodetial.setText("库存" + "0" + "件");
                }


                // A null or "0" limit becomes "false", meaning unlimited. Otherwise the allowance
                // is the limit minus the bought count: limit 5 with 2 bought gives "3".
                if (dataBean.getRestrictions() == null) {
                    restrictions = "false";
                } else {
                    if (dataBean.getRestrictions().equals("0")) {
                        restrictions = "false";
                    } else {
                        if (dataBean.getRestrictions_num() == null) {
                            restrictions = "" + (Integer.valueOf(dataBean.getRestrictions()) - Integer.valueOf(0));
                        } else {
                            restrictions = "" + (Integer.valueOf(dataBean.getRestrictions()) - Integer.valueOf("" + dataBean.getRestrictions_num()));
                        }
                    }
                }

            }

            // On failure only the dialog closes. pid is set but restrictions_num stays empty, so
            // add-to-cart keeps reporting that the product is still initialising.
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Paths not starting with "http" get the site base prefixed. list holds one empty tip per
     * image so it matches imageList in size for setData. Tapping any page opens FullImageActivity
     * with the whole image list.
     */
    private void iniLunBoPic(BGABanner banner, List<ProDetialBean.DataBean.ImgListBean> imgs) {
        final ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < imgs.size(); i++) {
            if (imgs.get(i).getPath().startsWith("http")) {
                imageList.add(imgs.get(i).getPath());
            } else {
                imageList.add("http://mall.example" + imgs.get(i).getPath());
            }
            list.add("");
        }
        // Turns off the over-scroll effect at the ends of the banner.
        banner.setOverScrollMode(BGABanner.OVER_SCROLL_NEVER);
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ImageView imageView = ((ImageView) itemView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String path = (String) model;
                ImageLoad.loadImage(path, imageView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageList != null && imageList.size() > 0) {
                            FullImageActivity.start(ProDetialActivity.this, imageList);
                        }
                    }
                });
            }
        });
        banner.setData(imageList, list);
    }


    /**
     * The same "shop/addCollection" call is used both to collect and to uncollect. The new state
     * is chosen from the local collection value and broadcast as NOTIFY_COLLECT with the pid and
     * "1" or "-1".
     */
    private void collect(final String pid) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("shop/addCollection").setParams("pid", pid).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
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
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Loads size groups from "index/getSize" and replaces the size list's adapter with a
     * CartSizeAdapter whose callback rebuilds selectJson on every pick. Its error callbacks do
     * nothing, so the earlier adapter stays.
     */
    private void getCartSizeList() {
        new XRetrofitUtils.Builder()
                .setUrl("index/getSize")
                .setParams("pid", pid)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                final CartDialogSizeBean.DataBean bean = JSON.parseObject(result, CartDialogSizeBean.DataBean.class);
                CartSizeAdapter adapter = new CartSizeAdapter(ProDetialActivity.this, bean.getSize());
                adapter.setIOnSizeSureClickListener(new CartSizeAdapter.IOnSizeSureClickListener() {
                    @Override
                    public void sizeItemClick(int leiPosition, int zhong) {
                        // On the first pick params is filled with one blank entry per group.
                        // Example: 3 groups and a pick of value 0 in group 1 give {0: blank, 1:
                        // chosen, 2: blank}, and selectedBeans holds one entry.
                        if (params.size() < bean.getSize().size()) {
                            for (int i = 0; i < bean.getSize().size(); i++) {
                                params.put(i, new CartSelectedBean());
                            }
                        }
                        CartSelectedBean leiData = new CartSelectedBean();
                        CartDialogSizeBean.DataBean.SizeBean xing = bean.getSize().get(leiPosition);
                        leiData.setName(xing.getName());
                        leiData.setValue(xing.getValue().get(zhong));
                        leiData.setSelect(true);
                        params.put(leiPosition, leiData);
                        selectedBeans = new ArrayList<>();
                        // After the fill above, params has an entry for every group, more than any
                        // position, so the loop over all of params is the one that runs. Blank
                        // entries are skipped and the order follows the group index.
                        if (params.size() < leiPosition) {
                            for (int i = 0; i < leiPosition; i++) {
                                if (params.get(i) != null && !TextUtils.isEmpty(params.get(i).getName())) {
                                    selectedBeans.add(params.get(i));
                                }
                            }

                        } else {
                            for (int i = 0; i < params.size(); i++) {
                                if (params.get(i) != null && !TextUtils.isEmpty(params.get(i).getName())) {
                                    selectedBeans.add(params.get(i));
                                }
                            }
                        }

                        // Serialised with fastjson; this string is what addToCart and the checkout
                        // screen receive as the size.
                        selectJson = JSON.toJSONString(selectedBeans);

                    }
                });
                rlv_cart_size.setAdapter(adapter);
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }


            @Override
            public void onNoData() {

            }
        });

    }

    /**
     * Requests "index/cartNum" and reads the integer count field from the result. Errors are
     * ignored.
     */
    private void getCartNum() {
        new XRetrofitUtils.Builder()
                .setUrl("index/cartNum")
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                JSON.parseObject(result).getInteger("count").intValue();
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Handles NOTIFY_PRODETAIL_SELECT_TYPE events, taking selectJson from the event bundle. When
     * buy_imm is true it checks stock and then runs the buy button's path. Otherwise it adds to
     * the cart as soon as a selection is present, without the add button's login, quantity and
     * limit checks.
     */
    @Subscribe
    public void refreshCartxSize(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_PRODETAIL_SELECT_TYPE")) {
            eventBusBundle.getBundle().getInt("notifyPos");
            selectJson = eventBusBundle.getBundle().getString("selectJson");
            boolean aBoolean = eventBusBundle.getBundle().getBoolean("buy_imm");
            if (aBoolean) {
                if (!TextUtils.isEmpty(stock) && Integer.parseInt(tv_num.getText().toString()) > Integer.parseInt(stock)) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }
                // Goes through onClick so the buy button's quantity, level, selection and limit
                // checks still apply.
                onClick(stv_buy_prodetial);
            } else {
                if (!TextUtils.isEmpty(selectJson)) {
                    addToCart(pid, tv_num.getText().toString(), selectJson);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no events reach this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
