// Replacement for the app's backend, written from the app's own calls; part of the stub server (one form POST).
// The session comes in headers "uid" (user id) and "token" (from the login content's "token").
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    private final Headers headers;
    private final State state;

    Req(String path, HttpExchange ex, State state) throws IOException {
        this.path = path;
        this.headers = ex.getRequestHeaders();
        this.state = state;
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        form(ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("multipart/")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = utf8(part.substring(0, end));
            String data = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher m = DISPOSITION.matcher(head);
            if (!m.find()) continue;
            if (m.group(3) == null) {
                params.put(m.group(1), utf8(data));
            } else {
                files.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
                fileNames.put(m.group(1), utf8(m.group(3)));
            }
        }
    }

    private static String utf8(String latin) {
        return new String(latin.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public User user() {
        return user(new HashMap<String, Object>());
    }

    public User user(Object emptyContent) {
        User u = state.user(header("uid"));
        if (u == null || u.token == null || !u.token.equals(header("token"))) {
            throw new Reply.Fail(Reply.of(-10001, "您的账号在其他设备上登陆", emptyContent));
        }
        return u;
    }
}
