/*
 * Changes the account password. checkInfo validates the old, new and confirm fields in that order
 * and stops at the first failure with a toast. The new password and its confirmation must match.
 * The old and new passwords are MD5-hashed and posted to "User/editPw", and unlike the email and
 * phone screens no lan parameter is sent. Success calls commenMethod.unlogin, posts "NOTIFY_MAIN"
 * and starts MainActivity, while failures only close the progress dialog.
 */
package com.norsavel.star.star.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.UserInfoNorEditText;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.main.MainActivity;

import de.greenrobot.event.EventBus;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    private UserInfoNorEditText net_opassword;
    private UserInfoNorEditText net_npassword;
    private UserInfoNorEditText net_npassword2;
    private TextView tv_forget;
    private SuperTextView stv_pay;


    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_changepass);
        initView();
    }

    private void initView() {
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        net_opassword = (UserInfoNorEditText) findViewById(R.id.net_opassword);
        net_npassword = (UserInfoNorEditText) findViewById(R.id.net_npassword);
        net_npassword2 = (UserInfoNorEditText) findViewById(R.id.net_npassword2);

        // The button with id stv_ok is kept in stv_pay, and its id is the case onClick handles.
        stv_pay = (SuperTextView) findViewById(R.id.stv_ok);
        stv_pay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_ok:
                checkInfo();
                break;
        }
    }

    private void checkInfo() {
        String oldPwd = net_opassword.getContent();
        if (XStringUtils.isEmpty(oldPwd)) {
            ToastUtils.showMessage("原密码不能为空");
            return;
        }
        // The old password has only a lower bound, so an existing password longer than 16
        // characters still passes this check.
        if (oldPwd.length() < 6) {
            ToastUtils.showMessage("原密码长度不能低于6位");
            return;
        }
        String newPwd = net_npassword.getContent();
        if (XStringUtils.isEmpty(newPwd)) {
            ToastUtils.showMessage("新密码不能为空");
            return;
        }
        // Inclusive range: 6 to 16 characters are accepted, so "abc12" (5) and a 17-character
        // string are rejected.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastUtils.showMessage("新密码长度不能低于6位或大于16位");
            return;
        }
        String rePwd = net_npassword2.getContent();
        if (XStringUtils.isEmpty(rePwd)) {
            ToastUtils.showMessage("确认密码不能为空");
            return;
        }
        // The confirmation gets only a minimum-length check. Its upper bound follows from the
        // equality check below, since it must equal a new password already limited to 16
        // characters.
        if (rePwd.length() < 6) {
            ToastUtils.showMessage("确认密码长度不能低于6位");
            return;
        }


        // The comparison is exact and case-sensitive: "Abcdef1" against "abcdef1" is rejected.
        if (!newPwd.equals(rePwd)) {
            ToastUtils.showMessage("新密码和确认密码不一样");
            return;
        }
        // The confirmation is not sent. Only the two hashes go to the server, with the old
        // password as "password" and the new one as "new_pwd".
        changePass(MD5Utils.encrypt(oldPwd), MD5Utils.encrypt(newPwd));

    }

    private void changePass(String old_pwd, String new_pwd) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("User/editPw")
                .setParams("password", old_pwd)
                .setParams("new_pwd", new_pwd)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                // The success sequence is the same as on the other account screens: unlogin, then
                // the NOTIFY_MAIN event, then MainActivity.
                commenMethod.unlogin();
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN"));
                MainActivity.start(ChangePassActivity.this);
            }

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
}
