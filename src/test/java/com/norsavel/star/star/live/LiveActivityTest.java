/*
 * Opens LiveActivity and checks that its list holds one cell for each entry in
 * TestData.getLists(). Only children that contain tv_name_livex are counted, so other children of
 * the grid do not add to the total.
 */
package com.norsavel.star.star.live;

import android.view.ViewGroup;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsACellForEachLive() {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().visible().get();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.xrv_live);
        // This counts only laid-out children, so it compares correctly only when every entry fits
        // on screen.
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_name_livex) != null) cells++;
        }
        assertEquals(TestData.getLists().size(), cells);
    }
}
