/*
 * Hosts the app's five-tab home screen: a bottom bar picks which fragment the FiveMainPresenter
 * shows, and currentBar remembers the selected tab so repeated taps do nothing. Tab switches come
 * from bar clicks, from EventBus messages keyed by the NOTIFY_* strings, and from the static
 * TOTICKET flag, which onResume reads. The cart badge is fetched from the server on first create,
 * on every resume and on a cart-count event. The activity also handles a double-press back exit
 * and a countdown that reschedules itself every five seconds through a Handler.
 */
package com.norsavel.star.star.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.StaticVersion;
import com.norsavel.star.annotation.InjectManager;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.BottomBarCenter;
import com.norsavel.star.star.fragment.CartFragmentx;
import com.norsavel.star.star.fragment.FirstFragment;
import com.norsavel.star.star.fragment.FiveFragment;
import com.norsavel.star.star.fragment.FiveMainPresenter;
import com.norsavel.star.star.fragment.TicketFragment;
import com.norsavel.star.star.fragment.XingFanFragment;
import com.norsavel.star.star.pro.ProDetialsActivity;
import com.norsavel.star.star.ticket.TicketActivity;
import com.norsavel.star.star.video.VideoActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends BaseActivity {
    public static final String NOTIFY_MAIN = "NOTIFY_MAIN";
    public static final String NOTIFY_MAIN_New = "NOTIFY_MAIN_New";
    public static final String NOTIFY_TICKET = "NOTIFY_TICKET";
    public static final String NOTIFY_XINGMI = "NOTIFY_XINGMI";
    public static final String NOTIFY_MINE = "NOTIFY_MINE";
    /**
     * Same string as NOTIFY_TICKET, so an event posted with either constant matches the ticket
     * subscriber.
     */
    public static final String NOTIFY_CLAZZ_TICKET = "NOTIFY_TICKET" ;
    private FirstFragment firstFragment;
    private XingFanFragment xingFanFragment;
    private TicketFragment ticketFragment;
    private CartFragmentx cartFragmentx;
    private FiveFragment fiveFragment;
    /**
     * Bundle keys under which onSaveInstanceState stores each fragment and onCreate reads it back;
     * both sides must use the same key per fragment.
     */
    public static final String FIRSTFRAGMENT = "firstFragment", XINGFANFRAGMENT = "xingFanFragment",
            TICKETFRAGMENT = "ticketFragment", CARTFRAGMENTX = "cartFragmentx", FIVEFRAGMENT = "fiveFragment";
    private BottomBarCenter bottombar;
    private FiveMainPresenter fiveMainPresenter;
    /**
     * 0 means no tab has been picked by a click yet; 1 to 5 match the bar buttons and guard every
     * switch so the selected tab is not rebuilt again.
     */
    private int currentBar = 0;
    private String star_id ;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
    /**
     * Static so it outlives the instance that set it; onResume consumes it and clears it, so the
     * ticket tab opens once per request.
     */
    public static boolean TOTICKET ;
    /**
     * Sets the flag before starting the activity so the next onResume of MainActivity switches to
     * the ticket tab.
     */
    public  void startTicket(Context context) {
        TOTICKET = true;
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * star_id stays null when the launching intent carries no such extra.
     */
    private void initIntent(){
        Intent intent = getIntent();
        star_id = intent.getStringExtra("star_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        InjectManager.inject(this);


        //设置极光推送
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            JPushInterface.setAliasAndTags(this.getApplicationContext(), "star" + AppSetting.getString("USER_ID"), null, null);
        }

        // initView must run before the restore branch because it creates fiveMainPresenter, which
        // setAllFragment needs.
        initView();
        // After a restore the saved fragments are handed back to the presenter instead of being
        // built again; the cart count is still fetched later in onResume.
        if (savedInstanceState != null) {
            firstFragment = (FirstFragment) getSupportFragmentManager().getFragment(savedInstanceState, FIRSTFRAGMENT);
            xingFanFragment = (XingFanFragment) getSupportFragmentManager().getFragment(savedInstanceState, XINGFANFRAGMENT);
            ticketFragment = (TicketFragment) getSupportFragmentManager().getFragment(savedInstanceState, TICKETFRAGMENT);
            cartFragmentx = (CartFragmentx) getSupportFragmentManager().getFragment(savedInstanceState, CARTFRAGMENTX);
            fiveFragment = (FiveFragment) getSupportFragmentManager().getFragment(savedInstanceState, FIVEFRAGMENT);
            fiveMainPresenter.setAllFragment(savedInstanceState, firstFragment, xingFanFragment, ticketFragment, cartFragmentx, fiveFragment);
        } else {
            initPresenter();
            getCartNum();

        }
        root_cover = (RelativeLayout) findViewById(R.id.root_cover);
        textview_time = (TextView) findViewById(R.id.textview_time);
        // If the package lookup throws, StaticVersion.version keeps whatever value it had.
        try {
            StaticVersion.version = getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fragments that exist are saved; on restore, a key with nothing saved gives null for
        // that field.
        if (firstFragment != null) {
            getSupportFragmentManager().putFragment(outState, FIRSTFRAGMENT, firstFragment);
        }
        if (xingFanFragment != null) {
            getSupportFragmentManager().putFragment(outState, XINGFANFRAGMENT, xingFanFragment);
        }
        if (ticketFragment != null) {
            getSupportFragmentManager().putFragment(outState, TICKETFRAGMENT, ticketFragment);
        }
        if (cartFragmentx != null) {
            getSupportFragmentManager().putFragment(outState, CARTFRAGMENTX, cartFragmentx);
        }
        if (fiveFragment != null) {
            getSupportFragmentManager().putFragment(outState, FIVEFRAGMENT, fiveFragment);
        }
        super.onSaveInstanceState(outState);

    }

    /**
     * Shows the first fragment without setting currentBar, so it stays 0 and a later tap on the
     * first tab still passes the guard and refreshes it.
     */
    private void initPresenter() {
        fiveMainPresenter.iniAllFragment();
        bottombar.setFirstButton(0);
        fiveMainPresenter.iniFirstFragment();
    }
    /**
     * Unlike the click path, this does not call refreshThirdFragment; it only shows the tab and
     * records it as current.
     */
    private void initTicketPresenter() {
        bottombar.showThirdButton();
        fiveMainPresenter.iniThirdFragment();
        currentBar = 3;
    }

    private void initView() {
        fiveMainPresenter = new FiveMainPresenter(this);
        bottombar = (BottomBarCenter) findViewById(R.id.bottombar);
        // Tabs one and two switch at once; tabs three to five switch only when the login check
        // calls back logined.
        bottombar.setOnBottomButtonClickListener(new BottomBarCenter.OnBottomButtonClickListener() {
            @Override
            public void firstClick() {
                // The currentBar check makes a tap on the tab already shown a no-op, so it neither
                // reloads nor refreshes it.
                if (currentBar != 1) {
                    bottombar.showFirstButton();
                    fiveMainPresenter.iniFirstFragment();
                    fiveMainPresenter.refreshFirstFragment();
                    currentBar = 1;
                }
            }

            @Override
            public void secondClick() {
                if (currentBar != 2) {
                    bottombar.showSecondButton();
                    fiveMainPresenter.iniSecondFragment();
                    fiveMainPresenter.refreshSecondFragment();
                    currentBar = 2;
                }
            }

            @Override
            public void thirdClick() {
                // The switch and the currentBar update both happen inside the callback, so
                // currentBar changes only if the callback runs.
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        if (currentBar != 3) {
                            bottombar.showThirdButton();
                            fiveMainPresenter.iniThirdFragment();
                            fiveMainPresenter.refreshThirdFragment();
                            currentBar = 3;
                        }
                    }
                });
            }

            @Override
            public void fourClick() {
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        if (currentBar != 4) {
                            bottombar.showFourButton();
                            fiveMainPresenter.iniFourFragment();
                            fiveMainPresenter.refreshFourFragment();
                            currentBar = 4;
                        }
                    }
                });
            }

            @Override
            public void fifthClick() {
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        if (currentBar != 5) {
                            bottombar.showFiveButton();
                            fiveMainPresenter.iniFiveFragment();
                            fiveMainPresenter.refreshFiveFragment();
                            currentBar = 5;
                        }
                    }
                });
            }
        });

    }


    /**
     * State for the double-press exit: lastTime holds when the hint was last shown, and isExit,
     * once true, is never reset.
     */
    long lastTime;
    private static final String tip = "再按一次退出程序";
    boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the second fragment has an itemUrl open that is not the xingbang page, back
        // returns that fragment to its start page instead of counting toward exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(fiveMainPresenter.getXingFanFragment().itemUrl)) {
            if (fiveMainPresenter.getXingFanFragment() != null && fiveMainPresenter.getXingFanFragment().isAdded() && !fiveMainPresenter.getXingFanFragment().itemUrl.contains(new CommonUrl().xingbang)) {
                fiveMainPresenter.getXingFanFragment().refresh();
                // Clearing itemUrl means the next back press skips this branch and goes to the
                // exit logic.
                fiveMainPresenter.getXingFanFragment().itemUrl = "";
                fiveMainPresenter.getXingFanFragment().titlebar.setLlBackVisiable(View.GONE);
                return false;
            }
        } else {

            // The first press shows the hint. A second press within 2000 ms finishes the activity.
            // A press after more than 2000 ms shows the hint again and restarts the window, e.g.
            // presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the
            // hint twice.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isExit) {
                    ToastUtils.showMessage(tip);
                    isExit = true;
                    lastTime = System.currentTimeMillis();
                } else if (isExit && System.currentTimeMillis() - lastTime < 2000) {
                    finish();
                } else if (isExit && System.currentTimeMillis() - lastTime > 2000) {
                    lastTime = System.currentTimeMillis();
                    ToastUtils.showMessage(tip);
                }
            }
        }
        return false;
    }

    /**
     * Every EventBusBundle posted is delivered to each subscriber below, so each one filters by
     * key. Those with no thread mode run on the posting thread.
     */
    @Subscribe
    public void NotifyMain(EventBusBundle bundle) {
        if (bundle.getKey().equals(NOTIFY_MAIN)) {
            bottombar.showFirstButton();
            fiveMainPresenter.iniFirstFragment();
            fiveMainPresenter.refreshFirstFragment();
            currentBar = 1;
        } else if (bundle.getKey().equals(NOTIFY_MAIN_New)) {
            // NOTIFY_MAIN_New leaves the selected tab alone and only asks the presenter to reload
            // its main data.
            fiveMainPresenter.getMain();
        }
    }

    @Subscribe
    public void NotifyTicket(EventBusBundle bundle) {
        // Switches to the ticket tab without refreshing it, so the fragment keeps what it already
        // loaded.
        if (bundle.getKey().equals(NOTIFY_TICKET)) {
            bottombar.showThirdButton();
            fiveMainPresenter.iniThirdFragment();
            currentBar = 3;
        }
    }

    @Subscribe
    public void NotifyXingmi(EventBusBundle bundle) {
        if (bundle.getKey().equals(NOTIFY_XINGMI)) {
            bottombar.showSecondButton();
            fiveMainPresenter.iniSecondFragment();
            currentBar = 2;
        }
    }

    @Subscribe
    public void NotifyMine(EventBusBundle bundle) {
        if (bundle.getKey().equals(NOTIFY_MINE)) {
            // Uses a new CommenMethod rather than the commenMethod field, with the same gate: the
            // switch runs only when logined is called back.
            new CommenMethod(this).isLogined(new CommenMethod.LoginClickListener() {
                @Override
                public void logined() {
                    bottombar.showFiveButton();
                    fiveMainPresenter.iniFiveFragment();
                    fiveMainPresenter.refreshFiveFragment();
                    currentBar = 5;
                }
            });
        }
    }

    /**
     * Forced onto the main thread because it touches fragment views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifySecond(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_SECOND")) {
            fiveMainPresenter.refreshSecondFragment();
        }
    }

    /**
     * Forced onto the main thread because the result updates the bottom bar badge.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyCartNum(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_CAR_NUM")) {
            getCartNum();
        }
    }


    /**
     * Type codes: "1" opens a product (login required), "2" a ticket, "3" the draw-detail web
     * page, "4" the video screen; any other code does nothing, and type must be non-null.
     */
    private void goToType(String type, final String id) {
        if (type.equals("1")) {
            new CommenMethod(this).isLogined(new CommenMethod.LoginClickListener() {
                @Override
                public void logined() {
                    ProDetialsActivity.start(MainActivity.this, id, "");
                }
            });

        } else if (type.equals("2")) {
            TicketActivity.start(this, id);
        } else if (type.equals("3")) {
            WebViewActivity.start(this, new CommonUrl().choujiang_detail);
        } else if (type.equals("4")) {
            startActivity(new Intent(this, VideoActivity.class));
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge picks up changes made on other screens.
        getCartNum();
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            JPushInterface.setAliasAndTags(this.getApplicationContext(), "star" + AppSetting.getString("USER_ID"), null, null);
        }
        // Checked after the cart refresh so a ticket request from startTicket switches tabs once
        // and is then cleared.
        if (TOTICKET){
            initTicketPresenter();
            TOTICKET = false;
        }

    }

    /**
     * Posts to index/cartNum and reads the integer "count" from the JSON reply into the badge. A
     * server error resets the badge to 0. Network errors and empty replies leave the badge as it
     * was.
     */
    private void getCartNum() {
        new XRetrofitUtils.Builder()
                .setUrl("index/cartNum")
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                // The progress dialog is dismissed only on success; the other callbacks leave it
                // as is.
                dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(info);
                int count = jsonObject.getInteger("count");
                bottombar.changeCartNum(count);
            }

            @Override
            public void onServerError() {
                bottombar.changeCartNum(0);
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard closes whatever view last had focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

    }

    /**
     * Holds only an image path given at construction.
     */
    public static class TanImage {
        public String path;
        public TanImage(String path) {
            this.path = path;

        }

        public void tanIMage() {
        }
    }
private TextView textview_time;
    private RelativeLayout root_cover;
    /**
     * A fixed +08:00 offset with no daylight-saving rules, so results do not depend on the device
     * zone.
     */
    public static TimeZone DEFAULT_SERVER_TIME_ZONE = TimeZone.getTimeZone(
            "GMT+08:00");
    /**
     * Shows the time left until 2020-05-10 00:00:00 at +08:00, then posts a message that calls
     * this method again 5000 ms later, so once started it keeps running every five seconds.
     */
    public void  timer_new(){
        long temp = getTimeInMillis(2020, 5, 10, 0,0, 0);
        //服务器时间 示例为北京时间
        long nowTime  = System.currentTimeMillis();
        Calendar nowCalendar= Calendar.getInstance(TimeZone.getDefault());
        nowCalendar.setTimeInMillis(nowTime);

        Calendar vipCalendar= Calendar.getInstance(TimeZone.getDefault());
        vipCalendar.setTimeInMillis(temp);

        long time1 = nowCalendar.getTimeInMillis();                 //获取当前时间的毫秒数
        long time2 = vipCalendar.getTimeInMillis();                                    //获取截至时间的毫秒数
        // Negative once the target time has passed; Java's % keeps the sign, so every part then
        // shows as negative.
        long diff = time2 - time1;                                  //截至时间到服务器现在的剩余时间的毫秒数

        // Integer division splits the difference. For example, 90061000 ms gives sec 90061, min
        // 1501, hour 25, day 1, then 25%24=1, 1501%60=1, 90061%60=1, shown as 1天1时1分1秒.
        long sec = diff/1000;
        long min = sec/60;
        long hour = min/60;
        long day = hour/24;
        int days=(int)Math.round(day);   //剩余天数
        int hours=(int)Math.round(hour%24);  //剩余天数后剩余的小时
        int mins=(int)Math.round(min%60);   //剩余天数剩余小时后剩余的分钟
        int seconds=(int)Math.round(sec%60); //剩余天数剩余小时剩余分钟后剩余的秒数
        System.out.println(String.format("%s天%s时%s分%s秒",days,hours,mins,seconds));
        textview_time.setText(String.format("测试倒计时：%s天%s时%s分%s秒",days,hours,mins,seconds));
        // The message contents are not read; handleMessage only calls timer_new again.
        Message message1 = handler.obtainMessage();
        message1.what = 1;
        message1.obj = "倒计时：";
        handler.sendMessageDelayed(message1,5000);

    }

    /**
     * Builds the instant at the server offset. Month is given 1-based, e.g. 5 for May, and
     * converted to Calendar's 0-based field.
     */
    public static long getTimeInMillis(int year, int month, int dayOfMonth,
                                       int hour, int minute, int sec) {
        Calendar date = Calendar.getInstance();
        date.setTimeZone(DEFAULT_SERVER_TIME_ZONE);
        //这里的月份正常传进来，不做-1的操作
        date.set(year, month - 1, dayOfMonth, hour, minute, sec);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(DEFAULT_SERVER_TIME_ZONE);
        try {
            // Formatting and parsing again drops the milliseconds that Calendar.getInstance kept
            // from the current time, so the result lands on a whole second.
            return dateFormat.parse(dateFormat.format(date.getTime())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned only if parsing fails.
        return 0l;
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the activity and runs
     * timer_new there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timer_new();
        }
    };



    /**
     * 获取VersionName
     * AndroidManifest.xml中设置的版本名
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // Comes from the package info fetched with flag 0; getPackageInfo throws if the package
        // name is not found, and onCreate catches that.
        String version = packInfo.versionName;
        return version;
    }
}
