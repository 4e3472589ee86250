/*
 * Builds the signed-in user's profile screen, routes taps on its rows to other screens and web
 * pages, and reloads the profile from the "User/index" endpoint whenever the stored login flag is
 * set. The profile reload runs on resume, on a NOTIFY_MINE event posted through EventBus, and
 * through refreshData. Registration with EventBus in onCreateView is paired with unregistering in
 * onDestroy. Logging out goes through a confirmation popup, then clears the stored credentials and
 * tells other subscribers by event. The update check first needs write-storage permission, then
 * asks the version endpoint and hands the result to UpdateManager.
 */
package com.norsavel.star.star.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.m7.imkfsdk.KfStartHelper;
import com.umeng.socialize.utils.ContextUtil;
import com.norsavel.star.R;
import com.norsavel.star.StaticVersion;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.CommonData;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.ClearUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.UpdateManager;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebViewContentActivity;
import com.norsavel.star.common.widget.ArrorText;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.audio_visual_library.MyDiscloseActivity;
import com.norsavel.star.star.disscues.my.MydissActivity;
import com.norsavel.star.star.login_tional.SPUtils;
import com.norsavel.star.star.main.VerCodeCheckBeanNew;
import com.norsavel.star.star.mine.MineBean;
import com.norsavel.star.star.mine.about.AboutActivity;
import com.norsavel.star.star.mine.address.list.AddressListActivity;
import com.norsavel.star.star.mine.fellow.FollowActivityx;
import com.norsavel.star.star.mine.integral.PointQueryActivity;
import com.norsavel.star.star.mine.order.OptionBean;
import com.norsavel.star.star.mine.order.OrderListActivityx;
import com.norsavel.star.star.mine.safe.SafeActivity;
import com.norsavel.star.star.mine.star.StarActivityV2;
import com.norsavel.star.star.mine.userinfo.UserInfoActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener: each view that initView registers reaches onClick, which picks
 * the action by view id.
 */
public class FiveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Event key this fragment reacts to; posting an EventBusBundle with this key makes notifyMine
     * reload the profile when the user is logged in.
     */
    public static final String NOTIFY_MINE = "NOTIFY_MINE";

    private ArrorText at_userinfo_mine;
    private ArrorText at_address_mine;
    private ArrorText at_dissguess_mine;
    private ArrorText at_guanzhu_mine;
    private ArrorText at_about_mine;
    private ArrorText at_update_mine;
    private ArrorText at_star_mine;
    private ArrorText at_clear_mine;
    private ArrorText at_mine_integral;
    private ArrorText my_chest_mine;//我的宝箱

    private ImageView iv_header_mine;
    private TextView tv_name_mine;
    private TextView tv_level_mine;
    private TextView tv_upgrade_mine;
    private TextView tv_active_level_text;
    private TextView tv_active_level;
    private TextView tv_active_level_count;
    private ImageView iv_active_star;
    private TextView tv_order_mine;
    private TextView tv_reward_mine;
    private TextView tv_piao_mine;
    private TextView textview_version;
    private LinearLayout root_view;


    private SuperTextView stv_unlogin;
    private TextView mine_kefu;
    private ImageView iv_active_quest;
    private ImageView iv_vip_content_mine;
    /**
     * Set from every successful profile response; it stays null until the first one arrives.
     */
    String assistant;


    private ArrorText at_safe_mine;// 账号安全
    /**
     * Re-read from the stored "type" string each time the address row is tapped, so it reflects
     * the latest stored value rather than a value kept from creation.
     */
    private int type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_five, container, false);
        // Registering before the view is returned lets notifyMine receive NOTIFY_MINE from the
        // start; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Looks up every view once. The text-only labels and iv_active_quest get no listener, so
        // tapping them does nothing here.
        root_view = view.findViewById(R.id.root_view);
        textview_version = view.findViewById(R.id.textview_version);
        // The label is the static version with a "V" prefix, so a version of 2.3 shows as "V2.3".
        textview_version.setText("V" + StaticVersion.version);

        iv_vip_content_mine = view.findViewById(R.id.iv_vip_content_mine);
        iv_vip_content_mine.setOnClickListener(this);

        iv_header_mine = view.findViewById(R.id.iv_header_mine);
        tv_name_mine = view.findViewById(R.id.tv_name_mine);
        tv_level_mine = view.findViewById(R.id.tv_level_mine);
        tv_upgrade_mine = view.findViewById(R.id.tv_upgrade_mine);
        tv_upgrade_mine.setOnClickListener(this);
        mine_kefu = view.findViewById(R.id.mine_kefu);
        mine_kefu.setOnClickListener(this);

        tv_active_level_text = view.findViewById(R.id.tv_active_level_text);
        tv_active_level = view.findViewById(R.id.tv_active_level);
        tv_active_level_count = view.findViewById(R.id.tv_active_level_count);
        iv_active_star = view.findViewById(R.id.iv_active_star);
        iv_active_star.setOnClickListener(this);
        tv_order_mine = view.findViewById(R.id.tv_order_mine);
        tv_order_mine.setOnClickListener(this);
        tv_piao_mine = view.findViewById(R.id.tv_piao_mine);
        tv_piao_mine.setOnClickListener(this);
        tv_reward_mine = view.findViewById(R.id.tv_reward_mine);
        tv_reward_mine.setOnClickListener(this);
        at_userinfo_mine = view.findViewById(R.id.at_userinfo_mine);
        at_userinfo_mine.setOnClickListener(this);

        at_dissguess_mine = view.findViewById(R.id.at_dissguess_mine);
        at_dissguess_mine.setOnClickListener(this);

        at_address_mine = view.findViewById(R.id.at_address_mine);
        at_address_mine.setOnClickListener(this);

        at_guanzhu_mine = view.findViewById(R.id.at_guanzhu_mine);
        at_guanzhu_mine.setOnClickListener(this);

        at_safe_mine = view.findViewById(R.id.at_safe_mine);
        at_safe_mine.setOnClickListener(this);

        stv_unlogin = view.findViewById(R.id.stv_unlogin);
        stv_unlogin.setOnClickListener(this);

        at_about_mine = view.findViewById(R.id.at_about_mine);
        at_about_mine.setOnClickListener(this);

        at_update_mine = view.findViewById(R.id.at_update_mine);
        at_update_mine.setOnClickListener(this);

        // The update row shows the version reported by CommonUtils.getVersion, which is read
        // separately from the StaticVersion label above.
        at_update_mine.setContent(CommonUtils.getVersion(getActivity()));

        at_star_mine = view.findViewById(R.id.at_star_mine);
        at_star_mine.setOnClickListener(this);

        at_clear_mine = view.findViewById(R.id.at_clear_mine);
        at_clear_mine.setOnClickListener(this);

        at_mine_integral = view.findViewById(R.id.at_mine_integral);
        at_mine_integral.setOnClickListener(this);

        iv_active_quest = view.findViewById(R.id.iv_active_quest);

        my_chest_mine = view.findViewById(R.id.my_chest_mine);
        my_chest_mine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed in any case fall through and nothing happens.
        switch (view.getId()) {
            case R.id.at_about_mine:
                AboutActivity.start(getActivity());
                break;
            case R.id.at_address_mine:

                // The stored string defaults to "1". Values 1 and 2 open the address list in
                // manage mode straight away. Value 3 switches to English first. Any other number
                // opens nothing, and a non-numeric value makes parseInt throw
                // NumberFormatException.
                type = Integer.parseInt(SPUtils.getString(getActivity(), "type", "1"));
                if (type == 1) {
                    AddressListActivity.start(getActivity(), AddressListActivity.TYPE_MANAGE);
                } else if (type == 2) {

                    AddressListActivity.start(getActivity(), AddressListActivity.TYPE_MANAGE);
                } else if (type == 3) {
                    // Sets the JVM default locale and the base context's resource configuration,
                    // so later string formatting and resource lookups use English from this point
                    // on.
                    Locale.setDefault(Locale.ENGLISH);
                    Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
                    config.locale = Locale.ENGLISH;
                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                    AddressListActivity.start(getActivity(), AddressListActivity.TYPE_MANAGE);
                }
                break;
            case R.id.at_clear_mine:
                clearMethod(at_clear_mine);
                break;
            case R.id.at_dissguess_mine:
                // USER_LEVEL is written by getUserInfo from the user's gid. A level of "1" sends
                // the user to the membership upgrade page instead of their discussion list.
                if (AppSetting.getString("USER_LEVEL").equals("1")) {
                    WebViewActivity.start(getActivity(), new CommonUrl().menmberupdata);
                } else {
                    MydissActivity.start(getActivity());
                }
                break;
            case R.id.at_guanzhu_mine:
                FollowActivityx.start(getActivity());
                break;
            case R.id.at_mine_integral:
                PointQueryActivity.start(getActivity());
                break;
            case R.id.at_safe_mine:
                SafeActivity.start(getActivity());
                break;
            case R.id.at_star_mine:
                StarActivityV2.start(getActivity());
                break;
            case R.id.at_update_mine:
                // The update check runs only after write-storage permission. If it is already
                // granted the check starts at once; otherwise it continues in
                // onRequestPermissionsResult.
                verifyStoragePermissions(getActivity());
                break;
            case R.id.at_userinfo_mine:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.iv_active_star:
                WebViewActivity.start(getActivity(), "http://app.example/wxhtml/activitylevel.html");
                break;
            case R.id.iv_vip_content_mine:
                WebViewActivity.start(getActivity(), "http://app.example/wxhtml/vipinfo.html");
                break;
            case R.id.mine_kefu:
                // Starts the customer-service chat with the stored login name and the current
                // token, so the chat session is tied to the signed-in account.
                new KfStartHelper(getActivity()).initSdkChat("YOUR_KEFU_ACCESS_ID", AppSetting.getString("USER_LOGIN_NAME"), CommonData.getToken());

                break;
            case R.id.my_chest_mine:
                Log.e("ssssssssssss", "onClick: 跳转我的视听馆");
                MyDiscloseActivity.start(getActivity());
                break;
            case R.id.stv_unlogin:
                // Logging out is not immediate: it waits for the user to confirm in a popup
                // anchored to this button.
                showChooseCarme(stv_unlogin);
                break;
            case R.id.tv_order_mine:
                OrderListActivityx.start(getActivity());
                break;
            case R.id.tv_piao_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().myticket);
                break;
            case R.id.tv_reward_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().mychoujiang);
                break;
            case R.id.tv_upgrade_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().menmberupdata);

                break;
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call, so no call permission is needed.
     * NEW_TASK lets a non-activity context start it. For example, tel "123" becomes the URI
     * "tel:123".
     */
    public static void callKefu(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    private void unlogin() {
        AppSetting.putBoolean("USER_IS_LOGIN", false);
        AppSetting.putString("USER_TOKEN", "");
        AppSetting.putString("USER_LOGIN_NAME", "");
        AppSetting.putString("USER_ID", "");
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN"));
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_CAR_NUM"));
        EventBus.getDefault().post(new EventBusBundle("USER_EMAIL"));
        JPushInterface.setAliasAndTags(getActivity(), "", null, null);

    }


    @Override
    public void onResume() {
        super.onResume();
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            getUserInfo();
        }
    }

    /***
     * 更新用户信息
     */
    private void getUserInfo() {
        // Posts to "User/index" with a single placeholder parameter and parses the response body
        // into MineBean inside onSuccess. The failure callbacks are empty, so on error the screen
        // keeps its previous values.
        new XRetrofitUtils.Builder().setUrl("User/index")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String s) {
                        MineBean bean = JSON.parseObject(s, MineBean.class);
                        // These getters are called and their results discarded, so they change no
                        // state.
                        bean.getCart_num();
                        bean.getOrder_num();
                        assistant = bean.getAssistant();
                        MineBean.UserBean user = bean.getUser();
                        bean.getNext();
                        MineBean.LevelBean level = bean.getLevel();

                        if (user != null) {
                            String avatar = user.getAvatar();
                            String lv_name = user.getLv_name();
                            String name = user.getName();
                            // Stores the gid so that onClick can later choose between the upgrade
                            // page and the discussion list without another request.
                            AppSetting.putString("USER_LEVEL", user.getGid());
                            tv_name_mine.setText(name);
                            // An empty level name clears the text. Otherwise only the background
                            // changes: the fixed annual-membership name gets the annual badge, and
                            // any other name gets the normal badge.
                            if (XStringUtils.isEmpty(lv_name)) {
                                tv_level_mine.setText("");
                            } else {
                                if ("年费会员".equals(lv_name)) {
                                    tv_level_mine.setBackgroundResource(R.drawable.annual_fee_vip);
                                } else {
                                    tv_level_mine.setBackgroundResource(R.drawable.mine_normal_vip);
                                }

                            }
                            ImageLoad.loadCircleImage(avatar, iv_header_mine);
                            if (level != null) {
                                tv_active_level.setText(level.getName());
                                // The level image path from the server is relative, so the host is
                                // prefixed to make a full URL before loading it into
                                // iv_active_star.
                                ImageLoad.loadImageSend(getActivity(), "http://app.example" + level.getImg(), iv_active_star);
                                // The activity count is wrapped in parentheses, so a live value of
                                // 120 shows as "(120)".
                                tv_active_level_count.setText("(" + user.getLive() + ")");

                            }

                        } else {
                            // When the response has no user, only a toast is shown and the
                            // previously displayed profile stays.
                            ToastUtils.showMessage("用户信息获取异常，请您重试");
                        }
                        // A null user or a null gid throws inside this block and is caught,
                        // leaving the upgrade button as it was. A gid of "1" labels the button as
                        // an upgrade, and any other gid labels it as the member center. Both make
                        // it visible, and both open the same page when tapped.
                        try {
                            if (user.getGid().equals("1")) {
                                tv_upgrade_mine.setText("升级会员");
                                tv_upgrade_mine.setVisibility(View.VISIBLE);
                            } else {
                                tv_upgrade_mine.setText("会员中心");
                                tv_upgrade_mine.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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


    private void getVipContent() {
        // The host must be a BaseActivity for the progress dialog. Each of the four callbacks
        // looks the activity up again and dismisses the dialog, so it closes on every outcome.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("public/config")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {

                    @Override
                    public void onNetWorkError() {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.dismissProgressDialog();
                        String text = "";
                        // The config response is parsed as a list. Every entry whose option_name
                        // is "vip" opens a content page with its value, so two matching entries
                        // open two pages and no match opens none.
                        List<OptionBean> result = JSON.parseArray(s, OptionBean.class);
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getOption_name().equals("vip")) {
                                text = result.get(i).getOption_value();
                                WebViewContentActivity.start(getActivity(), "APP会员说明", text);
                            }
                        }

                    }

                    @Override
                    public void onServerError() {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onNoData() {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.dismissProgressDialog();
                    }
                });
    }

    @Subscribe
    public void notifyMine(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NOTIFY_MINE)) {
            if (AppSetting.getBoolean("USER_IS_LOGIN")) {
                getUserInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Public entry point with the same login guard as onResume, for callers that want to reload
     * the profile without waiting for a resume.
     */
    public void refreshData() {
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            getUserInfo();
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage request made by
     * verifyStoragePermissions.
     */
    public static int PERMISSION_REQUEST_CODE = 10001;

    /**
     * Uses the fragment's own requestPermissions, so the result is delivered to this fragment's
     * onRequestPermissionsResult rather than only to the activity.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check write permission
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            checkVerCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // If the results are empty (the request was interrupted) or the permission is denied,
            // nothing further happens and no message is shown.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkVerCode();
            }
        }
    }

    private void checkVerCode() {
        // Asks the version endpoint with type=1. The edition value is passed to judgeVerCode, and
        // the download URL is built by prefixing the host to the relative url from the response.
        new XRetrofitUtils.Builder()
                .setUrl("Index/get_version?type=1")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String s) {
                        VerCodeCheckBeanNew bean = JSON.parseObject(s, VerCodeCheckBeanNew.class);
                        String url = bean.getUrl();
                        String compulsion = bean.getEdition();

                        new UpdateManager(getActivity(), "http://app.example" + url).judgeVerCode(compulsion);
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
     * Shows the logout confirmation as a full-width popup. Being focusable and outside-touchable
     * with a background drawable lets a tap outside or the back key dismiss it.
     */
    public void showChooseCarme(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_diass_out_login, null);
        TextView tv_txt = (TextView) popupView.findViewById(R.id.tv_txt);
        // The confirm button dismisses the popup before logging out, so the dismiss listener
        // restores the window brightness in every case.
        TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        // 设置PopupWindow的View
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_txt.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                unlogin();
            }
        });
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The window is dimmed to 30% alpha while the popup shows. Every way of closing it,
        // whether confirm, cancel, outside tap or back, goes through the dismiss listener, which
        // sets the alpha back to 1.
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup slides in and out with the platform's input-method animation and is placed at
        // the bottom of the window, lifted by 50 pixels.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);// 设置mPopWindow进出动画
        // 设置PopupWindow显示在底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);
    }

    /**
     * Shows a centred confirmation popup for clearing the cache, with the same dimming and
     * restoring as the logout popup. The left button only closes it. The right button deletes the
     * app's cache directory and shows a success or failure toast based on the boolean returned by
     * ClearUtils.deleteDir.
     */
    public void clearMethod(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_clear_new_login, null);
        TextView tv_left = (TextView) popupView.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) popupView.findViewById(R.id.tv_right);
        // 设置PopupWindow的View
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_left.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast depends only on the boolean result; the popup is dismissed after the
                // toast in both cases.
                if (ClearUtils.deleteDir(BaseApplication.getInstance().getCacheDir())) {
                    ToastUtils.showMessage("缓存清理完成");
                } else {
                    ToastUtils.showMessage("缓存清理失败");
                }
                popupWindow.dismiss();
            }
        });

        // With Gravity.CENTER, the y offset of 50 moves the popup 50 pixels below the centre of
        // the window.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);// 设置mPopWindow进出动画
        // 设置PopupWindow显示在中央
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 50);
    }

    /**
     * Reads the versionName of the package named by ContextUtil. PackageManager throws
     * NameNotFoundException if that package is not installed, which is why the method declares
     * Exception.
     */
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(ContextUtil.getPackageName(), 0);
        return packInfo.versionName;
    }


}
