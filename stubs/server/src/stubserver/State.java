// Replacement for the app's backend, written from the app's own calls; part of the stub server (all in-memory state).
// Every request runs while holding this object's lock, so handlers may read and change it freely.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class State {
    public final JsonObject seed;
    public final String url;
    public final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Points ledger rows {id,user_id,type,score,uid,status,create_time,create_time_text,text}, added by score(). */
    public final List<Map<String, Object>> ledger = new ArrayList<>();
    /** Follows: user id → (spec id → unix seconds when followed); part 2's Follow toggles, UserFollow lists. */
    public final Map<String, Map<String, Long>> follows = new HashMap<>();
    /** Spec lookup for UserFollow, set by part 2: spec id → {id,title,pic (one URL string),price,user_id,years}, null if gone. */
    public Function<String, Map<String, Object>> specInfo = id -> null;
    /** Take-down tips {"id": own id, "goods": goods id, "user_id": owner id}; GoodsOrderDown adds, tips shows, tipsread removes. */
    public final List<Map<String, Object>> tips = new ArrayList<>();
    /** WeChat Pay orders by id {id,user_id,price,type,paid}; WxPay adds unpaid ones, only settle() pays them. */
    public final Map<String, Map<String, Object>> payOrders = new LinkedHashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    public final Map<String, Integer> terms = new HashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, String> uploads = new HashMap<>();
    private final Map<String, byte[]> pics = new HashMap<>();
    private final File picDir;
    private int next = 1000;

    State(File seedFile, String url) throws IOException {
        this.url = url;
        this.seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.picDir = new File(seedFile.getAbsoluteFile().getParentFile(), "pics");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = new Gson().fromJson(e, User.class);
            int points = u.score;
            u.score = 0;
            u.authTime = u.auth == 1 ? now() : 0;
            users.put(u.id, u);
            score(u, points, "初始积分");
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hot_terms").entrySet()) {
            terms.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    public synchronized int nextId() {
        return next++;
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    public String time(long unix) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(unix * 1000));
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    public synchronized User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(nextId());
        u.mobile = mobile;
        u.qrcode = "Q" + u.id;
        users.put(u.id, u);
        return u;
    }

    public String setting(String key) {
        JsonElement v = seed.getAsJsonObject("settings").get(key);
        return v == null ? null : v.getAsString();
    }

    public void score(User u, int delta, String reason) {
        score(u, delta, delta < 0 ? 1 : 0, "0", reason);
    }

    public synchronized void score(User u, int delta, int type, String uid, String reason) {
        u.score += delta;
        long t = now();
        ledger.add(Reply.map("id", nextId(), "user_id", Integer.parseInt(u.id), "type", type, "score", Math.abs(delta),
                "uid", Integer.parseInt(uid), "status", 1, "create_time", t, "create_time_text", time(t), "text", reason));
    }

    public synchronized void settle(String orderId) {
        Map<String, Object> o = payOrders.get(orderId);
        if (o == null || (Boolean) o.get("paid")) return;
        o.put("paid", true);
        User u = user((String) o.get("user_id"));
        if ("0".equals(o.get("type"))) {
            u.cash = 1;
        } else {
            double points = Double.parseDouble((String) o.get("price")) * Double.parseDouble(setting("exchange_score"));
            score(u, (int) Math.round(points), "充值积分");
        }
    }

    public String pic(String name) {
        return url + "pics/" + name;
    }

    public String link(String s) {
        return s.startsWith("pics/") ? url + s : s;
    }

    public synchronized String upload(String fileName, byte[] data) {
        String id = String.valueOf(nextId());
        String name = "up" + id + (fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png");
        pics.put(name, data);
        uploads.put(id, name);
        return id;
    }

    public synchronized String uploadUrl(String id) {
        String name = id == null ? null : uploads.get(id.trim());
        return name == null ? "" : pic(name);
    }

    synchronized byte[] picture(String name) throws IOException {
        File f = new File(picDir, new File(name).getName());
        return pics.containsKey(name) ? pics.get(name) : f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }
}
