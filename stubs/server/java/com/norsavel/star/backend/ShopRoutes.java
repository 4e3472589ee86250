// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.count;
import static com.norsavel.star.backend.StubServer.goodsTotal;
import static com.norsavel.star.backend.StubServer.money;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;

/**
 * The shop: the goods list, a product's detail and specs, and buying one product at once (an
 * unpaid row in `orders`: order_sn, user_id, status "1" unpaid, lines, total, address, created).
 * A product's page data (content, pictures, shipping, who may buy) is its `goods_details` row.
 */
final class ShopRoutes {
    private final StubServer server;

    ShopRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("index/productIndex", this::productIndex);
        server.route("Shop/detail", this::detail);
        server.route("index/detail", this::detail);
        server.route("index/getSize", this::getSize);
        server.route("shop/checkOrderFromPro", this::checkOrderFromPro);
        server.route("shop/addOrderFromPro", this::addOrderFromPro);
    }

    /**
     * Goods on sale (not auction lots) by keyword, terms (term_id, comma-separated: star ids or a
     * goods category's term id) and type (1: bought with star beans), in order 0–4.
     */
    private Object productIndex(StubRequest r) {
        String keyword = r.get("keyword");
        List<String> terms = r.get("term_id").isEmpty() ? new ArrayList<>() : Arrays.asList(r.get("term_id").split("\\s*,\\s*"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.table("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("status") == 1 && server.find("auctions", "id", str(g, "pid")) == null
                    && (str(g, "title").contains(keyword) || str(g, "desc").contains(keyword))
                    && (terms.isEmpty() || terms.contains(str(g, "star_id")) || terms.contains(str(g, "term_id")))
                    && (!"1".equals(r.get("type")) || g.getIntValue("star_beans") > 0)) {
                found.add(g);
            }
        }
        Comparator<JSONObject> price = Comparator.comparing(g -> unitPrice(g, r.user));
        switch (r.get("order")) {
            case "1":
                found.sort(Comparator.comparingInt((JSONObject g) -> server.rows("collections", "pid", str(g, "pid")).size()).reversed());
                break;
            case "2":
                found.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sold")).reversed());
                break;
            case "3":
                found.sort(price);
                break;
            case "4":
                found.sort(price.reversed());
                break;
            default:
                break;
        }
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject g : found) {
            views.add(server.goodsView(g, r.user));
        }
        return StubServer.page(views, r);
    }

    private JSONObject onSale(String pid) {
        JSONObject g = server.find("goods", "pid", pid);
        if (g == null || g.getIntValue("status") != 1) {
            throw refuse("商品已下架");
        }
        return g;
    }

    private JSONObject details(JSONObject g) {
        JSONObject d = server.find("goods_details", "pid", str(g, "pid"));
        return d == null ? new JSONObject() : d;
    }

    /** The user's price of one unit without rush: the annual member's price for members. */
    private BigDecimal unitPrice(JSONObject priced, JSONObject user) {
        return priced.getBigDecimal(StubServer.isMember(user) ? "n_price" : "price");
    }

    private Object detail(StubRequest r) {
        JSONObject g = onSale(r.get("pid"));
        JSONObject d = details(g);
        String pid = str(g, "pid");
        boolean rush = server.rushRunning(g);
        JSONObject v = new JSONObject(true);
        copy(v, g, "pid", "goods_type", "title", "desc", "thumb", "price", "n_price", "star_beans", "stock", "sold", "restrictions");
        copy(v, d, "type", "content", "market_price", "express_fee", "is_cover_express_fee", "is_p_buy", "putaway_time");
        v.put("restrictions_num", String.valueOf(server.heldBy(r.user, pid)));
        v.put("is_restrictions", g.getIntValue("restrictions") > 0 ? "1" : "2");
        v.put("cart_num", r.user == null ? "0" : String.valueOf(server.rows("carts", "user_id", str(r.user, "id")).size()));
        v.put("collection", server.collected(r.user, pid) ? 1 : -1);
        v.put("is_rush", rush ? 1 : 0);
        v.put("rush_rule", str(g, "rush_rule").isEmpty() ? 0 : g.getIntValue("rush_rule"));
        v.put("dis_price", rush ? str(g, "dis_price") : "");
        v.put("top_people", str(g, "top_people"));
        v.put("rush_end_time", g.getLongValue("rush_end_time"));
        JSONArray images = new JSONArray();
        if (d.getJSONArray("img_list") != null) {
            for (Object path : d.getJSONArray("img_list")) {
                JSONObject image = new JSONObject(true);
                image.put("path", path);
                images.add(image);
            }
        }
        v.put("img_list", images);
        JSONArray skus = new JSONArray();
        for (List<String> values : combinations(g)) {
            JSONObject sku = new JSONObject(true);
            sku.put("stock", str(g, "stock"));
            sku.put("attribute_arr", values);
            skus.add(sku);
        }
        v.put("product_sku", skus);
        JSONArray packs = new JSONArray();
        if (g.getJSONArray("packs") != null) {
            for (Object o : g.getJSONArray("packs")) {
                JSONObject p = new JSONObject(true);
                p.put("id", str((JSONObject) o, "pack_id"));
                p.put("title", str((JSONObject) o, "pack_name"));
                p.put("stock", g.getIntValue("stock"));
                packs.add(p);
            }
        }
        v.put("product_pack", packs);
        return v;
    }

    /** Every choice of one value per spec group (one empty choice for goods without specs). */
    private static List<List<String>> combinations(JSONObject g) {
        List<List<String>> result = new ArrayList<>();
        result.add(new ArrayList<>());
        JSONArray sizes = g.getJSONArray("sizes");
        if (sizes == null) {
            return result;
        }
        for (Object o : sizes) {
            List<List<String>> next = new ArrayList<>();
            for (List<String> start : result) {
                for (Object value : ((JSONObject) o).getJSONArray("value")) {
                    List<String> values = new ArrayList<>(start);
                    values.add(value.toString());
                    next.add(values);
                }
            }
            result = next;
        }
        return result;
    }

    private Object getSize(StubRequest r) {
        JSONObject g = onSale(r.get("pid"));
        JSONObject v = new JSONObject(true);
        v.put("price", money(unitPrice(g, r.user)));
        copy(v, g, "desc", "thumb");
        JSONArray sizes = new JSONArray();
        if (g.getJSONArray("sizes") != null) {
            for (Object o : g.getJSONArray("sizes")) {
                JSONObject size = new JSONObject(true);
                size.put("name", str((JSONObject) o, "name"));
                size.put("value", ((JSONObject) o).getJSONArray("value"));
                sizes.add(size);
            }
        }
        v.put("size", sizes);
        return v;
    }

    // ---------------------------------------------------------------- buy now

    /** The lines a buy-now names (the spec in size/pack_ids as JSON, or pack ids, one line each), checked. */
    private List<JSONObject> lines(StubRequest r, JSONObject user) {
        JSONObject g = onSale(r.get("pid"));
        if (!StubServer.isMember(user) && "2".equals(str(details(g), "is_p_buy"))) {
            throw refuse("此商品不支持普通会员购买！");
        }
        String choice = r.get("size").isEmpty() ? r.get("pack_ids") : r.get("size");
        String spec = StubServer.specOf(choice);
        List<JSONObject> packs = spec.isEmpty() ? server.selectedPacks(g, choice) : new ArrayList<>();
        boolean hasSizes = g.getJSONArray("sizes") != null && !g.getJSONArray("sizes").isEmpty();
        boolean hasPacks = g.getJSONArray("packs") != null && !g.getJSONArray("packs").isEmpty();
        if (hasSizes && (spec.isEmpty() || spec.equals("[]")) || hasPacks && packs.isEmpty()) {
            throw refuse("请选择规格");
        }
        server.checkQuantity(g, packs.isEmpty() ? r.getInt("num", 0) : packs.size());
        boolean rush = server.rushRunning(g);
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < Math.max(1, packs.size()); i++) {
            JSONObject pack = packs.isEmpty() ? null : packs.get(i);
            JSONObject line = new JSONObject(true);
            copy(line, g, "pid", "title", "desc", "thumb", "star_beans");
            line.put("num", pack == null ? r.getInt("num", 0) : 1);
            line.put("price", rush ? str(g, "dis_price") : money(unitPrice(pack == null ? g : pack, user)));
            line.put("size", spec);
            line.put("pack_id", pack == null ? "" : str(pack, "pack_id"));
            line.put("pack_name", pack == null ? "" : str(pack, "pack_name"));
            lines.add(line);
        }
        return lines;
    }

    /** The shipping fee an order pays: none when free (1) or paid on delivery (2). */
    private BigDecimal expressFee(JSONObject g) {
        JSONObject d = details(g);
        String cover = str(d, "is_cover_express_fee");
        return "1".equals(cover) || "2".equals(cover) || str(d, "express_fee").isEmpty() ? BigDecimal.ZERO : d.getBigDecimal("express_fee");
    }

    private Object checkOrderFromPro(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        List<JSONObject> lines = lines(r, user);
        JSONObject g = server.find("goods", "pid", r.get("pid"));
        JSONObject d = details(g);
        BigDecimal goods = goodsTotal(lines);
        JSONObject product = new JSONObject(true);
        copy(product, g, "pid", "title", "desc", "thumb");
        product.put("price", money(goods.divide(BigDecimal.valueOf(count(lines)), 2, RoundingMode.HALF_UP)));
        product.put("show_price", lines.size() > 1 ? money(goods) : str(lines.get(0), "price"));
        copy(product, g, "stock");
        product.put("num", String.valueOf(count(lines)));
        copy(product, g, "star_beans");
        copy(product, d, "express_fee", "is_cover_express_fee");
        product.put("count_point", str(user, "star_beans"));
        product.put("size", str(lines.get(0), "size"));
        JSONArray packs = new JSONArray();
        for (JSONObject line : lines) {
            if (!str(line, "pack_id").isEmpty()) {
                JSONObject pack = new JSONObject(true);
                pack.put("title", str(line, "pack_name"));
                packs.add(pack);
            }
        }
        product.put("pack_arr", packs);
        JSONArray products = new JSONArray();
        products.add(product);
        JSONObject data = new JSONObject(true);
        data.put("address", server.address(user, ""));
        data.put("product", products);
        data.put("total_money", money(goods.add(expressFee(g))));
        data.put("total_num", String.valueOf(count(lines)));
        return data;
    }

    private Object addOrderFromPro(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        List<JSONObject> lines = lines(r, user);
        JSONObject address = server.address(user, r.get("aid"));
        if (r.get("aid").isEmpty() || address == null) {
            throw refuse("请选择收货地址");
        }
        JSONObject g = server.find("goods", "pid", r.get("pid"));
        BigDecimal total = goodsTotal(lines).add(expressFee(g));
        long now = server.now();
        JSONObject order = new JSONObject(true);
        order.put("id", server.nextId("orders", "id"));
        order.put("order_sn", StubServer.dateTime(now, "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(order.getString("id"))));
        order.put("user_id", str(user, "id"));
        order.put("status", "1");
        order.put("lines", lines);
        order.put("express_fee", money(expressFee(g)));
        order.put("total", money(total));
        order.put("star_beans", g.getIntValue("star_beans") * count(lines));
        order.put("address", address);
        order.put("remark", r.get("remark"));
        order.put("created", now);
        server.table("orders").add(order);
        JSONObject data = new JSONObject(true);
        copy(data, order, "id", "order_sn");
        data.put("create_time", StubServer.dateTime(now, "yyyy-MM-dd HH:mm:ss"));
        data.put("money", str(order, "total"));
        data.put("is_dzf", total.signum() > 0 ? 1 : 0);
        return new StubServer.Answer("下单成功", data);
    }
}
