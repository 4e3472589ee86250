/*
 * Robolectric tests that drive the account-security screens against a StubServer while logged in
 * as "1". Each test changes the password, phone or email through the real activities. It then
 * checks two things: the screen the app moves to, and the first user record in the server's data.
 * That record is read straight after the request, so the tests expect the server to update it in
 * place. setUp starts a fresh server for every test and tearDown stops it, so seeded values such
 * as the password "star123456" hold at the start of each test.
 */
package com.norsavel.star.star.mine.safe;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.MD5Utils;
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
import static com.norsavel.star.Screens.waitFor;
import static com.norsavel.star.star.login.Forms.fill;
import static com.norsavel.star.star.login.Forms.follow;
import static com.norsavel.star.star.login.Forms.sentCode;
import static com.norsavel.star.star.login.Forms.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account security: each change needs the password and, for a phone or email, the code sent there; then the user is logged out. */
@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {
    private StubServer server;
    private JSONObject fan;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The first entry of "users" is the logged-in account, and every assertion about stored
        // password, phone or email reads this object.
        fan = server.data().getJSONArray("users").getJSONObject(0);
        // Logging in before any activity is built means each screen opens already signed in, which
        // the refusal test relies on when it checks that the flag is still set.
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The shared end state for any successful change: MainActivity is the last started screen and
     * USER_IS_LOGIN is cleared. It must run after the OK click, because started() reports the
     * latest start.
     */
    private static void loggedOutToMain() {
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
    }

    @Test
    public void changesThePasswordFromTheMineTab() {
        // The test starts from the main screen and taps the fifth bottom-bar item, so navigation
        // to the password screen is covered along with the change itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_five_bottombar).performClick();
        // Gives the tab switch time to finish before the Mine view's security item is clicked.
        settle(300);
        main.findViewById(R.id.at_safe_mine).performClick();
        SafeActivity safe = follow(SafeActivity.class);
        safe.findViewById(R.id.tv_pass_safe).performClick();
        ChangePassActivity change = follow(ChangePassActivity.class);

        fill(change, R.id.net_opassword, "star123456");
        fill(change, R.id.net_npassword, "brandnew66");
        fill(change, R.id.net_npassword2, "brandnew66");
        change.findViewById(R.id.stv_ok).performClick();
        loggedOutToMain();
        // The server keeps the MD5 of the password, so the expected value is computed the same way
        // from the plain text.
        assertEquals(MD5Utils.encrypt("brandnew66"), fan.getString("password"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() {
        // Two refusals on one screen, in order: a new and confirm mismatch, then a wrong old
        // password.
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().visible().get();
        fill(change, R.id.net_opassword, "not-my-pass");
        fill(change, R.id.net_npassword, "brandnew66");
        fill(change, R.id.net_npassword2, "brandnew99");
        change.findViewById(R.id.stv_ok).performClick();
        // This toast is read without waiting, so the mismatch is rejected before any request goes
        // out.
        assertEquals("新密码和确认密码不一样", ShadowToast.getTextOfLatestToast());

        fill(change, R.id.net_npassword2, "brandnew66");
        change.findViewById(R.id.stv_ok).performClick();
        // The wrong old password is refused by the server, so this toast arrives asynchronously
        // and needs waitFor.
        assertTrue(waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the user stays logged in, no screen is started, and the stored hash is
        // still that of the seeded password.
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertNull(started());
        assertEquals(MD5Utils.encrypt("star123456"), fan.getString("password"));
    }

    @Test
    public void changesThePhoneWithTheSmsCodeSentToIt() {
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().visible().get();
        safe.findViewById(R.id.tv_phone_safe).performClick();
        ChangePhoneActivity change = follow(ChangePhoneActivity.class);
        fill(change, R.id.vet_phone, "13900000011");
        // The send-code button sits inside the vet_phone compound field, so it is looked up within
        // that view.
        change.findViewById(R.id.vet_phone).findViewById(R.id.stv_ver).performClick();
        // The code comes from the stub server's record for that number, because no real SMS
        // reaches the test.
        String code = sentCode(server, "13900000011");
        assertTrue(waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));

        fill(change, R.id.net_password, "star123456");
        fill(change, R.id.net_ver, code);
        change.findViewById(R.id.stv_ok).performClick();
        loggedOutToMain();
        assertEquals("13900000011", fan.getString("phone"));
    }

    @Test
    public void changesTheEmailWithTheCodeSentToIt() {
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().visible().get();
        safe.findViewById(R.id.tv_email_safe).performClick();
        ChangeEmailActivity change = follow(ChangeEmailActivity.class);
        // The email screen reuses the vet_phone field id for the address.
        fill(change, R.id.vet_phone, "fan.new@example.com");
        change.findViewById(R.id.vet_phone).findViewById(R.id.stv_ver).performClick();
        String code = sentCode(server, "fan.new@example.com");

        fill(change, R.id.net_password, "star123456");
        // Prefixing "000" makes a code that cannot match. The server's rejection must come first,
        // and then the real code is retried on the same screen.
        fill(change, R.id.net_ver, "000" + code);
        change.findViewById(R.id.stv_ok).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        fill(change, R.id.net_ver, code);
        change.findViewById(R.id.stv_ok).performClick();
        loggedOutToMain();
        assertEquals("fan.new@example.com", fan.getString("email"));
    }
}
