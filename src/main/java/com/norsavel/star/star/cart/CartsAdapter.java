/*
 * Binds each cart entry to a row with a checkbox, a thumbnail, a title, a price, a nested list of
 * chosen specs and an editable quantity, and sends quantity edits to the shop/editCartNum
 * endpoint. Row selection lives in the position-keyed map, which chooseAll and chooseNone fill or
 * empty before redrawing, and each checkbox toggle posts CHOOSE_ALL or CHOOSE_NOT_ALL through
 * EventBus. Quantity changes from the plus and minus buttons and from typing all go through
 * changeNum. Both the handlers and a successful request post NUMBER_CHANGE so other components can
 * react. Row clicks, deletes and spec taps are forwarded to the listeners given through the
 * setters, which must be set before the user taps.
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
import android.widget.Toast;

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

public class CartsAdapter extends BaseAdapter<CartsBean.DataBean.ListBean> {
    /**
     * Selected rows, keyed by adapter position. A row counts as checked only while its position is
     * a key, and "all selected" is detected by comparing this map's size with the list size.
     */
    public  Map<Integer, CartsBean.DataBean.ListBean> map = new HashMap<>();
    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Field initialisers run after the superclass constructor, so this cast relies on mContext
     * already being set there and being a BaseActivity. It supplies the progress dialog and the
     * input method service.
     */
    BaseActivity baseActivity = (BaseActivity) mContext;
    InputMethodManager inputmanger ;
    public static boolean isSelected = false;

    /**
     * Scratch list for the spec rows of the row being bound. showViewHolder hands it to a nested
     * adapter and then swaps in a fresh list, so one row's specs are not appended to the next
     * row's.
     */
    public List<CartBean.ListBean.SizeBean> cartSelectedBeans = new ArrayList<CartBean.ListBean.SizeBean>();

    private IOnCartItemClickListener iOnCartItemClickListener;
    private IOnCartItemLongClickLinstenr iOnCartItemLongClickLinstenr;
    private IOnCartColorSelectListener iOnCartColorSelectListener;
    private IOnCartSizeSelectListener iOnCartSizeSelectListener;


    public CartsAdapter(Context context, List<CartsBean.DataBean.ListBean> mList) {
        super(context, mList);
        cartSelectedBeans = new ArrayList<CartBean.ListBean.SizeBean>();
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_cart, parent, false);
        // The keyboard service is fetched on every holder creation and is used later to hide the
        // keyboard after a typed quantity is clamped.
        inputmanger= (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return new BaseViewHolder(view);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        // Stops this holder from being reused for another position, so the listeners and the
        // watcher attached below stay bound to this row's position and cartBean.
        mHolder.setIsRecyclable(false);
        final CartsBean.DataBean.ListBean cartBean = mList.get(position);
        String cid = cartBean.getCid();
        final String goods_type = cartBean.getGoods_type();
        String price = cartBean.getPrice();
        String pack_name = cartBean.getPack_name();
        String sum = cartBean.getSum();
        String desc = cartBean.getDesc();
        String title = cartBean.getTitle();
        String thumb = cartBean.getThumb();

        String dis_price = cartBean.getDis_price();
        String is_rush = cartBean.getIs_rush();

        String star_name = cartBean.getStar_name();


        mHolder.tv_starname.setText(star_name);
        mHolder.tv_proname_cart.setText(title);
        mHolder.proparams_cart.setText(desc);
        ImageLoad.loadImage(thumb,mHolder.iv_pic_orderpro);
        // Tapping the row body or the delete button passes the position to the listeners from
        // setOnCartItemClickListener and setIOnCartItemLongClickLinstenr, so both must be set
        // before the user taps.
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
        // The regular price is shown only when it is numeric. When is_rush is "1" the discounted
        // price replaces it, so a row with price "99" and dis_price "79" ends up showing 79,
        // formatted by the cart_price resource.
        if(XStringUtils.isStringAreNum(price)){

            mHolder.tv_price_cart.setText("￥"+mContext.getString(R.string.cart_price, Float.parseFloat(price)));
        }

        if(is_rush!=null){
            if(is_rush.equals("1")){
                mHolder.tv_price_cart.setText("￥"+mContext.getString(R.string.cart_price, Float.parseFloat(dis_price)));

            }
        }


        mHolder.rlv_cart_size.setLayoutManager(new GridLayoutManager(mContext, 1));

        // cate_size holds a JSON array of spec name and value pairs. If it is absent or fails to
        // parse, a single fallback row built from pack_name is shown instead.
        String selectedColorJson = cartBean.getCate_size();
        List<CartBean.ListBean.SizeBean>  selectedSizeBeen = null;
        try {
            selectedSizeBeen = JSON.parseArray(selectedColorJson, CartBean.ListBean.SizeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(selectedSizeBeen==null){
            CartBean.ListBean.SizeBean  sizeBean = new CartBean.ListBean.SizeBean();
            sizeBean.setName("规格");
            sizeBean.setValue(""+pack_name);

            cartSelectedBeans.add(sizeBean);
        }else{
            cartSelectedBeans.clear();
            cartSelectedBeans = selectedSizeBeen;
        }

        // The nested adapter keeps the current list. Resetting the field right after means the
        // next bind starts from an empty list.
        final CartSelectedAdapter adapter = new CartSelectedAdapter(mContext, cartSelectedBeans);
        cartSelectedBeans = new ArrayList<CartBean.ListBean.SizeBean>();
        // A tap on a spec row reports the spec index together with this row's bean.
        adapter.setOnButtonClickListenr(new BaseAdapter.OnButtonClickListenr() {
            @Override
            public void OnButtonClick(int postion) {
                iOnCartSizeSelectListener.onSizeSelect(postion,cartBean);

            }
        });
        mHolder.rlv_cart_size.setAdapter(adapter);





        mHolder.tv_num.setText(sum);

        // The checkbox image reflects whether this position is in the selection map.
        if (map.containsKey(position)) {
            mHolder.iv_choose.setImageResource(R.drawable.red_selected);
        } else {
            mHolder.iv_choose.setImageResource(R.drawable.cart_choose_no);
        }

        // Toggling updates the map, reports whether every row is now selected, and redraws all
        // rows so their checkbox images match. For example, checking the third of three rows gives
        // a map size of 3 and posts CHOOSE_ALL.
        mHolder.ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.containsKey(position)) {
                    map.remove(position);
                } else {
                    map.put(position, cartBean);
                }

                if(map.size()==mList.size()){
                    EventBus.getDefault().post(new EventBusBundle("CHOOSE_ALL",""));
                }else{
                    EventBus.getDefault().post(new EventBusBundle("CHOOSE_NOT_ALL",""));
                }
                notifyDataSetChanged();
            }
        });

        mHolder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items whose goods_type is "2" keep a fixed quantity, so for them the plus button
                // only shows a toast.
                if (goods_type != null) {
                    if (goods_type.equals("2")) {
                        Toast.makeText(mContext, "大礼包商品不能修改数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Compares the count shown before incrementing with the stock. Both strings must
                // parse as integers, or this throws.
                if (Integer.parseInt(mHolder.tv_num.getText().toString()) > Integer.parseInt(cartBean.getStock())  ) {
                    ToastUtils.showMessage("购买数量超过库存");
                    return;
                }
                // The increment, the request and the on-screen update all sit inside this branch,
                // so they run only when restrictions is non-null. A value of "0" skips the limit
                // check.
                if(cartBean.getRestrictions()!=null){
                    // "0" means no purchase limit
                    if(cartBean.getRestrictions().equals("0")){

                    }else{
                        if(Integer.parseInt(mHolder.tv_num.getText().toString())>Integer.valueOf(cartBean.getRestrictions())){
                            ToastUtils.showMessage("超过限购数量");
                            return;
                        }
                    }
                    // changeNum runs asynchronously, so the text below is updated right away while
                    // the server call is still pending.
                    changeNum("" + (Integer.parseInt(mHolder.tv_num.getText().toString()) + 1), cartBean);
                    EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));
                    mHolder.tv_num.setText("" + (Integer.parseInt(mHolder.tv_num.getText().toString()) + 1));
                }

            }
        });

        mHolder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity at least 1. From 1 the next value would be 0, so the tap is
                // ignored; from 3 it sends 2.
                if (1 > (Integer.valueOf(mHolder.tv_num.getText().toString()) - 1)) {
                    return;
                }
                changeNum("" + (Integer.parseInt(mHolder.tv_num.getText().toString()) - 1), cartBean);
                EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));
                mHolder.tv_num.setText("" + (Integer.parseInt(mHolder.tv_num.getText().toString()) - 1));

            }
        });
		// Handles typed quantities. Every setText below, including those in the posted runnables,
		// fires this watcher again, which is how a replaced value gets sent through the trailing
		// branch.
		mHolder.tv_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
			
            @Override
            public void afterTextChanged(Editable s) {
                if(!mHolder.tv_num.getText().toString().equals("")){
                    // A value above stock is replaced by the stock figure. The change is posted so
                    // the text is not rewritten while this callback is still running, and the
                    // keyboard is hidden afterwards.
                    if ( Integer.parseInt(mHolder.tv_num.getText().toString()) > Integer.parseInt(cartBean.getStock()) ) {
                        ToastUtils.showMessage("购买数量超过库存");
                        mHolder.tv_num.post(new Runnable() {
                            @Override
                            public void run() {
								mHolder.tv_num.setText(cartBean.getStock());
                                inputmanger.hideSoftInputFromWindow(mHolder.tv_num.getWindowToken(),0);
                                changeNum(mHolder.tv_num.getText().toString(), cartBean);
                                EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));

                            }
                        });
						// Returning here skips the limit check and the submission below for the
						// out-of-range value.
						return;
						
                    }
                    // A non-zero restriction caps the count in the same way, for example replacing
                    // a typed 8 with a limit of 5. "0" returns here.
                    if(cartBean.getRestrictions()!=null){
                        if(cartBean.getRestrictions().equals("0")){
                            return;
                        }else{
                            if(Integer.parseInt(mHolder.tv_num.getText().toString())>Integer.valueOf(cartBean.getRestrictions())){
                                ToastUtils.showMessage("超过限购数量");
                                mHolder.tv_num.post(new Runnable() {
                                    @Override
                                    public void run() {
										mHolder.tv_num.setText(cartBean.getRestrictions());
                                        inputmanger.hideSoftInputFromWindow(mHolder.tv_num.getWindowToken(),0);
                                        changeNum(mHolder.tv_num.getText().toString(), cartBean);
                                        EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));

                                    }
                                });

                            }
                        }

                    }
                }

				// An emptied field is reset to 1 on the next frame. Any other value is sent to the
				// server as typed.
				if(mHolder.tv_num.getText().toString().equals("")){
					mHolder.tv_num.post(new Runnable() {
						@Override
						public void run() {
                            mHolder.tv_num.setText("1");
                            changeNum(mHolder.tv_num.getText().toString(), cartBean);
							EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));

						}
					});

				}else{
                    changeNum(mHolder.tv_num.getText().toString(), cartBean);
                    EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));

				}

            }
        });
		
        // The divider under a row is hidden only on the last row.
        if (position == mList.size() - 1) {
            mHolder.iv_cart_div.setVisibility(View.GONE);
        } else {
            mHolder.iv_cart_div.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Single-index callback type stored by setOnButtonClickListenr.
     */
    public interface OnButtonClickListenr {
        void OnButtonClick(int postion);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Holds the views of one cart row, looked up once from item_cart. tv_num is an EditText, so
     * the quantity can be typed as well as stepped.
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
            ll_choose = (LinearLayout) itemView.findViewById(R.id.ll_choose);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            iv_pic_orderpro = (ImageView) itemView.findViewById(R.id.iv_pic_orderpro);
            tv_proname_cart = (TextView) itemView.findViewById(R.id.tv_proname_cart);
            proparams_cart = (TextView) itemView.findViewById(R.id.proparams_cart);
            tv_price_cart = (TextView) itemView.findViewById(R.id.tv_price_cart);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            iv_reduce = (ImageView) itemView.findViewById(R.id.iv_reduce);
            tv_num = (EditText) itemView.findViewById(R.id.custom_numbutton_tv_num);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            ll_first_item_view = (LinearLayout) itemView.findViewById(R.id.ll_first_item_view);
            iv_cart_div = (ImageView) itemView.findViewById(R.id.iv_cart_div);

            ll_color_pick_up= (LinearLayout) itemView.findViewById(R.id.ll_color_pick_up);
            ll_size_pick_up= (LinearLayout) itemView.findViewById(R.id.ll_size_pick_up);
            tv_starname = (TextView) itemView.findViewById(R.id.tv_starname);
            rlv_cart_size = (RecyclerView) itemView.findViewById(R.id.rlv_cart_size);
        }
    }

    /**
     * Marks every position as selected. The positions are list indices 0 to size-1, the same keys
     * the row checkboxes use.
     */
    public void chooseAll() {
        for (int i = 0; i < mList.size(); i++) {
            map.put(i, mList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Removes keys 0 to size-1, clearing every selection made through the rows.
     */
    public void chooseNone() {
        for (int i = 0; i < mList.size(); i++) {
            map.remove(i);
        }
        notifyDataSetChanged();
    }


    /**
     * Sends the cart id and the new quantity to shop/editCartNum while a progress dialog is shown,
     * and every outcome dismisses the dialog. Only on success is the bean's sum updated and
     * NOTIFY_CAR_NUM and NUMBER_CHANGE posted, so network, no-data or server failures leave the
     * bean at its old value while the text field may already show the new one.
     */
    private void changeNum(final String num, final CartsBean.DataBean.ListBean cartBean) {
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
                    public void onSuccess(String result) {
                        baseActivity.dismissProgressDialog();
                        cartBean.setSum(num);
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
                        EventBus.getDefault().post(new EventBusBundle("NUMBER_CHANGE",""));
                    }

                    @Override
                    public void onNoData() {
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        baseActivity.dismissProgressDialog();
                    }

                });
    }


    public void setOnCartItemClickListener(IOnCartItemClickListener iOnCartItemClickListener) {
        this.iOnCartItemClickListener = iOnCartItemClickListener;
    }

    public void setIOnCartItemLongClickLinstenr(IOnCartItemLongClickLinstenr iOnCartItemLongClickLinstenr) {
        this.iOnCartItemLongClickLinstenr = iOnCartItemLongClickLinstenr;
    }


    public void setIOnCartColorSelectListener(IOnCartColorSelectListener iOnCartColorSelectListener) {
        this.iOnCartColorSelectListener = iOnCartColorSelectListener;
    }

    public void setIOnCartSizeSelectListener(IOnCartSizeSelectListener iOnCartSizeSelectListener) {
        this.iOnCartSizeSelectListener = iOnCartSizeSelectListener;
    }

    /**
     * Receives the position of a tapped row body.
     */
    public interface IOnCartItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the position when the row's delete button is tapped.
     */
    public interface IOnCartItemLongClickLinstenr {
        void onItemLongClick(int position);
    }

    public interface IOnCartColorSelectListener {
        void onColorSelect(int position);
    }

    /**
     * Receives the tapped spec index and the row's bean.
     */
    public interface IOnCartSizeSelectListener {
        void onSizeSelect(int position, CartsBean.DataBean.ListBean beanList);
    }

}
