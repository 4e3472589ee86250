/*
 * Exercises the product detail screens against a StubServer, which holds the product, cart, order,
 * address and collection data. Each test logs in as user "1" or "2", then opens a detail through
 * open or ProDetialActivity.start, the way a list would. It then works the spec and pack choices,
 * the quantity stepper and the cart, buy and share buttons, and checks the screen, the toasts and
 * the server tables. Reads and edits of server tables that can change during a test hold the
 * server's monitor. The cart badge's count is read by reflection.
 */
package com.norsavel.star.star.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.pay.PayActivity;
import com.norsavel.star.star.pay.PayConfirmsProActivity;
import com.norsavel.star.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProDetialsActivityTest {
    /**
     * A new server is started before every test, and each test logs in on its own, so state from
     * one test never reaches the next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The detail as a list row opens it (ProDetialsActivity.start with the product's id and type), with its specs or packs. */
    static ProDetialsActivity open(String pid, String goodsType) {
        // A bare Activity serves as the caller, so the intent built by start can be taken from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProDetialsActivity.start(from, pid, goodsType);
        Intent next = shadowOf(from).getNextStartedActivity();
        ProDetialsActivity detail = Robolectric.buildActivity(ProDetialsActivity.class, next).setup().visible().get();
        ViewGroup choices = detail.findViewById(R.id.rlv_cart_size);
        // The wait result is ignored: if the detail never loads, the assertions that follow fail
        // instead. It needs both the listing label and at least one spec or pack row.
        waitFor(() -> showsText(detail.getWindow().getDecorView(), "上架时间") && choices.getChildCount() > 0);
        return detail;
    }

    private static void tap(Activity activity, String text) {
        findText(activity.getWindow().getDecorView(), text).performClick();
    }

    private List<JSONObject> lines(String userId, String pid) {
        List<JSONObject> lines = new ArrayList<>();
        // Holds the server's monitor while iterating, so the scan does not interleave with code
        // that synchronizes on the server. Matching lines come back in table order.
        synchronized (server) {
            for (Object o : server.data().getJSONArray("carts")) {
                JSONObject line = (JSONObject) o;
                if (userId.equals(line.getString("user_id")) && pid.equals(line.getString("pid"))) lines.add(line);
            }
        }
        return lines;
    }

    private static int badgeNumber(ProDetialsActivity detail) throws Exception {
        // The badge is the second child of the cart icon's parent. Its private mBadgeNumber field
        // is read directly. A badge class without that field throws NoSuchFieldException.
        View badge = ((ViewGroup) detail.findViewById(R.id.tv_cart_prodetial).getParent()).getChildAt(1);
        Field number = badge.getClass().getDeclaredField("mBadgeNumber");
        number.setAccessible(true);
        return number.getInt(badge);
    }

    @Test
    public void showsAProductWithItsSpecsPricesAndStock() {
        logIn(server, "1");
        ProDetialsActivity detail = open("102", "1");
        View screen = detail.getWindow().getDecorView();
        for (String text : new String[]{"巡演纪念T恤", "库存80件", "销量：1024", "运费：¥10.00", "普通会员:¥129.00",
                "年费尊享:¥109.00", "颜色", "尺码", "白色", "黑色", "XL"}) {
            assertTrue(text, showsText(screen, text));
        }
        // Product 102 starts the stepper at 1. The first add goes to 2, and the second is refused
        // by the purchase limit, with its toast.
        assertEquals("1", ((TextView) detail.findViewById(R.id.custom_numbutton_tv_num)).getText().toString());
        detail.findViewById(R.id.iv_add).performClick();
        detail.findViewById(R.id.iv_add).performClick();
        assertEquals("2", ((TextView) detail.findViewById(R.id.custom_numbutton_tv_num)).getText().toString());
        assertEquals("超过限购数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsPacksTheRushCountdownAndPicturesFullScreen() {
        logIn(server, "1");
        ProDetialsActivity detail = open("103", "2");
        View screen = detail.getWindow().getDecorView();
        assertTrue(showsText(screen, "标准版") && showsText(screen, "珍藏版（含海报）"));
        // Pack products start at 0, and choosing a pack sets the count to 1.
        assertEquals("0", ((TextView) detail.findViewById(R.id.custom_numbutton_tv_num)).getText().toString());
        tap(detail, "珍藏版（含海报）");
        assertEquals("1", ((TextView) detail.findViewById(R.id.custom_numbutton_tv_num)).getText().toString());
        // Advancing the main looper two seconds lets the countdown tick. It must then read as one
        // or two days plus a clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String countdown = ((TextView) detail.findViewById(R.id.qianggou_value)).getText().toString();
        assertTrue(countdown, countdown.matches("抢购优惠倒计时：[12]天[\\d:]+"));
        assertTrue(showsText(screen, "¥139.00"));

        ViewGroup banner = detail.findViewById(R.id.bga_prodetial);
        // The banner's image views are found by searching for the first one with a click listener,
        // and that image opens the full-screen viewer on the first of two pictures.
        ImageView picture = firstClickableImage(banner);
        picture.performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        FullImageActivity pictures = Robolectric.buildActivity(FullImageActivity.class, full).setup().visible().get();
        assertTrue(showsText(pictures.getWindow().getDecorView(), "1/2"));

        ProDetialsActivity limited = open("104", "1");
        // Product 104 shows a remaining-quantity limit instead of a countdown.
        assertEquals("限量优惠仅剩余数量：", ((TextView) limited.findViewById(R.id.qianggou_title)).getText().toString());
        assertEquals("200件", ((TextView) limited.findViewById(R.id.qianggou_value)).getText().toString());
    }

    private static ImageView firstClickableImage(View view) {
        // Depth-first search that returns the first clickable ImageView in child order, or null if
        // there is none.
        if (view instanceof ImageView && view.hasOnClickListeners()) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstClickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addsTheChosenSpecAndQuantityToTheCartAndTheBadgeFollows() throws Exception {
        logIn(server, "1");
        ProDetialsActivity detail = open("102", "1");
        // User 1's cart badge starts at 2.
        waitFor(() -> badgeNumberQuietly(detail) == 2);
        tap(detail, "黑色");
        tap(detail, "M");
        detail.findViewById(R.id.iv_add).performClick();
        // Black and M are chosen and the stepper is raised to 2, so one cart line is added with
        // sum 2. Its cate_size lists the choices in spec order, and the badge rises by one.
        detail.findViewById(R.id.stv_addtocart_prodetial).performClick();
        waitFor(() -> lines("1", "102").size() == 1);
        JSONObject line = lines("1", "102").get(0);
        assertEquals(2, line.getIntValue("sum"));
        assertEquals("[{\"name\":\"颜色\",\"value\":\"黑色\"},{\"name\":\"尺码\",\"value\":\"M\"}]", line.getString("cate_size"));
        waitFor(() -> badgeNumberQuietly(detail) == 3);
        assertEquals(3, badgeNumber(detail));

        // Adding one more goes past the per-person limit of 2. The server refuses it, and the
        // existing line keeps sum 2.
        detail.findViewById(R.id.iv_reduce).performClick();
        detail.findViewById(R.id.stv_addtocart_prodetial).performClick();
        waitFor(() -> "该商品每人限购2件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该商品每人限购2件", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lines("1", "102").get(0).getIntValue("sum"));
    }

    private static int badgeNumberQuietly(ProDetialsActivity detail) {
        try {
            return badgeNumber(detail);
        } catch (Exception e) {
            // Turns the checked reflection failure into an error, so the method can be used inside
            // waitFor's lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void addsEachChosenPackAsALineAndRefusesNoChoiceOrAnOrdinaryMember() {
        logIn(server, "1");
        ProDetialsActivity detail = open("105", "2");
        detail.findViewById(R.id.stv_addtocart_prodetial).performClick();
        // With no pack chosen the count is 0, and adding is refused.
        assertEquals("购买数量必须大于1", ShadowToast.getTextOfLatestToast());
        tap(detail, "普通版");
        tap(detail, "签名版");
        // Each tapped pack adds one to the count. Two packs give 2, and they become two cart lines
        // with pack_ids "3" and "4", in tap order, each with sum 1.
        assertEquals("2", ((TextView) detail.findViewById(R.id.custom_numbutton_tv_num)).getText().toString());
        detail.findViewById(R.id.stv_addtocart_prodetial).performClick();
        waitFor(() -> lines("1", "105").size() == 2);
        assertEquals("3", lines("1", "105").get(0).getString("pack_ids"));
        assertEquals("4", lines("1", "105").get(1).getString("pack_ids"));
        assertEquals(1, lines("1", "105").get(1).getIntValue("sum"));

        logIn(server, "2");
        ProDetialsActivity ordinary = open("103", "2");
        tap(ordinary, "标准版");
        ordinary.findViewById(R.id.stv_addtocart_prodetial).performClick();
        // User "2" is refused for product 103 at once.
        assertEquals("此商品不支持普通会员购买！", ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to land before checking that no cart line was written.
        settle(200);
        assertTrue(lines("2", "103").isEmpty());
    }

    @Test
    public void buysNowIntoAnUnpaidOrderThenThePayStep() {
        logIn(server, "1");
        synchronized (server) {
            // Clearing user 1's addresses makes the confirm screen start with none, so paying is
            // refused first.
            server.data().getJSONArray("addresses").removeIf(a -> "1".equals(((JSONObject) a).getString("user_id")));
        }
        ProDetialsActivity detail = open("102", "1");
        tap(detail, "黑色");
        detail.findViewById(R.id.stv_buy_prodetial).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayConfirmsProActivity.class.getName(), next.getComponent().getClassName());
        PayConfirmsProActivity confirm = Robolectric.buildActivity(PayConfirmsProActivity.class, next).setup().visible().get();
        View screen = confirm.getWindow().getDecorView();
        // Only the colour was tapped, so the size shows as S. The confirm screen totals one item
        // at ￥119.00.
        waitFor(() -> showsText(screen, "共计1件，合计") && showsText(screen, "颜色:黑色 尺码:S"));
        assertTrue(showsText(screen, "￥119.00"));
        assertTrue(showsText(screen, "颜色:黑色 尺码:S"));
        confirm.findViewById(R.id.stv_topay).performClick();
        assertEquals("请选择地址信息", ShadowToast.getTextOfLatestToast());
        // The refused payment writes no order.
        assertTrue(server.data().getJSONArray("orders").isEmpty());

        synchronized (server) {
            server.data().getJSONArray("addresses").add(JSONObject.parseObject("{\"aid\":\"7\",\"user_id\":\"1\",\"contact_name\":\"王小星\","
                    + "\"contact_phone\":\"13800000001\",\"area\":\"上海市浦东新区\",\"address\":\"星河路1号\",\"is_default\":\"1\"}"));
        }
        // A new confirm screen is built from the same intent so it loads the just-added default
        // address, aid "7".
        PayConfirmsProActivity again = Robolectric.buildActivity(PayConfirmsProActivity.class, next).setup().visible().get();
        waitFor(() -> showsText(again.getWindow().getDecorView(), "星河路1号"));
        again.findViewById(R.id.stv_topay).performClick();
        waitFor(() -> !server.data().getJSONArray("orders").isEmpty());
        JSONObject order = server.data().getJSONArray("orders").getJSONObject(0);
        assertEquals("1", order.getString("user_id"));
        // The order is stored with status "1", the shown total and the chosen address. It has one
        // line carrying the product, quantity 1 and the black size.
        assertEquals("1", order.getString("status"));
        assertEquals("119.00", order.getString("total"));
        assertEquals("7", order.getJSONObject("address").getString("aid"));
        JSONArray orderLines = order.getJSONArray("lines");
        assertEquals("102", orderLines.getJSONObject(0).getString("pid"));
        assertEquals(1, orderLines.getJSONObject(0).getIntValue("num"));
        assertTrue(orderLines.getJSONObject(0).getString("size").contains("黑色"));
        // The pay screen starts only after the order request returns, so its start is awaited
        // before it is read.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent pay = shadowOf(again).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void favouritesListDetailShowsTheProductAndTogglesTheFavourite() {
        logIn(server, "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProDetialActivity.start(from, "102");
        ProDetialActivity detail = Robolectric.buildActivity(ProDetialActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        View screen = detail.getWindow().getDecorView();
        // This screen shows the member price line instead of the full set of spec rows.
        waitFor(() -> showsText(screen, "上架时间"));
        assertTrue(showsText(screen, "巡演纪念T恤") && showsText(screen, "年费会员价:¥109.00"));
        detail.findViewById(R.id.tv_guanzhu_prodetial).performClick();
        // Tapping favourite adds a second collection entry, and the seeded entry of user "2" stays
        // first.
        waitFor(() -> server.data().getJSONArray("collections").size() == 2);
        assertEquals("2", server.data().getJSONArray("collections").getJSONObject(0).getString("user_id"));

        ProDetialActivity.start(from, "106");
        ProDetialActivity gone = Robolectric.buildActivity(ProDetialActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        // Product 106 is off the shelf: the toast appears and the details never fill in.
        waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(!showsText(gone.getWindow().getDecorView(), "上架时间"));
        gone.findViewById(R.id.stv_addtocart_prodetial).performClick();
        // While the details are not loaded, add-to-cart is refused with a toast.
        assertEquals("商品信息初始化中，请稍后添加", ShadowToast.getTextOfLatestToast());

        // A product with packs offers each of them, and a tap picks one.
        ProDetialActivity.start(from, "103");
        ProDetialActivity packs = Robolectric.buildActivity(ProDetialActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ViewGroup options = packs.findViewById(R.id.rlv_cart_size);
        assertTrue(waitFor(() -> options.getChildCount() > 0));
        View row = options.getChildAt(0);
        assertTrue(showsText(row, "标准版") && showsText(row, "珍藏版（含海报）"));
        findText(row, "珍藏版（含海报）").performClick();
        // In this screen a tap selects one pack and leaves the other unselected.
        assertTrue(findText(row, "珍藏版（含海报）").isSelected() && !findText(row, "标准版").isSelected());
    }

    @Test
    public void sharesTheProductThroughTheWeChatStandIn() {
        logIn(server, "1");
        ProDetialsActivity detail = open("102", "1");
        detail.findViewById(R.id.iv_share_prodetial).performClick();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // For products the share popup stores the product id together with type "2" in
        // WXEntryActivity's static fields.
        assertEquals("102", WXEntryActivity.pid);
        assertEquals("2", WXEntryActivity.type);
        share.getContentView().findViewById(R.id.tv_friend_share).performClick();
        // The friends option fails with the toast, as no WeChat client exists under Robolectric.
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
    }
}
