// Replacement for the app's backend, written from the app's own calls; part of the stub server (api/goods/*:
// catalogue from the seed, listings, orders, follows).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsApi {
    private static final String[][] LEVELS = {{"types", ""}, {"brands", "type"}, {"series", "brand"}, {"years", "series"}, {"specs", "years"}};
    private final State st;
    private final JsonObject cat;
    private final List<Map<String, Object>> specials = new ArrayList<>();
    /** Attribute ids of the texts each merchant typed with GoodsSpecialAdd (自定义 / 老酒), oldest first, until a listing takes them. */
    private final Map<String, List<String>> typed = new HashMap<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();

    private static final class Goods {
        String id, user, spec, special, way, type, price, remark = "";
        int stock, status;
        long created, updated;
    }

    private static final class Order {
        String id, buyer, goods;
        int qty;
        long created;
    }

    private GoodsApi(State st) {
        this.st = st;
        this.cat = st.seed.getAsJsonObject("catalogue");
        for (JsonElement e : st.seed.getAsJsonArray("specials")) {
            specials.add(Reply.map("id", e.getAsJsonObject().get("id").getAsString(), "special", e.getAsJsonObject().get("special").getAsString()));
        }
    }

    static void register(StubServer s) {
        GoodsApi g = new GoodsApi(s.state);
        State st = s.state;
        st.specInfo = id -> {
            JsonObject sp = g.node("specs", id);
            return sp == null ? null : Reply.map("id", id, "title", g.s(sp, "title"), "pic", st.link(g.s(sp, "pic")),
                    "price", g.s(sp, "price"), "user_id", "", "years", g.s(sp, "years"));
        };
        s.route("api/goods/TSpec", r -> {
            r.user(List.of());
            List<Object> rows = new ArrayList<>();
            for (JsonObject sp : g.level("specs")) {
                if (!"1".equals(r.param("tuijian")) || g.s(sp, "tuijian").equals("1")) {
                    rows.add(Reply.map("id", g.num(sp), "title", g.s(sp, "title"), "price", g.s(sp, "price"),
                            "max_price", g.s(sp, "max_price"), "pic", g.pics(sp), "status", 1));
                }
            }
            return Reply.ok(Reply.page(rows, r.num("page", 1), 10));
        });
        s.route("api/goods/SpecList", r -> {
            r.user(List.of());
            return Reply.ok(g.tree(0, ""));
        });
        s.route("api/goods/SpecSearchList", r -> {
            r.user(List.of());
            String word = r.param("title", "").trim();
            List<Object> rows = new ArrayList<>();
            for (JsonObject sp : g.level("specs")) {
                if (g.path(sp).contains(word)) {
                    rows.add(Reply.map("id", g.num(sp), "title", g.s(sp, "title"), "max_price", g.s(sp, "max_price"), "pic", g.pics(sp)));
                }
            }
            return Reply.ok(Reply.page(rows, r.num("page", 1), 9));
        });
        s.route("api/goods/GoodMsg", r -> {
            r.user();
            JsonObject sp = g.node("specs", r.param("spec"));
            JsonObject y = g.up(3, sp), se = g.up(2, y), b = g.up(1, se), t = g.up(0, b);
            return Reply.of(sp == null ? 400 : 200, sp == null ? "商品不存在" : "操作成功", Reply.map("id", g.s(sp, "id"),
                    "name", g.s(sp, "title"), "spec", g.s(sp, "spec"), "price", g.s(sp, "price"), "max_price", g.s(sp, "max_price"),
                    "type", g.s(t, "type"), "brand", g.s(b, "brand"), "series", g.s(se, "series"), "years", g.s(y, "years"), "pic", g.pics(sp)));
        });
        s.route("api/goods/GoodsType", r -> g.pick(r, 0, null, "type"));
        s.route("api/goods/GoodsBrand", r -> g.pick(r, 1, r.param("type"), "brand"));
        s.route("api/goods/GoodsSeries", r -> g.pick(r, 2, r.param("brand"), "series"));
        s.route("api/goods/GoodsYears", r -> g.pick(r, 3, r.param("series"), "years"));
        s.route("api/goods/GoodsSpec", r -> {
            r.user(List.of());
            String years = r.param("years", "");
            List<Object> rows = new ArrayList<>();
            for (JsonObject sp : g.level("specs")) {
                JsonObject y = g.node("years", g.s(sp, "years"));
                if (years.equals(g.s(y, "id")) || years.equals(g.s(y, "years"))) {
                    rows.add(Reply.map("id", g.s(sp, "id"), "spec", g.s(sp, "spec"), "title", g.s(sp, "spec"), "price", g.s(sp, "price"), "pic", g.pics(sp)));
                }
            }
            return Reply.ok(rows);
        });
        s.route("api/goods/GoodsSpecial", r -> {
            r.user(List.of());
            return Reply.ok(g.specials);
        });
        s.route("api/goods/GoodsSpecialAdd", r -> {
            User u = r.user();
            String text = r.param("special", "").trim();
            if (text.isEmpty()) return Reply.of(400, "请输入属性", Reply.map());
            String id = null;
            for (Map<String, Object> a : g.specials) {
                if (a.get("special").equals(text)) id = (String) a.get("id");
            }
            if (id == null) {
                id = String.valueOf(st.nextId());
                g.specials.add(Reply.map("id", id, "special", text));
            }
            g.typed.computeIfAbsent(u.id, k -> new ArrayList<>()).add(id);
            return Reply.ok(Reply.map("id", id));
        });
        s.route("api/goods/GoodsSeekStatus", r -> {
            Goods live = g.live(r.user().id, r.param("spec"), r.param("way"), r.param("type"));
            return live == null ? Reply.of(400, "没有上架的商品", Reply.map()) : Reply.of(200, "商品已上架", Reply.map("id", live.id));
        });
        s.route("api/goods/GoodsSeekBuy", r -> {
            User u = r.user();
            String refused = g.invalid(r.params);
            if (refused != null) return Reply.of(300, refused, Reply.map());
            Goods old = g.live(u.id, r.param("spec"), r.param("way"), r.param("type"));
            int cost = g.cost(r.param("way"));
            if (old == null && u.score < cost) return Reply.of(300, "积分不足，请前往充值", Reply.map());
            g.typed(u, List.of(r.params));
            if (old != null) {
                g.fill(old, r.params);
                return Reply.of(200, "重新上架成功", Reply.map("id", old.id));
            }
            return Reply.of(200, "发布成功", Reply.map("id", g.publish(u, r.params, cost).id));
        });
        s.route("api/goods/GoodsSeekBuyAdds", r -> {
            User u = r.user();
            List<Map<String, String>> items = new ArrayList<>();
            int cost = 0;
            try {
                for (JsonElement e : JsonParser.parseString(r.param("goods_info", "")).getAsJsonArray()) {
                    Map<String, String> p = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) p.put(kv.getKey(), kv.getValue().getAsString());
                    items.add(p);
                }
            } catch (RuntimeException e) {
                return Reply.of(400, "商品信息有误", Reply.map());
            }
            if (items.isEmpty()) return Reply.of(400, "请先添加商品", Reply.map());
            for (int i = 0; i < items.size(); i++) {
                Map<String, String> p = items.get(i);
                String refused = g.invalid(p);
                if (refused != null) return Reply.of(400, refused, Reply.map());
                for (int j = 0; j < i; j++) {
                    if (g.same(items.get(j), p.get("spec"), p.get("way"), p.get("type"))) refused = "商品重复";
                }
                if (g.live(u.id, p.get("spec"), p.get("way"), p.get("type")) != null) refused = "已上架";
                if (refused != null) return Reply.of(400, g.name(g.node("specs", p.get("spec"))) + refused, Reply.map());
                cost += g.cost(p.get("way"));
            }
            if (u.score < cost) return Reply.of(400, "积分不足，请前往充值", Reply.map());
            g.typed(u, items);
            for (Map<String, String> p : items) g.publish(u, p, g.cost(p.get("way")));
            return Reply.of(200, "发布成功", Reply.map());
        });
        s.route("api/goods/UserGoodMsgList", r -> {
            String owner = g.who(r, r.user(List.of())).id;
            List<Object> rows = new ArrayList<>();
            for (Goods x : g.goods) {
                if (x.status == 0 && x.user.equals(owner) && x.way.equals(r.param("way"))) rows.add(0, g.row(x));
            }
            return Reply.ok(Reply.page(rows, r.num("page", 1), 10));
        });
        s.route("api/goods/GoodMsgList", r -> {
            User me = r.user(List.of());
            List<Object> rows = new ArrayList<>();
            for (Goods x : g.goods) {
                boolean keep;
                if ("1".equals(r.param("remark"))) {
                    keep = x.status == 1 && x.user.equals(r.param("uid", me.id));
                } else {
                    boolean near = g.area(st.user(x.user)).equals(g.area(me));
                    keep = x.status == 0 && x.spec.equals(r.param("spec")) && x.way.equals(r.param("way"))
                            && (r.param("area") != null ? !near : r.param("user_id") == null || near);
                }
                if (keep) rows.add(0, g.row(x));
            }
            return Reply.ok(Reply.page(rows, r.num("page", 1), 10));
        });
        s.route("api/goods/GoodMsgListMsg", r -> {
            User me = r.user();
            Goods x = g.find(r.param("goods_id"));
            if (x == null || x.status != 0) return Reply.of(400, "该商品已下架或删除", Reply.map());
            User o = st.user(x.user);
            Map<String, String> p = o.profile == null ? Map.of() : o.profile;
            boolean bought = g.ordered(me.id, x.id);
            JsonObject sp = g.node("specs", x.spec);
            return Reply.ok(Reply.map("id", x.id, "user_id", Integer.parseInt(o.id), "way", Integer.parseInt(x.way), "spec_pic", g.pics(sp),
                    "name", g.name(sp), "type", Integer.parseInt(x.type), "actual_price", Double.parseDouble(x.price), "stock", x.stock,
                    "spec", g.s(sp, "spec"), "special", g.special(x.special), "create_time", String.valueOf(x.created),
                    "auth", Reply.map("company", p.getOrDefault("company", o.name), "location", p.getOrDefault("location", ""),
                            "mobile", p.getOrDefault("mobile", o.mobile), "px_lat", g.coord(p.get("px_lat")),
                            "px_lon", g.coord(p.get("px_lon"))),
                    "order_status", bought ? 1 : 0));
        });
        s.route("api/goods/GoodsOrderReserve", r -> {
            User u = r.user();
            Goods x = g.find(r.param("goods_id"));
            int qty = r.num("stock", 0);
            int cost = (int) Double.parseDouble(st.setting("find_score"));
            if (x == null || x.status != 0) return Reply.of(400, "该商品已下架或删除", Reply.map());
            if (qty < 1) return Reply.of(400, "数量至少选择一", Reply.map());
            if (qty > x.stock) return Reply.of(400, "库存不足", Reply.map());
            if (u.score < cost) return Reply.of(400, "积分不足，请前往充值", Reply.map());
            st.score(u, -cost, "查看联系方式");
            x.stock -= qty;
            Order o = new Order();
            o.id = String.valueOf(st.nextId());
            o.buyer = u.id;
            o.goods = x.id;
            o.qty = qty;
            o.created = st.now();
            g.orders.add(o);
            return Reply.of(200, "预订成功", Reply.map("id", o.id));
        });
        s.route("api/goods/GoodsOrderDown", r -> {
            User u = r.user();
            Goods x = g.find(r.param("goods_id"));
            if (x == null || x.status != 0) return Reply.of(400, "商品已下架或删除", Reply.map());
            if (x.stock > 0 && !u.id.equals(x.user) && u.administrators != 1) return Reply.of(400, "没有权限", Reply.map());
            x.status = 1;
            x.remark = r.param("remark", "");
            x.updated = st.now();
            st.tips.add(Reply.map("id", String.valueOf(st.nextId()), "goods", x.id, "user_id", x.user));
            return Reply.of(200, "下架成功", Reply.map());
        });
        s.route("api/goods/GoodDel", r -> {
            User u = r.user();
            Goods x = g.find(r.param("goods"));
            if (x == null || x.status == 2) return Reply.of(400, "商品不存在", Reply.map());
            if (!u.id.equals(x.user) && u.administrators != 1) return Reply.of(400, "没有权限", Reply.map());
            x.status = 2;
            st.tips.removeIf(t -> x.id.equals(t.get("goods")));
            return Reply.of(200, "商品已删除", Reply.map());
        });
        s.route("api/goods/GoodsOrderList", r -> {
            User me = g.who(r, r.user(List.of()));
            boolean mine = !"2".equals(r.param("type"));
            List<Object> rows = new ArrayList<>();
            for (Order o : g.orders) {
                Goods x = g.find(o.goods);
                if (!(mine ? o.buyer : x.user).equals(me.id)) continue;
                rows.add(0, Reply.map("id", o.id, "goods", x.id, "stock", o.qty, "create_time_text", st.time(o.created),
                        "goodsInfo", Reply.map("name", g.name(g.node("specs", x.spec)), "actual_price", x.price, "type", x.type,
                                "update_time_text", st.time(x.updated), "userInfo", g.person(st.user(x.user))),
                        "userInfo", g.person(st.user(o.buyer))));
            }
            return Reply.ok(rows);
        });
        s.route("api/goods/GoodsOrderDel", r -> {
            User u = r.user();
            for (Order o : g.orders) {
                Goods x = g.find(o.goods);
                if (o.id.equals(r.param("order")) && (o.buyer.equals(u.id) || x.user.equals(u.id))) {
                    g.orders.remove(o);
                    if (x.status == 0) x.stock += o.qty;
                    return Reply.of(200, "取消联系", Reply.map());
                }
            }
            return Reply.of(400, "订单不存在", Reply.map());
        });
        s.route("api/goods/Follow", r -> {
            User u = r.user();
            String spec = r.param("spec", "");
            if (g.node("specs", spec) == null) return Reply.of(400, "商品不存在", Reply.map());
            Map<String, Long> mine = st.follows.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            boolean on = mine.remove(spec) == null;
            if (on) mine.put(spec, st.now());
            return Reply.of(200, on ? "关注成功" : "取消关注", Reply.map("follow", on ? 1 : 0));
        });
    }

    private List<JsonObject> level(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject node(String level, String id) {
        for (JsonObject o : level(level)) {
            if (s(o, "id").equals(id)) return o;
        }
        return null;
    }

    private JsonObject up(int level, JsonObject child) {
        return child == null ? null : node(LEVELS[level][0], s(child, LEVELS[level + 1][1]));
    }

    private String s(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private int num(JsonObject o) {
        return Integer.parseInt(s(o, "id"));
    }

    private List<String> pics(JsonObject o) {
        return o == null ? List.of() : List.of(st.link(s(o, "pic")));
    }

    private String name(JsonObject sp) {
        return s(sp, "title") + " " + s(sp, "spec");
    }

    private String path(JsonObject sp) {
        JsonObject y = up(3, sp), se = up(2, y), b = up(1, se);
        return s(up(0, b), "type") + s(b, "brand") + s(se, "series") + s(y, "years") + name(sp);
    }

    private List<Object> tree(int depth, String parent) {
        String[] lv = LEVELS[depth];
        List<Object> out = new ArrayList<>();
        for (JsonObject o : level(lv[0])) {
            if (depth > 0 && !s(o, lv[1]).equals(parent)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> kv : o.entrySet()) m.put(kv.getKey(), kv.getValue().getAsString());
            m.remove("tuijian");
            if (depth > 0) m.putAll(Reply.map("status", "1", "del", "0"));
            if (o.has("pic")) m.put("pic", pics(o));
            if (depth < 4) m.put("child", tree(depth + 1, s(o, "id")));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> pick(Req r, int depth, String parent, String label) {
        r.user(List.of());
        List<Object> rows = new ArrayList<>();
        for (JsonObject o : level(LEVELS[depth][0])) {
            if (depth == 0 || s(o, LEVELS[depth][1]).equals(parent)) {
                Map<String, Object> m = Reply.map("id", s(o, "id"), label, s(o, label));
                if (depth == 2) m.put("pic", st.link(s(o, "pic")));
                rows.add(m);
            }
        }
        return Reply.ok(rows);
    }

    private String special(String id) {
        for (Map<String, Object> a : specials) {
            if (a.get("id").equals(id)) return (String) a.get("special");
        }
        return "";
    }

    /**
     * The app names a typed attribute by the id of 自定义 / 老酒; the items that do take, in order, the
     * merchant's latest typed texts (as many as there are such items), which are then used up.
     */
    private void typed(User u, List<Map<String, String>> items) {
        List<String> mine = typed.remove(u.id);
        if (mine == null) return;
        List<Map<String, String>> named = new ArrayList<>();
        for (Map<String, String> p : items) {
            if (List.of("自定义", "老酒").contains(special(p.get("special")))) named.add(p);
        }
        int from = Math.max(0, mine.size() - named.size());
        for (int i = 0; i < named.size() && from + i < mine.size(); i++) named.get(i).put("special", mine.get(from + i));
    }

    private String invalid(Map<String, String> p) {
        if (node("specs", p.get("spec")) == null) return "请选择商品";
        if (!"0".equals(p.get("way")) && !"1".equals(p.get("way")) || !"0".equals(p.get("type")) && !"1".equals(p.get("type"))) return "参数错误";
        try {
            if (Integer.parseInt(p.get("stock")) < 1) return "请设置数量";
            if (Double.parseDouble(p.get("actual_price")) <= 0) return "请输入价格";
        } catch (RuntimeException e) {
            return "请输入价格和数量";
        }
        return null;
    }

    private int cost(String way) {
        return (int) Double.parseDouble(st.setting("0".equals(way) ? "out_score" : "buy_score"));
    }

    private void fill(Goods x, Map<String, String> p) {
        x.special = p.getOrDefault("special", "7");
        x.stock = Integer.parseInt(p.get("stock"));
        x.price = p.get("actual_price");
        x.updated = st.now();
    }

    private Goods publish(User u, Map<String, String> p, int cost) {
        Goods x = new Goods();
        x.id = String.valueOf(st.nextId());
        x.user = u.id;
        x.spec = p.get("spec");
        x.way = p.get("way");
        x.type = p.get("type");
        x.created = st.now();
        fill(x, p);
        goods.add(x);
        st.score(u, -cost, "0".equals(x.way) ? "发布出货" : "发布求购");
        return x;
    }

    private boolean same(Map<String, String> p, String spec, String way, String type) {
        return p.get("spec").equals(spec) && p.get("way").equals(way) && p.get("type").equals(type);
    }

    private Goods live(String user, String spec, String way, String type) {
        for (Goods x : goods) {
            if (x.status == 0 && x.user.equals(user) && x.spec.equals(spec) && x.way.equals(way) && x.type.equals(type)) return x;
        }
        return null;
    }

    private Goods find(String id) {
        for (Goods x : goods) {
            if (x.id.equals(id)) return x;
        }
        return null;
    }

    private boolean ordered(String buyer, String goodsId) {
        for (Order o : orders) {
            if (o.buyer.equals(buyer) && o.goods.equals(goodsId)) return true;
        }
        return false;
    }

    private User who(Req r, User me) {
        User u = st.user(r.param("user_id"));
        return u == null ? me : u;
    }

    private String area(User u) {
        return !u.area.isEmpty() || u.profile == null ? u.area : u.profile.getOrDefault("area", "");
    }

    private double coord(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> person(User u) {
        return Reply.map("avatar", st.link(u.avatar), "nickname", u.name, "mobile", u.mobile);
    }

    private Map<String, Object> row(Goods x) {
        JsonObject sp = node("specs", x.spec);
        User o = st.user(x.user);
        return Reply.map("id", x.id, "user_id", x.user, "spec", x.spec, "special", special(x.special), "way", x.way, "type", x.type,
                "stock", x.stock, "actual_price", x.price, "title", name(sp), "name", name(sp), "abbreviation", o.name,
                "spec_pic", pics(sp), "area", area(o), "userInfo", person(o), "create_time", String.valueOf(x.created),
                "update_time", String.valueOf(x.updated), "create_time_text", st.time(x.created), "update_time_text", st.time(x.updated),
                "max_price", s(sp, "max_price"), "price", s(sp, "price"), "remark", x.remark);
    }
}
