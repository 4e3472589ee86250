/*
 * Binds a list of product beans into RecyclerView rows and handles the row's collect and buy taps.
 * Each bind fills image, title, a star-bean line, a price and a sales count, and attaches click
 * listeners that capture that row's bean and bind-time values. A buy tap first queues handler
 * message 0 to fly a small image from the button, then checks stock, login, user level and
 * purchase limits before posting an add-to-cart request; success mutates the bean's counters and
 * posts an EventBus event. A collect tap posts a toggle request and, on success, flips the bean's
 * flag and count and refreshes the whole list. Two adapter-wide flags debounce these taps, and the
 * ball and startLocation fields hand data from the click to the handler.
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

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows come from mList in the base adapter; this class only binds them, inflates item_pro and runs
 * the network and animation side effects of the two buttons.
 */
public class ProListAdapter extends BaseAdapter<ProListBean> {


    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Set only by the three-argument constructor; it stays empty otherwise.
     */
    private String searchType = "";
    /**
     * Set true on a buy tap and reset by a Timer 1000 ms later, so any buy tap in any row is
     * ignored for one second after the last accepted one; the reset runs on the Timer's background
     * thread.
     */
    private boolean isAddCartClick = false;
    /**
     * Same one-second debounce as above, shared by the collect buttons of all rows.
     */
    private boolean isCollectClick = false;

    /**
     * Written by the buy click just before it sends message 0, and read when the handler processes
     * that message, so it holds the button's window position for the latest accepted tap.
     */
    private int[] startLocation;
    private ImageView ball;
    /**
     * Replaced by a freshly created overlay each time setAnim runs.
     */
    private ViewGroup anim_mask_layout;//动画效果的布局

    /**
     * 添加购物车动画效果
     */
    private Handler handler = new Handler() {
        // Runs on the handler's looper after the buy click returns, so the animation starts after
        // the click listener has finished.
        @Override
        public void handleMessage(Message msg) {

            // Only message 0 is handled; the buy click is its only sender.
            if (msg.what == 0) {
                setAnim(ball, startLocation);
            }
        }
    };


    public ProListAdapter(Context context, List<ProListBean> list) {
        super(context, list);
    }

    public ProListAdapter(Context context, List<ProListBean> list, String searchType) {
        super(context, list);
        this.searchType = searchType;
    }

    /**
     * Every listener here captures this bind's position, entity and string values, so they act on
     * what the bean held at bind time until the row is bound again.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holderi, final int position) throws ParseException {
        final BaseViewHolder holder = (BaseViewHolder) holderi;

        final ProListBean entity = mList.get(position);
        String goods_type = entity.getGoods_type();
        String pid = entity.getPid();

        String title = entity.getTitle();

        String price = entity.getPrice();
        String thumb = entity.getThumb();
        final String star_beans = entity.getStar_beans();
        String n_price = entity.getN_price();
        String stock = entity.getStock();

        String sold = entity.getSold();
        String collection = entity.getCollection();
        String collection_num = entity.getCollection_num();


        // Only "1" shows the filled icon; any other value, including the "-1" that collect()
        // writes, shows the empty one. The string must not be null.
        if (collection.equals("1")) {
            holder.tv_collect_pro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_red, 0, 0, 0);
        } else {
            holder.tv_collect_pro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_white, 0, 0, 0);
        }

        holder.tv_collect_pro.setText(collection_num + "人");
        holder.tv_collect_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returning early here drops the tap entirely rather than queuing it.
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

                // Passes the collection value read at bind time; collect() refreshes the list on
                // success, so the rebound listener then carries the new value.
                collect(pid, holder.tv_collect_pro, position, collection);
            }
        });
        ImageLoad.loadImage(thumb, holder.iv_pic_pro);
        holder.tv_name_pro.setText(title);
        // An empty or non-positive star_beans hides the star line and pins the price to the bottom
        // of its RelativeLayout; otherwise the price gets fresh params with no rule. A non-numeric
        // value makes Integer.valueOf throw.
        if (TextUtils.isEmpty(star_beans) || Integer.valueOf(star_beans) <= 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.tv_price_pro.setLayoutParams(layoutParams);
            holder.tv_star_price_pro.setText("");
            holder.tv_star_price_pro.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            holder.tv_price_pro.setLayoutParams(layoutParams);
            holder.tv_star_price_pro.setText(star_beans + "星豆");
            holder.tv_star_price_pro.setVisibility(View.VISIBLE);
        }
        // Users with USER_LEVEL "1" see price, others see n_price. Above 10000 the value is shown
        // in units of ten thousand with two decimals, e.g. "25000" gives 2.5 and the text
        // "￥2.50万"; a value of exactly 0 hides the price view.
        if (AppSetting.getString("USER_LEVEL").equals("1")) {
            if (Float.parseFloat(price) > 10000) {
                holder.tv_price_pro.setVisibility(View.VISIBLE);
                float myprice = (Float.parseFloat(price) / 10000);
                price = String.format("%.2f", myprice);
                holder.tv_price_pro.setText("￥" + price + "万");
            } else {
                if (Double.valueOf(price) == 0) {
                    holder.tv_price_pro.setVisibility(View.GONE);
                    holder.tv_price_pro.setText("");

                } else {
                    holder.tv_price_pro.setVisibility(View.VISIBLE);
                    // Formats the price through the cart_price string resource before prefixing
                    // the currency sign.
                    String formatew = String.format(mContext.getResources().getString(R.string.cart_price), Float.parseFloat(price));
                    holder.tv_price_pro.setText("¥" + formatew);
                }

            }
        } else {
            // The same three-way choice as above, applied to n_price.
            if (Float.parseFloat(n_price) > 10000) {
                holder.tv_price_pro.setVisibility(View.VISIBLE);
                float myprice = (Float.parseFloat(n_price) / 10000);
                price = String.format("%.2f", myprice);
                holder.tv_price_pro.setText("￥" + price + "万");
            } else {
                if (Double.valueOf(n_price) == 0) {
                    holder.tv_price_pro.setVisibility(View.GONE);
                    holder.tv_price_pro.setText("");

                } else {
                    holder.tv_price_pro.setVisibility(View.VISIBLE);

                    String formatew = String.format(mContext.getResources().getString(R.string.cart_price), Float.parseFloat(n_price));
                    holder.tv_price_pro.setText("¥" + n_price);
                }
            }
        }

        // Sales of 999 or more are capped in the text, e.g. sold "1500" shows the 999+ label,
        // while "42" shows the number itself.
        if (Integer.valueOf(sold) >= 999) {
            holder.tv_store_pro.setText("销量999+件");
        } else if (Integer.valueOf(sold) < 999) {
            holder.tv_store_pro.setText("销量" + sold + "件");
        } else {
            holder.tv_store_pro.setText("销量" + 0 + "件");
        }

        // Opens the detail screen with the extra argument "1", but only once CommenMethod reports
        // the user as logged in.
        holder.ll_root_prolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommenMethod(mContext).isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        ProDetialsActivity.start(mContext, pid, "1");
                    }
                });
            }
        });

        //立即购买或加入购物车
        holder.iv_buy_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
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
                // The position and the ball are captured and the animation is queued before any
                // stock or login check, so the animation plays even when the tap is then rejected.
                startLocation = new int[2];
                view.getLocationInWindow(startLocation);

                ball = new ImageView(mContext);
                ball.setImageResource(R.drawable.home_shopping_lunc);
                handler.sendEmptyMessage(0);



                // Reads the bean's current stock, which addToCart lowers after each success, so a
                // later tap in the same row sees the reduced stock.
                if (1 > Integer.parseInt(entity.getStock())) {
                    ToastUtils.showMessage("购买数量超过库存");

                } else {



                    new CommenMethod(mContext).isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {

                            // Level "1" users are sent to the member-upgrade web page instead of
                            // adding to the cart.
                            if (AppSetting.getString("USER_LEVEL").equals("1")) {
                                //升级
                                WebViewActivity.start(mContext, (new CommonUrl()).menmberupdata);
                            } else {
                                // Uses stock captured at bind time minus the restrictions_num
                                // already recorded (null counts as 0), e.g. stock "5" with
                                // restrictions_num "2" leaves 3, which passes.
                                int last_stock = Integer.parseInt(stock) - (entity.getRestrictions_num() == null ? 0 : Integer.valueOf(entity.getRestrictions_num()));
                                if (1 > last_stock) {
                                    ToastUtils.showMessage("购买数量超过库存");

                                } else {

                                    // A null or "0" restriction means no per-user limit; otherwise
                                    // the remaining allowance is restrictions minus
                                    // restrictions_num, e.g. "3" minus "3" gives 0 and shows the
                                    // limit message instead of adding.
                                    if (entity.getRestrictions() == null) {
                                        addToCart(pid, "1", entity, holder);
                                    } else if (entity.getRestrictions().equals("0")) {
                                        addToCart(pid, "1", entity, holder);

                                    } else {
                                        if (Integer.valueOf(entity.getRestrictions()) - (entity.getRestrictions_num() == null ? 0 : Integer.valueOf(entity.getRestrictions_num())) > 0) {
                                            addToCart(pid, "1", entity, holder);
                                        } else {
                                            ToastUtils.showMessage("购买数量超过限购");
                                        }


                                    }
                                }
                            }

                        }
                    });






                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        // The item view's click and long-click go to the base adapter through this adapter as
        // listener, separate from the per-button listeners set in showViewHolder.
        View view = mLayoutInflater.inflate(R.layout.item_pro, viewGroup, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    // adapter item 里方法 实现点击事件
    // 接口
    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    /**
     * Stores the listener in the onButtonClickListenr field.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /*------------------------------------------------加入购物车----------------------------------------------------*/
    private void addToCart(final String id, String num, final ProListBean entity, final BaseViewHolder holder) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder().setUrl("shop/addCart")
                .setParams("pid", id)
                .setParams("num", num);

        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showMessage("加入购物车成功");
                if (null == entity.getRestrictions_num()) {
                    entity.setRestrictions_num("1");
                } else {
                    String num = "" + (Integer.valueOf(entity.getRestrictions_num()) + 1);
                    entity.setRestrictions_num(num);

                }
                String new_stock = "" + (Integer.valueOf(entity.getStock()) - 1);
                entity.setStock(new_stock);
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /*------------------------------------------------收藏----------------------------------------------------*/
    private void collect(final String id, final TextView tv_collect, final int index, final String isCollect) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder().setUrl("shop/addCollection")
                .setParams("pid", id);

        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (isCollect.equals("1")) {
                    mList.get(index).setCollection("-1");
                    mList.get(index).setCollection_num("" + (Integer.parseInt(mList.get(index).getCollection_num()) - 1));
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_white, 0, 0, 0);
                } else {
                    mList.get(index).setCollection("1");
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_red, 0, 0, 0);
                    mList.get(index).setCollection_num("" + (Integer.parseInt(mList.get(index).getCollection_num()) + 1));
                }
                // Rebinding every row refreshes the count text and gives the collect listener the
                // new collection value.
                notifyDataSetChanged();
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Looks up the row's child views once per inflated item so binding can reuse them.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_pic_pro;
        private TextView tv_name_pro;
        private TextView tv_price_pro;
        private TextView tv_store_pro;
        private TextView tv_collect_pro;
        private ImageView iv_buy_pro;
        private LinearLayout ll_root_prolist;
        private TextView tv_star_price_pro;

        public BaseViewHolder(View view) {
            super(view);
            iv_pic_pro = (ImageView) view.findViewById(R.id.iv_pic_pro);
            tv_name_pro = (TextView) view.findViewById(R.id.tv_name_pro);
            tv_price_pro = (TextView) view.findViewById(R.id.tv_price_pro);
            tv_store_pro = (TextView) view.findViewById(R.id.tv_store_pro);

            tv_collect_pro = (TextView) view.findViewById(R.id.tv_collect_pro);
            iv_buy_pro = (ImageView) view.findViewById(R.id.iv_buy_pro);

            ll_root_prolist = (LinearLayout) view.findViewById(R.id.ll_root_prolist);
            tv_star_price_pro = (TextView) view.findViewById(R.id.tv_star_price_pro);
        }
    }

    /**
     * 加入购物车动画效果
     */
    private void setAnim(final View v, int[] startLocation) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        // The overlay was created just above, so v is added to it here before its layout params
        // are set.
        if (anim_mask_layout != v) {
            anim_mask_layout.addView(v);
        }
        View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        ViewGroup.LayoutParams viewl = view.getLayoutParams();
        viewl.width = DisplayUtils.dip2px(mContext, 20);
        viewl.height = DisplayUtils.dip2px(mContext, 20);
        view.setLayoutParams(viewl);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The Y target is a fixed 2000 pixels from the window top, not the screen height, e.g. a
        // button at y 800 moves down 1200 pixels.
        int endY = 2000 - startLocation[1];
        // Integer division gives a quarter of the width plus 25dp, e.g. width 1080 with 25dp as
        // 75px gives 1080 - 810 + 75 = 345. A start x in the rightmost fifth (1080 - x < 216)
        // switches to -(1080 - 864 - 75) = -141, moving left instead.
        int endX = width - (width / 4 * 3) + DisplayUtils.dip2px(mContext, 25);
        if (width - startLocation[0] < width / 5) {
            endX = 0 - (width - (width / 5 * 4) - DisplayUtils.dip2px(mContext, 25));
        }
        Log.e("pingyi111","endX: "+endX+" width: "+width+" startLocation0: "+startLocation[0]);

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Passing false lets each child keep its own interpolator, so the combined path curves;
        // the 500 ms duration set on the set applies to both children.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);//动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            //动画开始的时候调用
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            //动画重复的时候调用
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            //动画结束的时候调用
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the ball when the motion ends.
                v.setVisibility(View.GONE);
                set.cancel();
                animation.cancel();
            }
        });
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // mContext must be an Activity for this cast. The overlay fills the decor view, is
        // transparent and takes id Integer.MAX_VALUE, so it sits above the activity content.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将要执行动画的view 添加到动画层Layout
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;

    }
}
