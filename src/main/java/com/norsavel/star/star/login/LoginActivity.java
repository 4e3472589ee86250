package com.norsavel.star.star.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.login_tional.InternationalFragment;

/**
 * Hosts the login form (InternationalFragment). A successful login closes every screen and opens
 * MainActivity from the form itself.
 */
public class LoginActivity extends BaseActivity {
    private TitleBar titlebar_login;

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
        // The form is restored by the fragment manager after a re-creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login, new InternationalFragment())
                    .commit();
        }
    }
}
