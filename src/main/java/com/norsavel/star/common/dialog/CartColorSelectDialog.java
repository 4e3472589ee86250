/*
 * Shows a bottom sheet where the user picks one value in each spec group of a product, then
 * confirms the choice. show() sends a POST to "index/getSize" with pid. On success it fills the
 * list, price, description and thumbnail, and attaches the confirm button's listener. Each item
 * tap stores the choice in params under its group index and rebuilds selectJson from every named
 * entry. Confirm posts an EventBus event carrying listBean, position, selectJson and pid, then
 * dismisses. The views are found in onCreate, so the request in show() depends on super.show()
 * having created the dialog first.
 */
package com.norsavel.star.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.star.cart.CartDialogSizeBean;
import com.norsavel.star.star.cart.CartSelectedBean;
import com.norsavel.star.star.cart.CartSizeAdapter;
import com.norsavel.star.star.cart.CartsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartColorSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    ImageView ivCartDialogClose;
    private RecyclerView mRecyclerView;
    /**
     * Sent back unchanged in the event bundle under "NOTIFY_SELECT_TYPE"; it stays null when a
     * constructor that does not take it is used.
     */
    private CartsBean.DataBean.ListBean listBean;
    private List<CartSelectedBean> selectedBeans;
    private CartSelectedBean selectedBean;
    /**
     * Choices keyed by spec group index. After the first tap it holds one entry per group, and
     * groups not yet chosen hold beans with no name.
     */
    private Map<Integer, CartSelectedBean> params;
    private List<CartSelectedBean> mSelectList;
    /**
     * Stays empty until the first item tap; the confirm button refuses to go on while it is empty.
     */
    private String selectJson = "";
    /**
     * Stays -1 unless the three-argument constructor sets it; it is sent as "notifyPos".
     */
    private int position = -1;
    private TextView tv_price_cart;
    private TextView tv_cart_dialog_content;
    private ImageView iv_cart_dialog_header;
    private Button btn_cart_dialog_sure;
    /**
     * Used both as the request parameter for the size list and as a value in the event bundle; it
     * stays empty for constructors that do not take it.
     */
    private String pid = "";

    public CartColorSelectDialog(Context context) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
    }

    public CartColorSelectDialog(Context context, CartsBean.DataBean.ListBean listBean) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
        this.listBean = listBean;
    }

    public CartColorSelectDialog(Context context, CartsBean.DataBean.ListBean listBean, int position) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
        this.listBean = listBean;
        this.position = position;
    }

    /**
     * Leaves position at -1.
     */
    public CartColorSelectDialog(Context context, CartsBean.DataBean.ListBean listBean, String pid, int type) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
        this.pid = pid;
        this.listBean = listBean;
    }

    /**
     * Decides which event name confirm posts. Only the constructor with two booleans sets it, and
     * that constructor leaves listBean null.
     */
    private boolean isProDetal = false;
    private boolean isBuyImm = false;

    public CartColorSelectDialog(Context context, String pid, boolean isProDetal, boolean isBuyImm) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
        this.isProDetal = isProDetal;
        this.pid = pid;
        this.isBuyImm = isBuyImm;
    }

    public CartColorSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CartColorSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_select_sizecolor_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the display height, e.g. a 1920 px display gives 960 px.
        lp.height = getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2;
        dialogWindow.setAttributes(lp);
        // Tapping outside does not close the sheet, so it closes through the close icon or after
        // confirm.
        setCanceledOnTouchOutside(false);
        initViews();
    }


    private void initViews() {
        ivCartDialogClose = (ImageView) findViewById(R.id.iv_cart_dialog_close);
        ivCartDialogClose.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_cart_dialog_size);
        tv_price_cart = (TextView) findViewById(R.id.tv_price_cart);
        tv_cart_dialog_content = (TextView) findViewById(R.id.tv_cart_dialog_content);
        iv_cart_dialog_header = (ImageView) findViewById(R.id.iv_cart_dialog_header);
        btn_cart_dialog_sure = (Button) findViewById(R.id.btn_cart_dialog_sure);
        // onCreate runs once per dialog instance, so these collections, and the choices kept in
        // params, survive a dismiss followed by a later show().
        selectedBeans = new ArrayList<>();
        params = new HashMap<>();
        mSelectList = new ArrayList<>();
    }

    @Override
    public void show() {
        super.show();
        // Every call to show() fetches again and installs a fresh adapter. params and selectJson
        // keep what earlier taps stored.
        getCartSizeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart_dialog_close:
                dismiss();
                break;
        }
    }

    private void getCartSizeList() {
        new XRetrofitUtils.Builder()
                .setUrl("index/getSize")
                .setParams("pid", pid)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // The response body is parsed straight into DataBean, with no wrapper object.
                final CartDialogSizeBean.DataBean bean = JSON.parseObject(result, CartDialogSizeBean.DataBean.class);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                CartSizeAdapter mCartSizeAdapter = new CartSizeAdapter(mContext, bean.getSize());
                mCartSizeAdapter.setIOnSizeSureClickListener(new CartSizeAdapter.IOnSizeSureClickListener() {
                    @Override
                    public void sizeItemClick(int size_position, int value_position) {

                        Log.e("===== 需要传值的数组json =====", "position:" + size_position + "   " + params.toString());

                        // Fill every size slot with an empty bean before the first real selection
                        if (params.size() < bean.getSize().size()) {
                            for (int i = 0; i < bean.getSize().size(); i++) {
                                params.put(i, new CartSelectedBean());

                            }
                        }

                        // Example with 3 groups: the first tap, (1, 0), finds params empty, fills
                        // keys 0..2 with empty beans, then stores group 1's chosen value at key 1.
                        // Later taps only overwrite their own key.
                        selectedBean = new CartSelectedBean();
                        CartDialogSizeBean.DataBean.SizeBean sizeBean = bean.getSize().get(size_position);
                        selectedBean.setName(sizeBean.getName());
                        selectedBean.setValue(sizeBean.getValue().get(value_position));
                        selectedBean.setSelect(true);

                        params.put(size_position, selectedBean);

                        List<CartSelectedBean> list = new ArrayList<>();


                        if (params.size() < size_position) {
                            for (int index = 0; index < size_position; index++) {
                                if (params.get(index) != null
                                        && !TextUtils.isEmpty(params.get(index).getName())) {
                                    list.add(params.get(index));
                                }
                            }
                        } else {
                            // Walks keys in ascending order and skips unnamed (unchosen) entries.
                            // With choices in group 2 and then group 0, the list is [group 0,
                            // group 2].
                            for (int index = 0; index < params.size(); index++) {
                                if (params.get(index) != null
                                        && !TextUtils.isEmpty(params.get(index).getName())) {
                                    list.add(params.get(index));
                                }
                            }
                        }


                        // This is rebuilt on every tap, so each group carries only its latest
                        // value. Confirm is allowed once any one group has a choice, not only when
                        // all of them do.
                        selectJson = JSON.toJSONString(list);
                        Log.e("===== 需要传值的数组json =====", selectJson);
                    }
                });
                mRecyclerView.setAdapter(mCartSizeAdapter);
                tv_price_cart.setText("¥" + bean.getPrice());
                tv_cart_dialog_content.setText(bean.getDesc());
                ImageLoad.loadImage(bean.getThumb(), iv_cart_dialog_header);

                // The listener is attached only after data arrives, so taps on the button before a
                // successful response do nothing.
                btn_cart_dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(selectJson)) {
                            ToastUtils.showMessage("请选择规格！");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // Subscribers read these keys. listBean may be null and notifyPos may be
                        // -1, depending on the constructor used.
                        bundle.putSerializable("NOTIFY_SELECT_TYPE", listBean);
                        bundle.putInt("notifyPos", position);
                        bundle.putString("selectJson", selectJson);
                        bundle.putString("pid", pid);

                        // Product-detail mode adds the "buy_imm" flag and uses its own event name,
                        // so subscribers tell the two flows apart by the event string.
                        if (isProDetal) {
                            bundle.putBoolean("buy_imm", isBuyImm);
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_PRODETAIL_SELECT_TYPE", bundle));
                        } else {
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_SELECT_TYPE", bundle));
                        }
                        dismiss();
                    }
                });
            }

            // Failures are ignored: the sheet stays open with an empty list and a confirm button
            // that does nothing.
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
}
