/*
 * Covers email login, phone registration and the login prompts on the home tab, against a fresh
 * StubServer for each test. Tests use the Forms helpers. fill writes into a widget's et_content.
 * follow waits for the next started Intent, asserts its class and builds that screen. started pops
 * the next Intent. sentCode reads the code the server recorded for a phone. Results are checked on
 * three sides: the screens started, the toasts, and both the AppSetting values and the server's
 * users and sessions data.
 */
package com.norsavel.star.star.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebViewContentActivity;
import com.norsavel.star.common.webview.WebViewUtils;
import com.norsavel.star.star.Chest.ChestActivity;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static com.norsavel.star.star.login.Forms.fill;
import static com.norsavel.star.star.login.Forms.follow;
import static com.norsavel.star.star.login.Forms.sentCode;
import static com.norsavel.star.star.login.Forms.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills in email and password and taps login without waiting, so callers wait on the toast or
     * the started Intent.
     */
    private static void submit(LoginActivity login, String email, String password) {
        fill(login, R.id.let_phone, email);
        fill(login, R.id.let_password, password);
        login.findViewById(R.id.stv_login_login).performClick();
    }

    @Test
    public void logsInFromTheMineTabAndReturnsToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_five_bottombar).performClick();
        LoginActivity login = follow(LoginActivity.class);
        submit(login, "fan@example.com", "star123456");

        // started() pops MainActivity's Intent, and the login screen is already finishing by then.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));
        // The token stored in AppSetting maps to user 1 in the server's sessions.
        assertEquals("1", server.data().getJSONObject("sessions").getString(AppSetting.getString("USER_TOKEN")));
        assertEquals("fan@example.com", AppSetting.getString("USER_EMAIL"));
        assertEquals("2", AppSetting.getString("USER_LEVEL"));
    }

    @Test
    public void refusesAnEmptyEmailAndAWrongPasswordStoringNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        // An empty form is refused at once, so its toast is read without waiting.
        login.findViewById(R.id.stv_login_login).performClick();
        assertEquals("Please input your email", ShadowToast.getTextOfLatestToast());

        submit(login, "fan@example.com", "wrong-pass");
        assertTrue(waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertEquals("", AppSetting.getString("USER_TOKEN"));
        // A wrong password leaves the server's sessions empty and the login screen open.
        assertTrue(server.data().getJSONObject("sessions").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersByPhoneWithTheSmsCodeAndPickedStars() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        login.findViewById(R.id.tv_toregister).performClick();
        RegisterActivity register = follow(RegisterActivity.class);

        fill(register, R.id.let_phone, "13900000009");
        // The get-code button sits inside the phone widget.
        register.findViewById(R.id.let_phone).findViewById(R.id.stv_getver).performClick();
        String code = sentCode(server, "13900000009");
        // The resend countdown text shows once the code has been sent.
        assertTrue(waitFor(() -> showsText(register.getWindow().getDecorView(), "秒后重发")));

        // The agreement tap is tried up to 50 times, 50 ms apart, until it starts a screen. If
        // none starts, agreement stays null and the next line fails.
        Intent agreement = null;
        for (int i = 0; i < 50 && agreement == null; i++) {
            register.findViewById(R.id.user_protocol).performClick();
            settle(50);
            agreement = shadowOf(register).getNextStartedActivity();
        }
        assertEquals(WebViewContentActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("CONTENT").contains("用户协议"));

        fill(register, R.id.let_vercode, code);
        fill(register, R.id.let_password, "abc12345");
        fill(register, R.id.let_npassword, "abc12345");
        fill(register, R.id.let_id_card, "110101199003071234");
        // R.id.up is tapped before next, as in the wrong-code test below.
        register.findViewById(R.id.up).performClick();
        register.findViewById(R.id.stv_next_register).performClick();
        RegisterActivity2 stars = follow(RegisterActivity2.class);

        stars.findViewById(R.id.stv_add).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("URL").contains("select_mul"));
        WebView web = page.findViewById(R.id.webview_webview);
        ((WebViewUtils) shadowOf(web).getJavascriptInterface("android")).selectStar("1,2", "林星河,苏晚晴");
        View screen = stars.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "林星河") && showsText(screen, "苏晚晴")));
        // Picking the stars closes the web page, and the names show on the registration screen.
        assertTrue(page.isFinishing());

        stars.findViewById(R.id.stv_register2).performClick();
        LoginActivity again = follow(LoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Index 2, because the users table holds two rows before a registration, as the wrong-code
        // test's count shows. The new user is therefore the third row.
        JSONObject user = server.data().getJSONArray("users").getJSONObject(2);
        assertEquals("13900000009", user.getString("phone"));
        // The password is stored as the MD5 of what was typed.
        assertEquals(MD5Utils.encrypt("abc12345"), user.getString("password"));
        assertEquals("1,2", user.getString("star_id"));
        assertEquals("110101199003071234", user.getString("id_card"));

        // The login screen reached after registering uses different field ids from the email form.
        fill(again, R.id.let_login_phone, "13900000009");
        fill(again, R.id.let_login_password, "abc12345");
        again.findViewById(R.id.stv_login).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(user.getString("id"), AppSetting.getString("USER_ID"));
        assertEquals("13900000009", AppSetting.getString("USER_PHONE"));
    }

    @Test
    public void registerRefusesABadPhoneAnEmptyCodeAndACodeItDidNotSend() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().visible().get();
        // A seven-digit phone number is refused before any code is sent.
        fill(register, R.id.let_phone, "1390000");
        register.findViewById(R.id.let_phone).findViewById(R.id.stv_getver).performClick();
        assertEquals("手机号不是标准手机号", ShadowToast.getTextOfLatestToast());

        fill(register, R.id.let_phone, "13900000009");
        // With a valid phone but no code, the form stops at the code check.
        register.findViewById(R.id.stv_next_register).performClick();
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());

        // 1234 was never sent by the server, so it is refused. No screen starts and no user is
        // added, which leaves the count at 2.
        fill(register, R.id.let_vercode, "1234");
        fill(register, R.id.let_password, "abc12345");
        fill(register, R.id.let_npassword, "abc12345");
        fill(register, R.id.let_id_card, "110101199003071234");
        register.findViewById(R.id.up).performClick();
        register.findViewById(R.id.stv_next_register).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals(2, server.data().getJSONArray("users").size());
    }

    @Test
    public void homeShortcutsMarkedForLoginAskForItUntilLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Waits until the fund shortcut exists before holding on to the view.
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_craft_fund) != null));
        View fund = main.findViewById(R.id.tv_craft_fund);
        fund.performClick();
        // Logged out, both the fund shortcut and the message icon start LoginActivity.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.iv_message_main).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // After logIn the same view, with no reload of the page, starts ChestActivity.
        logIn(server, "1");
        fund.performClick();
        assertEquals(ChestActivity.class.getName(), started().getComponent().getClassName());
    }
}
