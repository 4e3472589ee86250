/*
 * Loads the address list from User/addressList into a list shared with the adapter, and reloads it
 * after every add, edit, delete or default change. Editing first fetches User/addressDetail and
 * opens the same form used for adding. The form always saves through User/editAddress, with an
 * empty aid for a new address. Each network call shows the progress dialog and dismisses it in all
 * four callbacks. Only success and no-data lead on to the next step.
 */
package com.norsavel.star.star.mine.address.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.mine.address.chooser.AddressChooer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses. Mode 1 (from an order) picks one: a tap posts it as ADDRESS_INFO
 * and closes the list. Mode 2 (from the mine tab) manages them: a tap edits. In both modes an
 * address can be added, edited, deleted or made the default.
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the mode; TYPE_CHOOSE and TYPE_MANAGE are its values.
     */
    private static final String TYPE = "TYPE";
    public static final int TYPE_CHOOSE = 1;
    public static final int TYPE_MANAGE = 2;
    private int type;
    private TitleBar titlebar_address;
    private RecyclerView rv_address;
    private TextView tv_empty_address;
    private TextView tv_add_address;
    /**
     * The adapter holds this same list instance, so it is changed in place and the adapter
     * notified, never replaced.
     */
    private List<AddressListBean> list = new ArrayList<>();
    private AddressListAdapter addressListAdapter;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_address_list);
        // A start without the extra falls back to manage mode.
        type = getIntent().getIntExtra(TYPE, TYPE_MANAGE);
        initView();
        getAddressList();
    }

    private void initView() {
        titlebar_address = (TitleBar) findViewById(R.id.titlebar_address);
        titlebar_address.setTitle(type == TYPE_CHOOSE ? "选择收货地址" : "收货地址");
        titlebar_address.setLlBackVisiable(View.VISIBLE);
        titlebar_address.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        tv_empty_address = (TextView) findViewById(R.id.tv_empty_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(this);
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        addressListAdapter = new AddressListAdapter(this, list);
        addressListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // position indexes list directly, since the adapter is built on the same list.
                AddressListBean bean = list.get(position);
                if (type == TYPE_CHOOSE) {
                    Bundle bundle = new Bundle();
                    // AddressListBean is Parcelable, so the whole bean travels in the bundle under
                    // the same "ADDRESS_INFO" key as the event.
                    bundle.putParcelable("ADDRESS_INFO", bean);
                    // The address goes out on the default EventBus; whatever subscribes to
                    // EventBusBundle receives it, and this screen closes right after.
                    EventBus.getDefault().post(new EventBusBundle("ADDRESS_INFO", bundle));
                    finish();
                } else {
                    // The tap does not edit the row data directly: the detail is fetched first and
                    // the form opens only when that fetch succeeds.
                    getAddressDetail(bean.getAid());
                }
            }
        });
        addressListAdapter.setOnAddressActionListener(new OnAddressActionListener() {
            @Override
            public void onEdit(int position) {
                getAddressDetail(list.get(position).getAid());
            }

            @Override
            public void onDelete(int position) {
                // Deletion asks for confirmation first; setDefault on the next action sends its
                // request at once.
                deleteDialog(list.get(position).getAid());
            }

            @Override
            public void onSetDefault(int position) {
                setDefault(list.get(position).getAid());
            }
        });
        rv_address.setAdapter(addressListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
                // A null bean opens an empty form titled for a new address.
                showEditDialog(null);
                break;
        }
    }

    private void getAddressList() {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("User/addressList")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // Clear and refill keep the shared list instance, so the adapter sees the
                        // new rows after notifyDataSetChanged.
                        list.clear();
                        list.addAll(JSON.parseArray(result, AddressListBean.class));
                        showList();
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                        // No data is treated as an empty list, which shows the empty label.
                        list.clear();
                        showList();
                    }

                    @Override
                    public void onServerError() {
                        // On server or network errors the previous list stays on screen unchanged.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }
                });
    }

    private void showList() {
        addressListAdapter.notifyDataSetChanged();
        // The empty label is shown only when the list has no rows.
        tv_empty_address.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void getAddressDetail(String aid) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("User/addressDetail")
                .setParams("aid", aid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // The detail response has the same shape as a list row, so it is parsed
                        // into AddressListBean to fill the form.
                        showEditDialog(JSON.parseObject(result, AddressListBean.class));
                    }

                    // With no detail data the form is not opened.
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
     * The form for a new address (bean null) or for editing one. It stays open while an input is
     * refused.
     */
    private void showEditDialog(final AddressListBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_address_edit, null);
        final EditText et_name_address = (EditText) view.findViewById(R.id.et_name_address);
        final EditText et_phone_address = (EditText) view.findViewById(R.id.et_phone_address);
        final TextView tv_area_address = (TextView) view.findViewById(R.id.tv_area_address);
        final EditText et_detail_address = (EditText) view.findViewById(R.id.et_detail_address);
        final CheckBox cb_default_address = (CheckBox) view.findViewById(R.id.cb_default_address);
        if (bean != null) {
            et_name_address.setText(bean.getContact_name());
            et_phone_address.setText(bean.getContact_phone());
            tv_area_address.setText(bean.getArea());
            et_detail_address.setText(bean.getAddress());
            // Only the string "1" counts as default; any other value, including null, leaves the
            // box unchecked.
            cb_default_address.setChecked("1".equals(bean.getIs_default()));
        }
        tv_area_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new chooser, which reads the area table again, is built on each tap; the
                // picked text simply replaces the area field.
                new AddressChooer(AddressListActivity.this).showAddressChoose(new AddressChooer.OnAddressChoose() {
                    @Override
                    public void onAddressChoose(String address) {
                        tv_area_address.setText(address);
                    }
                });
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(bean == null ? "新增收货地址" : "编辑收货地址")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name_address.getText().toString().trim();
                String phone = et_phone_address.getText().toString().trim();
                String area = tv_area_address.getText().toString().trim();
                String address = et_detail_address.getText().toString().trim();
                // Checks run in a fixed order (name, phone, area, detail), and the first failure
                // shows a toast and stops.
                if (XStringUtils.isEmpty(name)) {
                    ToastUtils.showMessage("收货人姓名不能为空");
                    return;
                }
                if (!XStringUtils.checkPhoneNum(phone)) {
                    ToastUtils.showMessage("请输入正确的手机号");
                    return;
                }
                if (XStringUtils.isEmpty(area)) {
                    ToastUtils.showMessage("请选择所在地区");
                    return;
                }
                if (XStringUtils.isEmpty(address)) {
                    ToastUtils.showMessage("详细地址不能为空");
                    return;
                }
                // A new address sends an empty aid to the same endpoint used for edits. The
                // default flag is sent as "1" or "0".
                saveAddress(bean == null ? "" : bean.getAid(), name, phone, area, address,
                        cb_default_address.isChecked() ? "1" : "0", dialog);
            }
        });
    }

    private void saveAddress(String aid, String name, String phone, String area, String address, String isDefault,
                             final AlertDialog dialog) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("User/editAddress")
                .setParams("aid", aid)
                .setParams("contact_name", name)
                .setParams("contact_phone", phone)
                .setParams("area", area)
                .setParams("address", address)
                .setParams("is_default", isDefault)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        saved();
                    }

                    // No data counts as a saved address, the same as success.
                    @Override
                    public void onNoData() {
                        saved();
                    }

                    private void saved() {
                        dismissProgressDialog();
                        // The form closes only after the server accepts it, then the list reloads
                        // to show the change.
                        dialog.dismiss();
                        ToastUtils.showMessage("保存成功");
                        getAddressList();
                    }

                    // On errors the form stays open with its input, so the user can press save
                    // again.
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

    private void deleteDialog(final String aid) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除该地址吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server call starts only when the delete button is pressed; the
                        // cancel button just closes the dialog.
                        changeAddress("User/delAddress", aid, "删除成功");
                    }
                })
                .show();
    }

    private void setDefault(String aid) {
        changeAddress("User/setDefaultAddress", aid, "设置成功");
    }

    // Deleting and making default both send the address id and reload the list.
    private void changeAddress(String url, String aid, final String message) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl(url)
                .setParams("aid", aid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        changed();
                    }

                    @Override
                    public void onNoData() {
                        changed();
                    }

                    // Shared by success and no-data: toast the given message, then reload so the
                    // list shows the server's new state.
                    private void changed() {
                        dismissProgressDialog();
                        ToastUtils.showMessage(message);
                        getAddressList();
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

    public interface OnAddressActionListener {
        void onEdit(int position);

        void onDelete(int position);

        void onSetDefault(int position);
    }

    /**
     * Binds one address per row and sends the default, edit and delete taps to
     * OnAddressActionListener by position.
     */
    public static class AddressListAdapter extends BaseAdapter<AddressListBean> {
        private OnAddressActionListener onAddressActionListener;

        public AddressListAdapter(Context context, List<AddressListBean> list) {
            super(context, list);
        }

        public void setOnAddressActionListener(OnAddressActionListener onAddressActionListener) {
            this.onAddressActionListener = onAddressActionListener;
        }

        @Override
        protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // mList comes from BaseAdapter; here it is the activity's shared list.
            AddressListBean bean = mList.get(position);
            viewHolder.tv_name_item_address.setText(bean.getContact_name());
            viewHolder.tv_phone_item_address.setText(bean.getContact_phone());
            // Area and detail address are joined with a space on a single line.
            viewHolder.tv_detail_item_address.setText(bean.getArea() + " " + bean.getAddress());
            // The label shows either the current default or an offer to make this row the default;
            // the tap does the same in both cases.
            viewHolder.tv_default_item_address.setText("1".equals(bean.getIs_default()) ? "默认地址" : "设为默认");
            viewHolder.tv_default_item_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onAddressActionListener must be set before a row's buttons are tapped;
                    // initView sets it right after the adapter is made.
                    onAddressActionListener.onSetDefault(position);
                }
            });
            viewHolder.tv_edit_item_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddressActionListener.onEdit(position);
                }
            });
            viewHolder.tv_delete_item_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddressActionListener.onDelete(position);
                }
            });
        }

        @Override
        protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_address_list, parent, false);
            // Whole-row taps go to this adapter's own onClick, inherited from BaseAdapter,
            // separately from the three buttons bound above.
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        public static class ViewHolder extends BaseRecyclerViewHolder {
            private TextView tv_name_item_address;
            private TextView tv_phone_item_address;
            private TextView tv_detail_item_address;
            private TextView tv_default_item_address;
            private TextView tv_edit_item_address;
            private TextView tv_delete_item_address;

            public ViewHolder(View view) {
                super(view);
                tv_name_item_address = (TextView) view.findViewById(R.id.tv_name_item_address);
                tv_phone_item_address = (TextView) view.findViewById(R.id.tv_phone_item_address);
                tv_detail_item_address = (TextView) view.findViewById(R.id.tv_detail_item_address);
                tv_default_item_address = (TextView) view.findViewById(R.id.tv_default_item_address);
                tv_edit_item_address = (TextView) view.findViewById(R.id.tv_edit_item_address);
                tv_delete_item_address = (TextView) view.findViewById(R.id.tv_delete_item_address);
            }
        }
    }
}
