/*
 * Shows the signed-in user's messages as a paged, pull-to-refresh list loaded from
 * "Message/index", filtered by a numeric message type and an optional start/end date. Every filter
 * change funnels into messageData, which rebuilds the ListManager and MessageAdapter from the
 * current type, count and the two date labels, so those fields and labels are the shared state
 * that drives each load. A manage mode switches the adapter into selection, lets the user select
 * all and deletes the selected ids through "Message/delete_msg" before reloading. EventBus bundles
 * keyed CHOOSE_ALL and CHOOSE_NOT_ALL keep the select-all checkbox in step with the adapter.
 * Tapping a row opens a screen chosen by the row's n_type.
 */
package com.norsavel.star.star.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonData;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.audio_visual_library.Audio_LibraryActivity;
import com.norsavel.star.star.disclose.DisCloseDescActivity;
import com.norsavel.star.star.disclose.DisClosesActivity;
import com.norsavel.star.star.main.AudioStaticModel;
import com.norsavel.star.star.mine.order.OrderListActivityx;
import com.norsavel.star.star.pro.ProListsActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the list, the filter and date dialogs and the manage/delete bar; it is its
 * own click listener for the views bound in initView.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mMessageAll;
    private RelativeLayout mLayoutTitle;
    private TextView mMessageTextTime;
    private TextView mMessageTextTimer;
    /**
     * Copies of the two date labels, refreshed from the TextViews at the start of every
     * messageData call.
     */
    private String star_time = "";
    private String end_time = "";
    private XRecyclerView xrv_message;
    private RelativeLayout mLayoutTitle1;
    private TextView mMessageManage;
    private TextView mAll;
    private TextView mAllRemove;
    /**
     * Category labels for the wheel dialog opened by showDialog; iftype matches the chosen text
     * against these exact strings.
     */
    private ArrayList<String> strs;
    /**
     * Item last reported by the wheel in the open choice dialog; showChoiceDialog clears it and
     * the confirm button writes it into the target label.
     */
    private String selectText;
    /**
     * Category views first bound from the activity layout in initView; showShaiXuan_old rebinds
     * them to the views of its own sheet.
     */
    private TextView mItemTvAll;
    private TextView mItemTvSystem;
    private TextView mItemTvCommodity;
    private TextView mItemTvTicket;
    private TextView mItemTvLottery;
    private TextView mItemTvDisclose;
    private TextView mItemTvSeeing;
    private WheelView mWheelview;

    /**
     * Value lists for the year/month/day wheels, filled by setData.
     */
    private ArrayList<String> year;
    private ArrayList<String> monte;
    private ArrayList<String> day;


    /**
     * EventBus keys this activity reacts to for the select-all checkbox; setAllChoose and
     * setNotAllChoose each ignore bundles with any other key.
     */
    public static final String CHOOSE_ALL = "CHOOSE_ALL";//全选执行
    public static final String CHOOSE_NOT_ALL = "CHOOSE_NOT_ALL";//全选没有执行
    private Context mContext;

    private TextView mWheelOk;
    private TextView mWheelNo;
    /**
     * Replaced with a new instance on every messageData call, so item clicks always index into the
     * list of the latest load.
     */
    private ListManager<MessageBean> listManager;
    /**
     * Recreated with listManager in messageData; its selection map is the source of the ids
     * collected by getChoose.
     */
    private MessageAdapter messageAdapter;
    /**
     * Server n_type filter sent with each load; 0 is used for all messages, and the pickers map
     * each category label to another code.
     */
    private int type = 0;
    private RelativeLayout all_selector_view;

    /**
     * Mode value handed to the adapter: 2 in the normal list, 1 in manage mode with the selection
     * bar shown.
     */
    private int count = 2;//用于共用一个Adapter
    private boolean bol = false;
    /**
     * True while the select-all checkbox shows as checked; flipped by the all button and
     * overwritten by the CHOOSE_ALL / CHOOSE_NOT_ALL events.
     */
    private boolean isBol=false;
    private TitleBar titlebar_message;
    private String ids;
    private List<MessagesBean.DataBean> dataBeans;
    public static final String NUMBER_CHANGE = "NUMBER_CHANGE";
    private MessageBean mMessageBean;
    /**
     * True means the next tap on the manage button enters manage mode; false means it leaves it.
     */
    private boolean flag_manager=true;
    private String nownian;
    private String nowyue;
    private ImageView kongImg;
    private TextView kongText;

    /**
     * Convenience launcher so callers only need a Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    /**
     * Registers with EventBus before the layout is set, so the subscribers are live before any
     * bundle is posted; initView must run before the NOTIFY_MESSAGE post because it starts the
     * first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);
        mContext = this;
        initView();
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_MESSAGE"));

    }
    @Subscribe
    public void numberChange(EventBusBundle bundle) {
        String key = bundle.getKey();
        if(key.equals(NUMBER_CHANGE)){
        }
    }

    /**
     * Called for every EventBusBundle posted; only CHOOSE_NOT_ALL switches the checkbox to
     * unchecked and clears isBol, so the next tap on the all button selects everything again.
     */
    @Subscribe
    public void setNotAllChoose(EventBusBundle bundle) {
        String key = bundle.getKey();
        if(key.equals(CHOOSE_NOT_ALL)){
            Drawable drawableLogo = getResources().getDrawable(R.drawable.cheeck_box_selector_new_no);
            // setCompoundDrawables draws a drawable only inside its bounds, so the icon is given a
            // 52 by 52 pixel box; the same size is used everywhere the checkbox icon is swapped.
            drawableLogo.setBounds(0, 0, 52, 52);
            mAll.setCompoundDrawables(drawableLogo, null, null, null);
            isBol=false;
        }
    }

    /**
     * Counterpart of setNotAllChoose: on CHOOSE_ALL it shows the checked icon and sets isBol so
     * the next tap on the all button deselects.
     */
    @Subscribe
    public void setAllChoose(EventBusBundle bundle) {
        String key = bundle.getKey();
        if(key.equals(CHOOSE_ALL)){
            Drawable drawableLogo = getResources().getDrawable(R.drawable.cheeck_box_selector_new);
            drawableLogo.setBounds(0, 0, 52, 52);
            mAll.setCompoundDrawables(drawableLogo, null, null, null);
            isBol=true;
        }
    }


    /**
     * Looks up the views and wires clicks; the views messageData touches (date labels, recycler
     * view, empty-state image and text) are bound before it is called.
     */
    private void initView() {
        kongImg = (ImageView) findViewById(R.id.kong_img);
        kongText = (TextView) findViewById(R.id.kong_text);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mMessageAll = (TextView) findViewById(R.id.message_all);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);

        mMessageTextTime = (TextView) findViewById(R.id.message_text_time);
        mMessageTextTimer = (TextView) findViewById(R.id.message_text_timer);
        mMessageTextTime.setOnClickListener(this);
        mMessageTextTimer.setOnClickListener(this);

        xrv_message = (XRecyclerView) findViewById(R.id.xrv_message);
        mLayoutTitle1 = (RelativeLayout) findViewById(R.id.layout_title1);
        mMessageManage = (TextView) findViewById(R.id.message_manage);
        all_selector_view = (RelativeLayout) findViewById(R.id.all_selector_view);
        mMessageManage.setOnClickListener(this);
        mMessageAll.setOnClickListener(this);
        // Fills the category and date lists before the first load.
        setData();

        messageData();

        // These category views and the all/remove buttons are bound after the first load has
        // started; that load only needs the views found above.
        mItemTvAll = (TextView) findViewById(R.id.item_tv_all);
        mItemTvSystem = (TextView) findViewById(R.id.item_tv_system);
        mItemTvCommodity = (TextView) findViewById(R.id.item_tv_commodity);
        mItemTvTicket = (TextView) findViewById(R.id.item_tv_ticket);
        mItemTvLottery = (TextView) findViewById(R.id.item_tv_lottery);
        mItemTvDisclose = (TextView) findViewById(R.id.item_tv_disclose);
        mItemTvSeeing = (TextView) findViewById(R.id.item_tv_seeing);
        mAll = (TextView) findViewById(R.id.all);
        mAll.setOnClickListener(this);
        mAllRemove = (TextView) findViewById(R.id.all_remove);
        mAllRemove.setOnClickListener(this);
        //设置图片大小，不然会看不到
         Drawable drawableLogo = getResources().getDrawable(R.drawable.cheeck_box_selector_new_no);
        //设置大小
        drawableLogo.setBounds(0, 0, 52, 52);
        mAll.setCompoundDrawables(drawableLogo, null, null, null);
        mWheelview = (WheelView) findViewById(R.id.wheelview);
    }
    /**
     * Builds the static picker data: seven category labels, years 2010 to 2079 (70 entries),
     * months 1 to 12, and days 0 to 31 (32 entries, starting at 0).
     */
    private void setData() {
        strs = new ArrayList<>();
        strs.add("全部消息");
        strs.add("系统消息");
        strs.add("商品消息");
        strs.add("票务消息");
        strs.add("抽奖消息");
        strs.add("爆料消息");
        strs.add("视听消息");
        //日期循环选择：
        year = new ArrayList<>();
        for (int i = 2010; i < 2080; i++) {
            year.add(i + "");
        }
        monte = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            monte.add(i + "");
        }
        day = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            day.add(i + "");
        }

    }

    /**
     * Starts a fresh load from page 1 with the current type and date labels, replacing the
     * previous ListManager and adapter; the current count is passed to the new adapter, so manage
     * mode survives a reload while the old adapter's selections are dropped with it.
     */
    private void messageData() {//消息数据加载
        end_time = mMessageTextTimer.getText().toString();
        star_time = mMessageTextTime.getText().toString();

        MessBean messBean = new MessBean();
        // The date range is sent only when both labels differ from their placeholder texts; if
        // either date is still unset, neither bound is sent.
        if (!star_time.equals("开始日期") && !end_time.equals("结束日期")) {
            messBean.setStar_time(star_time);
            messBean.setEnd_time(end_time);
        }

        messBean.setPage(1);
        messBean.setN_type(type);
        // Logs only whether a token is present, not its value.
        Log.i("token111111111111111", "messageData: " + (CommonData.getToken() != null));
        listManager = new ListManager<>((AppCompatActivity) mContext);
        messageAdapter = new MessageAdapter(mContext, listManager.getAllList(), type, count);

        listManager.showboo(true);

        // Chained configuration is applied before run(), so the request, adapter, paging and
        // callbacks are all in place when the first page is fetched.
        listManager
                .setRecyclerView(xrv_message)
                .setLayoutManagerType(1)
                .setParamsObject(messBean)
                .setAdapter(messageAdapter)
                .setUrl("Message/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String s) {
                        // Parses the raw response into MessageBean objects and hands them back as
                        // a JSONArray in the form ListManager consumes.
                        List<MessageBean> messages = JSONObject.parseArray(s, MessageBean.class);

                        return ListManager.getJSONArrayFromList(messages);
                    }


                })
               .setshowkong(new ListManager.showkonglisten() {
                   @Override
                   public void showkong(int lsitnum) {
                       // A count of 1 hides the empty-state image and text; any other value
                       // ListManager reports shows them.
                       if(lsitnum==1){
                           kongImg.setVisibility(View.GONE);
                           kongText.setVisibility(View.GONE);
                       }else{
                           kongImg.setVisibility(View.VISIBLE);
                           kongText.setVisibility(View.VISIBLE);
                       }
                   }
               })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {

                        // position indexes the list held by the current listManager, the same list
                        // given to the adapter at creation.
                        String n_type = listManager.getAllList().get(position).getN_type();
                        MessageBean messageBean = listManager.getAllList().get(position);
                        // Routes by the row's n_type string; a code not matched below, such as
                        // "3", opens nothing.
                        if (n_type.equals("5")) {//订单消息
                            OrderListActivityx.start(MessageActivity.this);
                        } else if (n_type.equals("6")) {//视听消息
                            // The static flag is cleared before the library screen starts so that
                            // screen reads false.
                            AudioStaticModel.flag = false;
                            startActivity(new Intent(MessageActivity.this,Audio_LibraryActivity.class));
                        } else if (n_type.equals("7")) {//爆料消息
                            MessageBean.DescBean desc = messageBean.getDesc();
                            int broke_d_id = desc.getBroke_d_id();

                            // A paid item (is_pay_success == 1) opens its detail screen with
                            // broke_d_id passed as the string extra "id"; any other status opens
                            // the list screen instead.
                            if(desc.getIs_pay_success()==1){
                                Intent intent = new Intent(MessageActivity.this, DisCloseDescActivity.class);
                                intent.putExtra("id", broke_d_id+"");
                                startActivity(intent);
                            }else{
                                startActivity(new Intent(MessageActivity.this,DisClosesActivity.class));
                            }

                        } else if (n_type.equals("4")) {//抽奖
                            // The lottery and ticket rows open a web page whose address is read
                            // from a new CommonUrl instance.
                            CommonUrl url=new CommonUrl();

                            WebViewActivity.start(MessageActivity.this, url.mychoujiang);
                        } else if (n_type.equals("2")) {//商品
                            ProListsActivity.start(MessageActivity.this, "0", "", new ProSearchUpBean());
                        } else if (n_type.equals("1")) {//票务
                            CommonUrl url=new CommonUrl();

                            WebViewActivity.start(MessageActivity.this, url.myticket);
                        }

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }

                    @Override
                    public void OnButtonClick(int position) {
                    }
                })
                .run();

    }

    @Override
    public void onClick(View v) {
        // Cases are keyed by view id; a view wired to this listener whose id is not listed does
        // nothing.
        switch (v.getId()) {

            case R.id.back://返回
                finish();
                break;
            // Resets to normal mode (count 2, manage label, selection bar hidden) before opening
            // the category picker, so a new category always loads in normal mode.
            case R.id.message_all://全部消息
                count=2;
                flag_manager=true;
                messageAdapter.setCount(count);
                mMessageManage.setText("管理");
                mMessageManage.setVisibility(View.VISIBLE);
                all_selector_view.setVisibility(View.GONE);
                showShaiXuan();
                break;

            // Toggles manage mode; each branch sets the label, the selection bar and the adapter
            // mode together, then flips flag_manager so the next tap takes the other branch.
            case R.id.message_manage://管理
                if (flag_manager) {
                    mMessageManage.setText("取消");
                    all_selector_view.setVisibility(View.VISIBLE);
                    count = 1;
                    messageAdapter.setCount(count);
                    flag_manager = !flag_manager;
                } else {
                    mMessageManage.setText("管理");
                    all_selector_view.setVisibility(View.GONE);
                    count = 2;
                    messageAdapter.setCount(count);
                    flag_manager = !flag_manager;
                }

                break;
            // Select-all toggle: when isBol is true the adapter's selections are cleared and the
            // unchecked icon shown, otherwise everything is selected and the checked icon shown;
            // isBol is flipped afterwards in both cases.
            case R.id.all://全选
                if (isBol) {
                    messageAdapter.getNodelete();
                    Drawable drawableLogo = getResources().getDrawable(R.drawable.cheeck_box_selector_new_no);
                    //设置大小
                    drawableLogo.setBounds(0, 0, 52, 52);
                    mAll.setCompoundDrawables(drawableLogo, null, null, null);
                } else {
                    messageAdapter.getYesdelete();
                    // The intrinsic-bounds call is followed by setCompoundDrawables below, which
                    // replaces it with the 52 pixel icon.
                    mAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cheeck_box_selector_new, 0, 0, 0);
                    //设置图片大小，不然会看不到
                    Drawable drawableLogo = getResources().getDrawable(R.drawable.cheeck_box_selector_new);
                    //设置大小
                    drawableLogo.setBounds(0, 0, 52, 52);
                    mAll.setCompoundDrawables(drawableLogo, null, null, null);

                }
                isBol=!isBol;
                new MessageBean().setBol(bol);
                messageAdapter.setData(bol);

                break;
            // getChoose returns an empty string when nothing is selected, which shows the toast
            // instead of the confirmation dialog.
            case R.id.all_remove://删除
                if(!XStringUtils.isEmpty(getChoose())){
                    deleteCartDialog(getChoose());
                }else{
                    Toast.makeText(mContext, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
                }
                break;
            // showDate only opens the sheet; the two reads after it run at once, before a date is
            // picked, and messageData reads both labels again when the picker reports a result.
            case R.id.message_text_time://开始时间
                showDate(mMessageTextTime);
                end_time = mMessageTextTimer.getText().toString();
                star_time = mMessageTextTime.getText().toString();

                break;
            case R.id.message_text_timer://结束时间
                showDate(mMessageTextTimer);
                end_time = mMessageTextTimer.getText().toString();
                star_time = mMessageTextTime.getText().toString();

                break;
        }
    }

    /**
     * When called, replaces the click handlers of the category label and the start-date label with
     * handlers that open the wheel dialogs instead of the cases in onClick.
     */
    private void diaLoge() {//消息Dialog
        //顶部消息分类
        findViewById(R.id.message_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDialog(mMessageAll, strs, strs.size());
            }
        });
        //底部选择年月日
        findViewById(R.id.message_text_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showTimeDialog(mMessageTextTime, year, monte, day);
            }
        });
    }

    /**
     * Only the years list is put on the wheel; the chosen year is kept in selectText and written
     * to textTime when the dialog is confirmed.
     */
    private void showTimeDialog(final TextView textTime, final ArrayList<String> years, final ArrayList<String> monts, ArrayList<String> days) {

        showChoiceDialog(years, textTime, years.size(), new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                selectText = item;
            }
        });
    }

    /**
     * Shared wheel dialog for categories; length is passed through to showChoiceDialog.
     */
    private void showDialog(final TextView textView, final ArrayList<String> strs, int length) {
        showChoiceDialog(strs, textView, length, new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Each scroll of the wheel applies the category at once through iftype, which
                // reloads the list; confirming only copies the text into the label.
                iftype(item);
                selectText = item;
            }
        });
    }


    /**
     * Builds a confirm/cancel dialog around a WheelView starting at the first item; the listener
     * keeps selectText current, and confirm writes it into textView.
     */
    private void showChoiceDialog(final ArrayList<String> strs, final TextView textView, final int length, WheelView.OnWheelViewListener listener) {
        // Cleared first so a choice from an earlier dialog cannot be written; if the wheel reports
        // no selection before confirm, the label is set to an empty string.
        selectText = "";
        final View inflate1 = LayoutInflater.from(this).inflate(R.layout.item_popup_message, null);
        WheelView wheelView = (WheelView) inflate1.findViewById(R.id.wheelview);
        wheelView.setOffset(2);
        wheelView.setItems(strs);
        wheelView.setSeletion(0);
        wheelView.setOnWheelViewListener(listener);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(inflate1)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//点击完成按钮

                        textView.setText(selectText);//编辑框显示所选的item文本

                    }
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();

        //显示完alertdialog才改变"取消"和"完成"两个按钮字体的颜色，否则改了也白改
        int color = getResources().getColor(R.color.green_34bab6);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);

    }

    /**
     * Drops all selections in the adapter's map, tells the adapter to deselect, and shows the
     * cart-style unchecked icon at its intrinsic size.
     */
    private void clearDataShow() {
        messageAdapter.map.clear();
        messageAdapter.getNodelete();
        mAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_choose_nox, 0, 0, 0);
    }


    /**
     * Confirmation dialog for deletion; cancel just closes it, and confirm sends the
     * comma-separated ids to initData.
     */
    private void deleteCartDialog(final String ids) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MessageActivity.this);
        builder.setMessage("是否删除消息？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                initData(ids);

            }
        });
        builder.show();
    }

    /**
     * Joins the message_id of every selected entry in the adapter's map with commas, in the map's
     * key iteration order, then strips the trailing comma. Example: selected ids 12 and 15 build
     * "12,15," and return "12,15"; an empty map returns "".
     */
    private String getChoose() {

        StringBuilder builder = new StringBuilder();
        for (Integer position : messageAdapter.map.keySet()) {
            builder.
                    append(messageAdapter.map.get(position).getMessage_id() + ",");
        }
      String ids = builder.toString();
        if(!XStringUtils.isEmpty(ids)){
            String idsOK=ids.substring(0,ids.length()-1);
            return idsOK;
        }
       return "";
    }
    /**
     * Posts the ids as msg_ids to the delete endpoint; only onSuccess reloads the list, and the
     * other outcomes just clear the progress dialog.
     */
    private void initData(String ids) {
        dismissProgressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Message/delete_msg")
                .setParams("msg_ids", ids)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        // Reloading rebuilds the adapter, so deleted rows disappear and the
                        // selection map starts empty.
                        messageData();

                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }
    /**
     * Shows a bottom popup and points three category views at handlers that set type, update the
     * label, notify the adapter and reload; each handler dismisses the popup first.
     */
    private void popupwind() {//全部消息
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_popup_message, null);
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setOutsideTouchable(true);//设置点击其他地方消失
        popupWindow.setContentView(inflate);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度

        // mWheelview is reassigned to the wheel inside the popup, replacing the one found in the
        // activity layout.
        mWheelview = (WheelView) inflate.findViewById(R.id.wheelview);
        popupWindow.setOutsideTouchable(true);//设置点击其他地方消失
        // These listeners go on the category views bound earlier, not on views inside the popup,
        // so they act on whichever views the fields currently reference.
        mItemTvSeeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                type = 6;
                mMessageAll.setText("视听消息");
                messageAdapter.getData(type);
                messageData();
            }
        });

        mItemTvDisclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                type = 7;
                mMessageAll.setText("爆料消息");
                messageAdapter.getData(type);
                messageData();
            }
        });

        mItemTvLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                type = 4;
                mMessageAll.setText("抽奖消息");
                messageAdapter.getData(type);
                messageData();
            }
        });


        // Anchored at the bottom of the window; setOutsideTouchable and setFocusable above let a
        // tap outside dismiss it.
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Maps a category label from strs to its n_type code (for example "系统消息" to 3), tells the
     * adapter, and reloads; a label that matches none of the branches changes nothing.
     */
    private void iftype(String item) {
        if (item.equals("全部消息")) {
            type = 0;
            messageAdapter.getData(type);
            messageData();
        } else if (item.equals("系统消息")) {
            type = 3;
            messageAdapter.getData(type);
            messageData();
        } else if (item.equals("商品消息")) {
            type = 2;
            messageAdapter.getData(type);
            messageData();
        } else if (item.equals("票务消息")) {
            type = 1;
            messageAdapter.getData(type);
            messageData();
        } else if (item.equals("抽奖消息")) {
            type = 4;
            messageAdapter.getData(type);
            messageData();
        } else if (item.equals("爆料消息")) {
            type = 7;
            messageAdapter.getData(type);
            messageData();
        } else if (item.equals("视听消息")) {
            type = 7;
            messageAdapter.getData(type);
            messageData();
        }
    }

    /**
     * Unregistering stops EventBus from delivering bundles to a finished activity and drops its
     * reference to it.
     */
    @Override
    public void onDestroy() {
        // 解注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Bottom-sheet category chooser that applies a choice as soon as it is tapped: each handler
     * sets the label and type, dismisses the sheet and reloads.
     */
    private void showShaiXuan_old(){
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view_dialog = LayoutInflater.from(mContext).inflate(R.layout.item_popup_messages, null);
        dialog.setContentView(view_dialog);
        try {
            // After setContentView the inflated view's parent is the sheet container; making it
            // transparent lets the layout's own background show, and the try/catch keeps a failed
            // cast or null parent from stopping the dialog.
            View parent = (View) view_dialog.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebinding the fields to the sheet's views means any later use of these fields, such as
        // popupwind, refers to the views of the last sheet shown.
        mItemTvAll= (TextView) view_dialog.findViewById(R.id.item_tv_all);
        mItemTvSystem= (TextView) view_dialog.findViewById(R.id.item_tv_system);
        mItemTvCommodity= (TextView) view_dialog.findViewById(R.id.item_tv_commodity);
        mItemTvTicket= (TextView) view_dialog.findViewById(R.id.item_tv_ticket);
        mItemTvLottery= (TextView) view_dialog.findViewById(R.id.item_tv_lottery);
        mItemTvDisclose= (TextView) view_dialog.findViewById(R.id.item_tv_disclose);
        mItemTvSeeing= (TextView) view_dialog.findViewById(R.id.item_tv_seeing);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();



        mItemTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("全部消息");
                type = 0;
                dialog.dismiss();
                messageData();
            }
        });
        mItemTvSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("系统消息");
                type = 3;
                dialog.dismiss();
                messageData();
            }
        });
        mItemTvCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("商品订单");
                type = 2;
                dialog.dismiss();
                messageData();
            }
        });

        mItemTvTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("票务订单");
                type = 1;
                dialog.dismiss();
                messageData();
            }
        });

        mItemTvLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("抽奖订单");
                type = 4;
                dialog.dismiss();
                messageData();
            }
        });


        mItemTvDisclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("爆料消息");
                type = 7;
                dialog.dismiss();
                messageData();
            }
        });
        mItemTvSeeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageAll.setText("视听消息");
                type = 6;
                dialog.dismiss();
                messageData();
            }
        });
    }

    /**
     * Opens a non-cancelable bottom sheet with a TimeSelector bounded by the range strings below;
     * its result handler writes the date into text, reloads the list and closes the sheet.
     */
    private void showDate(final TextView text) {


        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view_dialog = LayoutInflater.from(mContext).inflate(R.layout.layout_date_dialog, null);
        TimeSelector timeSelector = (TimeSelector) view_dialog.findViewById(R.id.time_select);

        dialog.setContentView(view_dialog);
        try {
            View parent = (View) view_dialog.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Back and outside taps cannot close the sheet, so it is dismissed from the result
        // handler.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        timeSelector.setHandler(new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Any result other than "0" is cut at its last space, so a value shaped like the
                // range bounds keeps only its date part; a "0" result leaves the label unchanged
                // but still reloads.
                if (!time.equals("0")) {
                    text.setText(time.substring(0, time.lastIndexOf(" ")));
                    messageData();
                    dialog.dismiss();
                } else {
                    messageData();
                    dialog.dismiss();
                }

            }


        }, "2000-01-01 00:00", "2100-12-31 00:00");

        timeSelector.show();
    }


    /**
     * Bottom-sheet category picker: scrolling sets type and the label immediately, the sure button
     * reloads and closes, and cancel only closes.
     */
    private void showShaiXuan(){
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view_dialog = LayoutInflater.from(mContext).inflate(R.layout.layout_message_manger_dialog, null);


        PickerView mMessagePickerView= (PickerView) view_dialog.findViewById(R.id.message_pickerView);
        // Looping is turned off so the list stops at its first and last labels.
        mMessagePickerView.setIsLoop(false);
        TextView tvCancel = (TextView) view_dialog.findViewById(R.id.tv_cancle);
        TextView tvSure = (TextView) view_dialog.findViewById(R.id.tv_select);

        dialog.setContentView(view_dialog);
        try {
            View parent = (View) view_dialog.getParent();

            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These labels must match the strings tested in onSelect below exactly; a renamed label
        // would leave type unchanged.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("全部消息");
        arrayList.add("系统消息");
        arrayList.add("商品订单");
        arrayList.add("票务订单");
        arrayList.add("抽奖订单");
        arrayList.add("爆料消息");
        arrayList.add("视听消息");
        mMessagePickerView.setData(arrayList);
        mMessagePickerView.setSelected(0);
        // The sheet closes only through its own cancel and sure buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The load uses whatever type the last onSelect set; cancel does not restore the earlier
        // type, so the next load of any kind sends it.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageData();
                    dialog.dismiss();
            }
        });
        // Maps each label to its n_type code and shows the label at once; a text that matches no
        // branch keeps the previous type but still becomes the label.
        mMessagePickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.i("TAG", "onSelect: "+ text);
                if (text.equals("全部消息")) {
                    type = 0;
                } else if (text.equals("系统消息")) {
                    type = 3;
                } else if (text.equals("商品订单")) {
                    type = 2;
                } else if (text.equals("票务订单")) {
                    type = 1;
                } else if (text.equals("抽奖订单")) {
                    type = 4;
                } else if (text.equals("爆料消息")) {
                    type = 7;
                } else if (text.equals("视听消息")) {
                    type = 6;
                }

                mMessageAll.setText(""+text);
            }
        });


    }

}
