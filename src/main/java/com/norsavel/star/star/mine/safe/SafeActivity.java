/*
 * Screen with three rows that open the password, phone and email change screens. onCreate sets up
 * the title bar and the click listeners. onResume rereads the stored phone and email from
 * AppSetting and writes them into the row labels, so the labels show new values after returning
 * from a change screen. The phone is masked through XStringUtils.hidePhoneMiddle; the email is
 * shown in full.
 */
package com.norsavel.star.star.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.TitleBar;

/**
 * Account security: leads to changing the password, the phone and the email. The stored phone
 * and email are shown beside their rows.
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titlebar_safe;
    private TextView tv_pass_safe;
    private TextView tv_phone_safe;
    private TextView tv_email_safe;

    /**
     * Plain launcher with no extras; everything the screen shows is read from AppSetting.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_safe);
        titlebar_safe = (TitleBar) findViewById(R.id.titlebar_safe);
        titlebar_safe.setTitle("账户安全");
        titlebar_safe.setLlBackVisiable(View.VISIBLE);
        titlebar_safe.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        tv_pass_safe = (TextView) findViewById(R.id.tv_pass_safe);
        tv_pass_safe.setOnClickListener(this);
        tv_phone_safe = (TextView) findViewById(R.id.tv_phone_safe);
        tv_phone_safe.setOnClickListener(this);
        tv_email_safe = (TextView) findViewById(R.id.tv_email_safe);
        tv_email_safe.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so the labels refresh each time the screen comes back
        // into view. An empty or missing value gives the plain label with no bracketed part.
        String phone = AppSetting.getString("USER_PHONE");
        String email = AppSetting.getString("USER_EMAIL");
        tv_phone_safe.setText(XStringUtils.isEmpty(phone) ? "修改手机号" : "修改手机号（" + XStringUtils.hidePhoneMiddle(phone) + "）");
        tv_email_safe.setText(XStringUtils.isEmpty(email) ? "修改邮箱" : "修改邮箱（" + email + "）");
    }

    @Override
    public void onClick(View v) {
        // Only the three rows register this listener; any other id falls through without action.
        switch (v.getId()) {
            case R.id.tv_pass_safe:
                ChangePassActivity.start(this);
                break;
            case R.id.tv_phone_safe:
                ChangePhoneActivity.start(this);
                break;
            case R.id.tv_email_safe:
                ChangeEmailActivity.start(this);
                break;
        }
    }
}
