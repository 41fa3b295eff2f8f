// Replacement for the app's backend, written from the app's own calls; part of the stub server (api/pay/WxPay).
// WeChat Pay is absent: an order stays unpaid until a test calls State.settle in-process.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class PayApi {
    static void register(StubServer s) {
        State st = s.state;
        s.route("api/pay/WxPay", r -> {
            User u = st.user(r.param("user_id"));
            String type = r.param("type", "");
            String price = r.param("price", "");
            if (u == null) return Reply.of(400, "用户不存在", Reply.map());
            if (!type.equals("0") && !type.equals("1") || !price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
                return Reply.of(400, "参数错误", Reply.map());
            }
            String id = String.valueOf(st.nextId());
            st.payOrders.put(id, Reply.map("id", id, "user_id", u.id, "price", price, "type", type, "paid", false));
            String nonce = new BigInteger(64, st.random).toString(16);
            String time = String.valueOf(st.now());
            String text = "stub" + id + nonce + time;
            String sign = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
            return Reply.ok(Reply.map("partnerid", "stub", "prepayid", id, "noncestr", nonce, "timestamp", time, "sign", sign));
        });
    }
}
