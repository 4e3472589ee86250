/*
 * Builds the "mine" screen: it inflates the layout, registers with EventBus, and routes each row's
 * click to an activity, an in-app web page, a cache clear, an update check or a logout. User
 * details load through getUserInfo, which runs when a NOTIFY_MINE event arrives or when
 * refreshData is called. Its success callback fills in the name, level, avatar and upgrade label.
 * Logout clears the stored login values and posts NOTIFY_MAIN. The EventBus registration made in
 * onCreateView is undone in onDestroy.
 */
package com.norsavel.star.star.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.base.BaseFragment;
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
import com.norsavel.star.common.widget.ArrorText;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.disscues.my.MydissActivity;
import com.norsavel.star.star.main.VerCodeCheckBean;
import com.norsavel.star.star.mine.about.AboutActivity;
import com.norsavel.star.star.mine.address.list.AddressListActivity;
import com.norsavel.star.star.mine.fellow.FollowActivityx;
import com.norsavel.star.star.mine.order.OrderListActivityx;
import com.norsavel.star.star.mine.safe.SafeActivity;
import com.norsavel.star.star.mine.star.StarActivity;
import com.norsavel.star.star.mine.userinfo.UserInfoActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class FiveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key that notifyMine matches; posting an EventBusBundle with this key anywhere in the app
     * reloads the user info shown here.
     */
    public static final String NOTIFY_MINE = "NOTIFY_MINE";

    private TextView tv_level_mine, tv_order_mine, tv_piao_mine, tv_reward_mine, tv_upgrade_mine, tv_name_mine;

    private ImageView iv_header_mine;

    private ArrorText at_userinfo_mine, at_dissguess_mine, at_address_mine, at_guanzhu_mine, at_safe_mine, at_about_mine, at_update_mine, at_star_mine, at_clear_mine;

    private SuperTextView stv_unlogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_five, container, false);
        // onCreateView can run again on the same instance when its view is recreated, while
        // unregistering happens only in onDestroy, so the check stops the fragment from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are looked up before the view is returned, so the fields are set before any click
        // or event callback reads them.
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_header_mine = (ImageView) view.findViewById(R.id.iv_header_mine);
        tv_name_mine = (TextView) view.findViewById(R.id.tv_name_mine);
        tv_level_mine = (TextView) view.findViewById(R.id.tv_level_mine);
        tv_upgrade_mine = (TextView) view.findViewById(R.id.tv_upgrade_mine);
        tv_upgrade_mine.setOnClickListener(this);
        tv_order_mine = (TextView) view.findViewById(R.id.tv_order_mine);
        tv_order_mine.setOnClickListener(this);
        tv_piao_mine = (TextView) view.findViewById(R.id.tv_piao_mine);
        tv_piao_mine.setOnClickListener(this);
        tv_reward_mine = (TextView) view.findViewById(R.id.tv_reward_mine);
        tv_reward_mine.setOnClickListener(this);
        at_userinfo_mine = (ArrorText) view.findViewById(R.id.at_userinfo_mine);
        at_userinfo_mine.setOnClickListener(this);
        at_dissguess_mine = (ArrorText) view.findViewById(R.id.at_dissguess_mine);
        at_dissguess_mine.setOnClickListener(this);
        at_address_mine = (ArrorText) view.findViewById(R.id.at_address_mine);
        at_address_mine.setOnClickListener(this);
        at_guanzhu_mine = (ArrorText) view.findViewById(R.id.at_guanzhu_mine);
        at_guanzhu_mine.setOnClickListener(this);
        at_safe_mine = (ArrorText) view.findViewById(R.id.at_safe_mine);
        at_safe_mine.setOnClickListener(this);
        stv_unlogin = (SuperTextView) view.findViewById(R.id.stv_unlogin);
        stv_unlogin.setOnClickListener(this);
        at_about_mine = (ArrorText) view.findViewById(R.id.at_about_mine);
        at_about_mine.setOnClickListener(this);
        at_update_mine = (ArrorText) view.findViewById(R.id.at_update_mine);
        at_update_mine.setOnClickListener(this);
        // The update row shows the installed app version from CommonUtils.getVersion as its
        // content text.
        at_update_mine.setContent(CommonUtils.getVersion(getActivity()));
        at_star_mine = (ArrorText) view.findViewById(R.id.at_star_mine);
        at_star_mine.setOnClickListener(this);
        at_clear_mine = (ArrorText) view.findViewById(R.id.at_clear_mine);
        at_clear_mine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every id handled here was given this listener in initView; a click from any other view
        // matches no case and does nothing.
        switch (v.getId()) {
            case R.id.at_about_mine:
                //关于星梦
                AboutActivity.start(getActivity());
                break;
            case R.id.at_address_mine:
                //地址管理
                AddressListActivity.start(getActivity(), AddressListActivity.TYPE_MANAGE);
                break;
            case R.id.at_clear_mine:
                //清除缓存
                boolean boo = ClearUtils.deleteDir(BaseApplication.getInstance().getCacheDir());
                if (boo) {
                    ToastUtils.showMessage("缓存清理完成");
                } else {
                    ToastUtils.showMessage("缓存清理失败");
                }
                break;
            case R.id.at_dissguess_mine:
                //我的话题竞猜
                MydissActivity.start(getActivity());
                break;
            case R.id.at_guanzhu_mine:
                //关注信息
                FollowActivityx.start(getActivity());
                break;
            case R.id.at_safe_mine:
                //账号安全
                SafeActivity.start(getActivity());
                break;
            case R.id.at_star_mine:
                //星力明星记录
                StarActivity.start(getActivity());
                break;
            case R.id.at_update_mine:
                //检查更新
                checkVerCode();
                break;
            case R.id.at_userinfo_mine:
                //个人信息
                UserInfoActivity.start(getActivity());
                break;
            case R.id.stv_unlogin:
                //退出登录
                unlogin();
                break;
            case R.id.tv_order_mine:
                //我的订单
                OrderListActivityx.start(getActivity());
                break;
            case R.id.tv_piao_mine:
                //我的票卷,跳转加载h5页面
                WebViewActivity.start(getActivity(), new CommonUrl().myticket);
                break;
            case R.id.tv_reward_mine:
                //我的抽奖,跳转加载h5页面
                WebViewActivity.start(getActivity(), new CommonUrl().mychoujiang);
                break;
            case R.id.tv_upgrade_mine:
                //立即升级,跳转加载h5页面
                WebViewActivity.start(getActivity(), new CommonUrl().menmberupdata);
                break;
        }
    }

    /**
     * Logging out resets the login flag, token and user id in AppSetting, then posts NOTIFY_MAIN
     * so other subscribers can react; this fragment's own views are not cleared here.
     */
    private void unlogin() {
        AppSetting.putBoolean("USER_IS_LOGIN", false);
        AppSetting.putString("USER_TOKEN", "");
        AppSetting.putString("USER_ID", "");
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN"));
    }

    /**
     * Posts to "User/index" with a single placeholder parameter. The network, server and no-data
     * callbacks are empty, so on those outcomes the screen silently keeps whatever it showed
     * before.
     */
    private void getUserInfo() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("User/index")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                // The response is parsed into MineBean; user and next are handled independently,
                // so a missing user still lets the upgrade label update, and the reverse.
                MineBean mineBean = JSON.parseObject(data, MineBean.class);
                mineBean.getCart_num();
                mineBean.getOrder_num();
                MineBean.UserBean user = mineBean.getUser();
                MineBean.NextBean next = mineBean.getNext();
                if (user != null) {
                    String avatar = user.getAvatar();
                    String lv_name = user.getLv_name();
                    String name = user.getName();
                    tv_name_mine.setText(name);
                    // An empty level name falls back to the default member label instead of
                    // showing blank text.
                    if (XStringUtils.isEmpty(lv_name)) {
                        tv_level_mine.setText("普通会员");
                    } else {
                        tv_level_mine.setText(lv_name);
                    }
                    // The avatar is loaded as a circular image into the header view.
                    ImageLoad.loadCircleImage(avatar, iv_header_mine);
                } else {
                    ToastUtils.showMessage("用户信息获取异常，请您重试");
                }

                // next describes the next membership level. When it is present, the button reads
                // "upgrade to" plus that level's name; when it is absent, the button is hidden and
                // a toast says there are no further levels.
                if (next != null) {
                    String lv_name = next.getLv_name();
                    tv_upgrade_mine.setText("升级为" + lv_name);
                    tv_upgrade_mine.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showMessage("暂无更多会员等级");
                    tv_upgrade_mine.setVisibility(View.GONE);
                }

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    @Subscribe
    public void notifyMine(EventBusBundle eventBusBundle) {
        String key = eventBusBundle.getKey();
        if (key.equals(NOTIFY_MINE)) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreateView, so events stop reaching
        // the fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Public entry for other code to reload user info directly, with the same effect as posting
     * NOTIFY_MINE.
     */
    public void refreshData() {
        getUserInfo();
    }

    /**
     * Requests "public/getVersion", then hands the server's version string to
     * UpdateManager.judgeVerCode, along with a download address built by appending the returned
     * url path to a fixed base address. Failure callbacks do nothing.
     */
    private void checkVerCode() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("public/getVersion")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                VerCodeCheckBean verCodeCheckBean = JSON.parseObject(data, VerCodeCheckBean.class);
                String url = verCodeCheckBean.getUrl();
                String versioncode = verCodeCheckBean.getVersion();
                UpdateManager updateManager = new UpdateManager(getActivity(), "http://update.example/Api/" + url);
                updateManager.judgeVerCode(versioncode);
            }


            @Override
            public void onServerError() {

            }


            @Override
            public void onNoData() {

            }
        });
    }

}
