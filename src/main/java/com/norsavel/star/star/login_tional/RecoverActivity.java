/*
 * Resets a forgotten password by emailed code. The code button validates the email and asks the
 * server to send a code, and on success starts a countdown on that button. The submit button runs
 * checkRegisterInfo, which checks the email, code and both password entries in order, hashes the
 * new password with MD5 and posts it to Auth/resetPassword. The screen closes only after the
 * server reports success.
 */
package com.norsavel.star.star.login_tional;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.LoginEditText;
import com.norsavel.star.common.widget.SuperTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecoverActivity extends AppCompatActivity implements View.OnClickListener {

    private LoginEditText mLetPostbox;
    private LoginEditText mLetPassword1;
    private LoginEditText mLetPassword2;
    private LoginEditText mLetPasswordAgain;
    private SuperTextView mStvLoginLogin;
    private SuperTextView mStvRegisterLogin;
    private SuperTextView mIv;
    Dialog progressDialog;
    String en = "en";
    /**
     * Holds the mailbox text read on submit, not a phone number, and it is sent as "email".
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover);
        initView();

    }

    private void initView() {
        StatusBarUtils.transparencyBar(this);
        mLetPostbox = (LoginEditText) findViewById(R.id.let_postbox);
        mIv = (SuperTextView) findViewById(R.id.iv);
        mIv.setOnClickListener(this);
        mLetPassword1 = (LoginEditText) findViewById(R.id.let_password1);
        mLetPassword2 = (LoginEditText) findViewById(R.id.let_password2);
        mLetPasswordAgain = (LoginEditText) findViewById(R.id.let_password_again);
        mStvLoginLogin = (SuperTextView) findViewById(R.id.stv_login_login);
        mStvLoginLogin.setOnClickListener(this);
        mStvRegisterLogin = (SuperTextView) findViewById(R.id.stv_register_login);
        mStvRegisterLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Same empty and format checks as submit, so no code is requested for a malformed
            // address.
            case R.id.iv:
                String mailbox = mLetPostbox.getContent();
                if(XStringUtils.isEmpty(mailbox)){
                    ToastUtils.showMessage("Please input your email");
                    return;
                }
                if (!isEmail(mailbox)) {
                    ToastUtils.showMessage("Please enter the correct email format");
                    return;
                }
                getCode();
                break;
            case R.id.stv_login_login:
                checkRegisterInfo();
                break;
            case R.id.stv_register_login:
                // No break here, so control falls into default, which only breaks.
                finish();

            default:
                break;
        }
    }

    //获取验证码
    private void getCode() {
        new XRetrofitUtils.Builder()
                .setUrl("Public/send_email")
                .setParams("email", mLetPostbox.getContent().trim())
                .setParams("lan",en)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Started only after the server accepts the send request, so a failed
                        // request leaves the button usable.
                        CountDownTimerUtils downTimerUtils = new CountDownTimerUtils(mIv, 60000, 1000);
                        downTimerUtils.start();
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

    //注册信息校验
    private void checkRegisterInfo() {
        // Checks stop at the first failure: email, code, new password, confirmation, then whether
        // the two match.
        phone = mLetPostbox.getContent();
        String password1 = mLetPassword1.getContent();
        String password2 = mLetPassword2.getContent();
        String passwordAgain = mLetPasswordAgain.getContent();
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("The mailbox cannot be empty");
            return;
        }
        if(!isEmail(phone)){
            ToastUtils.showMessage("Please enter the correct email format");
            return;
        }
        if (XStringUtils.isEmpty(password1)){
            // password1 holds the emailed code, despite its name.
            ToastUtils.showMessage("SMS verification code cannot be empty");
            return;
        }
        if (XStringUtils.isEmpty(password2)) {
            ToastUtils.showMessage("The password cannot be empty");
            return;
        }
        //密码为6到16位
        if (password2.length() < 6 || password2.length() > 16) {
            ToastUtils.showMessage("The password must not be less than 6 bits or greater than 16 bits");
            return;
        }
        if (XStringUtils.isEmpty(passwordAgain)) {
            ToastUtils.showMessage("Verify that the password cannot be empty");
            return;
        }
        if (passwordAgain.length() < 6 || passwordAgain.length() > 16) {
            ToastUtils.showMessage("Verify that the password must not be less than 6 or more than 16 bits");
            return;
        }
        if (!passwordAgain.equals(password2)) {
            ToastUtils.showMessage("Inconsistent password");
            return;
        }
        // The new password is hashed before it is sent; the server never receives the plain text.
        String password = MD5Utils.encrypt(password2);


        register(phone, password);
    }

    //判断邮箱格式正确
    public boolean isEmail(String strEmail) {
        // The same email pattern used on the login and sign-up screens.
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    private void register(String phone, String newpassword) {
        showprogressDialogCanNotCancel();
        // Reset type "2"; the code is read from its box at request time rather than passed in.
        new XRetrofitUtils.Builder()
                .setUrl("Auth/resetPassword")
                .setParams("type", "2")
                .setParams("email", phone)
                .setParams("code", mLetPassword1.getContent())
                .setParams("password", newpassword)
                .setParams("lan", en)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("Find success");
                        // Closing on success returns the user to the screen that opened this one.
                        finish();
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

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //显示加载中...
    public void showprogressDialogCanNotCancel() {
        // Not cancelable while the reset request runs; nothing is shown if no dialog has been
        // assigned.
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
