/*
 * Exercises the lottery list and draw detail screens as user 2, logged in against a fresh
 * StubServer. The list activity holds two fragments, the platform draws at index 0 and the fans'
 * own draws at index 1; a row is opened by tapping it and building Public_LottoActivity from the
 * intent the list started. Sign-ups are checked on the server's lottery_signups rows as
 * "user:raffle" strings, so each assertion shows which prize the user chose and that no duplicate
 * row appears. Toasts are awaited because every apply goes through the server.
 */
package com.norsavel.star.star.lotto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen gives the lists room to lay out all their rows, so findText can reach ones
 * a phone height would leave off-screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LottoActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the nearest view with a click listener around the text. */
    private static void tap(View screen, String text) {
        // The text view itself usually has no listener; the loop climbs parents until it reaches
        // the clickable row or button that holds the text.
        View view = findText(screen, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Gives the click's posted work 50 ms to run before the caller looks at the result.
        settle(50);
    }

    private static boolean toastSays(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows of lottery_signups for this draw, as "user:raffle". */
    private List<String> signups(String rid) {
        List<String> rows = new ArrayList<>();
        // Reads under the server object's monitor, the same lock the tests take when they edit its
        // data.
        synchronized (server) {
            for (Object o : server.data().getJSONArray("lottery_signups")) {
                JSONObject s = (JSONObject) o;
                // A signup by user 2 for prize 2 of draw 1 becomes "2:2"; rows for other draws are
                // skipped.
                if (rid.equals(s.getString("rid"))) rows.add(s.getString("user_id") + ":" + s.getString("raffle_id"));
            }
        }
        return rows;
    }

    private Public_LottoActivity openDraw(Activity list, String rowText) {
        tap(list.getWindow().getDecorView(), rowText);
        // The list only fires an intent in this environment, so the detail activity is built by
        // hand from that intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        Public_LottoActivity draw = Robolectric.buildActivity(Public_LottoActivity.class, next).setup().visible().get();
        // The "活动时间：" label appears once the draw's details have loaded, so later checks see real
        // content.
        assertTrue(waitFor(() -> showsText(draw.getWindow().getDecorView(), "活动时间：")));
        return draw;
    }

    @Test
    public void picksAPrizeOfAnOpenDrawAndSignsUpOnce() {
        LottoActivity lotto = Robolectric.buildActivity(LottoActivity.class).setup().visible().get();
        View screen = lotto.getWindow().getDecorView();
        View platform = lotto.getSupportFragmentManager().getFragments().get(0).getView();
        View personal = lotto.getSupportFragmentManager().getFragments().get(1).getView();
        // Each fragment must show its own draw and, below, must not show the other list's draw.
        assertTrue(waitFor(() -> showsText(platform, "报名即可参与，抽取上海站内场门票")
                && showsText(personal, "粉丝自发抽奖，送出应援手灯")));
        assertTrue(showsText(platform, "已开奖，感谢参与"));
        assertFalse(showsText(platform, "粉丝自发抽奖，送出应援手灯"));
        assertFalse(showsText(personal, "报名即可参与，抽取上海站内场门票"));

        Public_LottoActivity draw = openDraw(lotto, "报名即可参与，抽取上海站内场门票");
        View page = draw.getWindow().getDecorView();
        assertTrue(showsText(page, "星河漫游巡演门票抽奖"));
        assertTrue(showsText(page, "活动进行中"));
        // "0/50" is the sign-up count before anyone has applied.
        assertTrue(showsText(page, "0/50"));
        tap(page, "二等奖：签名海报");
        draw.findViewById(R.id.public_lotto_btn_apply).performClick();
        assertTrue(toastSays("报名成功"));
        // Exactly one row for draw "1": user 2 with the chosen prize 2.
        assertEquals(List.of("2:2"), signups("1"));

        // A second apply is refused by the server and leaves the rows unchanged.
        draw.findViewById(R.id.public_lotto_btn_apply).performClick();
        assertTrue(toastSays("您已报名该抽奖活动"));
        assertEquals(List.of("2:2"), signups("1"));
    }

    @Test
    public void signUpNeedsAPrizeAndADrawnLotteryShowsItsWinners() {
        LottoActivity lotto = Robolectric.buildActivity(LottoActivity.class).setup().visible().get();
        assertTrue(waitFor(() -> showsText(lotto.getWindow().getDecorView(), "报名下周开启，可提前预约")));
        Public_LottoActivity soon = openDraw(lotto, "报名下周开启，可提前预约");
        assertTrue(showsText(soon.getWindow().getDecorView(), "抽奖时间"));
        // Applying with no prize chosen is refused and writes nothing for draw "2".
        soon.findViewById(R.id.public_lotto_btn_apply).performClick();
        assertTrue(toastSays("请先选择奖品"));
        assertTrue(signups("2").isEmpty());
        tap(soon.getWindow().getDecorView(), "签名版专辑");
        soon.findViewById(R.id.public_lotto_btn_apply).performClick();
        // For a draw not yet open the apply becomes a reservation, still stored as a sign-up row,
        // here user 2 for prize 3.
        assertTrue(toastSays("预约成功，开始后将为您报名"));
        assertEquals(List.of("2:3"), signups("2"));

        Public_LottoActivity drawn = openDraw(lotto, "已开奖，感谢参与");
        View page = drawn.getWindow().getDecorView();
        assertTrue(showsText(page, "已开奖"));
        // A drawn lottery lists its winners by name and with a masked phone number.
        assertTrue(showsText(page, "星迷小王"));
        assertTrue(showsText(page, "138****0001"));
        drawn.findViewById(R.id.public_lotto_btn_apply).performClick();
        assertTrue(toastSays("抽奖已结束"));
        // The refused apply leaves draw "3" with the two rows it already had.
        assertEquals(2, signups("3").size());
    }
}
