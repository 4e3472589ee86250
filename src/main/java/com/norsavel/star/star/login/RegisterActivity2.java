/*
 * Second step of sign-up: the user picks tags, then submits the form carried in the launching
 * intent's extras. Tags arrive through an EventBus event from the web page opened by the add
 * button; the event stores the chosen ids in start_id_string and appends names to list, which
 * TagAdapter shows. register reads the extras on each tap and picks a request by the type extra:
 * type 1 goes through XRetrofitUtils, types 2 and 3 through a Retrofit ApiService with RxJava,
 * each sending start_id_string as star_id. A successful request opens the login screen. The
 * activity subscribes to EventBus in onCreate and unsubscribes in onDestroy.
 */
package com.norsavel.star.star.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norsavel.star.R;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.CustomerBean;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.login_tional.ApiService;
import com.norsavel.star.star.login_tional.Register;
import com.norsavel.star.star.main.MainActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the Parcelable bean; initIntent reads it only when present, so a launch from
     * RegisterActivity, which does not set it, leaves registerUpBean null.
     */
    private static final String REGISTER_INFO = "REGISTER_INFO";
    private SuperTextView stv_add;
    private RecyclerView rv_tag;
    private TagAdapter tagAdapter;
    private SuperTextView stv_register2;
    private SuperTextView stv_back_register2;
    private RegisterUpBean registerUpBean;
    private String phone;
    /**
     * Comma-separated ids of chosen tags as delivered by the event; stays empty when no tag was
     * chosen and is then sent empty as star_id.
     */
    private String start_id_string = "";

    /**
     * Backing list handed to TagAdapter: the event handler appends to it and the adapter's delete
     * removes from it, so both see the same entries.
     */
    List<String> list = new ArrayList<>();


    /**
     * Launch path for email sign-up; the bean must be non-null because its getters are called for
     * each extra.
     */
    public static void start(Context context, RegisterUpBean registerUpBean) {
        Intent intent = new Intent(context, RegisterActivity2.class);
        intent.putExtra(REGISTER_INFO, registerUpBean);
        // register() reads the form as separate extras; the bean is the email sign-up's (type 3)
        intent.putExtra("type", "3");
        intent.putExtra("lan", "en");
        intent.putExtra("email", registerUpBean.getEmail());
        intent.putExtra("code", registerUpBean.getCode());
        intent.putExtra("phone", registerUpBean.getPhone());
        intent.putExtra("password", registerUpBean.getPassword());
        intent.putExtra("passport", registerUpBean.getGat_pass());
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getParcelableExtra(REGISTER_INFO) != null) {
            registerUpBean = intent.getParcelableExtra(REGISTER_INFO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        initView();
        // Registered after initView so tagAdapter exists before notifyOrders can run and call
        // notifyDataSetChanged on it.
        EventBus.getDefault().register(this);
        initIntent();
    }

    private void initView() {
        stv_add = findViewById(R.id.stv_add);
        stv_add.setOnClickListener(this);
        rv_tag = findViewById(R.id.rv_tag);
        // Flexbox row with wrapping lays tags out left to right, starting a new line when a row is
        // full.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rv_tag.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new TagAdapter(this, list);
        rv_tag.setAdapter(tagAdapter);
        stv_register2 = findViewById(R.id.stv_register2);
        stv_register2.setOnClickListener(this);
        stv_back_register2 = findViewById(R.id.stv_back_register2);
        stv_back_register2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_add:
                // Opens the multi-select web page; its choice comes back as the NOTIFY_STARS
                // event, not as an activity result.
                WebViewActivity.start(this, new CommonUrl().select_mul);

                break;
            case R.id.stv_register2:
                register(); //注册

                break;
            case R.id.stv_back_register2:
                // Back opens the login screen instead of finishing this activity.
                LoginActivity.start(this);
                break;
        }
    }

    private void register() {
        // Extras are read on every tap, so the form is whatever the launching intent carried; keys
        // the launcher did not set come back null.
        Bundle bundle = getIntent().getExtras();
        String email = bundle.getString("email");
        String registerType = bundle.getString("type");
        String code = bundle.getString("code");
        String phone = bundle.getString("phone");
        String password = bundle.getString("password");
        String password2 = bundle.getString("password2");
        String gat_pass = bundle.getString("gat_pass");
        String lan = bundle.getString("lan");
        String idcard= bundle.getString("id_card");
        String passport= bundle.getString("passport");
        // parseInt throws NumberFormatException if the type extra is missing or not numeric; the
        // shown launchers set "1" and "3". Any number other than 1, 2 or 3 matches no branch and
        // sends nothing.
        int i = Integer.parseInt(registerType);
        if (i == 1) {
            // Phone sign-up: the hashed passwords and ID number from RegisterActivity go out
            // through the shared XRetrofitUtils client, and each of its four callbacks dismisses
            // the progress dialog.
            new XRetrofitUtils.Builder()
                    .setUrl("Auth/register")
                    .setParams("register_type", registerType)
                    .setParams("confirmPasswrod", password2)
                    .setParams("password", password)
                    .setParams("code", code)
                    .setParams("id_card", idcard)
                    .setParams("isSelect", "1")
                    .setParams("phone", phone)
                    .setParams("star_id", start_id_string)
                    .setParams("lan", lan)
                    .build()
                    .AsynPost(new XRetrofitUtils.OnResultListener() {
                        @Override
                        public void onNetWorkError() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(String json) {
                            Log.i("TAG", "onSuccess: " + json);
                            dismissProgressDialog();
                            // On success the user is sent to log in; the response is only logged,
                            // nothing from it is stored.
                            LoginActivity.start(RegisterActivity2.this);
                            ToastUtils.showMessage("注册成功");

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
        } else if (i == 2) {
            // Branches 2 and 3 build a fresh Retrofit client on each tap; the base URL comes from
            // a system property with a built-in fallback.
            Map<String, String> parms = new HashMap<>();
            parms.put("register_type", registerType);
            parms.put("email", email);
            parms.put("password", password);
            parms.put("code", code);
            // Type 2 sends the gat_pass extra as the confirmation value.
            parms.put("confirmPasswrod", gat_pass);
            parms.put("passport", passport);
            parms.put("phone", phone);
            parms.put("star_id", start_id_string);
            parms.put("lan", lan);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("star.api.base", "https://service.example/Api/"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 支持RxJava2 Observable
                    .addConverterFactory(GsonConverterFactory.create()) // 支持Gson解析
                    .build();
            ApiService apiService = retrofit.create(ApiService.class);
            Observable<Register> observable = apiService.getData(parms);
            // The request runs on the io scheduler and results are delivered on the main thread,
            // which the toast and activity start need.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Register>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Register register) {
                            LoginActivity.start(RegisterActivity2.this);
                            ToastUtils.showMessage("注册成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, network or parsing, ends in the same toast; the
                            // throwable itself is dropped.
                            ToastUtils.showMessage("注册失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (i == 3) {
            Map<String, String> parms = new HashMap<>();
            parms.put("register_type", registerType);
            parms.put("email", email);
            parms.put("password", password);
            // Type 3 has no separate confirmation extra, so the password is sent as its own
            // confirmation.
            parms.put("confirmPasswrod", password);
            parms.put("code", code);
            parms.put("passport", passport);
            parms.put("phone", phone);
            parms.put("star_id", start_id_string);
            parms.put("lan", lan);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("star.api.base", "https://service.example/Api/"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 支持RxJava2 Observable
                    .addConverterFactory(GsonConverterFactory.create()) // 支持Gson解析
                    .build();
            ApiService apiService = retrofit.create(ApiService.class);
            Observable<Register> observable = apiService.getData(parms);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Register>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Register register) {
                            LoginActivity.start(RegisterActivity2.this);
                            // English messages go with the "en" language tag that start sets for
                            // this path.
                            ToastUtils.showMessage("registered successfully");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showMessage("fail to register");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    private void handleLogin(String json) {
        CommonUtils.hideSoft(this, stv_add);
        CustomerBean.DataBean dataBean = JSON.parseObject(json, CustomerBean.DataBean.class);
        if (dataBean != null && dataBean.getUser() != null) {

            String token = dataBean.getToken();
            phone = dataBean.getUser().getPhone();
            String login_name = dataBean.getUser().getName();
            AppSetting.putBoolean("USER_IS_LOGIN", true);
            AppSetting.putString("USER_TOKEN", token);
            AppSetting.putString("USER_PHONE", phone);
            AppSetting.putString("USER_LOGIN_NAME", login_name);
            AppSetting.putString("USER_ID", dataBean.getUser().getId());
            AppSetting.putString("USER_LEVEL", dataBean.getUser().getGid());

            BaseApplication.getInstance().exitApp();
            JPushInterface.setAliasAndTags(getApplicationContext(), "star" + dataBean.getUser().getId(), null, null);
            MainActivity.start(this);
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter are touched on the UI thread; events
     * with any other key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle action) {
        if (action.getKey().equals("NOTIFY_STARS")) {
            String list_id = action.getValues();
            String list_tag = action.getValues2();
            // Ids replace the previous selection, while names are appended to those already shown.
            start_id_string = list_id;
            // An empty list_tag still splits into one empty element, so one blank tag is added in
            // that case.
            String[] split = list_tag.split(",");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    this.list.add(split[i]);
                }
            }

            tagAdapter.notifyDataSetChanged();


        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this destroyed activity so it is no longer
        // referenced by the bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
