/*
 * Tests the shopping cart: listing valid and invalid lines, totals, quantity limits, spec changes,
 * deleting lines and the empty state. setUp logs in as user 1 and adds cart line "3" for product
 * 107. Each test therefore starts with that line besides the stored ones. cartTab() opens the main
 * screen on its fourth tab, and row() finds a line's view by title. total() reads the bottom bar's
 * sum, and line() looks up a stored cart line by cid, returning null once it is gone. Tests check
 * both what the screen shows and what the stub stores. confirm() presses the positive button of
 * the latest dialog.
 */
package com.norsavel.star.star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.cart.CartActivity;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pro.ProDetialsActivity;
import com.norsavel.star.star.pro.ProListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentxTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        synchronized (server) {
            // Quantity 1 with no spec or package choices.
            server.data().getJSONArray("carts").add(JSONObject.parseObject(
                    "{\"cid\":\"3\",\"user_id\":\"1\",\"pid\":\"107\",\"sum\":1,\"cate_size\":\"\",\"pack_ids\":\"\"}"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The cart tab of the main screen, loaded. */
    private static View cartTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_four_bottombar).performClick();
        View screen = main.getWindow().getDecorView();
        // The wait's result is ignored; later assertions fail if the tab never loaded.
        waitFor(() -> showsText(screen, "定制帆布包"));
        return screen;
    }

    /** The cart row showing this product's title. */
    private static View row(View screen, String title) {
        // Climbs to the item view, then returns the view two levels above it, which holds the
        // line's buttons.
        View view = findText(screen, title);
        while (view.getId() != R.id.ll_first_item_view) view = (View) view.getParent();
        return (View) view.getParent().getParent();
    }

    private static String total(View screen) {
        // Looks inside the bottom bar for the total text.
        return ((TextView) screen.findViewById(R.id.rl_bottom).findViewById(R.id.tv_price_cart)).getText().toString();
    }

    private JSONObject line(String cid) {
        synchronized (server) {
            for (Object o : server.data().getJSONArray("carts")) {
                if (cid.equals(((JSONObject) o).getString("cid"))) return (JSONObject) o;
            }
        }
        // Null means no stored line has this cid.
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsValidAndInvalidLinesAndTotalsTheSelection() {
        View screen = cartTab();
        assertTrue(showsText(screen, "星光应援手灯") && showsText(screen, "粉色"));
        assertTrue(showsText(screen, "失效商品") && showsText(screen, "演唱会荧光棒（已下架）"));
        // Nothing is selected at first, so the total is 0.00 and checking out only prompts.
        assertEquals("合计：￥0.00", total(screen));
        screen.findViewById(R.id.stv_confirmorder_cart).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

        row(screen, "星光应援手灯").findViewById(R.id.ll_choose).performClick();
        assertEquals("合计：￥158.00", total(screen));
        screen.findViewById(R.id.tv_all_cart).performClick();
        // Select-all adds the other valid lines, 39.00 more; a second press deselects everything.
        assertEquals("合计：￥197.00", total(screen));
        screen.findViewById(R.id.tv_all_cart).performClick();
        assertEquals("合计：￥0.00", total(screen));
    }

    @Test
    public void changesAQuantityWithinTheLimit() {
        synchronized (server) {
            server.data().getJSONArray("carts").add(JSONObject.parseObject(
                    "{\"cid\":\"4\",\"user_id\":\"1\",\"pid\":\"102\",\"sum\":2,\"cate_size\":\"\",\"pack_ids\":\"\"}"));
        }
        View screen = cartTab();
        row(screen, "星光应援手灯").findViewById(R.id.iv_add).performClick();
        // Waits for the stored quantity of line "1" to reach 3.
        waitFor(() -> line("1").getIntValue("sum") == 3);
        assertEquals(3, line("1").getIntValue("sum"));
        row(screen, "星光应援手灯").findViewById(R.id.ll_choose).performClick();
        // 237.00 is three units at 79.00, so the earlier 158.00 was two.
        waitFor(() -> "合计：￥237.00".equals(total(screen)));
        assertEquals("合计：￥237.00", total(screen));

        row(screen, "巡演纪念T恤").findViewById(R.id.iv_add).performClick();
        // The T-shirt line already holds 2, the per-person limit, so adding shows a toast and the
        // stored quantity stays 2.
        waitFor(() -> "该商品每人限购2件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该商品每人限购2件", ShadowToast.getTextOfLatestToast());
        assertEquals(2, line("4").getIntValue("sum"));
    }

    @Test
    public void changesALinesSpecInTheDialog() {
        View screen = cartTab();
        ((View) findText(row(screen, "星光应援手灯"), "粉色").getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        waitFor(() -> showsText(sheet, "蓝色"));
        findText(sheet, "蓝色").performClick();
        dialog.findViewById(R.id.btn_cart_dialog_sure).performClick();
        waitFor(() -> line("1").getString("cate_size").contains("蓝色"));
        // The chosen spec is stored as a JSON array string of name-value pairs.
        assertEquals("[{\"name\":\"颜色\",\"value\":\"蓝色\"}]", line("1").getString("cate_size"));
        waitFor(() -> showsText(screen, "蓝色"));
        assertTrue(showsText(screen, "蓝色"));
    }

    @Test
    public void detailsCartIconOpensTheCartWhereLinesAreDeletedThenTheGoodsOffered() {
        // A bare activity serves as the caller, so start()'s intent can be taken from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProDetialsActivity.start(from, "102", "1");
        ProDetialsActivity detail = Robolectric.buildActivity(ProDetialsActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        detail.findViewById(R.id.iv_cart_prodetial).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, next).setup().visible().get();
        View screen = cart.getWindow().getDecorView();
        // Also waits until the latest dialog is no longer showing before the cart is used.
        waitFor(() -> showsText(screen, "定制帆布包") && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(showsText(screen, "星光应援手灯"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 全选 before the reloads that follow: 全选 after them still selects every line.
        screen.findViewById(R.id.tv_all_cart).performClick();
        row(screen, "定制帆布包").findViewById(R.id.btn_delete).performClick();
        // The line is gone once the stored cart no longer has cid "3".
        confirm();
        waitFor(() -> line("3") == null);
        waitFor(() -> !showsText(screen, "定制帆布包"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Clearing the invalid lines removes stored line "2" and its row.
        screen.findViewById(R.id.stv_clear_cart).performClick();
        confirm();
        waitFor(() -> line("2") == null);
        waitFor(() -> !showsText(screen, "失效商品"));
        assertFalse(showsText(screen, "演唱会荧光棒（已下架）"));

        // Select-all then delete removes the last line, leaving the empty state.
        screen.findViewById(R.id.tv_all_cart).performClick();
        screen.findViewById(R.id.tv_delete_cart).performClick();
        confirm();
        waitFor(() -> showsText(screen, "购物车还是空的"));
        assertNull(line("1"));
        // The empty cart's browse link opens the goods list, which shows the products again.
        findText(screen, "去逛逛").performClick();
        Intent goodsIntent = shadowOf(cart).getNextStartedActivity();
        assertEquals(ProListActivity.class.getName(), goodsIntent.getComponent().getClassName());
        ProListActivity goods = Robolectric.buildActivity(ProListActivity.class, goodsIntent).setup().visible().get();
        waitFor(() -> showsText(goods.getWindow().getDecorView(), "星光应援手灯"));
        assertTrue(showsText(goods.getWindow().getDecorView(), "巡演纪念T恤"));
    }
}
