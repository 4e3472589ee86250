/*
 * Phone-number login screen that also hosts the email login form in fl_login. The phone button
 * validates the two fields and posts them to the login endpoint, and a successful reply is handed
 * to the hosted form's handleLogin, so both forms finish a login through one path. The title bar's
 * back arrow only closes this screen.
 */
package com.norsavel.star.star.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.LoginEditText;
import com.norsavel.star.common.widget.LoginEditTextPassWord;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.login_tional.InternationalFragment;
import com.norsavel.star.star.login_tional.SPUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Logs in with a phone number (the accounts RegisterActivity's phone sign-up makes) above the email
 * form (InternationalFragment). A successful login closes every screen and opens MainActivity.
 */
public class LoginActivity extends BaseActivity {
    private TitleBar titlebar_login;
    private LoginEditText let_login_phone;
    private LoginEditTextPassWord let_login_password;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_login);
        titlebar_login = (TitleBar) findViewById(R.id.titlebar_login);
        titlebar_login.setTitle("登录");
        titlebar_login.setLlBackVisiable(View.VISIBLE);
        titlebar_login.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        let_login_phone = (LoginEditText) findViewById(R.id.let_login_phone);
        let_login_password = (LoginEditTextPassWord) findViewById(R.id.let_login_password);
        // The button only validates and sends; the outcome comes back through the request
        // callbacks in checkInput.
        findViewById(R.id.stv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        // The form is restored by the fragment manager after a re-creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login, new InternationalFragment())
                    .commit();
        }
    }

    private void checkInput() {
        String phone = let_login_phone.getContent();
        String password = let_login_password.getContent();
        // The phone is checked before the password, and each failure shows one message and sends
        // nothing. The phone's format is not checked here, unlike on the ticket form.
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return;
        }
        if (XStringUtils.isEmpty(password)) {
            ToastUtils.showMessage("密码不能为空");
            return;
        }
        // The request sends type 1 for a phone login, the password as its MD5 hash instead of the
        // typed text, the language fixed to zh, and the JPush registration ID of this device.
        new XRetrofitUtils.Builder()
                .setUrl(CommonUrl.auth_login)
                .setParams("phone", phone)
                .setParams("type", "1")
                .setParams("password", MD5Utils.encrypt(password))
                .setParams("lan", "zh")
                .setParams("registration_id", JPushInterface.getRegistrationID(getApplicationContext()))
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    // The form is looked up by its container, so it must already sit in fl_login,
                    // either added in onCreate or restored after a re-creation.
                    @Override
                    public void onSuccess(String json) {
                        // Stores login type 1, the same value as the request's type parameter,
                        // before the reply is handed over.
                        SPUtils.saveString(LoginActivity.this, "type", "1");
                        // the email form stores the login and opens MainActivity the same way
                        ((InternationalFragment) getSupportFragmentManager().findFragmentById(R.id.fl_login)).handleLogin(json);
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
}
