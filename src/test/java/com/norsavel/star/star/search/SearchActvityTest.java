/*
 * Checks the path from the home search bar to a filtered goods list. The home screen opens the
 * search screen, and an empty keyword only shows a toast. A keyword then opens the goods list with
 * it, and the list shows matching goods and leaves out a non-matching one. Intents are taken from
 * Robolectric's record of started activities and built into screens by hand.
 */
package com.norsavel.star.star.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pro.ProListsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActvityTest {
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
    public void keywordFromTheHomeSearchBarListsTheMatchingGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The search bar can appear after the home screen first lays out, so its presence is
        // polled for.
        assertTrue(waitFor(() -> main.findViewById(R.id.stv_searchbar_main) != null));
        main.findViewById(R.id.stv_searchbar_main).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActvity.class.getName(), next.getComponent().getClassName());
        SearchActvity search = Robolectric.buildActivity(SearchActvity.class, next).setup().visible().get();

        // With the field empty, searching must show a prompt toast and start nothing.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("手灯");
        // The keyword 手灯 is carried in the intent to the goods list, which must show the matching
        // light stick and not the T-shirt.
        search.findViewById(R.id.tv_search).performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(ProListsActivity.class.getName(), list.getComponent().getClassName());
        View screen = Robolectric.buildActivity(ProListsActivity.class, list).setup().visible().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "星光应援手灯")));
        assertFalse(showsText(screen, "巡演纪念T恤"));
    }
}
