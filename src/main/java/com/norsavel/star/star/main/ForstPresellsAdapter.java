/*
 * Binds presale product rows in a RecyclerView, showing each product's image, title, a price
 * picked by user level, an optional star-bean price, a sales count and a collect count. Collect
 * and add-to-cart taps post to the server through XRetrofitUtils. On success they update the row's
 * bean in place: collect then rebinds the list, and add-to-cart posts an EventBus event. An
 * add-to-cart tap also flies a small ball image from the tapped button: the click stores the ball
 * and its window location in fields, then a Handler message calls setAnim, which builds an overlay
 * on the activity's decor view and runs a two-axis translate animation. Two boolean flags, each
 * cleared by a Timer after one second, debounce the taps.
 */
package com.norsavel.star.star.main;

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
import com.norsavel.star.star.pro.ProDetialsActivity;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForstPresellsAdapter extends BaseAdapter<MainBean.ProductPreBean> {
    private String searchType = "";
    private ImageView ball;
    private ViewGroup anim_mask_layout;
    /**
     * Window x and y of the last tapped buy button. The click handler writes it and the Handler
     * message reads it, so a second tap before the message is handled replaces it.
     */
    private int[] startLocation;
    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Shared by every row, so while it is true a buy tap on any row is ignored. A TimerTask clears
     * it 1000 ms later on the timer's own thread.
     */
    private boolean isAddCartClick = false;//设置点击问题
    private boolean isCollectClick = false;//设置点击问题
    /**
     * The same list passed to the superclass; getItemCount reads its size.
     */
    List<MainBean.ProductPreBean> list;

    public ForstPresellsAdapter(Context pContext, List<MainBean.ProductPreBean> pList) {
        super(pContext, pList);
        this.list = pList;
    }

    public ForstPresellsAdapter(Context pContext, List<MainBean.ProductPreBean> pList, String searchType) {
        super(pContext, pList);
        this.list = pList;
        this.searchType = searchType;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click and long-click listener for the whole inflated row;
        // ll_root_prolist gets its own listener in showViewHolder.
        View itemView = mLayoutInflater.inflate(R.layout.item_presell_main, parent, false);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        final MainBean.ProductPreBean proListBean = mList.get(position);
        final String pid = proListBean.getPid();
        final String title = proListBean.getTitle();
        String price = proListBean.getPrice();
        String thumb = proListBean.getThumb();
        String star_beans = proListBean.getStar_beans();
        String n_price = proListBean.getN_price();
        String stock = proListBean.getStock();
        String sold = proListBean.getSold();
        // Captured at bind time. A value of 1 draws the red star, and collect() uses it to pick
        // the direction of the toggle.
        final int collection = proListBean.getCollection();
        final String collection_num = proListBean.getCollection_num();
        if (collection == 1) {
            mHolder.tv_collect_pro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_red, 0, 0, 0);
        } else {
            mHolder.tv_collect_pro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_white, 0, 0, 0);
        }
        mHolder.tv_collect_pro.setText(collection_num + "人");
        mHolder.tv_collect_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollectClick) {
                    return;
                }
                isCollectClick = true;
                // Each tap creates a new Timer whose only task resets the flag after one second.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isCollectClick = false;
                    }
                }, 1000);
                // Passing the bind-time collection state is enough because collect() calls
                // notifyDataSetChanged, and the rebind captures the updated value.
                collect(pid, mHolder.tv_collect_pro, position, collection + "");
            }
        });
        ImageLoad.loadImage(thumb, mHolder.iv_pic_pro);
        mHolder.tv_name_pro.setText(title);
        // An empty value or one of 0 or less hides the star-bean line and pins the price to the
        // bottom. Integer.valueOf throws NumberFormatException on non-numeric text.
        if (TextUtils.isEmpty(star_beans) || Integer.valueOf(star_beans) <= 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mHolder.tv_price_pro.setLayoutParams(params);
            mHolder.tv_star_price_pro.setText("");
            mHolder.tv_star_price_pro.setVisibility(View.GONE);
        } else {
            // Fresh params without ALIGN_PARENT_BOTTOM are needed because a recycled holder may
            // still carry that rule from an earlier bind.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mHolder.tv_price_pro.setLayoutParams(params);
            mHolder.tv_star_price_pro.setText(star_beans + "星豆");
            mHolder.tv_star_price_pro.setVisibility(View.VISIBLE);
        }
        // Users whose USER_LEVEL is "1" see price; all others see n_price. Values above 10000 are
        // shown in 万, for example "25000" becomes 2.5 and then "￥2.50万".
        if(AppSetting.getString("USER_LEVEL").equals("1")){
            if (Float.parseFloat(price)>10000){
                float f=Float.parseFloat(price)/10000;
                mHolder.tv_price_pro.setText("￥"+String.format("%.2f",f)+"万");
            }else {
                // A zero price hides the price view; any other value makes it visible again, which
                // a recycled holder needs.
                if (Double.valueOf(price) == 0) {
                    mHolder.tv_price_pro.setVisibility(View.GONE);
                    mHolder.tv_price_pro.setText("");
                } else {
                    mHolder.tv_price_pro.setVisibility(View.VISIBLE);
                    String string = String.format(mContext.getResources().getString(R.string.cart_price), Float.parseFloat(price));
                    mHolder.tv_price_pro.setText("¥" + string);
                }
            }
        }else {
            if (Float.parseFloat(n_price)>10000){
                float f=Float.parseFloat(n_price)/10000;
                mHolder.tv_price_pro.setText("￥"+String.format("%.2f",f)+"万");
            }else {
                if (Double.valueOf(n_price) == 0) {
                    mHolder.tv_price_pro.setVisibility(View.GONE);
                    mHolder.tv_price_pro.setText("");
                } else {
                    mHolder.tv_price_pro.setVisibility(View.VISIBLE);
                    String string = String.format(mContext.getResources().getString(R.string.cart_price), Float.parseFloat(n_price));
                    mHolder.tv_price_pro.setText("¥" + n_price);
                }
            }
        }

        // A sold count of 999 or more is capped in the label, so "1200" shows as 销量999+件.
        if (Integer.valueOf(sold) >= 999) {
            mHolder.tv_store_pro.setText("销量999+" + "件");
        } else if (Integer.valueOf(stock) < 999) {
            mHolder.tv_store_pro.setText("销量" + sold + "件");
        } else {
            mHolder.tv_store_pro.setText("销量");
        }
        // Tapping the row body opens the product details for this pid with the extra argument "1".
        mHolder.ll_root_prolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProDetialsActivity.start(mContext, pid,"1");
            }
        });
        mHolder.iv_buy_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                startLocation = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                v.getLocationInWindow(startLocation);//v控件可以表示被点击的 imageview 控件
                ball = new ImageView(mContext);
                ball.setImageResource(R.drawable.home_shopping_lunc);
                // The ball animation is queued before the stock and login checks, so the ball
                // flies even when the add is then refused.
                handler.sendEmptyMessage(0);

                // Reads the bean's current stock, which addToCart lowers by one after each
                // successful add.
                if (1 > Integer.parseInt(proListBean.getStock())) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }else {
                    // The add-to-cart logic sits in logined(); CommenMethod decides when that
                    // callback runs.
                    new CommenMethod(mContext).isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {
                            // Level "1" users are sent to a web page from CommonUrl instead of
                            // adding to the cart.
                            if (AppSetting.getString("USER_LEVEL").equals("1")) {
                                WebViewActivity.start(mContext, new CommonUrl().menmberupdata);
                            } else {
                                // Uses the stock string captured at bind time minus the count
                                // already bought. With stock "5" and restrictions_num 5 the result
                                // is 0, so the add is refused.
                                if (1 > Integer.parseInt(stock)-Integer.valueOf(proListBean.getRestrictions_num())) {
                                    ToastUtils.showMessage("购买数量超过库存");
                                    return;
                                }
                                // A null or "0" restriction means no limit. Otherwise the limit
                                // minus the bought count must be positive: a limit of "3" with 2
                                // bought leaves 1 and adds; with 3 bought it is refused.
                                if (proListBean.getRestrictions() == null) {
                                    addToCart(pid, "1",proListBean,mHolder);
                                } else {
                                    if (proListBean.getRestrictions().equals("0")) {
                                        addToCart(pid, "1",proListBean,mHolder);
                                    } else if (Integer.valueOf(proListBean.getRestrictions()) - Integer.valueOf(proListBean.getRestrictions_num()) > 0) {
                                        addToCart(pid, "1",proListBean,mHolder);
                                    } else {
                                        ToastUtils.showMessage("购买数量超过限购");
                                    }
                                }

                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Looks up each row view once per inflated item, so later binds reuse the references.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_pro;
        private TextView tv_name_pro;
        private TextView tv_price_pro;
        private TextView tv_star_price_pro;
        private TextView tv_store_pro;
        private TextView tv_collect_pro;
        private ImageView iv_buy_pro;
        private LinearLayout ll_root_prolist;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_pro = (ImageView) itemView.findViewById(R.id.iv_pic_pro);
            tv_name_pro = (TextView) itemView.findViewById(R.id.tv_name_pro);
            tv_price_pro = (TextView) itemView.findViewById(R.id.tv_price_pro);
            tv_store_pro = (TextView) itemView.findViewById(R.id.tv_store_pro);
            tv_collect_pro = (TextView) itemView.findViewById(R.id.tv_collect_pro);
            iv_buy_pro = (ImageView) itemView.findViewById(R.id.iv_buy_pro);
            ll_root_prolist = (LinearLayout) itemView.findViewById(R.id.ll_root_prolist);
            tv_star_price_pro = (TextView) itemView.findViewById(R.id.tv_star_price_pro);
        }
    }

    /**
     * Created without a Looper, so it uses the looper of the thread that builds the adapter.
     * Message 0 starts the ball animation from the fields set by the last buy tap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setAnim(ball, startLocation);
            }
        }
    };

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Callback with a length argument, stored by setOnButtonClickListenr.
     */
    public interface OnButtonClickListenr {
        void OnButtonClick(int len);
    }

    /**
     * Posts pid and num to shop/addCart. The error callbacks are empty, so server, network and
     * no-data failures change nothing and show no message.
     */
    private void addToCart(final String pid, final String num, final MainBean.ProductPreBean proListBean, final BaseViewHolder mHolder) {
        new XRetrofitUtils.Builder()
                .setUrl("shop/addCart")
                .setParams("pid", pid)
                .setParams("num", num) //购买数量
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showMessage("加入购物车成功");
                        if (proListBean.getCollection_num() == null) {
                            proListBean.setRestrictions_num(1);
                        } else {
                            proListBean.setRestrictions_num(proListBean.getRestrictions_num()+1);
                        }
                        // Lowers the bean's stock by one, for example "5" to "4". No notify is
                        // called, so the row keeps its old text until it is rebound, but the next
                        // buy tap checks the new value.
                        proListBean.setStock(String.valueOf(Integer.valueOf(proListBean.getStock())-1));
                        // Tells EventBus subscribers to refresh the cart count.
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

    /**
     * Toggles the product's collected state on the server, then mirrors the toggle into the bean
     * at position.
     */
    private void collect(String pid, final TextView tv_collect, final int position, final String isCollect) {
        new XRetrofitUtils.Builder()
                .setUrl("shop/addCollection")
                .setParams("pid", pid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // If the row was collected with count "12", it becomes -1 and "11";
                        // otherwise it becomes 1 and "13".
                        if (isCollect.equals("1")) {
                            mList.get(position).setCollection(-1);
                            mList.get(position).setCollection_num((Integer.parseInt(mList.get(position).getCollection_num()) - 1) + "");
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_white, 0, 0, 0);
                        } else {
                            mList.get(position).setCollection(1);
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_home_red, 0, 0, 0);
                            mList.get(position).setCollection_num((Integer.parseInt(mList.get(position).getCollection_num()) + 1) + "");
                        }
                        // Rebinds every row, so the icon and count are redrawn from the updated
                        // beans.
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

    private void setAnim(final View targetView, int[] startLocation) {
        anim_mask_layout = null;
        // Each call builds a new full-screen overlay and attaches it to the decor view.
        anim_mask_layout = createAnimLayout();
        if(anim_mask_layout != targetView){
            anim_mask_layout.addView(targetView);
        }
        final View view = addViewToAnimLayout(anim_mask_layout, targetView, startLocation);
        // The ball is resized to 20 dp square after the overlay params are set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DisplayUtils.dip2px(mContext, 20);
        params.height = DisplayUtils.dip2px(mContext, 20);
        view.setLayoutParams(params);

        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int endY = 2000 - startLocation[1];
        // On a 1080 px wide screen the ball moves right by 270 px plus 25 dp. If the tap is within
        // the last fifth of the width (x above 864), it moves left by 216 px minus 25 dp.
        int endX = width - width/4*3 + DisplayUtils.dip2px(mContext, 25);
        if (width-startLocation[0]<width/5){
            endX=(0-(width-width/5*4-DisplayUtils.dip2px(mContext, 25)));
        }
        Log.e("pingyi111","endX: "+endX+" width: "+width+" startLocation0: "+startLocation[0]);
        // Linear motion on X combined with accelerating motion on Y gives a curved, falling path.
        // Both deltas are relative to the ball's start position.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0,0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Passing false lets each child keep its own interpolator. The set's 500 ms duration
        // applies to both translations.
        final AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the ball when the flight ends, so it does not remain at the final
                // position.
                targetView.setVisibility(View.GONE);
                set.cancel();
                animation.cancel();
            }
        });

    }
    /**
     * mContext must be an Activity, or the cast throws ClassCastException. The layout is
     * transparent and matches its parent's size, so it overlays the whole window.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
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
     * Only places the view: its LinearLayout margins become the window coordinates, which sets its
     * start point inside the full-screen overlay. It does not add the view to vg, so the caller
     * must add it first, as setAnim does.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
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
    @Override
    public int getItemCount() {
        // Counts the list handed to the constructor, the same reference the superclass binds from.
        return list.size();
    }

}
