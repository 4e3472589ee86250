/*
 * Shows the email login form and routes its links. On login, checkInput validates the email and
 * password, hashes the password with MD5 and calls login, which posts to Auth/login with the push
 * registration id. A successful reply that carries a user goes to handleLogin, which stores the
 * session in AppSetting, sets the push alias, opens MainActivity and broadcasts login events. The
 * register button first switches the app's locale to English and then opens InternationActivity.
 */
package com.norsavel.star.star.login_tional;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.data.CustomerBean;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.LoginEditText;
import com.norsavel.star.common.widget.LoginEditTextPassWord;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.login.RegisterActivity;
import com.norsavel.star.star.main.MainActivity;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternationalFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "InternationalFragment";
    private View view;
    private LoginEditTextPassWord mLetPassword;
    private LoginEditText mLetPhone;
    private SuperTextView mStvLoginLogin;
    private SuperTextView mStvRegisterLogin;
    private LinearLayout mLlEdit;
    Dialog progressDialog;
    private TextView mTvToforget;
    private TextView mTvToregister;
    /**
     * Login type "2" and language "en" are sent with every login request.
     */
    int type1 = 2;
    String type = String.valueOf(type1);
    String en = "en";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout parameters from XML are not
        // applied against the container.
        View inflate = inflater.inflate(R.layout.fragment_international, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        mLetPhone = (LoginEditText) view.findViewById(R.id.let_phone);
        mLetPassword = (LoginEditTextPassWord) view.findViewById(R.id.let_password);
        mLlEdit = (LinearLayout) view.findViewById(R.id.ll_edit);
        mTvToforget = (TextView) view.findViewById(R.id.tv_toforget);
        mTvToforget.setOnClickListener(this);
        mTvToregister = (TextView) view.findViewById(R.id.tv_toregister);
        mTvToregister.setOnClickListener(this);
        mStvLoginLogin = (SuperTextView) view.findViewById(R.id.stv_login_login);
        mStvLoginLogin.setOnClickListener(this);
        mStvRegisterLogin = (SuperTextView) view.findViewById(R.id.stv_register_login);
        mStvRegisterLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.stv_login_login:
                checkInput();
                break;
            case R.id.stv_register_login:
                //更改语言
                Locale locale1 = Locale.ENGLISH;
                // The default locale and the base context's resource configuration are both set to
                // English before InternationActivity starts, so that screen resolves its resources
                // in English.
                Locale.setDefault(Locale.ENGLISH);
                Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
                config.locale = locale1;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                startActivity(new Intent(getActivity(), InternationActivity.class));
                break;
            case R.id.tv_toforget:
                //跳转点击忘记密码页面
                startActivity(new Intent(getActivity(), RecoverActivity.class));
                break;
            case R.id.tv_toregister:
                RegisterActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    //判断邮箱格式正确
    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    //登录数据判断
    private void checkInput() {
        // The email is read from the box stored in mLetPhone; checks run email first, then
        // password, and stop at the first failure.
        String password = mLetPassword.getContent();
        String email = mLetPhone.getContent();
        if (XStringUtils.isEmpty(email)) {
            ToastUtils.showMessage("Please input your email");
            return;
        }
        if (!isEmail(email)) {
            ToastUtils.showMessage("Please enter the correct email format");
            return;
        }
        if (XStringUtils.isEmpty(password)) {
            ToastUtils.showMessage("The password cannot be empty");
            return;
        }
        // The same inclusive 6 to 16 character range used on the sign-up screen.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage("The password must not be less than 6 bits or greater than 16 bits");
            return;
        }
        // Only the MD5 hash is sent to the server.
        String passwordNew = MD5Utils.encrypt(password);
        login(email, passwordNew);
    }

    //登录
    private void login(String email, String newpassword) {
        // Shown before the request and dismissed in every one of the four callbacks.
        showprogressDialogCanNotCancel();
        new XRetrofitUtils.Builder()
                .setUrl("Auth/login")
                .setParams("email", email)
                .setParams("type", type)
                .setParams("password", newpassword)
                .setParams("lan", en)
                .setParams("registration_id", JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext()))
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // A reply with no user object is reported with a toast instead of logging
                        // in.
                        CustomerBean.DataBean dataBean = JSON.parseObject(result, CustomerBean.DataBean.class);
                        if(dataBean.getUser() == null){
                            ToastUtils.showMessage("Account login is abnormal, please contact customer service personnel");
                        }else {
                            handleLogin(result);
                        }
                        // Written after either branch, so the stored type becomes "3" even when
                        // the login was refused for a missing user, and it differs from the "2"
                        // sent in the request.
                        SPUtils.saveString(getContext(), "type", String.valueOf(3));
                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }
                });
    }

    //隐藏掉加载中...
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //显示加载中...
    public void showprogressDialogCanNotCancel() {
        // Cancelable is set to false before show, so a back press cannot close the dialog while
        // the request runs; with no dialog assigned nothing is shown.
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void handleLogin(String result) {
        CommonUtils.hideSoft(getActivity(), mLetPhone);
        // Parses the reply again and repeats the null checks.
        CustomerBean.DataBean dataBean = JSON.parseObject(result, CustomerBean.DataBean.class);
        Log.e(TAG, "handleLogin: " + result);
        if (dataBean != null && dataBean.getUser() != null) {
            //获取登录信息
            String token = dataBean.getToken();
            String phone = dataBean.getUser().getPhone();
            String email = dataBean.getUser().getEmail();
            String name = dataBean.getUser().getName();
            String id = dataBean.getUser().getId();
            String gid = dataBean.getUser().getGid();
            // The AppSetting writes happen before the EventBus posts below, so any handler of
            // those events reads the new login values.
            AppSetting.putBoolean("USER_IS_LOGIN", true);
            AppSetting.putString("USER_TOKEN", token);
            AppSetting.putString("USER_LOGIN_NAME", name);
            AppSetting.putString("USER_EMAIL", email);
            AppSetting.putString("USER_PHONE", phone);
            AppSetting.putString("USER_ID", id);
            AppSetting.putString("USER_LEVEL", gid);
            BaseApplication.getInstance().exitApp();
            //别名设置
            JPushInterface.setAliasAndTags(getActivity().getApplicationContext(), "star" + id, null, null);
            MainActivity.start(getActivity());
            // Three events are posted after MainActivity.start: LOGIN_SUCCESS, NOTIFY_SECOND and
            // USER_EMAIL, each with an empty payload.
            EventBus.getDefault().post(new EventBusBundle("LOGIN_SUCCESS", ""));
            EventBus.getDefault().post(new EventBusBundle("NOTIFY_SECOND", ""));
            EventBus.getDefault().post(new EventBusBundle("USER_EMAIL", ""));
        }
    }
}
