// Stand-in for the app's backend (CommonUrl.BASE, which can't be had): for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's calls (form-encoded POSTs to
 * BASE + path) with the envelope {"code","msg","data"}, from state held in memory and seeded
 * from /backend/seed.json. Paths are matched without "/Api/", without leading slashes and
 * without regard to case. The user is the one the `token` parameter names.
 */
public class StubServer {

    /** One path's handler: returns the reply's data (or an {@link Answer}), or throws {@link Refused}. */
    interface Route {
        Object answer(StubRequest request);
    }

    /** A refusal: the reply gets this code (not 1) and message. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Data with a message of its own. */
    static class Answer {
        final String msg;
        final Object data;

        Answer(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final long started = System.currentTimeMillis() / 1000;
    private String statsDay = day(started);
    private int todayPv;
    private final Set<String> todayActive = new HashSet<>();
    OrderRoutes orderRoutes;

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IOException("class-path resource /backend/seed.json is missing");
        }
        db = JSON.parseObject(new String(StubRequest.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        in.close();
        settleTimes();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // No executor is set, so the JDK server runs every handler on its own dispatcher thread,
        // one request at a time.
        http.createContext("/", this::exchange);
        http.start();
        System.setProperty("star.api.base", baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state (the seed's tables as the app's calls changed them); lock on this server to touch it. */
    public synchronized JSONObject data() {
        return db;
    }

    /** The bytes stored by an upload, by the path the upload answered; null if none. */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /**
     * The payment provider's notice to the backend that an order is paid (WeChat's or Alipay's servers
     * call the backend; a test that made the billing stand-in answer paid calls this in their place):
     * the unpaid order with this order_sn, in `orders` or any `*_orders` table, becomes paid (status "2"),
     * and OrderRoutes.paid gives it its effect (stock, star beans, a member level). Returns false when no unpaid order has that order_sn.
     */
    public synchronized boolean notifyPaid(String orderSn) {
        for (String name : db.keySet()) {
            if (!name.equals("orders") && !name.endsWith("_orders")) {
                continue;
            }
            for (Object o : table(name)) {
                JSONObject order = (JSONObject) o;
                if (orderSn.equals(str(order, "order_sn")) && "1".equals(str(order, "status"))) {
                    order.put("status", "2");
                    orderRoutes.paid(name, order);
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- routes

    /** Registers every path; an area's routes may live in a class of their own beside this one, registered here. */
    private void registerRoutes() {
        route("Auth/login", this::authLogin);
        route("Index/index", this::indexIndex);
        route("index/cartNum", this::indexCartNum);
        route("Index/link_exists", this::indexLinkExists);
        route("Index/get_version", this::indexGetVersion);
        route("public/config", this::publicConfig);
        route("public/uploadImg", this::publicUploadImg);
        route("public/uploadVideo", this::publicUploadVideo);
        route("User/index", this::userIndex);
        route("User/clearMsg", this::userClearMsg);
        route("Gonggao/noticelist", this::gonggaoNoticelist);
        route("Gonggao/detail", this::gonggaoDetail);
        route("Order/cart", this::orderCart);
        route("shop/addCart", this::shopAddCart);
        route("shop/editCartNum", this::shopEditCartNum);
        route("order/edit_cart", this::orderEditCart);
        route("order/delCart", this::orderDelCart);
        route("shop/addCollection", this::shopAddCollection);
        route("Preform/index", this::preformIndex);
        route("Ticket/index", this::ticketIndex);
        new AccountRoutes(this).register();
        new DiscussRoutes(this).register();
        new TicketRoutes(this).register();
        new ShopRoutes(this).register();
        new MineRoutes(this).register();
        new HomeRoutes(this).register();
        new ExtrasRoutes(this).register();
        new AudioRoutes(this).register();
        (orderRoutes = new OrderRoutes(this)).register();
    }

    void route(String path, Route route) {
        routes.put(normalise(path), route);
    }

    static String normalise(String path) {
        String p = path;
        int query = p.indexOf('?');
        if (query >= 0) {
            p = p.substring(0, query);
        }
        p = stripSlashes(p);
        if (p.toLowerCase().startsWith("api/")) {
            p = stripSlashes(p.substring(4));
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase();
    }

    private static String stripSlashes(String p) {
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            // URLDecoder is form decoding, so a '+' in the path becomes a space here, where RFC
            // 3986 path decoding would keep it. Stored upload paths contain no '+', so they match
            // either way.
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            synchronized (this) {
                // Stored uploads answer only GET. Any other method on such a path goes on to route
                // lookup and usually gets 404.
                if ("GET".equalsIgnoreCase(exchange.getRequestMethod()) && uploads.containsKey(path)) {
                    send(exchange, 200, "application/octet-stream", uploads.get(path));
                    return;
                }
                Route route = routes.get(normalise(path));
                if (route == null) {
                    System.err.println("StubServer: no route for " + exchange.getRequestMethod() + " " + path);
                    send(exchange, 404, "text/plain; charset=utf-8", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                StubRequest request = StubRequest.read(exchange);
                request.user = userOf(request.get("token"));
                countVisit(request);
                JSONObject reply = new JSONObject(true);
                try {
                    Object data = route.answer(request);
                    String msg = "请求成功";
                    if (data instanceof Answer) {
                        msg = ((Answer) data).msg;
                        data = ((Answer) data).data;
                    }
                    reply.put("code", 1);
                    reply.put("msg", msg);
                    reply.put("data", data);
                } catch (Refused refused) {
                    reply.put("code", refused.code);
                    reply.put("msg", refused.getMessage());
                    reply.put("data", "");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply.put("code", 0);
                    reply.put("msg", "参数错误");
                    reply.put("data", "");
                }
                // WriteMapNullValue keeps a null data as "data":null in the reply instead of
                // dropping the key. A route that returns null, such as indexGetVersion with
                // another type or orderCart with an empty cart, therefore sends code 1 with a null
                // data.
                byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                        .getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/json; charset=utf-8", body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- state helpers

    JSONArray table(String name) {
        JSONArray table = db.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            db.put(name, table);
        }
        return table;
    }

    JSONObject find(String table, String key, String value) {
        for (Object row : table(table)) {
            if (value.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> result = new ArrayList<>();
        for (Object row : table(table)) {
            if (value.equals(((JSONObject) row).getString(key))) {
                result.add((JSONObject) row);
            }
        }
        return result;
    }

    String nextId(String table, String key) {
        int max = 0;
        for (Object row : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(((JSONObject) row).getString(key)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** Copies the named fields of a row into a reply object, as text. */
    static void copy(JSONObject to, JSONObject from, String... keys) {
        for (String key : keys) {
            to.put(key, str(from, key));
        }
    }

    static String str(JSONObject o, String key) {
        String value = o.getString(key);
        return value == null ? "" : value;
    }

    static Refused refuse(String msg) {
        return new Refused(0, msg);
    }

    JSONObject userOf(String token) {
        if (token.isEmpty()) {
            return null;
        }
        String id = db.getJSONObject("sessions").getString(token);
        return id == null ? null : find("users", "id", id);
    }

    /** The user's id, or "" for no user. */
    static String uid(JSONObject user) {
        return user == null ? "" : str(user, "id");
    }

    static JSONObject needUser(StubRequest request) {
        if (request.user == null) {
            throw new Refused(-1, "请先登录");
        }
        return request.user;
    }

    static boolean isMember(JSONObject user) {
        return user != null && !"1".equals(str(user, "gid"));
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        // SimpleDateFormat formats in the JVM's default time zone. Days, the statistics' day
        // change and every formatted time follow the machine running the tests, as does the 19:30
        // of evening().
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String dateTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** Items of one page (page from 1, pagesize 10 when absent or 0); [] past the end. */
    static JSONArray page(List<?> items, StubRequest request) {
        int page = Math.max(1, request.getInt("page", 1));
        int size = request.getInt("pagesize", 0) > 0 ? request.getInt("pagesize", 0) : 10;
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /** An order's goods: each line's price times its num. */
    static BigDecimal goodsTotal(List<JSONObject> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject line : lines) {
            total = total.add(line.getBigDecimal("price").multiply(BigDecimal.valueOf(line.getIntValue("num"))));
        }
        return total;
    }

    /** How many pieces an order's lines hold. */
    static int count(List<JSONObject> lines) {
        int count = 0;
        for (JSONObject line : lines) {
            count += line.getIntValue("num");
        }
        return count;
    }

    /** Comment text as the app sends and reads it, Base64 of its UTF-8. */
    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Turns the seed's relative times (hours or days from the start) into epoch seconds. */
    private void settleTimes() {
        for (Object o : table("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.containsKey("rush_hours")) {
                g.put("rush_end_time", started + g.getLongValue("rush_hours") * 3600);
            }
        }
        for (Object o : table("auctions")) {
            JSONObject a = (JSONObject) o;
            if (a.containsKey("end_in_hours")) {
                a.put("endtime", started + a.getLongValue("end_in_hours") * 3600);
            }
        }
        for (Object o : table("shows")) {
            for (Object s : ((JSONObject) o).getJSONArray("sessions")) {
                JSONObject session = (JSONObject) s;
                session.put("play_time", evening(session.getIntValue("play_in_days")));
                session.put("sale_start", evening(session.getIntValue("sale_start_in_days")) - 9 * 3600);
                session.put("sale_end", evening(session.getIntValue("sale_end_in_days")));
            }
        }
    }

    /** 19:30 local time, so many days from the start. */
    private long evening(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(started * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Today's visits and active users; at a new day today's numbers join the totals. */
    private void countVisit(StubRequest request) {
        String today = day(now());
        if (!today.equals(statsDay)) {
            JSONObject stats = db.getJSONObject("stats");
            stats.put("total_pv", stats.getLongValue("total_pv") + todayPv);
            stats.put("total_liveness", stats.getLongValue("total_liveness") + todayActive.size());
            statsDay = today;
            todayPv = 0;
            todayActive.clear();
        }
        if (request.user != null) {
            todayActive.add(str(request.user, "id"));
        }
    }

    // ---------------------------------------------------------------- views

    String memberLevelName(String gid) {
        JSONObject level = find("member_levels", "gid", gid);
        return level == null ? "" : str(level, "lv_name");
    }

    JSONObject userView(JSONObject u) {
        JSONObject v = new JSONObject(true);
        copy(v, u, "id", "name", "email", "phone", "gid");
        v.put("lv_name", memberLevelName(str(u, "gid")));
        copy(v, u, "avatar", "sex", "live", "star_beans");
        return v;
    }

    String starName(String starId) {
        JSONObject star = find("stars", "star_id", starId);
        return star == null ? "" : str(star, "star_name");
    }

    boolean rushRunning(JSONObject g) {
        String rule = str(g, "rush_rule");
        if ("1".equals(rule)) {
            return g.getIntValue("stock") > 0;
        }
        return "2".equals(rule) && now() < g.getLongValue("rush_end_time");
    }

    /** What the user already holds of a product (in the cart), for the purchase limit. */
    int heldBy(JSONObject user, String pid) {
        if (user == null) {
            return 0;
        }
        int held = 0;
        for (JSONObject line : rows("carts", "user_id", str(user, "id"))) {
            if (pid.equals(str(line, "pid"))) {
                held += line.getIntValue("sum");
            }
        }
        return held;
    }

    boolean collected(JSONObject user, String pid) {
        if (user == null) {
            return false;
        }
        for (JSONObject row : rows("collections", "user_id", str(user, "id"))) {
            if (pid.equals(str(row, "pid"))) {
                return true;
            }
        }
        return false;
    }

    JSONObject goodsView(JSONObject g, JSONObject user) {
        String pid = str(g, "pid");
        JSONObject v = new JSONObject(true);
        v.put("pid", pid);
        copy(v, g, "goods_type", "title", "desc", "thumb", "price", "n_price", "star_beans", "stock", "sold", "restrictions");
        v.put("restrictions_num", heldBy(user, pid));
        v.put("collection", collected(user, pid) ? 1 : 0);
        v.put("collection_num", String.valueOf(rows("collections", "pid", pid).size()));
        v.put("star_id", str(g, "star_id"));
        v.put("star_name", starName(str(g, "star_id")));
        v.put("is_pre", str(g, "is_pre"));
        v.put("is_rush", rushRunning(g) ? "1" : "0");
        return v;
    }

    JSONObject rushView(JSONObject g) {
        JSONObject v = new JSONObject(true);
        copy(v, g, "pid", "title", "thumb", "price", "dis_price", "rush_rule", "top_people", "rush_end_time", "stock");
        return v;
    }

    String sessionStatus(JSONObject session) {
        int total = 0;
        int sold = 0;
        for (Object c : session.getJSONArray("classes")) {
            total += ((JSONObject) c).getIntValue("total");
            sold += ((JSONObject) c).getIntValue("sold");
        }
        if (sold >= total) {
            return "4";
        }
        if (now() < session.getLongValue("sale_start")) {
            return "1";
        }
        if (now() > session.getLongValue("sale_end")) {
            return "3";
        }
        return "2";
    }

    JSONObject sessionView(JSONObject session) {
        int total = 0;
        int sold = 0;
        for (Object c : session.getJSONArray("classes")) {
            total += ((JSONObject) c).getIntValue("total");
            sold += ((JSONObject) c).getIntValue("sold");
        }
        JSONObject v = new JSONObject(true);
        v.put("pid", str(session, "pid"));
        v.put("play_time", dateTime(session.getLongValue("play_time"), "yyyy-MM-dd HH:mm"));
        v.put("end_time", dateTime(session.getLongValue("sale_end"), "yyyy-MM-dd HH:mm"));
        v.put("address", str(session, "address"));
        v.put("current_no", String.valueOf(sold));
        v.put("total_no", String.valueOf(total));
        v.put("status", sessionStatus(session));
        copy(v, session, "fixed", "show_title", "show_star");
        return v;
    }

    JSONObject showView(JSONObject show) {
        JSONObject star = find("stars", "star_id", str(show, "star_id"));
        JSONObject v = new JSONObject(true);
        copy(v, show, "sf_id", "star_id", "city_id", "city");
        v.put("star_name", star == null ? "" : str(star, "star_name"));
        v.put("star_avatar", star == null ? "" : str(star, "star_avatar"));
        v.put("title", str(show, "title"));
        JSONArray list = new JSONArray();
        for (Object s : show.getJSONArray("sessions")) {
            list.add(sessionView((JSONObject) s));
        }
        v.put("list", list);
        return v;
    }

    JSONObject linkView(JSONObject row) {
        JSONObject v = new JSONObject(true);
        copy(v, row, "id", "path", "link_type", "link_id");
        return v;
    }

    List<JSONObject> noticesNewestFirst() {
        List<JSONObject> notices = new ArrayList<>();
        for (Object o : table("notices")) {
            notices.add((JSONObject) o);
        }
        notices.sort((a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
        return notices;
    }

    JSONObject noticeView(JSONObject n) {
        JSONObject v = new JSONObject(true);
        copy(v, n, "id", "title", "author", "createtime", "content");
        return v;
    }

    /** The user's address with this aid, or (aid empty) the default one, else the first; null if none. */
    JSONObject address(JSONObject user, String aid) {
        JSONObject found = null;
        for (JSONObject a : rows("addresses", "user_id", str(user, "id"))) {
            if (aid.isEmpty() ? found == null || "1".equals(str(a, "is_default")) : aid.equals(str(a, "aid"))) {
                found = a;
            }
        }
        if (found == null) {
            return null;
        }
        JSONObject v = new JSONObject(true);
        copy(v, found, "aid", "contact_name", "contact_phone", "area", "address", "is_default");
        return v;
    }

    /** The activity level the user's live count has reached; null for no user or none reached. */
    JSONObject liveLevel(JSONObject user) {
        JSONObject level = null;
        for (Object o : table("live_levels")) {
            if (user != null && user.getIntValue("live") >= ((JSONObject) o).getIntValue("min")) {
                level = (JSONObject) o;
            }
        }
        return level;
    }

    String configValue(String name) {
        JSONObject option = find("config", "option_name", name);
        return option == null ? "" : str(option, "option_value");
    }

    // ---------------------------------------------------------------- login

    private Object authLogin(StubRequest r) {
        boolean en = "en".equalsIgnoreCase(r.get("lan"));
        JSONObject user = null;
        if (!r.get("email").isEmpty()) {
            for (Object o : table("users")) {
                if (r.get("email").equalsIgnoreCase(str((JSONObject) o, "email"))) {
                    user = (JSONObject) o;
                }
            }
        } else if (!r.get("phone").isEmpty()) {
            user = find("users", "phone", r.get("phone"));
        }
        if (user == null) {
            throw refuse(en ? "The account does not exist" : "该账号未注册");
        }
        if (r.get("password").isEmpty() || !r.get("password").equalsIgnoreCase(str(user, "password"))) {
            throw refuse(en ? "Incorrect password" : "密码错误");
        }
        // Each login adds a new token, and sessions are never removed. Earlier tokens for the same
        // user keep working for as long as this server runs.
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getJSONObject("sessions").put(token, str(user, "id"));
        user.put("registration_id", r.get("registration_id"));
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("user", userView(user));
        return new Answer(en ? "Login successful" : "登录成功", data);
    }

    // ---------------------------------------------------------------- home

    private Object indexIndex(StubRequest r) {
        todayPv++;
        JSONObject user = r.user;
        JSONObject data = new JSONObject(true);
        data.put("num", String.valueOf(table("users").size()));

        JSONArray banners = new JSONArray();
        for (Object o : table("banners")) {
            banners.add(linkView((JSONObject) o));
        }
        data.put("img_list", banners);
        for (Object o : table("ads")) {
            JSONObject ad = (JSONObject) o;
            data.put("img" + ad.getIntValue("position"), linkView(ad));
        }
        if (!table("popups").isEmpty()) {
            data.put("tan_img", linkView(table("popups").getJSONObject(0)));
        }

        for (Object o : table("auctions")) {
            JSONObject auction = (JSONObject) o;
            if (now() < auction.getLongValue("endtime")) {
                JSONObject v = new JSONObject(true);
                copy(v, auction, "id", "title", "desc", "thumb", "begin_auction_price");
                v.put("current_price", currentBid(auction));
                v.put("endtime", dateTime(auction.getLongValue("endtime"), "yyyy-MM-dd HH:mm:ss"));
                data.put("product_jingpai", v);
                data.put("is_auction", str(auction, "id"));
                break;
            }
        }
        if (!data.containsKey("is_auction")) {
            data.put("is_auction", "");
        }

        JSONArray rush = new JSONArray();
        JSONArray pre = new JSONArray();
        JSONArray recommended = new JSONArray();
        for (Object o : table("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("status") != 1) {
                continue;
            }
            if (rushRunning(g)) {
                rush.add(rushView(g));
            }
            if (g.getIntValue("is_pre") == 1) {
                pre.add(goodsView(g, user));
            }
            if (g.getIntValue("recommend") == 1) {
                recommended.add(goodsView(g, user));
            }
        }
        data.put("product_rush", rush);
        data.put("product_pre", pre);
        data.put("product", recommended);

        JSONArray preform = new JSONArray();
        for (Object o : table("shows")) {
            JSONObject show = (JSONObject) o;
            boolean open = false;
            for (Object s : show.getJSONArray("sessions")) {
                String status = sessionStatus((JSONObject) s);
                open |= "1".equals(status) || "2".equals(status);
            }
            if (open && preform.size() < 3) {
                preform.add(showView(show));
            }
        }
        data.put("preform", preform);

        JSONArray marquee = new JSONArray();
        for (JSONObject n : noticesNewestFirst()) {
            if (marquee.size() < 5) {
                JSONObject v = new JSONObject(true);
                v.put("id", str(n, "id"));
                v.put("title", str(n, "title"));
                marquee.add(v);
            }
        }
        data.put("marquee", marquee);

        int unread = 0;
        if (user != null) {
            for (JSONObject m : rows("messages", "user_id", str(user, "id"))) {
                if (m.getIntValue("is_read") == 0) {
                    unread++;
                }
            }
        }
        data.put("msg", String.valueOf(unread));

        JSONObject stats = db.getJSONObject("stats");
        data.put("today_pv", String.valueOf(todayPv));
        data.put("today_liveness", String.valueOf(todayActive.size()));
        data.put("total_pv", String.valueOf(stats.getLongValue("total_pv") + todayPv));
        data.put("total_liveness", String.valueOf(stats.getLongValue("total_liveness") + todayActive.size()));
        return data;
    }

    String currentBid(JSONObject auction) {
        BigDecimal price = auction.getBigDecimal("begin_auction_price");
        JSONArray bids = auction.getJSONArray("bids");
        if (bids != null) {
            for (Object b : bids) {
                BigDecimal bid = ((JSONObject) b).getBigDecimal("price");
                if (bid.compareTo(price) > 0) {
                    price = bid;
                }
            }
        }
        return money(price);
    }

    private Object indexCartNum(StubRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("count", r.user == null ? 0 : rows("carts", "user_id", str(r.user, "id")).size());
        return data;
    }

    private Object indexLinkExists(StubRequest r) {
        String id = r.get("id");
        JSONObject link = find("banners", "id", id);
        if (link == null) {
            link = find("ads", "id", id);
        }
        if (link == null) {
            link = find("popups", "id", id);
        }
        boolean exists = false;
        if (link != null) {
            String type = str(link, "link_type");
            String target = str(link, "link_id");
            if ("1".equals(type)) {
                JSONObject g = find("goods", "pid", target);
                exists = g != null && g.getIntValue("status") == 1;
            } else if ("2".equals(type)) {
                exists = session(target) != null;
            } else {
                exists = true;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("is_exists", exists ? 1 : 0);
        return data;
    }

    private Object indexGetVersion(StubRequest r) {
        JSONObject version = db.getJSONObject("version");
        if (!r.get("type").isEmpty() && !r.get("type").equals(str(version, "type"))) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        copy(data, version, "edition", "url", "content");
        return data;
    }

    private Object publicConfig(StubRequest r) {
        JSONArray data = new JSONArray();
        for (Object o : table("config")) {
            JSONObject option = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            v.put("option_name", str(option, "option_name"));
            v.put("option_value", str(option, "option_value"));
            data.add(v);
        }
        return data;
    }

    private Object publicUploadImg(StubRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("img", store(r, "images"));
        return data;
    }

    private Object publicUploadVideo(StubRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("video", store(r, "videos"));
        return data;
    }

    String store(StubRequest r, String folder) {
        StubRequest.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw refuse("请选择要上传的文件");
        }
        String name = file.fileName;
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot).toLowerCase() : "";
        String path = "/Uploads/" + folder + "/" + dateTime(now(), "yyyyMMdd") + "/"
                + UUID.randomUUID().toString().replace("-", "") + extension;
        uploads.put(path, file.bytes);
        return path;
    }

    private Object gonggaoNoticelist(StubRequest r) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject n : noticesNewestFirst()) {
            views.add(noticeView(n));
        }
        return page(views, r);
    }

    private Object gonggaoDetail(StubRequest r) {
        JSONObject notice = find("notices", "id", r.get("gid").isEmpty() ? r.get("id") : r.get("gid"));
        if (notice == null) {
            throw refuse("公告不存在");
        }
        return noticeView(notice);
    }

    // ---------------------------------------------------------------- mine

    private Object userIndex(StubRequest r) {
        JSONObject user = needUser(r);
        String uid = str(user, "id");
        JSONObject data = new JSONObject(true);
        data.put("cart_num", String.valueOf(rows("carts", "user_id", uid).size()));
        data.put("order_num", String.valueOf(rows("orders", "user_id", uid).size()));
        data.put("assistant", configValue("assistant_phone"));
        data.put("user", userView(user));

        JSONObject level = liveLevel(user);
        if (level != null) {
            JSONObject v = new JSONObject(true);
            v.put("name", str(level, "name"));
            v.put("img", str(level, "img"));
            data.put("level", v);
        }

        JSONArray levels = table("member_levels");
        for (int i = 0; i < levels.size() - 1; i++) {
            if (str(user, "gid").equals(str(levels.getJSONObject(i), "gid"))) {
                JSONObject next = new JSONObject(true);
                next.put("gid", str(levels.getJSONObject(i + 1), "gid"));
                next.put("lv_name", str(levels.getJSONObject(i + 1), "lv_name"));
                data.put("next", next);
            }
        }
        return data;
    }

    private Object userClearMsg(StubRequest r) {
        JSONObject user = needUser(r);
        int cleared = 0;
        for (JSONObject m : rows("messages", "user_id", str(user, "id"))) {
            if (m.getIntValue("is_read") == 0) {
                m.put("is_read", 1);
                cleared++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("cleared", cleared);
        return data;
    }

    // ---------------------------------------------------------------- cart

    boolean lineValid(JSONObject line) {
        JSONObject g = find("goods", "pid", str(line, "pid"));
        return g != null && g.getIntValue("status") == 1 && g.getIntValue("stock") > 0;
    }

    List<JSONObject> selectedPacks(JSONObject g, String packIds) {
        List<JSONObject> packs = new ArrayList<>();
        JSONArray all = g.getJSONArray("packs");
        if (all == null) {
            return packs;
        }
        for (String id : packIds.split(",")) {
            for (Object p : all) {
                if (!id.trim().isEmpty() && id.trim().equals(str((JSONObject) p, "pack_id"))) {
                    packs.add((JSONObject) p);
                }
            }
        }
        return packs;
    }

    JSONObject cartLineView(JSONObject line, JSONObject user) {
        JSONObject g = find("goods", "pid", str(line, "pid"));
        boolean member = isMember(user);
        List<JSONObject> packs = selectedPacks(g, str(line, "pack_ids"));
        BigDecimal unit;
        StringBuilder packName = new StringBuilder();
        if (packs.isEmpty()) {
            unit = g.getBigDecimal(member ? "n_price" : "price");
        } else {
            unit = BigDecimal.ZERO;
            for (JSONObject p : packs) {
                unit = unit.add(p.getBigDecimal(member ? "n_price" : "price"));
                packName.append(packName.length() > 0 ? "，" : "").append(str(p, "pack_name"));
            }
        }
        boolean rush = rushRunning(g);
        JSONObject v = new JSONObject(true);
        v.put("cid", str(line, "cid"));
        copy(v, g, "pid", "goods_type", "title", "desc", "thumb");
        v.put("price", money(unit));
        v.put("dis_price", rush ? str(g, "dis_price") : money(unit));
        v.put("is_rush", rush ? "1" : "0");
        v.put("sum", str(line, "sum"));
        v.put("pack_name", packName.toString());
        v.put("cate_size", str(line, "cate_size"));
        v.put("star_name", starName(str(g, "star_id")));
        copy(v, g, "restrictions", "stock", "sold");
        return v;
    }

    private Object orderCart(StubRequest r) {
        JSONObject user = needUser(r);
        List<JSONObject> valid = new ArrayList<>();
        JSONArray invalid = new JSONArray();
        for (JSONObject line : rows("carts", "user_id", str(user, "id"))) {
            if (lineValid(line)) {
                valid.add(cartLineView(line, user));
            } else {
                invalid.add(cartLineView(line, user));
            }
        }
        JSONArray list = page(valid, r);
        if (list.isEmpty() && invalid.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("list_invalid", invalid);
        return data;
    }

    JSONObject ownLine(JSONObject user, String cid) {
        JSONObject line = find("carts", "cid", cid);
        if (line == null || !str(user, "id").equals(str(line, "user_id"))) {
            throw refuse("购物车中没有该商品");
        }
        return line;
    }

    /** Refuses a quantity above the stock or the purchase limit. */
    void checkQuantity(JSONObject g, int quantity) {
        if (quantity < 1) {
            throw refuse("购买数量不能小于1");
        }
        if (quantity > g.getIntValue("stock")) {
            throw refuse("库存不足");
        }
        int limit = g.getIntValue("restrictions");
        if (limit > 0 && quantity > limit) {
            throw refuse("该商品每人限购" + limit + "件");
        }
    }

    /** A spec selection as [{name,value}] JSON text, or "" when the selection is not one. */
    static String specOf(String size) {
        if (!size.startsWith("[")) {
            return "";
        }
        JSONArray chosen = new JSONArray();
        for (Object o : JSON.parseArray(size)) {
            JSONObject item = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            v.put("name", str(item, "name"));
            v.put("value", str(item, "value"));
            chosen.add(v);
        }
        return chosen.toJSONString();
    }

    private Object shopAddCart(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject g = find("goods", "pid", r.get("pid"));
        if (g == null || g.getIntValue("status") != 1) {
            throw refuse("商品已下架");
        }
        int num = r.getInt("num", 1);
        String size = r.get("size");
        String spec = specOf(size);
        String packIds = r.get("pack_ids");
        if (packIds.startsWith("[")) {
            packIds = "";
        }
        if (spec.isEmpty() && packIds.isEmpty() && !size.isEmpty() && !size.startsWith("[")) {
            packIds = size;
        }
        // Chosen packs are one unit each, a line of their own (their count is the quantity the detail sends).
        List<JSONObject> packs = selectedPacks(g, packIds);
        checkQuantity(g, heldBy(user, str(g, "pid")) + (packs.isEmpty() ? num : packs.size()));
        JSONObject line = packs.isEmpty() ? addToLine(user, g, spec, "", num) : null;
        for (JSONObject pack : packs) {
            line = addToLine(user, g, "", str(pack, "pack_id"), 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("cid", str(line, "cid"));
        data.put("count", rows("carts", "user_id", str(user, "id")).size());
        return new Answer("加入购物车成功", data);
    }

    /** Adds to the user's line of this product, spec and pack, or opens one. */
    private JSONObject addToLine(JSONObject user, JSONObject g, String spec, String packIds, int num) {
        JSONObject line = null;
        for (JSONObject l : rows("carts", "user_id", str(user, "id"))) {
            if (str(l, "pid").equals(str(g, "pid")) && str(l, "cate_size").equals(spec) && str(l, "pack_ids").equals(packIds)) {
                line = l;
            }
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("cid", nextId("carts", "cid"));
            line.put("user_id", str(user, "id"));
            line.put("pid", str(g, "pid"));
            line.put("sum", num);
            line.put("cate_size", spec);
            line.put("pack_ids", packIds);
            table("carts").add(line);
        } else {
            line.put("sum", line.getIntValue("sum") + num);
        }
        return line;
    }

    private Object shopEditCartNum(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject line = ownLine(user, r.get("cid"));
        JSONObject g = find("goods", "pid", str(line, "pid"));
        int num = r.getInt("num", 0);
        checkQuantity(g, heldBy(user, str(g, "pid")) - line.getIntValue("sum") + num);
        line.put("sum", num);
        return cartLineView(line, user);
    }

    private Object orderEditCart(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject line = ownLine(user, r.get("id"));
        JSONObject g = find("goods", "pid", str(line, "pid"));
        if (!r.get("sum").isEmpty()) {
            int num = r.getInt("sum", 0);
            checkQuantity(g, heldBy(user, str(g, "pid")) - line.getIntValue("sum") + num);
            line.put("sum", num);
        }
        String size = r.get("size");
        if (size.startsWith("[")) {
            line.put("cate_size", specOf(size));
        } else if (!size.isEmpty()) {
            line.put("pack_ids", size);
        }
        return cartLineView(line, user);
    }

    private Object orderDelCart(StubRequest r) {
        JSONObject user = needUser(r);
        int deleted = 0;
        for (String cid : r.get("cids").split(",")) {
            JSONObject line = find("carts", "cid", cid.trim());
            if (line != null && str(user, "id").equals(str(line, "user_id"))) {
                table("carts").remove(line);
                deleted++;
            }
        }
        if (deleted == 0) {
            throw refuse("请选择要删除的商品");
        }
        JSONObject data = new JSONObject(true);
        data.put("deleted", deleted);
        data.put("count", rows("carts", "user_id", str(user, "id")).size());
        return new Answer("删除成功", data);
    }

    private Object shopAddCollection(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject g = find("goods", "pid", r.get("pid"));
        if (g == null) {
            throw refuse("商品不存在");
        }
        String pid = str(g, "pid");
        JSONObject row = null;
        for (JSONObject c : rows("collections", "user_id", str(user, "id"))) {
            if (pid.equals(str(c, "pid"))) {
                row = c;
            }
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("user_id", str(user, "id"));
            row.put("pid", pid);
            table("collections").add(row);
        } else {
            table("collections").remove(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("collection", collected(user, pid) ? 1 : 0);
        data.put("collection_num", String.valueOf(rows("collections", "pid", pid).size()));
        return new Answer(collected(user, pid) ? "收藏成功" : "已取消收藏", data);
    }

    // ---------------------------------------------------------------- tickets

    JSONObject session(String pid) {
        for (Object o : table("shows")) {
            for (Object s : ((JSONObject) o).getJSONArray("sessions")) {
                if (pid.equals(str((JSONObject) s, "pid"))) {
                    return (JSONObject) s;
                }
            }
        }
        return null;
    }

    private Object preformIndex(StubRequest r) {
        String starId = r.get("star_id");
        List<JSONObject> shows = new ArrayList<>();
        for (Object o : table("shows")) {
            JSONObject show = (JSONObject) o;
            if (starId.isEmpty() || "null".equals(starId) || starId.equals(str(show, "star_id"))) {
                shows.add(showView(show));
            }
        }
        return page(shows, r);
    }

    /** The seat classes of one session (pid, else the first one on sale) at the user's price. */
    Object ticketIndex(StubRequest r) {
        JSONObject session = r.get("pid").isEmpty() ? null : session(r.get("pid"));
        if (session == null) {
            for (Object o : table("shows")) {
                for (Object s : ((JSONObject) o).getJSONArray("sessions")) {
                    if (session == null && "2".equals(sessionStatus((JSONObject) s))) {
                        session = (JSONObject) s;
                    }
                }
            }
        }
        if (session == null) {
            return null;
        }
        boolean member = isMember(r.user);
        int left = 0;
        JSONArray price = new JSONArray();
        for (Object o : session.getJSONArray("classes")) {
            JSONObject c = (JSONObject) o;
            int remaining = c.getIntValue("total") - c.getIntValue("sold");
            left += remaining;
            if (c.getIntValue("member_only") == 1 && !member) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.put("tp_id", str(c, "tp_id"));
            v.put("p_name", str(c, "p_name"));
            v.put("price", str(c, member ? "vip_price" : "price"));
            v.put("stock", String.valueOf(remaining));
            price.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("pid", str(session, "pid"));
        data.put("num", String.valueOf(left));
        data.put("price", price);
        return data;
    }
}
