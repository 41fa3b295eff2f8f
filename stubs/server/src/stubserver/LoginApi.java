// Replacement for the app's backend, written from the app's own calls; part of the stub server (api/login/*).
package stubserver;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoginApi {
    private static final List<String> PROFILE = List.of("company", "abbreviation", "mobile", "area", "location",
            "license", "card_up", "store_pic", "staff_pic", "px_lat", "px_lon");

    static void register(StubServer s) {
        State st = s.state;
        s.route("api/login/Set", r -> {
            String v = st.setting(r.param("field", ""));
            return v == null ? Reply.of(400, "没有这个设置", Reply.map()) : Reply.ok(Reply.map(r.param("field"), st.link(v)));
        });
        s.route("api/login/PassWordLogin", r -> {
            User u = st.byMobile(r.param("mobile", ""));
            if (u == null || u.password == null || !u.password.equals(r.param("password"))) {
                return Reply.of(400, "账号或密码错误", Reply.map());
            }
            return Reply.of(u.auth == 3 ? 201 : 200, "登录成功", session(st, u));
        });
        s.route("api/login/Send", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) return Reply.of(400, "请输入手机号", 0);
            int code = 1000 + st.random.nextInt(9000);
            st.sms.put(mobile, String.valueOf(code));
            System.out.println("SMS to " + mobile + ": " + code);
            return Reply.of(200, "发送成功", code);
        });
        s.route("api/login/MobileLogin", r -> {
            String mobile = r.param("mobile", "");
            User u = st.byMobile(mobile);
            if (u == null) return Reply.of(400, "用户不存在", "");
            if (u.auth == 2) return Reply.of(401, "资料审核中", "");
            if (u.auth == 0) return Reply.of(402, "审核未通过", u.reason);
            if (!r.param("code", "").equals(st.sms.get(mobile))) return Reply.of(400, "验证码错误", "");
            st.sms.remove(mobile);
            return Reply.of(u.auth == 3 ? 201 : 200, "登录成功", session(st, u));
        });
        s.route("api/login/Register", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) return Reply.of(400, "请输入手机号", Reply.map());
            User u = st.byMobile(mobile);
            if (u != null && (u.auth == 1 || u.auth == 2)) return Reply.of(400, "该手机号已注册", Reply.map());
            if (u == null) u = st.newUser(mobile);
            return Reply.ok(Reply.map("id", Integer.parseInt(u.id)));
        });
        s.route("api/login/AuthSubmit", r -> {
            User u = st.user(r.param("user_id"));
            if (u == null) return Reply.of(400, "用户不存在", Reply.map());
            submit(st, u, r);
            invite(st, u, r.param("qrcode", ""));
            return Reply.of(200, "提交成功", Reply.map());
        });
        s.route("api/login/GratisExamine", r -> {
            User u = st.byMobile(r.param("mobile", ""));
            boolean free = u != null && (u.examine == 1 || u.cash == 1);
            return Reply.ok(Reply.map("status", free ? "1" : "0", "price", free ? "0" : st.setting("audit_fee")));
        });
        s.route("api/login/uploads", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return Reply.map("code", 0, "msg", "没有文件", "id", 0);
            return Reply.map("code", 1, "msg", "上传成功", "id", Integer.parseInt(st.upload(r.fileNames.get("file"), file)));
        });
        s.route("api/login/CityList", r -> {
            r.user(List.of());
            return Reply.ok(st.seed.get("cities"));
        });
    }

    /** Stores the form's profile: approved at once for a pre-approved (免审核) account, else under review. */
    static void submit(State st, User u, Req r) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("id", u.profile == null ? String.valueOf(st.nextId()) : u.profile.get("id"));
        for (String k : PROFILE) p.put(k, r.param(k, ""));
        u.profile = p;
        u.name = p.get("abbreviation");
        if (u.examine == 1) {
            u.auth = 1;
            u.cash = 1;
            u.authTime = st.now();
        } else {
            u.auth = 2;
        }
    }

    static Map<String, Object> session(State st, User u) {
        u.token = new BigInteger(128, st.random).toString(16);
        return Reply.map("id", Integer.parseInt(u.id), "mobile", u.mobile, "auth", u.auth, "cash", u.cash, "examine", u.examine,
                "administrators", u.administrators, "QRcode", u.qrcode, "token", u.token);
    }

    private static void invite(State st, User u, String code) {
        if (code.isEmpty()) return;
        for (Map<String, Object> row : st.ledger) {
            if (row.get("type").equals(4) && row.get("uid").equals(Integer.parseInt(u.id))) return;
        }
        for (User ref : st.users.values()) {
            if (ref != u && (code.equals(ref.mobile) || code.equals(ref.qrcode))) {
                st.score(ref, Integer.parseInt(st.setting("share_score")), 4, u.id, "邀请奖励");
                return;
            }
        }
    }
}
