/*
 * Binds each cart row: product text and image, price, a nested list of the row's specs, a
 * selection tick and an editable quantity with plus and minus buttons. Selection lives in map,
 * keyed by adapter position, and each tap on a tick is broadcast on EventBus as CHOOSE_ALL or
 * CHOOSE_NOT_ALL; chooseAll and chooseNone fill or empty it for the whole list. Quantity changes
 * are checked against stock and the purchase limit, then sent by changeNum, which updates the
 * row's sum only on success and posts NUMBER_CHANGE so the owner can refresh totals. Row taps,
 * delete and spec taps go to listeners the owner sets.
 */
package com.norsavel.star.star.cart;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseAdapter<CartBean.ListBean> {
    /**
     * Keys are positions in mList and values the row beans; a row counts as selected exactly when
     * its position is a key.
     */
    public Map<Integer, CartBean.ListBean> map = new HashMap<>();
    /**
     * Set in createRecyclerViewHolder and used by the clamp runnables to hide the keyboard; it is
     * null until the first holder is created.
     */
    InputMethodManager inputmanger;
    private OnButtonClickListenr onButtonClickListenr;
    public static boolean isSelected = false;
    /**
     * The constructor casts the context, so the adapter can only be built with a BaseActivity,
     * which supplies the progress dialog used by changeNum.
     */
    BaseActivity baseActivity;
    /**
     * Scratch list for the specs of the row being bound; showViewHolder hands it to that row's
     * CartSelectedAdapter and then replaces it with a new empty list.
     */
    public List<CartBean.ListBean.SizeBean> cartSelectedBeans;

    public CartAdapter(Context mContext, List<CartBean.ListBean> mList) {
        super(mContext, mList);
        baseActivity = (BaseActivity) mContext;
        cartSelectedBeans = new ArrayList<>();
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        // Keeps this holder out of the recycled pool, so the text watcher and click listeners
        // attached below, which capture this row's position and bean, are not carried over to
        // another position.
        mHolder.setIsRecyclable(false);
        final CartBean.ListBean cartBean = mList.get(position);
        String cid = cartBean.getCid();
        String price = cartBean.getPrice();
        String sum = cartBean.getSum();
        String desc = cartBean.getDesc();
        String title = cartBean.getTitle();
        String thumb = cartBean.getThumb();
        String star_name = cartBean.getStar_name();
        mHolder.tv_starname.setText(star_name);
        mHolder.tv_proname_cart.setText(title);
        mHolder.proparams_cart.setText(desc);
        ImageLoad.loadImage(thumb, mHolder.iv_pic_orderpro);

        mHolder.ll_first_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOnCartItemClickListener.onItemClick(position);
            }
        });
        mHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOnCartItemLongClickLinstenr.onItemLongClick(position);
            }
        });
        // Only a numeric price is shown, parsed as a float and formatted through the cart_price
        // string resource after a currency sign; otherwise the text view keeps its layout default.
        if (XStringUtils.isStringAreNum(price)) {
            mHolder.tv_price_cart.setText("￥" + mContext.getString(R.string.cart_price, Float.parseFloat(price)));

        }


        mHolder.rlv_cart_size.setLayoutManager(new GridLayoutManager(mContext, 1));
        List<CartBean.ListBean.SizeBean> sizeBeans = null;
        // cate_size holds a JSON array of name/value specs; a parse error is printed and leaves
        // sizeBeans null.
        try {
            sizeBeans = JSON.parseArray(cartBean.getCate_size(), CartBean.ListBean.SizeBean.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // With no specs the row shows one fixed name/value entry instead; the field was reset to
        // an empty list after the previous bind, so this gives exactly one line.
        if (sizeBeans == null) {
            CartBean.ListBean.SizeBean sizeBean = new CartBean.ListBean.SizeBean();
            sizeBean.setName("规格");
            sizeBean.setValue("自取");
            cartSelectedBeans.add(sizeBean);
        } else {
            // The list cleared here is the empty one left by the previous bind, so no other row's
            // specs are lost.
            cartSelectedBeans.clear();
            cartSelectedBeans = sizeBeans;
        }


        CartSelectedAdapter cartSelectedAdapter = new CartSelectedAdapter(mContext, cartSelectedBeans);
        // A fresh list is put in place so the next bind does not add to or clear the list now
        // owned by this row's adapter.
        cartSelectedBeans = new ArrayList<>();
        // The spec adapter reports an index within this row's spec list, forwarded with the row
        // bean rather than the cart position.
        cartSelectedAdapter.setOnButtonClickListenr(new BaseAdapter.OnButtonClickListenr() {
            @Override
            public void OnButtonClick(int pos) {
                iOnCartSizeSelectListener.onSizeSelect(pos,cartBean);
            }
        });
        mHolder.rlv_cart_size.setAdapter(cartSelectedAdapter);


        // The field starts from the server sum; the bean's sum changes only after changeNum
        // succeeds.
        mHolder.tv_num.setText(sum);


        // The tick mirrors map membership; a tap toggles it and redraws all rows so every tick
        // updates.
        if (map.containsKey(position)) {
            mHolder.iv_choose.setImageResource(R.drawable.red_selected);
        } else {
            mHolder.iv_choose.setImageResource(R.drawable.cart_choose_no);
        }
        mHolder.ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (map.containsKey(position)) {
                    map.remove(position);
                } else {
                    map.put(position, cartBean);
                }

                // All-selected is decided by count, e.g. 3 keys for a 3-row list posts CHOOSE_ALL,
                // letting the owner sync its select-all control.
                if (map.size() == mList.size()) {
                    EventBus.getDefault().post(new EventBusBundle("CHOOSE_ALL", ""));
                } else {
                    EventBus.getDefault().post(new EventBusBundle("CHOOSE_NOT_ALL", ""));
                }


                notifyDataSetChanged();
            }
        });
        mHolder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each value is reparsed from the field, e.g. stock 5 and a shown count of 3 lets
                // the count go to 4; setting the text also runs the text watcher below, which
                // checks the new value again.
                if (Integer.parseInt(mHolder.tv_num.getText().toString()) > Integer.parseInt(cartBean.getStock())) {
                    ToastUtils.showMessage("购买数量超过库存");
                } else {


                    // A null restriction blocks the increment entirely; "0" means no purchase
                    // limit, and any other value is the limit compared with the current count.
                    if (cartBean.getRestrictions() != null) {
                        if (cartBean.getRestrictions().equals("0")) {

                            // The server is told the new count before the field is updated.
                            changeNum((Integer.parseInt(mHolder.tv_num.getText().toString()) + 1) + "", cartBean);
                            EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));
                            mHolder.tv_num.setText((Integer.parseInt(mHolder.tv_num.getText().toString()) + 1) + "");
                        } else {


                            if (Integer.parseInt(mHolder.tv_num.getText().toString()) > Integer.valueOf(cartBean.getRestrictions())) {
                                ToastUtils.showMessage("超过限购数量");
                            } else {
                                changeNum((Integer.parseInt(mHolder.tv_num.getText().toString()) + 1) + "", cartBean);
                                EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));
                                mHolder.tv_num.setText((Integer.parseInt(mHolder.tv_num.getText().toString()) + 1) + "");
                            }


                        }
                    }
                }


            }
        });
        mHolder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a count below 1 is blocked, so a count of 1 still steps down to 0.
                if (1 > Integer.valueOf(mHolder.tv_num.getText().toString())) {
                    return;
                }

                changeNum((Integer.parseInt(mHolder.tv_num.getText().toString()) - 1) + "", cartBean);
                EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));
                mHolder.tv_num.setText((Integer.parseInt(mHolder.tv_num.getText().toString()) - 1) + "");
            }
        });
        // Runs for every change to the quantity, whether typed or set by the buttons.
        mHolder.tv_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!mHolder.tv_num.getText().toString().equals("")) {
                    // Over stock, the field is reset to the stock value later through post,
                    // because changing the text inside afterTextChanged would re-enter this
                    // watcher during its own callback.
                    if (Integer.parseInt(mHolder.tv_num.getText().toString()) > Integer.parseInt(cartBean.getStock())) {
                        ToastUtils.showMessage("购买数量超过库存");


                        mHolder.tv_num.post(new Runnable() {

                            @Override

                            public void run() {
                                mHolder.tv_num.setText(cartBean.getStock());
                                // 隐藏软键盘
                                inputmanger.hideSoftInputFromWindow(mHolder.tv_num.getWindowToken(), 0);
                                // The clamped count, not the typed one, is what gets sent.
                                changeNum(mHolder.tv_num.getText().toString(), cartBean);
                                EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));


                            }

                        });
                        return;
                    } else {
                        // A "0" limit means no limit, and the watcher returns here, so this path
                        // ends without calling changeNum.
                        if (cartBean.getRestrictions() != null) {
                            if (cartBean.getRestrictions().equals("0")) {
                                return;

                            } else {


                                // Over the limit, the field is later reset to the limit through
                                // post and that value is sent.
                                if (Integer.parseInt(mHolder.tv_num.getText().toString()) > Integer.valueOf(cartBean.getRestrictions())) {
                                    ToastUtils.showMessage("超过限购数量");


                                    mHolder.tv_num.post(new Runnable() {

                                        @Override

                                        public void run() {
                                            mHolder.tv_num.setText(cartBean.getRestrictions());
                                            // 隐藏软键盘
                                            inputmanger.hideSoftInputFromWindow(mHolder.tv_num.getWindowToken(), 0);
                                            changeNum(mHolder.tv_num.getText().toString(), cartBean);
                                            EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));


                                        }

                                    });

                                }


                            }
                        }
                    }
                }


                // An empty field cannot be parsed, so it is replaced by 1 through post and that
                // count is sent; any other text reaching here is sent as it stands.
                if (mHolder.tv_num.getText().toString().equals("")) {


                    mHolder.tv_num.post(new Runnable() {

                        @Override

                        public void run() {
                            mHolder.tv_num.setText("1");

                            changeNum(mHolder.tv_num.getText().toString(), cartBean);

                            EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));


                        }

                    });

                } else {
                    changeNum(mHolder.tv_num.getText().toString(), cartBean);
                    EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));
                }


            }
        });
        // The divider is hidden under the last row only.
        if (position == mList.size() - 1) {
            mHolder.iv_cart_div.setVisibility(View.GONE);
        } else {
            mHolder.iv_cart_div.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The keyboard manager is fetched again on every holder creation and kept in the shared
        // field.
        View inflate = mLayoutInflater.inflate(R.layout.item_cart, parent, false);
        inputmanger = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return new BaseViewHolder(inflate);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Marks every position as selected and redraws; unlike a tap on a tick, it posts no EventBus
     * event.
     */
    public void chooseAll() {

        for (int i = 0; i < mList.size(); i++) {

            map.put(i, mList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Removes each position in the list from the selection and redraws, again without posting an
     * event.
     */
    public void chooseNone() {
        for (int i = 0; i < mList.size(); i++) {

            map.remove(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Posts cid and the new count to shop/editCartNum behind the activity's progress dialog. Every
     * outcome dismisses the dialog, but only success stores the count in the bean and posts
     * NOTIFY_CAR_NUM and NUMBER_CHANGE; after a failure the bean keeps its old sum while the field
     * shows the new one.
     */
    private void changeNum(final String num, final CartBean.ListBean cartBean) {
        baseActivity.showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("shop/editCartNum")
                .setParams("cid", cartBean.getCid())
                .setParams("num", num)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        baseActivity.dismissProgressDialog();

                    }

                    @Override
                    public void onSuccess(String data) {
                        baseActivity.dismissProgressDialog();
                        cartBean.setSum(num);
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
                        EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE", ""));

                    }

                    @Override
                    public void onNoData() {
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        baseActivity.dismissProgressDialog();

                    }
                })
        ;


    }

    /**
     * Holds one cart row's views; tv_num is an EditText, so the count can be typed as well as
     * stepped.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {


        private LinearLayout ll_choose;
        private ImageView iv_choose;
        private ImageView iv_pic_orderpro;
        private TextView tv_proname_cart;
        private TextView proparams_cart;
        private TextView tv_price_cart;
        private ImageView iv_add;
        private ImageView iv_reduce;
        private EditText tv_num;
        private Button btn_delete;
        private LinearLayout ll_first_item_view;
        private ImageView iv_cart_div;
        private LinearLayout ll_color_pick_up;
        private LinearLayout ll_size_pick_up;
        private TextView tv_starname;
        public RecyclerView rlv_cart_size;


        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_choose = ((LinearLayout) itemView.findViewById(R.id.ll_choose));
            iv_choose = ((ImageView) itemView.findViewById(R.id.iv_choose));
            iv_pic_orderpro = ((ImageView) itemView.findViewById(R.id.iv_pic_orderpro));
            tv_proname_cart = ((TextView) itemView.findViewById(R.id.tv_proname_cart));
            proparams_cart = ((TextView) itemView.findViewById(R.id.proparams_cart));
            tv_price_cart = ((TextView) itemView.findViewById(R.id.tv_price_cart));
            iv_add = ((ImageView) itemView.findViewById(R.id.iv_add));
            iv_reduce = ((ImageView) itemView.findViewById(R.id.iv_reduce));
            tv_num = ((EditText) itemView.findViewById(R.id.custom_numbutton_tv_num));
            btn_delete = ((Button) itemView.findViewById(R.id.btn_delete));
            ll_first_item_view = (LinearLayout) itemView.findViewById(R.id.ll_first_item_view);
            iv_cart_div = (ImageView) itemView.findViewById(R.id.iv_cart_div);
            ll_color_pick_up = (LinearLayout) itemView.findViewById(R.id.ll_color_pick_up);
            ll_size_pick_up = (LinearLayout) itemView.findViewById(R.id.ll_size_pick_up);
            tv_starname = (TextView) itemView.findViewById(R.id.tv_starname);
            rlv_cart_size = (RecyclerView) itemView.findViewById(R.id.rlv_cart_size);


        }
    }

    private IOnCartItemClickListener iOnCartItemClickListener;

    /**
     * Called with the cart position when a row's product area is tapped; the click calls it
     * without a null check, so it must be set first.
     */
    public interface IOnCartItemClickListener {
        void onItemClick(int position);
    }

    public void setOnCartItemClickListener(IOnCartItemClickListener iOnCartItemClickListener) {
        this.iOnCartItemClickListener = iOnCartItemClickListener;
    }

    private IOnCartItemLongClickLinstenr iOnCartItemLongClickLinstenr;

    /**
     * Invoked by a plain click on the row's delete button, with the cart position; it also must be
     * set before any tap.
     */
    public interface IOnCartItemLongClickLinstenr {
        void onItemLongClick(int position);
    }

    public void setIOnCartItemLongClickLinstenr(IOnCartItemLongClickLinstenr iOnCartItemLongClickLinstenr) {
        this.iOnCartItemLongClickLinstenr = iOnCartItemLongClickLinstenr;
    }

    private IOnCartColorSelectListener iOnCartColorSelectListener;

    public interface IOnCartColorSelectListener {
        void onColorSelect(int position);
    }

    public void setIOnCartColorSelectListener(IOnCartColorSelectListener iOnCartColorSelectListener) {
        this.iOnCartColorSelectListener = iOnCartColorSelectListener;
    }

    private IOnCartSizeSelectListener iOnCartSizeSelectListener;


    /**
     * Receives the index of the tapped spec within the row's spec list and the row bean it belongs
     * to.
     */
    public interface IOnCartSizeSelectListener {
        void onSizeSelect(int position, CartBean.ListBean listBean);
    }
    public void setIOnCartSizeSelectListener(IOnCartSizeSelectListener iOnCartSizeSelectListener) {
        this.iOnCartSizeSelectListener = iOnCartSizeSelectListener;
    }
    public interface OnButtonClickListenr {
        void OnButtonClick(int pos);
    }


}
