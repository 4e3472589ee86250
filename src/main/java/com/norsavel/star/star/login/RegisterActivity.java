/*
 * Collects phone sign-up data, checks it locally, confirms the SMS code with the server, then
 * hands the form to the second sign-up step. Tapping the next button runs checkRegisterInfo, which
 * copies every input into the string fields and stops at the first failed rule with a toast; only
 * a full pass calls public_justCode. That call's success callback reads the same fields, hashes
 * both passwords and starts RegisterActivity2 with the form as extras under type "1". Separately,
 * getXieyi fills protocol from the server config, which the protocol link needs before it can
 * open.
 */
package com.norsavel.star.star.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewContentActivity;
import com.norsavel.star.common.widget.LoginEditText;
import com.norsavel.star.common.widget.LoginEditTextNew;
import com.norsavel.star.common.widget.LoginEditTextPassWord;
import com.norsavel.star.common.widget.LoginEditTextVer;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.UserProtocol;
import com.norsavel.star.star.mine.order.OptionBean;

import java.util.List;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Agreement page content from the config call; null until getXieyi succeeds, so the protocol
     * link checks it before opening.
     */
    private String protocol;
    private UserProtocol up;
    private TextView user_protocol;
    private EditText et_content;
    private SuperTextView stv_register;
    private SuperTextView stv_back_register;
    private LoginEditTextVer letv_phone;
    private LoginEditText let_vercode;
    private LoginEditTextPassWord let_password;
    private LoginEditTextPassWord let_password2;
    private LoginEditText let_incvitecode;
    private RegisterUpBean registerUpBean = new RegisterUpBean();
    /**
     * Form values copied from the inputs on each submit; they start empty, and the verify callback
     * reads password2 and idcard from these fields rather than from parameters.
     */
    String phone="";
    String vercode="";
    String password="";
    String password2="";
    String idcard="";
    private LoginEditTextNew mLetIdCard;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_register);
        // The config fetch starts before the views are found; its callback only sets the protocol
        // field, so it does not depend on initView.
        getXieyi();
        initView();
    }

    private void initView() {
        up = findViewById(R.id.up);
        user_protocol = findViewById(R.id.user_protocol);
        up.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);

        stv_back_register = findViewById(R.id.stv_back_register);
        stv_back_register.setOnClickListener(this);
        stv_register = findViewById(R.id.stv_next_register);
        stv_register.setOnClickListener(this);

        letv_phone=findViewById(R.id.let_phone);
        let_vercode=findViewById(R.id.let_vercode);
        let_password=findViewById(R.id.let_password);
        let_password2=findViewById(R.id.let_npassword);
        let_incvitecode=findViewById(R.id.let_invitecode);
        mLetIdCard = findViewById(R.id.let_id_card);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.stv_next_register:

                checkRegisterInfo();

                break;
            case R.id.user_protocol:
                // Until the config request returns the protocol, opening the page is refused with
                // a loading toast.
                if (!XStringUtils.isEmpty(protocol)) {
                    WebViewContentActivity.start(this, "注册协议", protocol);
                } else {
                    ToastUtils.showMessage("用户协议加载中...");
                }

                break;
            case R.id.stv_back_register:
                finish();
                break;
        }
    }
    /**
     * Runs the checks in screen order and returns at the first failure, so the user sees one
     * message at a time.
     */
    private void checkRegisterInfo() {
        phone=letv_phone.getContent();
        vercode=let_vercode.getContent();
        password=let_password.getContent();
        password2=let_password2.getContent();
        idcard = mLetIdCard.getContent();
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return;
        }

        if (XStringUtils.isEmpty(vercode)) {
            ToastUtils.showMessage("短信验证码不能为空");
            return;
        }
        if (XStringUtils.isEmpty(password)) {
            ToastUtils.showMessage("密码不能为空");
            return;
        }
        // Length must be 6 to 16 inclusive: a 5-character password fails, a 16-character one
        // passes.
        if (password.length()<6||password.length()>16) {
            ToastUtils.showMessage("密码不能小于6位或大于16位");
            return;
        }
        if (XStringUtils.isEmpty(password2)) {
            ToastUtils.showMessage("确认密码不能为空");
            return;
        }
        if (password2.length()<6||password2.length()>16) {
            ToastUtils.showMessage("确认密码不能小于6位或大于16位");
            return;
        }

        // Compared only after both pass the length rule, so a mismatch message means both lengths
        // were already valid.
        if (!password2.equals(password)) {
            ToastUtils.showMessage("密码不一致");
            return;
        }

        // Agreement consent is checked before the ID number, so an unticked box is reported even
        // when the ID field is blank.
        if (!up.getIsAgree()) {
            ToastUtils.showMessage("请同意用户协议");
            return;
        }
        if (XStringUtils.isEmpty(idcard)) {
            ToastUtils.showMessage("身份证不能为空");
            return;
        }
        // Format check runs only on a non-empty value; see method for the accepted lengths.
        if (!method(idcard)) {
            ToastUtils.showMessage("身份证格式不正确");
            return;
        }

        // Reached only when every rule passed; the server still has to accept the SMS code before
        // the next screen opens.
        public_justCode(phone,vercode,password);
    }



    /**
     * 判断身份证号是否满足条件
     */
    public boolean method(String text) {
        // Whole-string match: 14 digits plus one digit or letter gives 15 characters, 17 digits
        // plus one gives 18; seventeen digits followed by X passes, while sixteen digits fail both
        // branches.
        String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        if (Pattern.matches(regex, text.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts phone and code to the verification endpoint; nothing is forwarded until onSuccess, and
     * the error callbacks show no message to the user.
     */
    private void public_justCode(final String phone, final String vercode, final String password) {
        new XRetrofitUtils.Builder().setUrl("public/justCode")
                .setParams("phone",phone)
                .setParams("code",vercode)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Both passwords are MD5-hashed here, so RegisterActivity2 receives hashes
                        // rather than the typed text.
                        String pass1 = MD5Utils.encrypt(password);
                        String pass2 = MD5Utils.encrypt(password2);
                        // Type 1 selects the XRetrofitUtils branch in RegisterActivity2.register,
                        // the branch that reads password2 and id_card.
                        String registerType = String.valueOf(1);// 手机号注册方式
                        Intent rintent=new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", registerType);
                        bundle.putString("code", vercode);
                        bundle.putString("phone", phone);
                        bundle.putString("password", pass1);
                        bundle.putString("password2", pass2);
                        bundle.putString("id_card",idcard);
                        // Language tag sent as the lan parameter of the final request.
                        bundle.putString("lan", "zh");
                        rintent.putExtras(bundle);
                        rintent.setClass(RegisterActivity.this, RegisterActivity2.class);
                        startActivity(rintent);


                    }

                    @Override
                    public void onNetWorkError() {
                        Log.i("aaa", "onNetWorkError: ");
                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });

    }

    private void getXieyi() {
        new XRetrofitUtils.Builder()
                .setUrl("public/config")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onSuccess(String json) {
                        // The config response is parsed as an array of name/value options; if
                        // several carry the protocol name, the last one wins because the loop does
                        // not stop early.
                        List<OptionBean> optionBeans = JSON.parseArray(json, OptionBean.class);
                        for (int i = 0; i < optionBeans.size(); i++) {
                            if (optionBeans.get(i).getOption_name().equals("protocol")) {
                                protocol = optionBeans.get(i).getOption_value();
                            }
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
}
