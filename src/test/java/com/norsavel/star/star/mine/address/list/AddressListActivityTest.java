/*
 * Drives the address list screen under Robolectric against a StubServer that is started and logged
 * in as user "1" before each test and stopped after it. Assertions check both the screen and the
 * server's "addresses" rows. Each test opens the activity with a TYPE extra and waits until a
 * seeded address shows, then acts through dialogs reached with ShadowDialog.getLatestDialog.
 * Manage mode covers form validation, adding, editing, moving the default and deleting after a
 * confirm. Choose mode checks that tapping a row posts the picked address on the default EventBus
 * and finishes the screen.
 */
package com.norsavel.star.star.mine.address.list;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.EventBusBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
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
     * Reads the server's data directly and returns the row whose aid matches, or null when none
     * does. It holds the server's monitor while iterating, so it does not overlap other code that
     * synchronizes on the same object.
     */
    private JSONObject address(String aid) {
        synchronized (server) {
            for (Object row : server.data().getJSONArray("addresses")) {
                if (aid.equals(((JSONObject) row).getString("aid"))) return (JSONObject) row;
            }
            return null;
        }
    }

    private AddressListActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("TYPE", type);
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().visible().get();
        // Waiting for this street makes each test start only after the list has loaded. The edit
        // test shows that this street belongs to the row at position 1.
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), "西湖区文三路90号")));
        return activity;
    }

    private static View row(AddressListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_address);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for such a row throws NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps an index in the list of the latest AlertDialog. The settle(50) gives the next chooser
     * time to appear before a following pick reads getLatestDialog again.
     */
    private static void pick(int item) {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, item, item);
        settle(50);
    }

    @Test
    public void newAddressNeedsANameAndAGoodPhone() {
        AddressListActivity activity = open(AddressListActivity.TYPE_MANAGE);
        activity.findViewById(R.id.tv_add_address).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        View save = ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE);
        ((EditText) form.findViewById(R.id.et_phone_address)).setText("13912345678");
        // The name is still empty at this point, so the first save must be refused with the name
        // toast.
        save.performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name_address)).setText("李星星");
        ((EditText) form.findViewById(R.id.et_phone_address)).setText("1391234");
        // "1391234" has only seven digits, so the phone check refuses it, the form stays open and
        // no row with the next aid, "3", is created.
        save.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertNull(address("3"));

        ((EditText) form.findViewById(R.id.et_phone_address)).setText("13912345678");
        form.findViewById(R.id.tv_area_address).performClick();
        // The area is chosen in two steps, index 5 in the first chooser and then index 1 in the
        // second. The assertion below expects this pair to come out as "山西省 大同市".
        pick(5);
        pick(1);
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("南湖大道8号");
        ((CheckBox) form.findViewById(R.id.cb_default_address)).setChecked(true);
        save.performClick();
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), "山西省 大同市 南湖大道8号")));
        assertEquals("李星星", address("3").getString("contact_name"));
        // Saving the new address as default also clears the flag on address "1", which leaves one
        // default.
        assertEquals("1", address("3").getString("is_default"));
        assertEquals("0", address("1").getString("is_default"));
    }

    @Test
    public void editMakeDefaultAndDeleteAfterAConfirm() {
        AddressListActivity activity = open(AddressListActivity.TYPE_MANAGE);
        row(activity, 1).findViewById(R.id.tv_edit_item_address).performClick();
        // The edit form is only reachable after a wait, so the check requires it to be an
        // AlertDialog that is actually showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog form = ShadowDialog.getLatestDialog();
        EditText detail = form.findViewById(R.id.et_detail_address);
        assertEquals("西湖区文三路90号", detail.getText().toString());
        detail.setText("西湖区文三路92号");
        ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), "文三路92号")));

        row(activity, 1).findViewById(R.id.tv_default_item_address).performClick();
        // Tapping default on row 1 moves the flag from aid "1" to aid "2".
        assertTrue(waitFor(() -> "1".equals(address("2").getString("is_default"))));
        assertEquals("0", address("1").getString("is_default"));

        // Once the default changes, the edited address moves to position 0. Row 1 is then address
        // "1", the row deleted next, whose street "世纪大道100号" must disappear from the screen.
        assertTrue(waitFor(() -> showsText(row(activity, 0), "文三路92号")));
        row(activity, 1).findViewById(R.id.tv_delete_item_address).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> address("1") == null));
        assertTrue(waitFor(() -> !showsText(activity.getWindow().getDecorView(), "世纪大道100号")));
    }

    /**
     * Keeps the last EventBusBundle whose key is "ADDRESS_INFO" and ignores bundles with any other
     * key.
     */
    public static class Picked {
        EventBusBundle bundle;

        @Subscribe
        public void onEvent(EventBusBundle bundle) {
            if ("ADDRESS_INFO".equals(bundle.getKey())) this.bundle = bundle;
        }
    }

    @Test
    public void forAnOrderATapPicksTheAddress() {
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        // The subscriber is unregistered in finally, so a failed assertion does not leave it on
        // the process-wide default bus for later tests.
        try {
            AddressListActivity activity = open(AddressListActivity.TYPE_CHOOSE);
            row(activity, 1).performClick();
            // The bundle is read right after the click with no wait, so the event must be posted
            // within the click itself.
            AddressListBean bean = picked.bundle.getBundle().getParcelable("ADDRESS_INFO");
            assertEquals("2", bean.getAid());
            assertEquals("浙江省 杭州市", bean.getArea());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
    }
}
