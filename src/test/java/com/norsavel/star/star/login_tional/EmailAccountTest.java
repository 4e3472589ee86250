package com.norsavel.star.star.login_tional;

import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.MD5Utils;
import com.norsavel.star.star.login.LoginActivity;
import com.norsavel.star.star.login.RegisterActivity2;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.norsavel.star.Screens.waitFor;
import static com.norsavel.star.star.login.Forms.fill;
import static com.norsavel.star.star.login.Forms.follow;
import static com.norsavel.star.star.login.Forms.sentCode;
import static com.norsavel.star.star.login.Forms.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signing up and recovering a password by email, from the login form. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    /**
     * Captured when the test instance is built, so tearDown can put the JVM default locale back if
     * the app under test changes it.
     */
    private final Locale locale = Locale.getDefault();
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    private static LoginActivity loginForm() {
        return Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
    }

    /** Logs in through the form; true when the app took the account. */
    private static boolean logsIn(String email, String password) {
        LoginActivity login = loginForm();
        // Kept only for an identity check: a failed login shows as a toast object different from
        // this one.
        Toast before = ShadowToast.getLatestToast();
        fill(login, R.id.let_phone, email);
        fill(login, R.id.let_password, password);
        login.findViewById(R.id.stv_login_login).performClick();
        // Stops waiting on whichever comes first, the login flag being set or a new toast (the
        // failure path), so a rejected password does not wait for the flag.
        waitFor(() -> AppSetting.getBoolean("USER_IS_LOGIN") || ShadowToast.getLatestToast() != before);
        // Read again after the wait, so a new toast without the flag returns false.
        return AppSetting.getBoolean("USER_IS_LOGIN");
    }

    @Test
    public void registersByEmailAndTheNewAccountLogsIn() {
        loginForm().findViewById(R.id.stv_register_login).performClick();
        InternationActivity register = follow(InternationActivity.class);
        // Typed in mixed case on purpose; the code is looked up and the stored email checked under
        // the lowercase address.
        fill(register, R.id.let_postbox, "Star.New@example.com");
        TextView getCode = register.findViewById(R.id.iv);
        getCode.performClick();
        String code = sentCode(server, "star.new@example.com");
        // The get-code button turns into a countdown such as "59s"; "\\d+s" matches that and not
        // the button's idle label.
        assertTrue(waitFor(() -> getCode.getText().toString().matches("\\d+s")));

        // let_password1 takes the emailed code here; let_password2 and let_password_again take the
        // new password and its repeat.
        fill(register, R.id.let_password1, code);
        fill(register, R.id.let_password2, "mail2024");
        fill(register, R.id.let_password_again, "mail2024");
        fill(register, R.id.let_id_card, "110101199003071234");
        fill(register, R.id.let_phone, "13900000010");
        register.findViewById(R.id.up).performClick();
        register.findViewById(R.id.stv_login_login).performClick();
        RegisterActivity2 second = follow(RegisterActivity2.class);
        second.findViewById(R.id.stv_register2).performClick();
        follow(LoginActivity.class);
        // The toast is read after the flow is back on LoginActivity, so it is the one raised when
        // the second sign-up step finished.
        assertEquals("registered successfully", ShadowToast.getTextOfLatestToast());

        // Index 2 is the third user, the test expects the new account after the two seeded ones.
        JSONObject user = server.data().getJSONArray("users").getJSONObject(2);
        assertEquals("star.new@example.com", user.getString("email"));
        assertEquals("13900000010", user.getString("phone"));
        // The server stores the MD5Utils.encrypt form of the password, so the expected value is
        // built with the same helper.
        assertEquals(MD5Utils.encrypt("mail2024"), user.getString("password"));
        assertTrue(logsIn("star.new@example.com", "mail2024"));
        // The logged-in USER_ID must be the server's id for the new record, not merely any
        // account.
        assertEquals(user.getString("id"), AppSetting.getString("USER_ID"));
    }

    @Test
    public void recoversAPasswordByEmail() {
        loginForm().findViewById(R.id.tv_toforget).performClick();
        RecoverActivity recover = follow(RecoverActivity.class);
        fill(recover, R.id.let_postbox, "newfan@example.com");
        recover.findViewById(R.id.iv).performClick();
        String code = sentCode(server, "newfan@example.com");

        fill(recover, R.id.let_password2, "fresh2024");
        fill(recover, R.id.let_password_again, "fresh2024");
        recover.findViewById(R.id.stv_login_login).performClick();
        // Checked with no wait: the empty-code case is rejected before any request, so the toast
        // is already up.
        assertEquals("SMS verification code cannot be empty", ShadowToast.getTextOfLatestToast());

        // Appending a digit gives a code that cannot match, e.g. "123456" becomes "1234560".
        fill(recover, R.id.let_password1, code + "0");
        recover.findViewById(R.id.stv_login_login).performClick();
        // This rejection comes back from the server, so the test waits for the toast, and the
        // screen stays open for another try.
        assertTrue(waitFor(() -> "Verification code error".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(recover.isFinishing());

        fill(recover, R.id.let_password1, code);
        recover.findViewById(R.id.stv_login_login).performClick();
        // Success closes the screen; the wait covers the server round trip before finish.
        assertTrue(waitFor(recover::isFinishing));
        assertEquals("Find success", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Utils.encrypt("fresh2024"), server.data().getJSONArray("users").getJSONObject(1).getString("password"));

        // The previous password must no longer work, and only then is the new one tried.
        assertFalse(logsIn("newfan@example.com", "fans8888"));
        assertTrue(logsIn("newfan@example.com", "fresh2024"));
        // started() reports the last launched activity, which after a good login is the main
        // screen.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
