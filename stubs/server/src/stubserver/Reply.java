// Replacement for the app's backend, written from the app's own calls; part of the stub server (reply envelopes).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {
    public static Map<String, Object> ok(Object content) {
        return of(200, "操作成功", content);
    }

    public static Map<String, Object> of(int code, String msg, Object content) {
        return map("code", code, "msg", msg, "content", content);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static List<Object> page(List<?> rows, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    public static class Fail extends RuntimeException {
        public final Map<String, Object> reply;

        public Fail(Map<String, Object> reply) {
            super(String.valueOf(reply.get("msg")), null, false, false);
            this.reply = reply;
        }
    }
}
