// Replacement for the app's backend, written from the app's own calls; part of the stub server (start and dispatch).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State(new File(System.getProperty("stub.seed", "stubs/server/seed.json")),
                "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) {
        StubServer s;
        try {
            s = new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LoginApi.register(s);
        PayApi.register(s);
        CenterApi.register(s);
        GoodsApi.register(s);
        AppraisalApi.register(s);
        s.http.start();
        return s;
    }

    public String url() {
        return state.url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            Route r = routes.get(path);
            if (path.startsWith("pics/")) {
                body = state.picture(path.substring(5));
                type = URLConnection.guessContentTypeFromName(path);
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else if (r == null) {
                status = 404;
                body = GSON.toJson(Reply.of(404, "没有这个接口", "")).getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson(handle(r, new Req(path, ex, state))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(Reply.of(500, String.valueOf(e), "")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "image/png" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private Object handle(Route r, Req req) throws Exception {
        synchronized (state) {
            try {
                return r.handle(req);
            } catch (Reply.Fail f) {
                return f.reply;
            }
        }
    }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Stub server listening on " + s.url());
    }
}
