/*
 * Lets the user edit a nickname and send it to the user/editInfo endpoint. The launching intent
 * may carry the current value under INFO, which prefills the field once the views are bound.
 * Tapping the submit view checks the field, shows a progress dialog and posts the request. On
 * success it posts two EventBus refresh events, one of which UserInfoActivity handles, and closes
 * the screen.
 */
package com.norsavel.star.star.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.common.widget.UserInfoNorEditText;

import de.greenrobot.event.EventBus;

public class ChangeNikeActivity extends BaseActivity {


    private TitleBar titlebar_changenike;
    private UserInfoNorEditText net_change_nike;
    private SuperTextView stv_change_nike;

    private static final String INFO = "INFO";

    public static void start(Context context,String info) {
        Intent intent = new Intent(context, ChangeNikeActivity.class);
        intent.putExtra(INFO,info);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeNikeActivity.class);
        context.startActivity(intent);
    }

    private void initIntent(){
        Intent intent = getIntent();
        // The field is prefilled only when the caller used the start overload with info, and the
        // cursor is moved to the end of the text.
        if (intent.getStringExtra(INFO)!=null){
            String nike = intent.getStringExtra(INFO);
            net_change_nike.setEdittext(nike);
            net_change_nike.moveCursorToEnd(nike);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_changenike);
        initView();
        initIntent();
    }

    private void initView() {
        stv_change_nike = findViewById(R.id.stv_change_nike);
        // The listener reads net_change_nike only when clicked, and by then the assignment later
        // in this method has already run.
        stv_change_nike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty content shows a toast asking for the nickname and sends nothing.
                if (!XStringUtils.isEmpty(net_change_nike.getContent())){
                    changeNike(net_change_nike.getContent());
                }else {
                    ToastUtils.showMessage("请填写要修改的昵称");
                }
            }
        });
        titlebar_changenike = findViewById(R.id.titlebar_changenike);
        net_change_nike = findViewById(R.id.net_change_nike);
    }

    private void changeNike(String nike){
        showprogressDialog();
        // img and sex go as empty strings, so only u_name carries a value in this request.
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder()
                .setUrl("user/editInfo")
                .setParams("img","")
                .setParams("u_name",nike)
                .setParams("sex","");
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();

                ToastUtils.showMessage("修改成功");

                // NOTIFY_USERINFO makes UserInfoActivity reload the profile through
                // setNotifyUserInfo; NOTIFY_MINE is a plain string key for other subscribers.
                EventBus.getDefault().post(new EventBusBundle(UserInfoActivity.NOTIFY_USERINFO));
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
                finish();
            }

            // Failure callbacks only close the progress dialog, which leaves the screen open with
            // the typed text.
            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

}
