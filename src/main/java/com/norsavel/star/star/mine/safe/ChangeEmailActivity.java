/*
 * Changes the account email. The confirm button runs checkInfo, which checks the current password
 * (non-empty, 6 to 16 characters), then the new email and then the code, stopping with a toast at
 * the first failure. When all pass, it posts the MD5 of the password with the code, the email and
 * lan "zh" to "User/edit_email". On success it calls commenMethod.unlogin, posts a "NOTIFY_MAIN"
 * EventBus event and starts MainActivity. Other outcomes only close the progress dialog.
 */
package com.norsavel.star.star.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.norsavel.star.common.widget.VerEditText;
import com.norsavel.star.star.main.MainActivity;

import de.greenrobot.event.EventBus;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    private UserInfoNorEditText net_ophone;
    private UserInfoNorEditText net_password;
    /**
     * This field is read as the new email address.
     */
    private VerEditText vet_phone;
    private UserInfoNorEditText net_ver;
    private SuperTextView stv_pay;


    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_changeemail);
        initView();
    }

    private void initView() {
        net_ophone = (UserInfoNorEditText) findViewById(R.id.net_ophone);
        net_password = (UserInfoNorEditText) findViewById(R.id.net_password);
        vet_phone = (VerEditText) findViewById(R.id.vet_phone);
        net_ver = (UserInfoNorEditText) findViewById(R.id.net_ver);

        // The button with id stv_ok is kept in stv_pay, and onClick dispatches on that id.
        stv_pay = (SuperTextView) findViewById(R.id.stv_ok);
        stv_pay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only stv_ok is handled, so clicks from any other registered view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.stv_ok:
                checkInfo();
                break;
        }
    }

    private void checkInfo() {
        String oldPwd = net_password.getContent();
        if (XStringUtils.isEmpty(oldPwd)) {
            ToastUtils.showMessage("原密码不能为空");
            return;
        }
        // Bounds are inclusive: 5 or 17 characters are rejected, while 6 and 16 pass.
        if (oldPwd.length() < 6 || oldPwd.length() > 16) {
            ToastUtils.showMessage("原密码长度不能低于6位或高于16位");
            return;
        }

        // The email is only checked for being non-empty, and no format check is made here.
        String mail = vet_phone.getContent();
        if (XStringUtils.isEmpty(mail)) {
            ToastUtils.showMessage("邮箱不能为空");
            return;
        }
        String code = net_ver.getContent();
        if (XStringUtils.isEmpty(code)) {
            ToastUtils.showMessage("验证码不能为空");
            return;
        }

        // Only the password is hashed. The code and the email are sent exactly as typed.
        changePhone(MD5Utils.encrypt(oldPwd), code, mail);

    }

    private void changePhone(String old_pwd, String code, String mail) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("User/edit_email")
                .setParams("password", old_pwd)
                .setParams("code", code)
                .setParams("new_email", mail)
                .setParams("lan", "zh")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                // On success unlogin runs first, then NOTIFY_MAIN is posted, then MainActivity is
                // started.
                commenMethod.unlogin();
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN"));
                MainActivity.start(ChangeEmailActivity.this);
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
