/*
 * Shows a screen whose edit field is prefilled with a string passed in the launching intent under
 * the INFO key. onCreate inflates the layout, binds the views in initView and only then reads the
 * intent in initIntent, because the prefill writes into the bound field.
 */
package com.norsavel.star.star.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.UserInfoNorEditText;
import com.norsavel.star.common.widget.TitleBar;

public class ChangeIdcardActivity extends BaseActivity {


    private TitleBar titlebar_changeidcard;
    private UserInfoNorEditText net_change_idcard;

    private static final String INFO = "INFO";

    /**
     * Passing info puts it in the intent; with the no-argument overload below, initIntent finds no
     * INFO extra and the field stays empty.
     */
    public static void start(Context context,String info) {
        Intent intent = new Intent(context, ChangeIdcardActivity.class);
        intent.putExtra(INFO,info);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeIdcardActivity.class);
        context.startActivity(intent);
    }

    private void initIntent(){
        Intent intent = getIntent();
        // A missing extra skips the prefill; otherwise the cursor is placed after the last
        // character.
        if (intent.getStringExtra(INFO)!=null){
            String idcard = intent.getStringExtra(INFO);
            net_change_idcard.setEdittext(idcard);
            net_change_idcard.moveCursorToEnd(idcard);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_changeidcard);
        initView();
        initIntent();
    }

    private void initView() {
        titlebar_changeidcard = findViewById(R.id.titlebar_changeidcard);
        net_change_idcard = findViewById(R.id.net_change_idcard);
    }
}
