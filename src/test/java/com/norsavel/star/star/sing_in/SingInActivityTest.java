/*
 * Signs user 1 in and opens the monthly sign-in calendar. The test taps today's cell and checks
 * the stub's star beans rise once to 1205. A second tap on the same day must leave them unchanged.
 */
package com.norsavel.star.star.sing_in;

import android.widget.GridView;
import android.widget.TextView;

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

import java.util.Calendar;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Fixes the screen size and density, so the calendar grid lays out its cells the same way on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SingInActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads star_beans from the first row of the stub's users.
     */
    private long beans() {
        synchronized (server) {
            return server.data().getJSONArray("users").getJSONObject(0).getLongValue("star_beans");
        }
    }

    @Test
    public void tappingTodaySignsInOnce() {
        SingInActivity activity = Robolectric.buildActivity(SingInActivity.class).setup().visible().get();
        GridView dates = activity.findViewById(R.id.sing_in_gvDate);
        // Works out the grid index of today's cell. For example, if getFirstDayOfMonth returns 3
        // and today is the 10th, the index is 3 - 2 + 10 = 11. The next assertion checks that this
        // cell shows today's date.
        int today = DataUtil.getFirstDayOfMonth() - 2 + Calendar.getInstance().get(Calendar.DATE);
        settle(500);
        TextView cell = dates.getChildAt(today).findViewById(R.id.tv_sing_in_date);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), cell.getText().toString());
        dates.getChildAt(today).performClick();
        // One sign-in must bring the beans to 1205.
        assertTrue(waitFor(() -> beans() == 1205));
        settle(300);
        // A repeat tap on the same day must award nothing, so the beans stay at 1205.
        dates.getChildAt(today).performClick();
        settle(300);
        assertEquals(1205, beans());
    }
}
