/*
 * Stand-in for the shop's app server (every call of the app's HuiyouApi), for the bank-card BIN
 * lookup service and for WeChat's OAuth code-for-token exchange: one in-memory HTTP server seeded
 * from stub/seed.json. Billing and merchant actions have no HTTP call; tests drive them through
 * the public Java methods at the end of this class (SMS inbox, WeChat codes, paid trades, shipping,
 * after-sales decisions, withdrawals).
 * Run: java stub.server.StandIn PORT [PUBLIC_BASE_URL]; tests: StandIn.start(0).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandIn {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: answered as HTTP 200 with this code and desc. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A reply sent as it is, without the envelope. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw json(Object o) {
            return new Raw("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: query, form and top-level JSON fields merged into params. */
    class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Store.Upload> files = new ArrayList<>();
        HttpExchange ex;
        String body = "";

        String s(String k) {
            return params.get(k);
        }

        int i(String k, int def) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        int i(String k) {
            if (params.get(k) == null) throw new Fail(1, "缺少参数 " + k);
            return i(k, 0);
        }

        double d(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        JsonElement json() {
            return JsonParser.parseString(body.isEmpty() ? "null" : body);
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /**
         * The caller: the user named by the id parameter idKey when it is non-zero, else the one
         * of the token header. An unknown user, a bad token or a token of another user is 9999.
         */
        Store.User user(String idKey) {
            String token = header("token");
            Store.User byToken = null;
            if (token != null && !token.isEmpty()) {
                Integer uid = store.sessions.get(token);
                if (uid == null) throw new Fail(9999, "登录已失效，请重新登录");
                byToken = store.users.get(uid);
            }
            int id = idKey == null ? 0 : i(idKey, 0);
            if (id != 0) {
                Store.User u = store.users.get(id);
                if (u == null || (byToken != null && byToken != u)) throw new Fail(9999, "用户不存在，请重新登录");
                return u;
            }
            if (byToken == null) throw new Fail(9999, "请先登录");
            return byToken;
        }

        String base() {
            return store.base;
        }
    }

    private StandIn(int port, String base) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        store = new Store(base != null ? base : "http://localhost:" + http.getAddress().getPort() + "/");
        Accounts.routes(this);
        Catalog.routes(this);
        Orders.routes(this);
        Wallet.routes(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StandIn start(int port) throws IOException {
        return new StandIn(port, null);
    }

    public static void main(String[] args) throws IOException {
        StandIn s = new StandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("stand-in serving at " + s.url());
    }

    /** The base URL the stand-in gives out in image and page links. */
    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
    }

    void on(String route, Handler h) {
        routes.put(route, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Handler h = routes.get(ex.getRequestMethod() + " " + path);
        if (h == null && path.startsWith("img/")) h = r -> store.image(path.substring(4));
        if (h == null) {
            send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Req r = read(ex);
            Object data;
            synchronized (store) {
                data = h.handle(r);
            }
            if (data instanceof Raw) {
                send(ex, 200, ((Raw) data).type, ((Raw) data).bytes);
                return;
            }
            env.put("code", 0);
            env.put("desc", "ok");
            env.put("data", data);
        } catch (Fail f) {
            env.put("code", f.code);
            env.put("desc", f.getMessage());
            env.put("data", null);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Store.Upload.parse(raw, type.substring(type.indexOf("boundary=") + 9), r.files);
            return r;
        }
        r.body = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.params);
        } else if (r.body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : r.json().getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- calls only the stand-in has, for tests (billing, merchant, message inboxes) ----

    /** The last SMS code sent to this mobile, or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            Store.Sms sms = store.inbox.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    /** The install channels the app has activated, in order. */
    public List<String> activatedChannels() {
        synchronized (store) {
            return new ArrayList<>(store.channels);
        }
    }

    /** A fresh WeChat authorization code for the named WeChat user, as the WeChat app would hand it over. */
    public String wechatCode(String wxUser) {
        synchronized (store) {
            return store.wechatCode(wxUser);
        }
    }

    /** The billing service reports the trade paid; its order, recharge or prize takes effect. */
    public void markPaid(String outTradeNo) {
        synchronized (store) {
            store.markPaid(outTradeNo);
        }
    }

    /** The merchant ships a paid order. */
    public void ship(String orderNo, String company, String shippingNo) {
        synchronized (store) {
            store.ship(orderNo, company, shippingNo);
        }
    }

    /** The merchant accepts an after-sale: a return waits for the goods (3), a refund is paid (6). */
    public void approveAfterSale(int applyId) {
        synchronized (store) {
            store.approveAfterSale(applyId);
        }
    }

    /** The merchant refuses an after-sale: the return (2) or the refund (5). */
    public void refuseAfterSale(int applyId, String reason) {
        synchronized (store) {
            store.refuseAfterSale(applyId, reason);
        }
    }

    /** The merchant pays the refund of an after-sale (6). */
    public void markRefunded(int applyId) {
        synchronized (store) {
            store.markRefunded(applyId);
        }
    }

    /** The bank pays the user's pending withdrawals out (2) or turns them down (0, the money goes back). */
    public void settleWithdrawals(int userId, boolean paid) {
        synchronized (store) {
            store.settleWithdrawals(userId, paid);
        }
    }
}
