// Stand-in for the app's own backend (not to be had): the in-process HTTP server and its shared state.
package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend (which cannot be had): a small in-process HTTP server on this machine.
 *
 * Use: tests and the start command call {@code Backend.start()} (idempotent); {@code Backend.reset()} forgets all
 * state (users, tokens, codes, every part's data).
 *
 * Parts: every class {@code backend.XxxPart} (name ends in "Part") implementing {@link Part} is found on the class
 * path and created by start()/reset(); its {@code register()} calls {@code Backend.register(path, handler)}.
 * Its state lives in its instance fields; a test gets the live instance with {@code Backend.part(XxxPart.class)}.
 * A handler gets a {@link Call} (method, path, params of the query string and form body, raw body, headers) and
 * returns a String (JSON text), a byte[] (with {@code c.contentType}) or another object (written as JSON); it may
 * set {@code c.status}. Unknown paths answer 404.
 *
 * App envelope: {@code ok(info)} / {@code ok(msg, info)} / {@code fail(code, msg)} build
 * {"resultCode","resultMsg","resultInfo"}; resultInfo is always sent as a JSON string (an object is sent as its
 * JSON text, a String as-is, null as null): fastjson callers read it into a String field either way, and the Gson
 * caller needs a string. {@code page(list, c)} cuts {total, is_last, list} (is_last 0 = last page) by
 * pageNo/pageSize (or page_no/page_size).
 *
 * Users and tokens: {@code user(phone)} gets or creates a user; {@code issueToken(phone)} signs a user in and
 * returns a new token (the old one stops working); {@code c.user()} in a handler returns the signed-in user of
 * the request token (header {@link #TOKEN_HEADER}, as NetRequest sends it) or throws {@link Fail} "1313", which
 * start() answers as the envelope. {@code userByToken(token)} for other token carriers (chat: Bearer).
 * {@code forget(user)} deletes a user with its tokens and the parts' data kept by its id, phone or user; user ids
 * are never reused.
 * Codes: {@code newCode(phone)} makes and keeps a 6-digit code, {@code lastCode(phone)} reads it (tests),
 * {@code checkCode(phone, code)} checks it.
 */
public final class Backend {
    /** Port of the app's settings test_domain / official_domain (res/values/strings.xml: http://127.0.0.1:18089). */
    public static final int PORT = 18089;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** Request header that NetRequest carries the login token in. */
    public static final String TOKEN_HEADER = "token";
    public static final String CODE_TOKEN_INVALID = "1313";

    public interface Part { void register(); }
    public interface Handler { Object handle(Call c) throws Exception; }

    /** A handler's failure answered as the envelope with this code. */
    public static final class Fail extends RuntimeException {
        public final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    public static final class User {
        public final int id;
        public final String phone;
        public String name, avatar;
        /** Balance in fen; a new user has 0. {@link #redeem} and the parts (top-ups, refunds) raise it; {@link #payFromBalance} lowers it. */
        public int balance;
        /** Invite code of the user (share_code). */
        public final String code;
        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            this.code = Integer.toString(100000 + id, 36).toUpperCase();
        }
    }

    public static final class Call {
        public final String method, path, body;
        public final byte[] bytes;
        public final Map<String, String> params;
        public final com.sun.net.httpserver.Headers headers;
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";

        Call(HttpExchange ex, byte[] bytes) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            this.bytes = bytes;
            body = new String(bytes, StandardCharsets.UTF_8);
            params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
        }

        public String param(String k) { return params.get(k); }
        public String param(String k, String def) { String v = params.get(k); return v == null || v.isEmpty() ? def : v; }
        public int intParam(String k, int def) {
            try { return Integer.parseInt(params.get(k).trim()); } catch (RuntimeException e) { return def; }
        }
        public String header(String name) { return headers.getFirst(name); }
        public String token() { return headers.getFirst(TOKEN_HEADER); }
        /** The signed-in user of this request, else Fail "1313". */
        public User user() {
            User u = userByToken(token());
            if (u == null) throw new Fail(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
            return u;
        }
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Part> parts = new ConcurrentHashMap<>();
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, User> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Integer> rechargeCodes = new ConcurrentHashMap<>();
    private static final Map<String, PayOrder> payOrders = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static int lastUserId;
    private static HttpServer server;
    private static volatile boolean handedOver;

    private Backend() {}

    /**
     * Starts the server once per class loader. Robolectric may load this class again in another sandbox of the
     * same JVM: the newer copy asks the running one to let the port go, and takes it.
     */
    public static synchronized void start() {
        if (server != null && !handedOver) return;
        try {
            HttpServer s = null;
            for (int i = 0; s == null; i++) {
                try {
                    s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                } catch (BindException e) {
                    if (i == 60) throw e;
                    if (i % 20 == 0) askToLetGo();
                    Thread.sleep(50);
                }
            }
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", Backend::serve);
            s.start();
            server = s;
            handedOver = false;
            if (parts.isEmpty()) createParts();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + PORT, e);
        }
    }

    /** Forgets all state: users, tokens, codes and every part's data. */
    public static synchronized void reset() {
        users.clear();
        lastUserId = 0;
        tokens.clear();
        codes.clear();
        rechargeCodes.clear();
        payOrders.clear();
        handlers.clear();
        parts.clear();
        createParts();
    }

    /** A path ending in "/" also answers every path below it (e.g. "/goods/code/imgCode/" for ".../imgCode/{key}"). */
    public static void register(String path, Handler h) { handlers.put(path, h); }

    @SuppressWarnings("unchecked")
    public static <T extends Part> T part(Class<T> cls) { return (T) parts.get(cls); }

    // ---- users, tokens, codes ----

    public static synchronized User user(String phone) {
        return users.computeIfAbsent(phone, p -> new User(++lastUserId, p));
    }

    /** Deletes a user: the account, its tokens and what every part keeps by its id, phone or user. */
    public static synchronized void forget(User u) throws IllegalAccessException {
        users.remove(u.phone);
        tokens.values().removeIf(x -> x == u);
        for (Part p : parts.values()) for (java.lang.reflect.Field f : p.getClass().getDeclaredFields()) {
            if (!Map.class.isAssignableFrom(f.getType()) || java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Map<?, ?> m = (Map<?, ?>) f.get(p);
            m.keySet().removeAll(java.util.Arrays.asList(u.id, u, u.phone));
            m.values().removeIf(v -> v == u);
        }
    }

    public static User findUser(String phone) { return phone == null ? null : users.get(phone); }

    public static synchronized String issueToken(String phone) {
        User u = user(phone);
        tokens.values().removeIf(x -> x == u);
        String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        tokens.put(t, u);
        return t;
    }

    public static User userByToken(String token) { return token == null ? null : tokens.get(token); }

    public static String newCode(String phone) {
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, c);
        return c;
    }

    public static String lastCode(String phone) { return codes.get(phone); }

    public static boolean checkCode(String phone, String code) {
        return code != null && phone != null && code.equals(codes.get(phone));
    }

    // ---- money: balance, recharge codes, orders for the cashier ----

    /** An order that a part made; the cashier (getPayInfo / createOrder) reads it back from its payData. */
    public static final class PayOrder {
        public final String orderNo, name;
        public final User user;
        public final int amountFen;
        public final long deadline;
        /** Run when the order is paid (nothing pays here but the balance: WeChat is not installed). */
        public Runnable onPaid;
        public boolean paid;
        PayOrder(String orderNo, User user, String name, int amountFen, long deadline) {
            this.orderNo = orderNo; this.user = user; this.name = name; this.amountFen = amountFen; this.deadline = deadline;
        }
        /** The opaque payment data the app hands to the cashier as "paydata" (and posts back as payData). */
        public String payData() { return "{\"order_no\":\"" + orderNo + "\"}"; }
    }

    /** Makes an unpaid order of {@code amountFen} for {@code name}, payable until {@code deadline} (epoch ms). */
    public static PayOrder newPayOrder(User u, String name, int amountFen, long deadline) {
        String no = "P" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10000));
        PayOrder o = new PayOrder(no, u, name, amountFen, deadline);
        payOrders.put(no, o);
        return o;
    }

    /** The order named by a payData text (or an order number), or null. */
    public static PayOrder payOrder(String payDataOrNo) {
        if (payDataOrNo == null) return null;
        PayOrder o = payOrders.get(payDataOrNo);
        if (o != null) return o;
        try { return payOrders.get(JSON.parseObject(payDataOrNo).getString("order_no")); } catch (RuntimeException e) { return null; }
    }

    /** Takes {@code fen} from the balance, else Fail "2222" (too little balance). */
    public static synchronized void payFromBalance(User u, int fen) {
        if (fen < 0 || u.balance < fen) throw new Fail("2222", "余额不足");
        u.balance -= fen;
    }

    /** Issues a one-time recharge code worth {@code fen} (as the operator would hand it out; tests ask for it). */
    public static String newRechargeCode(int fen) {
        String c = "RC" + Long.toString(Math.abs(random.nextLong()), 36).toUpperCase();
        rechargeCodes.put(c, fen);
        return c;
    }

    /** Redeems a recharge code into the balance; an unknown or used code is refused. */
    public static synchronized void redeem(User u, String code) {
        Integer fen = code == null ? null : rechargeCodes.remove(code.trim());
        if (fen == null) throw new Fail("1001", "充值码无效或已使用");
        u.balance += fen;
    }

    // ---- answers ----

    public static String ok(Object info) { return ok("成功！", info); }

    public static String ok(String msg, Object info) { return envelope("0000", msg, info); }

    public static String fail(String code, String msg) { return envelope(code, msg, null); }

    private static String envelope(String code, String msg, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultMsg", msg);
        m.put("resultInfo", info == null || info instanceof String ? info : JSON.toJSONString(info));
        return JSON.toJSONString(m);
    }

    /** One page of a list: {total, is_last (0 = last page, 1 = more), list}. */
    public static Map<String, Object> page(List<?> all, Call c) {
        int no = Math.max(1, c.intParam("pageNo", c.intParam("page_no", 1)));
        int size = Math.max(1, c.intParam("pageSize", c.intParam("page_size", 10)));
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("is_last", to < all.size() ? 1 : 0);
        m.put("list", new ArrayList<>(all.subList(from, to)));
        return m;
    }

    // ---- server ----

    private static void serve(HttpExchange ex) {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            Call c = new Call(ex, buf.toByteArray());
            Object out;
            if (c.path.equals("/__backend/let-go")) {
                handedOver = true;
                HttpServer s = server;
                new Thread(() -> s.stop(0)).start();
                out = "";
            } else {
                Handler h = handlers.get(c.path);
                for (int i = c.path.lastIndexOf('/'); h == null && i > 0; i = c.path.lastIndexOf('/', i - 1)) {
                    h = handlers.get(c.path.substring(0, i + 1));
                }
                if (h == null) {
                    c.status = 404;
                    out = fail("404", "no such path: " + c.path);
                } else {
                    try {
                        out = h.handle(c);
                    } catch (Fail f) {
                        out = fail(f.code, f.getMessage());
                    }
                }
            }
            byte[] data = out instanceof byte[] ? (byte[]) out
                    : (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", c.contentType);
            ex.sendResponseHeaders(c.status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
        } catch (Throwable e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void askToLetGo() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(BASE + "/__backend/let-go").openConnection();
            con.setConnectTimeout(500);
            con.setReadTimeout(1000);
            con.getResponseCode();
            con.disconnect();
        } catch (Exception ignored) {
            // not our stand-in, or gone already: the bind is retried
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** Creates every backend.*Part found next to this class on the class path. */
    private static void createParts() {
        try {
            ClassLoader cl = Backend.class.getClassLoader();
            for (URL url : java.util.Collections.list(cl.getResources("backend"))) {
                if (!"file".equals(url.getProtocol())) continue;
                String[] names = new File(url.toURI()).list();
                if (names == null) continue;
                for (String n : names) {
                    if (!n.endsWith("Part.class") || n.contains("$")) continue;
                    Class<?> k = Class.forName("backend." + n.substring(0, n.length() - 6), true, cl);
                    if (!Part.class.isAssignableFrom(k) || parts.containsKey(k)) continue;
                    Part p = (Part) k.getDeclaredConstructor().newInstance();
                    parts.put(k, p);
                    p.register();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend parts", e);
        }
    }
}
