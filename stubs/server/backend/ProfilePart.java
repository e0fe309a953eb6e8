// Stand-in for the app's own backend: the profile side of "my account".
package backend;

import java.net.URI;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Profile paths: home header and profile details (and their edits), password (old password, or SMS code after
 * the image captcha, which AccountPart serves and checks), real-name check (its face step runs on the device: the face stand-in
 * never passes), scanned codes (classified by what they point at) and scan-to-login, fans (users who signed up
 * with the user's invite code), favorites and collected products, daily sign-in and the version check.
 * State per user id in memory; names and avatars live on {@link Backend.User} so other parts see them.
 */
public class ProfilePart implements Backend.Part {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random random = new Random();

    /** Profile fields of a user besides name and avatar. */
    public static final class Profile {
        public String sex, birthDate, address, password;
        /** Real-name data once confirmed. */
        public String realName, idcard;
        public final Set<LocalDate> signs = Collections.synchronizedSet(new TreeSet<>());
    }

    /** A face-check request (auth/init): passes only when the face service says so; the stand-in never does. */
    public static final class Certify {
        final Backend.User user;
        final String name, idcard;
        public boolean passed;
        Certify(Backend.User user, String name, String idcard) { this.user = user; this.name = name; this.idcard = idcard; }
    }

    public final Map<Integer, Profile> profiles = new ConcurrentHashMap<>();
    /** Verify tokens of a passed SMS check (checkSmsCode), by user id. */
    private final Map<Integer, String> verifyTokens = new ConcurrentHashMap<>();
    public final Map<String, Certify> certifies = new ConcurrentHashMap<>();
    /** Scan-to-login sessions of the web page: uid -> confirming user (null until confirmed). */
    private final Map<String, Backend.User> loginUids = new ConcurrentHashMap<>();
    private final Set<String> openLoginUids = Collections.synchronizedSet(new HashSet<>());
    private final List<Map<String, Object>> favorites = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, Object>> collected = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;
    /** The released app: version name, forced or not, notes, time. */
    public String version = "1.0", isUpdate = "0", updateMsg = "", updateTime = LocalDateTime.now().format(TIME);

    public Profile profile(Backend.User u) { return profiles.computeIfAbsent(u.id, k -> new Profile()); }

    // ---- operator and device side (what the app does not post itself) ----

    /** Publishes a new app version (isUpdate "1" = forced). */
    public synchronized void publish(String version, boolean force, String msg) {
        this.version = version;
        this.isUpdate = force ? "1" : "0";
        this.updateMsg = msg;
        this.updateTime = LocalDateTime.now().format(TIME);
    }

    /** A login code shown by the web page: the text its QR code carries. */
    public String newWebLogin() {
        String uid = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        openLoginUids.add(uid);
        return Backend.BASE + "/weblogin?uid=" + uid;
    }

    /** The user who confirmed the web login of this code, or null. */
    public Backend.User webLoginUser(String code) { return loginUids.get(code.substring(code.indexOf("uid=") + 4)); }

    /** Adds a favorite (moments, chat messages): sort goods|text|img|video|audio|file|voice, data as the sort reads it. */
    public synchronized String addFavorite(Backend.User u, String sort, String data) {
        Map<String, Object> f = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        f.put("id", id);
        f.put("conNum", AccountPart.conNum(u));
        f.put("favorite_id", id);
        f.put("favorite_source", "app");
        f.put("favorite_type", sort);
        f.put("favorite_sort", sort);
        f.put("favorite_data", data);
        f.put("favorite_time", LocalDateTime.now().format(TIME));
        f.put("_user", u.id);
        favorites.add(0, f);
        return id;
    }

    /** Collects a product for the user (old product detail screen). */
    public synchronized void collect(Backend.User u, String pt, String goodsId, String name, String img, int priceFen) {
        Map<String, Object> g = new LinkedHashMap<>();
        String now = LocalDateTime.now().format(TIME);
        g.put("sku", goodsId);
        g.put("goodsName", name);
        g.put("goodsImgUrl", img);
        g.put("goodsSource", pt);
        g.put("price", String.valueOf(priceFen));
        g.put("collectionTime", now);
        g.put("updateTime", now);
        g.put("_user", u.id);
        collected.add(0, g);
    }

    public List<Map<String, Object>> favorites(Backend.User u) { return mine(favorites, u); }

    public List<Map<String, Object>> collected(Backend.User u) { return mine(collected, u); }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> all, Backend.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (all) {
            for (Map<String, Object> m : all) {
                if (u.id == (Integer) m.get("_user")) {
                    Map<String, Object> copy = new LinkedHashMap<>(m);
                    copy.remove("_user");
                    out.add(copy);
                }
            }
        }
        return out;
    }

    @Override
    public void register() {
        Backend.register("/goods/user/v2/user_home", c -> {
            Backend.User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("memberId", Backend.part(WalletPart.class).memberIdOf(u));
            m.put("user_logo", u.avatar);
            m.put("conNum", AccountPart.conNum(u));
            m.put("nick_name", u.name);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("avabal", String.valueOf(u.balance));
            m.put("balance", b);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/v1/search_user_details", c -> {
            Backend.User u = c.user();
            Profile p = profile(u);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userHeadImg", u.avatar);
            d.put("nickName", u.name);
            d.put("sex", p.sex);
            d.put("birthDate", p.birthDate);
            d.put("address", p.address);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("conNum", AccountPart.conNum(u));
            m.put("nick_name", u.name);
            m.put("user_logo", u.avatar);
            m.put("userDetails", d);
            return Backend.ok(m);
        });
        // any of userHeadImg, sex, nickName, birthDate, address
        Backend.register("/goods/user/v1/save_user_details", c -> {
            Backend.User u = c.user();
            Profile p = profile(u);
            String nick = c.param("nickName");
            if (nick != null && nick.trim().isEmpty()) return Backend.fail("1001", "昵称不能为空");
            if (nick != null) u.name = nick.trim();
            if (c.param("userHeadImg") != null) u.avatar = c.param("userHeadImg");
            if (c.param("sex") != null) p.sex = c.param("sex");
            if (c.param("birthDate") != null) p.birthDate = c.param("birthDate");
            if (c.param("address") != null) p.address = c.param("address");
            return Backend.ok("修改成功", null);
        });
        // delete the account: the user, its tokens and its data are gone; the phone signs up anew
        Backend.register("/goods/user/v1/loginout", c -> {
            Backend.User u = c.user();
            Backend.forget(u);
            return Backend.ok("账户已注销", null);
        });

        // ---- password ----
        Backend.register("/goods/code/v1/checkSmsCode", c -> {
            Backend.User u = c.user();
            String account = c.param("account", "");
            if (!account.equals(u.phone)) return Backend.fail("1001", "账号不一致");
            if (!Backend.checkCode(account, c.param("sms_code"))) return Backend.fail("0002", "验证码错误");
            String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            verifyTokens.put(u.id, t);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", t);
            return Backend.ok(m);
        });
        // pass_word with old_pass_word, or with the verify token of a passed SMS check
        Backend.register("/goods/user/v1/setPass", c -> {
            Backend.User u = c.user();
            Profile p = profile(u);
            String pass = c.param("pass_word", ""), token = c.param("token", "");
            if (!pass.matches("^(?=.*?[A-Z])(?=.*?[0-9])(?=.*?[a-z])[a-zA-Z0-9]{6,16}$")) return Backend.fail("1001", "密码不符合规则");
            if (!token.isEmpty()) {
                if (!token.equals(verifyTokens.remove(u.id))) return Backend.fail("1002", "验证已失效，请重新验证");
            } else if (p.password == null || !p.password.equals(c.param("old_pass_word"))) {
                return Backend.fail("1003", "旧密码错误");
            }
            p.password = pass;
            return Backend.ok("修改成功", null);
        });

        // ---- real-name check ----
        Backend.register("/goods/user/auth/info", c -> {
            Profile p = profile(c.user());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("auth", p.idcard != null);
            m.put("name", p.realName);
            m.put("idcard", p.idcard == null ? null : p.idcard.substring(0, 4) + "**********" + p.idcard.substring(14));
            return Backend.ok(m);
        });
        Backend.register("/goods/user/auth/init", c -> {
            Backend.User u = c.user();
            String name = c.param("certName", ""), no = c.param("certNo", "").toUpperCase();
            if (name.isEmpty()) return Backend.fail("1001", "请输入姓名");
            if (!no.matches("\\d{17}[0-9X]")) return Backend.fail("1002", "身份证号格式错误");
            if (c.param("meta", "").isEmpty()) return Backend.fail("1003", "缺少设备信息");
            String id = "CI" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            certifies.put(id, new Certify(u, name, no));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("certifyId", id);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/auth/set", c -> {
            Backend.User u = c.user();
            Certify ce = certifies.get(c.param("certifyId", ""));
            if (ce == null || ce.user != u) return Backend.fail("1001", "认证信息不存在");
            if (!ce.passed) return Backend.fail("1002", "人脸认证未通过");
            Profile p = profile(u);
            p.realName = ce.name;
            p.idcard = ce.idcard;
            return Backend.ok("认证成功", null);
        });

        // ---- scanned codes ----
        // scanning is open to everyone: no token needed
        Backend.register("/qrcode/check/v1", c -> Backend.ok(classify(c.param("url", ""))));
        Backend.register("/goods/user/v1/login_confirm", c -> {
            Backend.User u = c.user();
            String uid = c.param("uid", "");
            if (!openLoginUids.remove(uid)) return Backend.fail("1001", "二维码已失效");
            loginUids.put(uid, u);
            return Backend.ok("登录成功", null);
        });

        // ---- fans ----
        Backend.register("/goods/user/v1/query_fans", c -> {
            Backend.User me = c.user();
            AccountPart acc = Backend.part(AccountPart.class);
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Map.Entry<String, String> e : new ArrayList<>(acc.invitedBy.entrySet())) {
                Backend.User f = Backend.findUser(e.getKey());
                if (f == null || !me.code.equals(e.getValue())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("conNum", AccountPart.conNum(f));
                m.put("account", f.phone);
                m.put("regTime", acc.registeredAt.get(f.phone));
                m.put("nickName", f.name);
                // service providers (WalletPart's upgrade) are shown as such by their number
                m.put("service_no", Backend.part(WalletPart.class).serviceProviders.getOrDefault(f.id, false) ? AccountPart.conNum(f) : null);
                fans.add(m);
            }
            fans.sort((a, b) -> String.valueOf(b.get("regTime")).compareTo(String.valueOf(a.get("regTime"))));
            return Backend.ok(Backend.page(fans, c));
        });
        // ---- favorites, collected products ----
        Backend.register("/goods/home/getFavorites/v1", c -> Backend.ok(Backend.page(favorites(c.user()), c)));
        Backend.register("/goods/home/cancleFavorites/v1", c -> {
            Backend.User u = c.user();
            String id = c.param("id", "");
            if (!favorites.removeIf(f -> id.equals(f.get("id")) && u.id == (Integer) f.get("_user"))) {
                return Backend.fail("1001", "收藏不存在");
            }
            return Backend.ok("已取消收藏", null);
        });
        Backend.register("/goods/spread/v1/goods_collect_list", c -> Backend.ok(Backend.page(collected(c.user()), c)));
        Backend.register("/goods/spread/v1/goods_collect_cancel", c -> {
            Backend.User u = c.user();
            String pt = c.param("pt", ""), id = c.param("goods_id", "");
            if (!collected.removeIf(g -> u.id == (Integer) g.get("_user") && pt.equals(g.get("goodsSource")) && id.equals(g.get("sku")))) {
                return Backend.fail("1001", "未收藏该商品");
            }
            return Backend.ok("已取消收藏", null);
        });
        Backend.register("/goods/product/v1/cancel_collection_goods", c -> {
            Backend.User u = c.user();
            List<String> skus = Arrays.asList(c.param("sku_list", "").split(","));
            if (!collected.removeIf(g -> u.id == (Integer) g.get("_user") && skus.contains(g.get("sku")))) {
                return Backend.fail("1001", "未收藏该商品");
            }
            return Backend.ok("已取消收藏", null);
        });

        // ---- welfare: daily sign-in ----
        Backend.register("/goods/walfare/getSignRecord/v1", c -> Backend.ok(signRecord(profile(c.user()), LocalDate.now())));
        Backend.register("/goods/walfare/sign/v1", c -> {
            Profile p = profile(c.user());
            if (!p.signs.add(LocalDate.now())) return Backend.fail("1001", "今日已签到");
            return Backend.ok("签到成功，获得" + reward(p, LocalDate.now()) + "积分", null);
        });

        // ---- version ----
        Backend.register("/goods/system/v1/version_check", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", version);
            m.put("appUrl", Backend.BASE + "/download/kehuibao-" + version + ".apk");
            m.put("isUpdate", isUpdate);
            m.put("updateMsg", updateMsg);
            m.put("updateTime", updateTime);
            return Backend.ok(m);
        });
    }

    /** What a scanned text is: this host's login, group, channel or other page, another web address, or text. */
    private Map<String, Object> classify(String text) {
        Map<String, Object> data = new LinkedHashMap<>();
        String type;
        URI uri = null;
        try {
            if (text.matches("(?i)https?://.+")) uri = new URI(text.trim());
        } catch (Exception ignored) {
            // not an address: text
        }
        if (uri == null || uri.getHost() == null) {
            type = "text";
            data.put("text", text);
        } else if (!Backend.BASE.equals(uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort())) {
            type = "url_out";
            data.put("url", text);
        } else {
            Map<String, String> q = new LinkedHashMap<>();
            if (uri.getRawQuery() != null) {
                for (String kv : uri.getQuery().split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) q.put(kv.substring(0, eq), kv.substring(eq + 1));
                }
            }
            switch (uri.getPath()) {
                case "/weblogin": type = "login"; data.put("uid", q.getOrDefault("uid", "")); break;
                case "/goods/mimc/jq": type = "group_in"; data.put("no", q.getOrDefault("gn", "")); data.put("sp", q.getOrDefault("sp", "")); break;
                case "/goods/mimc/dypd": type = "channel_in"; data.put("no", q.getOrDefault("pd", "")); data.put("sp", q.getOrDefault("sp", "")); break;
                default: type = "url_in"; data.put("url", text);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("data", com.alibaba.fastjson.JSON.toJSONString(data));
        return m;
    }

    /** This week's sign-in record (Monday to Sunday), the streak up to today and today's reward. */
    private Map<String, Object> signRecord(Profile p, LocalDate today) {
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd");
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<Map<String, Object>> record = new ArrayList<>();
        int week = 0;
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            boolean signed = p.signs.contains(d);
            if (signed) week++;
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("sign", signed ? "1" : "0");
            s.put("reward", String.valueOf(reward(p, d)));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("d", names[i]);
            r.put("nd", d.format(md));
            r.put("s", s);
            record.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("keep_day", String.valueOf(streak(p, p.signs.contains(today) ? today : today.minusDays(1))));
        m.put("week", String.valueOf(week));
        m.put("month", today.format(DateTimeFormatter.ofPattern("yyyy年MM月")));
        m.put("day", today.format(md));
        m.put("week_all", "7");
        m.put("record", record);
        return m;
    }

    /** Days signed in a row ending on {@code end}. */
    private static int streak(Profile p, LocalDate end) {
        int n = 0;
        while (p.signs.contains(end.minusDays(n))) n++;
        return n;
    }

    /** Points for signing on {@code d}: its place in the run of days signed in a row, at most 7. */
    private static int reward(Profile p, LocalDate d) {
        return Math.min(7, streak(p, d.minusDays(1)) + 1);
    }
}
