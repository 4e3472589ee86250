/*
 * Binds product rows in a list: each row shows a picture, a title, a price, a sales count and a
 * favourite count, and has a favourite button and an add-to-cart button. showViewHolder reads one
 * ProListsBean and uses the stored USER_LEVEL setting to choose which price field to show. It
 * wires the buttons to collect and addToCart, which post to the shop server and, on success,
 * change the bean in place so the next bind shows the new counts. The cart button also starts a
 * small ball animation on a transparent layer added to the activity's decor view. That animation
 * runs through the shared handler, ball and startLocation fields, and each button ignores repeat
 * taps for one second using an adapter-wide flag.
 */
package com.norsavel.star.star.pro;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.DisplayUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.star.widget.RoundImageTopView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 普通商品列表
 */
public class ProListsAdapter extends BaseAdapter<ProListsBean>  {

    /**
     * Leaves searchType at its empty default.
     */
    public ProListsAdapter(Context context, List<ProListsBean> list) {
        super(context, list);
    }

    private ProListsAdapter.OnButtonClickListenr onButtonClickListenr;

    /**
     * price, n_price, sold and a non-empty star_beans must be numeric strings, because they are
     * parsed here without a guard. A null or non-numeric value throws NumberFormatException while
     * the row is being bound.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holders;
        final ProListsBean proListsBean = mList.get(position);
        // These are final so that the anonymous listeners below can capture them. They hold the
        // values from this bind, so a listener sees the bean as it was when the row was last
        // bound.
        final String goods_type = proListsBean.getGoods_type();
        final String pid = proListsBean.getPid();
        String title = proListsBean.getTitle();
        String price = proListsBean.getPrice();
        String thumb = proListsBean.getThumb();
        String star_beans = proListsBean.getStar_beans();
        String o_price = proListsBean.getN_price();
        final String stock = proListsBean.getStock();
        String sold = proListsBean.getSold();
        final int collection = proListsBean.getCollection();
        String collection_num = proListsBean.getCollection_num();
        // Only 1 means favourited. collect stores -1 when a favourite is removed, and that value,
        // like any other, gets the white icon.
        if (collection == 1) {
            mHolder.tv_collect_pro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_red, 0, 0, 0);
        } else {
            mHolder.tv_collect_pro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_white, 0, 0, 0);
        }

        mHolder.tv_collect_pro.setText(collection_num + "人");
        mHolder.tv_collect_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sets the flag and a Timer clears it one second later on the
                // Timer's own thread. A second tap 0.5 s after the first is dropped, and a tap at
                // 1.2 s goes through.
                if (isCollectClick) {
                    return;
                }
                isCollectClick = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isCollectClick = false;
                    }
                }, 1000);
                // The bind-time collection value tells collect which way to toggle. collect then
                // calls notifyDataSetChanged, so the next tap sees the updated value.
                collect(pid, mHolder.tv_collect_pro, position, collection);
            }
        });
        ImageLoad.loadImage(thumb, mHolder.iv_pic_pro);
        mHolder.tv_name_pro.setText(title);
        // The star-bean label shows only when star_beans parses above zero. Fresh RelativeLayout
        // params replace the price label's params from the layout file, and the bottom-alignment
        // rule is added only when the star-bean label is gone.
        if (!TextUtils.isEmpty(star_beans) && Integer.valueOf(star_beans) > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHolder.tv_price_pro.setLayoutParams(layoutParams);
            mHolder.tv_star_price_pro.setText(star_beans + "星豆");
            mHolder.tv_star_price_pro.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mHolder.tv_price_pro.setLayoutParams(layoutParams);
            mHolder.tv_star_price_pro.setText("");
            mHolder.tv_star_price_pro.setVisibility(View.GONE);
        }
        // Level "1" shows the price field, and every other level shows n_price.
        if (AppSetting.getString("USER_LEVEL").equals("1")) {
            // Above 10000 the price is shown in units of ten thousand with two decimals, so
            // "25000" displays as ￥2.50万. Exactly "10000" is not above the limit and falls to the
            // cart_price format instead.
            if (Float.parseFloat(price) > 10000) {
                mHolder.tv_price_pro.setVisibility(View.VISIBLE);
                float i = Float.parseFloat(price) / 10000;
                mHolder.tv_price_pro.setText("￥" + String.format("%.2f", i) + "万");
            } else {
                // The zero test is numeric, so both "0" and "0.00" hide the price label.
                if (Double.valueOf(price) == 0) {
                    mHolder.tv_price_pro.setVisibility(View.GONE);
                    mHolder.tv_price_pro.setText("");
                } else {
                    mHolder.tv_price_pro.setVisibility(View.VISIBLE);
                    String price1 = String.format(mContext.getResources().getString(
                            R.string.cart_price), Float.parseFloat(price));
                    mHolder.tv_price_pro.setText("¥" + price1);
                }

            }

        } else {
            // n_price follows the same limits. In the last branch the text is the raw string, so
            // "12.5" displays as ¥12.5.
            if (Float.parseFloat(o_price) > 10000) {
                mHolder.tv_price_pro.setVisibility(View.VISIBLE);
                float i = Float.parseFloat(o_price) / 10000;
                mHolder.tv_price_pro.setText("￥" + String.format("%.2f", i) + "万");
            } else {
                if (Double.valueOf(o_price) == 0) {
                    mHolder.tv_price_pro.setVisibility(View.GONE);
                    mHolder.tv_price_pro.setText("");
                } else {
                    mHolder.tv_price_pro.setVisibility(View.VISIBLE);
                    String price1 = String.format(mContext.getResources().getString(
                            R.string.cart_price), Float.parseFloat(o_price));
                    mHolder.tv_price_pro.setText("¥" + o_price);
                }
            }

        }

        // Sales of 999 or more are capped in the text, so sold "1200" shows 销量999+件 and "42" shows
        // 销量42件.
        Integer sold_num = Integer.valueOf(sold);
        if (sold_num >= 999) {
            mHolder.tv_store_pro.setText("销量999+件");
        } else {
            mHolder.tv_store_pro.setText("销量" + sold_num + "件");
        }
        // The details screen opens only after CommenMethod's login check calls logined, and it
        // receives this row's pid and goods_type.
        mHolder.ll_root_prolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommenMethod(mContext).isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        ProDetialsActivity.start(mContext, pid,goods_type);
                    }
                });
            }
        });

        //点击添加到购物车， 请求接口
        mHolder.iv_buy_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same one-second guard as the favourite button, using its own flag.
                if (isAddCartClick) {
                    return;
                }
                isAddCartClick = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isAddCartClick = false;
                    }
                }, 1000);
                // The window position of the tapped button is where the ball starts. Both ball and
                // startLocation are adapter fields that the handler reads later, and the message
                // is sent before the stock and login checks, so the ball plays even when those
                // checks stop the add.
                startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                v.getLocationInWindow(startLocation);
                ball = new ImageView(mContext);// 动画小球
                ball.setImageResource(R.drawable.home_shopping_lunc);// 设置小球的图片
                handler.sendEmptyMessage(0);
                // First stock check on the bean as bound: a stock below 1 ends here with a toast.
                if (1 > Integer.parseInt(proListsBean.getStock())) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }

                //未登录，提示登录
                new CommenMethod(mContext).isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        // Level "1" users are sent to the web page at CommonUrl's menmberupdata
                        // instead of having the item added to the cart.
                        if (AppSetting.getString("USER_LEVEL").equals("1")) {
                            WebViewActivity.start(mContext, new CommonUrl().menmberupdata);
                        } else {
                            // Stock minus the units already added in this session must be at least
                            // 1. With stock 5, restrictions_num 4 gives 1 and passes, and
                            // restrictions_num 5 gives 0 and is blocked.
                            if (1 > Integer.parseInt(stock) - Integer.valueOf(proListsBean.getRestrictions_num())) {
                                ToastUtils.showMessage("购买数量超过库存");
                                return;
                            }
//                数据中restrictions =0 表示不限购
                            if (proListsBean.getRestrictions() == null) {
                                if (proListsBean.getGoods_type().equals("1")) {
                                    // Always adds a quantity of "1", with an empty size and empty
                                    // pack_ids.
                                    addToCart(pid, "1", proListsBean, mHolder,"","");
                                }
                            } else {
                                if (proListsBean.getRestrictions().equals("0")) {
                                    if (proListsBean.getGoods_type().equals("1")) {
                                        addToCart(pid, "1", proListsBean, mHolder,"","");
                                    }
                                } else {
                                    if (Integer.valueOf(proListsBean.getRestrictions()) - Integer.valueOf(proListsBean.getRestrictions_num()) > 0) {
                                        if (proListsBean.getGoods_type().equals("1")) {
                                            addToCart(pid, "1", proListsBean, mHolder,"","");
                                        }
                                    } else {
                                        ToastUtils.showMessage("购买数量超过限购");
                                    }
                                }
                            }

                        }
                    }
                });
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int type) {
        // The inflated row root gets the base adapter's own click and long-click handling, in
        // addition to the per-view listeners set in showViewHolder.
        View v = mLayoutInflater.inflate(R.layout.item_pro, viewGroup, false);
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return new BaseViewHolder(v);
    }

    public void setOnButtonClickListenr(ProListsAdapter.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the stored references.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private RoundImageTopView iv_pic_pro;
        private TextView tv_name_pro;
        private TextView tv_price_pro;
        private TextView tv_store_pro;
        private TextView tv_collect_pro;
        private ImageView iv_buy_pro;
        private LinearLayout ll_root_prolist;
        private TextView tv_star_price_pro;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_pro = itemView.findViewById(R.id.iv_pic_pro);
            tv_name_pro = itemView.findViewById(R.id.tv_name_pro);
            tv_price_pro = itemView.findViewById(R.id.tv_price_pro);
            tv_store_pro = itemView.findViewById(R.id.tv_store_pro);
            tv_collect_pro = itemView.findViewById(R.id.tv_collect_pro);
            iv_buy_pro = itemView.findViewById(R.id.iv_buy_pro);
            ll_root_prolist = itemView.findViewById(R.id.ll_root_prolist);
            tv_star_price_pro = itemView.findViewById(R.id.tv_star_price_pro);
        }
    }



    /**
     * One flag for the whole adapter, so a cart tap on any row blocks cart taps on every row for
     * one second.
     */
    private boolean isAddCartClick = false;


    /**
     * 添加到购物车
     */
    private void addToCart(String pid, String num, final ProListsBean
            proListsBean, final BaseViewHolder mHolder, String col, final String pack_ids) {
        // Posts pid, num, size and pack_ids to shop/addCart. On success it updates the bean's
        // counters, but it does not call notifyDataSetChanged. The network, no-data and server
        // error callbacks are empty, so a failed add shows nothing to the user.
        new XRetrofitUtils.Builder()
                .setUrl("shop/addCart")
                .setParams("pid", pid)
                .setParams("num", num)
                .setParams("size", col)
                .setParams("pack_ids", pack_ids)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showMessage(("加入购物车成功"));
                        // Both branches add one to restrictions_num, for example 0 becomes 1 and 2
                        // becomes 3, so the limit checks on the next tap see the units added so
                        // far.
                        if (proListsBean.getRestrictions_num() == 0) {
                            proListsBean.setRestrictions_num(1);
                        } else {
                            proListsBean.setRestrictions_num(proListsBean.getRestrictions_num() + 1);
                        }
                        // stock is kept as a string, so it is parsed, reduced and written back:
                        // "3" becomes "2".
                        proListsBean.setStock("" + (Integer.valueOf(proListsBean.getStock()) - 1));
                        // Other screens listening on the default EventBus receive NOTIFY_CAR_NUM
                        // after each successful add.
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));

                    }

                    @Override
                    public void onNetWorkError() {
                    }

                    @Override
                    public void onNoData() {
                    }

                    @Override
                    public void onServerError() {
                    }
                });
    }

    /**
     * 收藏/取消收藏
     */
    private void collect(String pid, final TextView tv_collect, final int position, final int isCollect) {
        // Posts only pid to shop/addCollection, and isCollect from bind time decides whether the
        // success path counts the call as a removal or an add. On success the bean's state and
        // count change, the icon is swapped at once, and notifyDataSetChanged rebinds the rows so
        // the new count text appears.
        new XRetrofitUtils.Builder()
                .setUrl("shop/addCollection")
                .setParams("pid", pid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (isCollect == 1) {
                            //取消收藏
                            mList.get(position).setCollection(-1);
                            // A removal stores -1 and lowers the count string by one, so "10"
                            // becomes "9".
                            mList.get(position).setCollection_num(""+(Integer.parseInt(mList.get(position).getCollection_num())-1));
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_white, 0, 0, 0);
                            ToastUtils.showMessage("取消收藏");
                        } else {
                            //添加收藏
                            mList.get(position).setCollection(1);
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_red, 0, 0, 0);
                            // An add stores 1 and raises the count string by one, so "9" becomes
                            // "10".
                            mList.get(position).setCollection_num(""+(Integer.parseInt(mList.get(position).getCollection_num())+1));
                            ToastUtils.showMessage("收藏成功");
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onNetWorkError() {
                    }

                    @Override
                    public void onNoData() {
                    }

                    @Override
                    public void onServerError() {
                    }
                });


    }

    /**
     * Shared by every row, so favourite taps on any row are dropped for one second after an
     * accepted tap.
     */
    private boolean isCollectClick = false;


    private String searchType = "";


    /**
     * Works like the two-argument constructor and also keeps the given searchType.
     */
    public ProListsAdapter(Context context, List<ProListsBean> list, String searchType) {
        super(context, list);
        this.searchType = searchType;
    }



    /**
     * Animation state shared by all rows: each cart tap overwrites startLocation and ball before
     * sending the handler message.
     */
    private int[] startLocation;
    private ImageView ball;
    private ViewGroup anim_mask_layout;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * adapter. Message 0 reads ball and startLocation when it is handled, not when it is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setAnim(ball, startLocation);
                    break;
            }

        }
    };


    /**
     * 动画出现
     *
     * @param v
     */
    private void setAnim(final View v, int[] startLocation) {
        // Each call adds a new full-screen layer to the decor view and places the ball inside it.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        if (anim_mask_layout != v) {
            anim_mask_layout.addView(v);//把动画小球添加到动画层
        }
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                startLocation);
        ViewGroup.LayoutParams layoutParams = view
                .getLayoutParams();
        // The ball is forced to a 20 dp square, overriding the wrap-content size set by
        // addViewToAnimLayout.
        int dip2pxWidth = DisplayUtils.dip2px(mContext, 20);
        int dip2pxHeight = DisplayUtils.dip2px(mContext, 20);
        layoutParams.width = dip2pxWidth;
        layoutParams.height = dip2pxHeight;
        view.setLayoutParams(layoutParams);
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();

        int height = manager.getDefaultDisplay().getHeight();

//        购物车所在坐标
        int endY = 2000 - startLocation[1];

        // Integer division: with a width of 1080 and a density of 3, 1080/4*3 = 810, so endX = 270
        // + 75 = 345. When the button starts within the last fifth of the width (1080 − x < 216),
        // endX becomes −(1080 − 864 − 75) = −141 and the ball moves left instead.
        int endX = (width - width / 4 * 3) + DisplayUtils.dip2px(mContext, 25);
        if (width - startLocation[0] < width / 5) {
            endX = 0 - (width - width / 5 * 4 - DisplayUtils.dip2px(mContext, 25));
        }
        Log.e("pingyi111", "endX: " + endX + " width: " + width + " startLocation0: " + startLocation[0]);
        // The linear horizontal move combined with the accelerating vertical drop gives the ball a
        // curved, falling path.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
//        加速器
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // Passing false lets each child animation keep its own interpolator, while setDuration on
        // the set applies the 500 ms to both children.
        final AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The ball is made visible only once the animation begins.
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The ball is hidden at the end, because the set does not fill after and the ball
                // would otherwise jump back to its start position.
                v.setVisibility(View.GONE);
                set.cancel();
                animation.cancel();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }


    /**
     * mContext must be an Activity, or the cast throws ClassCastException. The layer is
     * transparent, fills its parent and is given the id Integer.MAX_VALUE.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow()
                .getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }


    /**
     * Places the view at the given window coordinates by using them as its left and top margins
     * inside the layer, and returns the same view.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }


}
