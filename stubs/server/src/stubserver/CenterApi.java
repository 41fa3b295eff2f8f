// Replacement for the app's backend, written from the app's own calls; part of the stub server (api/center/*).
package stubserver;

import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CenterApi {
    private static final List<String> EDITABLE = List.of("company", "abbreviation", "mobile", "area", "location",
            "license", "card_up", "store_pic", "staff_pic");

    static void register(StubServer s) {
        State st = s.state;
        s.route("api/center/UserInfo", r -> {
            User u = target(st, r, r.user());
            String until = u.authTime == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date((u.authTime + 365 * 86400L) * 1000));
            return Reply.ok(Reply.map("id", Integer.parseInt(u.id), "mobile", u.mobile, "score", String.valueOf(u.score),
                    "administrators", u.administrators, "avatar", st.link(u.avatar), "auth_time_text", until,
                    "code_url", st.pic("qrcode.png")));
        });
        s.route("api/center/UserAuth", r -> {
            User u = st.user(r.param("user_id"));
            if (u == null || u.auth != 0) u = target(st, r, r.user()); // a rejected merchant refills its form with no session
            if (u.profile == null) return Reply.of(400, "未提交资料", Reply.map());
            Map<String, Object> c = Reply.map();
            c.putAll(u.profile);
            c.put("id", Integer.parseInt(u.profile.get("id")));
            c.put("card_down", 0);
            for (String k : List.of("license", "card_up", "staff_pic")) c.put(k + "_url", st.uploadUrl(u.profile.get(k)));
            List<String> store = new ArrayList<>();
            for (String id : u.profile.get("store_pic").split(",")) {
                if (!id.isBlank()) store.add(st.uploadUrl(id));
            }
            c.put("store_pic_url", store);
            return Reply.ok(c);
        });
        s.route("api/center/UserAuthEdit", r -> {
            User u = r.user();
            if (u.profile == null) { // a merchant with no profile completes it (完善资料)
                LoginApi.submit(st, u, r);
                return Reply.of(200, "修改成功", Reply.map());
            }
            if (!u.profile.get("id").equals(r.param("id"))) return Reply.of(400, "资料不存在", Reply.map());
            boolean review = false;
            for (String k : EDITABLE) {
                String v = r.param(k);
                if (v == null) continue;
                review |= (k.equals("company") || k.equals("mobile")) && !v.equals(u.profile.get(k));
                u.profile.put(k, v);
            }
            u.name = u.profile.get("abbreviation");
            if (review && u.examine != 1) u.auth = 2;
            return Reply.of(200, "修改成功", Reply.map());
        });
        s.route("api/center/useredit", r -> {
            r.user().area = r.param("area", "");
            return Reply.ok(Reply.map());
        });
        s.route("api/center/UserFollow", r -> {
            User u = target(st, r, r.user(List.of()));
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Long> f : st.follows.getOrDefault(u.id, Map.of()).entrySet()) {
                Map<String, Object> info = st.specInfo.apply(f.getKey());
                if (info != null) rows.add(Reply.map("spec", f.getKey(), "create_time_text", st.time(f.getValue()), "spec_info", info));
            }
            return Reply.ok(rows);
        });
        s.route("api/center/UserPass", r -> {
            r.user();
            String mobile = r.param("mobile", "");
            User u = st.byMobile(mobile);
            if (u == null) return Reply.of(400, "用户不存在", Reply.map());
            if (!r.param("code", "").equals(st.sms.get(mobile))) return Reply.of(400, "验证码错误", Reply.map());
            if (r.param("password", "").isEmpty()) return Reply.of(400, "请输入密码", Reply.map());
            st.sms.remove(mobile);
            u.password = r.param("password");
            return Reply.of(200, "修改成功", Reply.map());
        });
        s.route("api/center/UserScore", r -> {
            User u = target(st, r, r.user(List.of()));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> row : st.ledger) {
                if (row.get("user_id").equals(Integer.parseInt(u.id))) rows.add(0, row);
            }
            return Reply.ok(Reply.page(rows, r.num("page", 1), 10));
        });
        s.route("api/center/UserShare", r -> {
            User u = target(st, r, r.user(List.of()));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> row : st.ledger) {
                if (!row.get("user_id").equals(Integer.parseInt(u.id)) || !row.get("type").equals(4)) continue;
                User friend = st.user(String.valueOf(row.get("uid")));
                rows.add(Reply.map("type", 4, "auth", friend.auth == 1 ? 1 : 0,
                        "UserInfo", Reply.map("nickname", friend.name, "avatar", st.link(friend.avatar)),
                        "create_time", row.get("create_time"), "score", row.get("score")));
            }
            return Reply.ok(rows);
        });
        s.route("api/center/Question", r -> {
            User u = r.user();
            if (r.param("content", "").isBlank()) return Reply.of(400, "请输入内容", Reply.map());
            st.feedback.add(Reply.map("user_id", u.id, "content", r.param("content"), "pics", r.param("pics", ""), "create_time", st.now()));
            return Reply.of(200, "反馈成功", Reply.map());
        });
        s.route("api/center/AdminUserAdd", r -> {
            User admin = r.user();
            String mobile = r.param("mobile", "");
            if (admin.administrators != 1) return Reply.of(403, "没有权限", Reply.map());
            if (mobile.isEmpty()) return Reply.of(401, "请输入手机号", Reply.map());
            User u = st.byMobile(mobile);
            if (u == null) u = st.newUser(mobile);
            if (u.examine == 1) return Reply.of(400, "已经免审核了", Reply.map());
            u.examine = 1;
            if (u.name.isEmpty()) u.name = r.param("abbreviation", "");
            int gift = r.num("score", 0);
            if (gift > 0) st.score(u, gift, "免审核赠送积分");
            return Reply.of(200, "免审核成功", Reply.map());
        });
        s.route("api/center/Banner", r -> {
            r.user(List.of());
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("banners")) {
                rows.add(Reply.map("image", st.link(e.getAsJsonObject().get("image").getAsString()),
                        "type", e.getAsJsonObject().get("type").getAsInt(), "content", e.getAsJsonObject().get("content").getAsString()));
            }
            return Reply.ok(rows);
        });
        s.route("api/center/Money", r -> {
            r.user(List.of());
            return Reply.ok(st.seed.get("money"));
        });
        s.route("api/center/tips", r -> {
            User u = target(st, r, r.user());
            for (Map<String, Object> t : st.tips) {
                if (u.id.equals(String.valueOf(t.get("user_id")))) return Reply.ok(Reply.map("id", t.get("id")));
            }
            return Reply.of(400, "没有新消息", Reply.map());
        });
        s.route("api/center/tipsread", r -> {
            User u = r.user();
            String id = r.param("id", "");
            st.tips.removeIf(t -> id.equals(String.valueOf(t.get("id"))) && u.id.equals(String.valueOf(t.get("user_id"))));
            return Reply.ok(Reply.map());
        });
        s.route("api/center/Search", r -> {
            r.user(List.of());
            List<Map.Entry<String, Integer>> top = new ArrayList<>(st.terms.entrySet());
            top.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : top.subList(0, Math.min(10, top.size()))) rows.add(Reply.map("name", e.getKey()));
            return Reply.ok(rows);
        });
        s.route("api/center/SearchAdd", r -> {
            r.user();
            String name = r.param("name", "").trim();
            if (!name.isEmpty()) st.terms.merge(name, 1, Integer::sum);
            return Reply.ok(Reply.map());
        });
    }

    private static User target(State st, Req r, User me) {
        User u = st.user(r.param("user_id"));
        return u == null ? me : u;
    }
}
