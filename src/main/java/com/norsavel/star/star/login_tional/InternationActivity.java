/*
 * Drives the English-language, email-based sign-up screen. On start it fetches the server config
 * in the background to find the user protocol text, then wires the form's buttons to onClick. The
 * code button validates the email and asks the server to send a code, and on success hands the
 * button to a countdown. The submit button runs checkRegisterInfo, which checks every field in a
 * fixed order, hashes the password with MD5 and opens RegisterActivity2 with the values as intent
 * extras. The fields protocol, phone and passwordx carry state between the network callbacks and
 * later clicks.
 */
package com.norsavel.star.star.login_tional;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewContentActivity;
import com.norsavel.star.common.widget.LoginEditText;
import com.norsavel.star.common.widget.LoginEditTextNew;
import com.norsavel.star.common.widget.LoginEditTextPassWord;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.UserProtocol;
import com.norsavel.star.star.login.RegisterActivity2;
import com.norsavel.star.star.login.RegisterUpBean;
import com.norsavel.star.star.mine.order.OptionBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternationActivity extends AppCompatActivity implements View.OnClickListener {

    private LoginEditText mLetPostbox;
    private LoginEditText mLetPassword1;
    private LoginEditTextPassWord mLetPassword2;
    private LoginEditTextPassWord mLetPasswordAgain;
    private LoginEditTextNew mLetIdCard;
    private LoginEditText mLetPhone;
    private SuperTextView mStvLoginLogin;
    private SuperTextView mStvRegisterLogin;
    private SuperTextView mIv;
    Dialog progressDialog;
    private UserProtocol mUp;
    private TextView mUserProtocol;
    /**
     * Filled only inside the justCode no-data callback, then handed to RegisterActivity2.start; it
     * is never reset, so it keeps its values across repeated attempts.
     */
    private RegisterUpBean registerUpBean = new RegisterUpBean();
    /**
     * Despite its name, this holds the mailbox text read in checkRegisterInfo, and it is sent
     * under the "email" key.
     */
    private String phone;
    /**
     * Stays null until the getXieyi callback finds the "protocol" option; onClick relies on that
     * null to show the loading toast instead.
     */
    private String protocol;
    /**
     * MD5 of the chosen password, set in checkRegisterInfo and read again by the justCode
     * callback.
     */
    private String passwordx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internation);
        // The config request is asynchronous, so it is fired before the views exist and its result
        // may arrive after the user is already on the form.
        getXieyi();
        initView();
    }

    private void initView() {
        StatusBarUtils.transparencyBar(this);
        mLetPostbox = (LoginEditText) findViewById(R.id.let_postbox);
        mLetPassword1 = (LoginEditText) findViewById(R.id.let_password1);
        mLetPassword2 = (LoginEditTextPassWord) findViewById(R.id.let_password2);
        mLetPasswordAgain = (LoginEditTextPassWord) findViewById(R.id.let_password_again);
        mLetIdCard = (LoginEditTextNew) findViewById(R.id.let_id_card);
        mLetPhone = (LoginEditText) findViewById(R.id.let_phone);
        mStvLoginLogin = (SuperTextView) findViewById(R.id.stv_login_login);
        mStvLoginLogin.setOnClickListener(this);
        mStvRegisterLogin = (SuperTextView) findViewById(R.id.stv_register_login);
        mStvRegisterLogin.setOnClickListener(this);
        mIv = (SuperTextView) findViewById(R.id.iv);
        mIv.setOnClickListener(this);
        mUp = (UserProtocol) findViewById(R.id.up);
        mUserProtocol = (TextView) findViewById(R.id.user_protocol);
        mUserProtocol.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv:
                // The code button runs the same empty and format checks as submit, so a code
                // request never goes out for a malformed address.
                String mailbox = mLetPostbox.getContent();
                if (XStringUtils.isEmpty(mailbox)) {
                    ToastUtils.showMessage("The mailbox cannot be empty");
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
                finish();
                break;

            case R.id.user_protocol:
                if (!XStringUtils.isEmpty(protocol)) {
                    // protocol holds the content loaded from public/config, which the web view
                    // page displays.
                    WebViewContentActivity.start(this, "registration protocol", protocol);
                } else {
                    ToastUtils.showMessage("User protocol loading...");
                }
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

    //获取验证码
    private void getCode() {
        new XRetrofitUtils.Builder()
                .setUrl("Public/send_email")
                .setParams("email", mLetPostbox.getContent().trim())
                .setParams("lan", "en")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The countdown is created only once the server accepts the send request;
                        // the three failure callbacks leave the button as it was.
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
        // Assigns the field, while the local phone declared below shadows it with the phone box;
        // later checks use this.phone for the email and the bare name for the phone.
        phone = mLetPostbox.getContent();
        String password1 = mLetPassword1.getContent();
        String password2 = mLetPassword2.getContent();
        String passwordAgain = mLetPasswordAgain.getContent();
        String gat_pass = mLetIdCard.getContent();
        String phone = mLetPhone.getContent();
        if (XStringUtils.isEmpty(this.phone)) {
            ToastUtils.showMessage("The mailbox cannot be empty");
            return;
        }
        if (!isEmail(this.phone)) {
            ToastUtils.showMessage("Please enter the correct email format");
            return;
        }
        if (XStringUtils.isEmpty(password1)) {
            ToastUtils.showMessage("The mailbox verification code cannot be empty");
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
        // Compared only after both values have passed the empty and length checks, so equals never
        // sees a null here.
        if (!passwordAgain.equals(password2)) {
            ToastUtils.showMessage("Inconsistent password");
            return;
        }
        // The agreement box is checked before the ID card, so a user who has not agreed sees that
        // message even when the ID is also missing.
        if (!mUp.getIsAgree()) {
            ToastUtils.showMessage("Please agree to the user agreement");
            return;
        }
        if (XStringUtils.isEmpty(gat_pass)) {
            ToastUtils.showMessage("ID card cannot be empty");
            return;
        }
        // method accepts only the 15- or 18-character layouts described below.
        if (!method(gat_pass)) {
            ToastUtils.showMessage("Incorrect format of ID card");
            return;
        }
        // Register type "3" tells RegisterActivity2 which sign-up path this is.
        String type = String.valueOf(3);
        // Only the MD5 hash goes into the extras; the plain password stays in this method.
        passwordx = MD5Utils.encrypt(password2);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("code", password1);
        bundle.putString("email", this.phone);
        bundle.putString("phone", phone);
        bundle.putString("password", passwordx);
        bundle.putString("lan", "eh");
        bundle.putString("passport", gat_pass);
        intent.putExtras(bundle);
        intent.setClass(this, RegisterActivity2.class);
        startActivity(intent);
    }

    //判断身份证号码
    public boolean method(String str) {
        // Whole-string match of either 14 digits plus one letter or digit (15 characters) or 17
        // digits plus one letter or digit (18 characters), e.g. "12345678901234567X" passes, but a
        // 16-character value fails both branches.
        boolean matches = Pattern.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])", str.toString());
        return matches;
    }


    //用户验证码接口
    private void public_justCode(String email, String code, String password, String phone, String gat_pass) {

        // The email parameter comes from the mailbox field at call time, not from the email
        // argument.
        new XRetrofitUtils.Builder().setUrl("public/justCode")
                .setParams("register_type", "3")
                .setParams("email", mLetPostbox.getContent().trim())
                .setParams("password", password)
                .setParams("code", code)
                .setParams("phone", phone)
                .setParams("passport", gat_pass)
                .setParams("lan", "en")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNoData() {
                        // Re-reads every field when the callback fires, so the bean holds whatever
                        // the form shows at that moment.
                        String gat_pass = mLetIdCard.getContent();
                        String email = mLetPostbox.getContent();
                        String phone = mLetPhone.getContent();
                        String code = mLetPassword1.getContent();
                        String password = mLetPassword2.getContent();
                        registerUpBean.setEmail(email);
                        registerUpBean.setGat_pass(gat_pass);
                        registerUpBean.setCode(code);
                        registerUpBean.setPhone(phone);
                        // Stores the hash saved by the last checkRegisterInfo run, not the plain
                        // text read into password just above.
                        registerUpBean.setPassword(passwordx);
                        SPUtils.saveString(InternationActivity.this, "type", "3");
                        RegisterActivity2.start(InternationActivity.this, registerUpBean);
                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    //获得用户协议
    private void getXieyi() {
        new XRetrofitUtils.Builder().
                setUrl("public/config")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Scans the whole list without stopping, so if several entries are named
                        // "protocol" the last one wins.
                        List<OptionBean> optionBeans = JSON.parseArray(result, OptionBean.class);
                        for (int i = 0; i < optionBeans.size(); i++) {
                            if (optionBeans.get(i).getOption_name().equals("protocol")) {
                                protocol = optionBeans.get(i).getOption_value();
                            }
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
}
