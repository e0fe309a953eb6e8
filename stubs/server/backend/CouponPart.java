// Stand-in for the app's own backend: local shops and coupons (couponsapp paths), coupon orders, refunds and voucher codes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local coupons: the shops and their coupons are seeded from {@code coupons.json} next to this class and kept
 * in memory; lists are filtered by distance from the point the app sends (shop_lng / shop_lat, metres),
 * category ("screening") and words, nearest first. Buying makes an unpaid coupon order and a cashier order
 * ({@link Backend#newPayOrder}); when that is paid the order gets its voucher codes; an unused paid order can
 * be refunded to the balance it was paid from. Searches are kept per user (history) and counted (hot words).
 * Shops, coupons, categories and hot words need no sign-in (the screens show them signed out); history and
 * orders do. Amounts are in fen.
 */
public class CouponPart implements Backend.Part {
    /** Minutes an unpaid coupon order can be paid in. */
    static final int PAY_MINUTES = 15;

    /** A shop: its fields as the app reads them, its coupons and its place. */
    public static final class Shop {
        public final JSONObject info;
        public final List<JSONObject> coupons = new ArrayList<>();
        final double lng, lat;
        public Shop(JSONObject info) {
            this.info = info;
            lng = num(info.getString("shop_lng"));
            lat = num(info.getString("shop_lat"));
        }
        public String no() { return info.getString("shop_no"); }
    }

    /** A coupon order of a user. */
    public static final class Order {
        public final String orderNo;
        public final Backend.User user;
        public final Shop shop;
        public final JSONObject coupon;
        public final int count, sales, amount;
        public final Backend.PayOrder pay;
        final String createTime;
        String updateTime, paidWay, paidOrderNo, refundNo, refundStatus;
        /** "0" paid, unused vouchers; "1" closed (refunded or not paid in time); "2" waiting for payment. */
        public String orderStatus = "2";
        public boolean paid, refunded;
        public final List<JSONObject> vouchers = new ArrayList<>();
        Order(String orderNo, Backend.User user, Shop shop, JSONObject coupon, int count, Backend.PayOrder pay) {
            this.orderNo = orderNo; this.user = user; this.shop = shop; this.coupon = coupon; this.count = count;
            this.pay = pay;
            this.sales = count * (int) num(coupon.getString("coupon_price_sale"));
            this.amount = count * (int) num(coupon.getString("coupon_price"));
            createTime = updateTime = now();
        }
    }

    private static final class Search { int id, times; String text, created, updated; }

    public final List<Shop> shops = new ArrayList<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final List<JSONObject> categories = new ArrayList<>();
    private final Map<Backend.User, Map<String, Search>> searches = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    @Override
    public void register() {
        seed();
        Backend.register("/coupons/img.png", c -> {
            c.contentType = "image/png";
            return AdPart.png(Math.max(1, Math.min(200, c.intParam("w", 32))), Math.max(1, Math.min(200, c.intParam("h", 32))));
        });
        // chart images of a channel (no token): coupon_index banners, share posters
        Backend.register("/goods/system/v1/getChartImg", c -> {
            String channel = c.param("chart_channel", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : banners) if (channel.equals(b.getString("chart_channel"))) out.add(b);
            return Backend.ok(out);
        });
        Backend.register("/goods/couponsapp/v1/shop_category", c -> {
            return Backend.ok(categories);
        });
        Backend.register("/goods/couponsapp/v1/queryHotSearch", c -> {
            return Backend.ok(hotWords());
        });
        Backend.register("/goods/couponsapp/v1/getShopList", c -> {
            return Backend.ok(Backend.page(shopRows(near(c, c.param("distance", ""), c.param("screening", ""), "")), c));
        });
        Backend.register("/goods/couponsapp/v1/queryCouponList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] sd : near(c, c.param("distance", ""), c.param("screening", ""), "")) {
                Shop s = (Shop) sd[0];
                for (JSONObject q : s.coupons) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("shop_logo", s.info.getString("shop_logo"));
                    m.put("shop_name", s.info.getString("shop_short_name"));
                    m.put("coupon_no", q.getString("coupon_no"));
                    m.put("coupon_title", q.getString("coupon_title"));
                    m.put("coupon_price_sale", q.getString("coupon_price_sale"));
                    m.put("coupon_sale", q.getString("coupon_sale"));
                    m.put("distance", String.valueOf(sd[1]));
                    rows.add(m);
                }
            }
            return Backend.ok(Backend.page(rows, c));
        });
        // shop search by words near a point; a signed-in user's words go into the search history
        Backend.register("/goods/couponsapp/v1/queryShop", c -> {
            Backend.User u = Backend.userByToken(c.token());
            String text = c.param("query_text", "").trim();
            if (text.isEmpty() || "null".equals(text)) return Backend.fail("1111", "请输入搜索内容");
            if (u != null) record(u, text);
            return Backend.ok(Backend.page(shopRows(near(c, "", "", text)), c));
        });
        Backend.register("/goods/couponsapp/v1/querySearchRecord", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Search> mine = new ArrayList<>(searches.getOrDefault(u, new LinkedHashMap<>()).values());
            mine.sort(Comparator.comparing((Search s) -> s.updated).thenComparing(s -> s.id).reversed());
            for (Search s : mine) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(s.id));
                m.put("conNum", AccountPart.conNum(u));
                m.put("search_text", s.text);
                m.put("search_times", String.valueOf(s.times));
                m.put("search_words", s.text);
                m.put("create_time", s.created);
                m.put("update_time", s.updated);
                rows.add(m);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/couponsapp/v1/queryShopDetails", c -> {
            Shop s = shop(c.param("shop_no"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shopInfo", s.info);
            m.put("shopCoupons", s.coupons);
            return Backend.ok(m);
        });
        // other shops with coupons, nearest to this one first
        Backend.register("/goods/couponsapp/v1/moreShop", c -> {
            Shop here = shop(c.param("shop_no"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] sd : byDistance(here.lng, here.lat)) {
                Shop s = (Shop) sd[0];
                if (s == here || s.coupons.isEmpty() || rows.size() == 5) continue;
                Map<String, Object> m = shopRow(s, sd[1]);
                m.put("distance", String.valueOf(sd[1]));
                rows.add(m);
            }
            return Backend.ok(rows);
        });
        Backend.register("/goods/couponsapp/v1/queryCouponDetails", c -> {
            JSONObject q = coupon(c.param("coupon_no"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shopInfo", shop(q.getString("shop_no")).info);
            m.put("shopCoupon", q);
            return Backend.ok(m);
        });
        // buy: an unpaid order and its cashier order; resultInfo is the cashier's pay data
        Backend.register("/goods/couponsapp/v2/create_order", c -> {
            Backend.User u = c.user();
            JSONObject q = coupon(c.param("coup_no"));
            return buy(u, q, c.intParam("buy_count", 0));
        });
        // pay data of an unpaid order again
        Backend.register("/goods/couponsapp/v1/query_payinfo", c -> {
            Order o = order(c);
            if (o.paid) return Backend.fail("1111", "订单已支付");
            if (closed(o)) return Backend.fail("1111", "订单已超时关闭");
            return Backend.ok(o.pay.payData());
        });
        Backend.register("/goods/couponsapp/v2/queryCoupOrder", c -> {
            Backend.User u = c.user();
            String text = c.param("query_text", "").trim();
            List<Order> mine = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.user != u) continue;
                if (!text.isEmpty() && !(o.coupon.getString("coupon_title").contains(text)
                        || o.shop.info.getString("shop_name").contains(text) || o.orderNo.contains(text))) continue;
                mine.add(o);
            }
            mine.sort(Comparator.comparing((Order o) -> o.orderNo).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order o : mine) {
                closed(o);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("order_no", o.orderNo);
                m.put("shop_logo", o.shop.info.getString("shop_logo"));
                m.put("shop_name", o.shop.info.getString("shop_short_name"));
                m.put("sales_price", String.valueOf(o.sales));
                m.put("coup_amt", String.valueOf(o.amount));
                m.put("coup_title", o.coupon.getString("coupon_title"));
                m.put("buy_count", String.valueOf(o.count));
                m.put("paid_status", o.paid ? "1" : "0");
                m.put("paid_status_msg", o.paid ? "已支付" : "未支付");
                m.put("order_status", o.orderStatus);
                m.put("order_status_msg", statusMsg(o));
                m.put("create_time", o.createTime);
                rows.add(m);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/couponsapp/v1/orderDetails", c -> {
            Order o = order(c);
            closed(o);
            Map<String, Object> co = new LinkedHashMap<>();
            co.put("id", o.orderNo.substring(2));
            co.put("conNum", AccountPart.conNum(o.user));
            co.put("mer_no", o.shop.info.getString("mer_no"));
            co.put("shop_no", o.shop.no());
            co.put("coup_no", o.coupon.getString("coupon_no"));
            co.put("coup_title", o.coupon.getString("coupon_title"));
            co.put("order_no", o.orderNo);
            co.put("coup_amt", String.valueOf(o.amount));
            co.put("sales_price", String.valueOf(o.sales));
            co.put("discount_price", String.valueOf(o.amount - o.sales));
            co.put("buy_count", String.valueOf(o.count));
            co.put("paid_way", o.paidWay);
            co.put("paid_price", o.paid ? String.valueOf(o.sales) : "0");
            co.put("paid_order_no", o.paidOrderNo);
            co.put("paid_status", o.paid ? "1" : "0");
            co.put("paid_status_msg", o.paid ? "已支付" : "未支付");
            co.put("order_status", o.orderStatus);
            co.put("order_status_msg", statusMsg(o));
            co.put("refund_no", o.refundNo);
            co.put("refund_status", o.refundStatus);
            co.put("refund_status_msg", o.refundStatus == null ? null : "退款成功");
            co.put("create_time", o.createTime);
            co.put("update_time", o.updateTime);
            Map<String, Object> shopInfo = new LinkedHashMap<>();
            shopInfo.put("shop_logo", o.shop.info.getString("shop_logo"));
            shopInfo.put("shop_name", o.shop.info.getString("shop_name"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coupOrder", co);
            m.put("shopInfo", shopInfo);
            m.put("coupons", o.vouchers);
            return Backend.ok(m);
        });
        // refund a paid order whose vouchers are all unused: the money goes back to the balance
        Backend.register("/goods/couponsapp/v1/orderRefund", c -> {
            Order o = order(c);
            if (o.refunded) return Backend.fail("1111", "订单已退款");
            if (!o.paid) return Backend.fail("1111", "订单未支付");
            for (JSONObject v : o.vouchers) {
                if (!"2".equals(v.getString("coupon_status"))) return Backend.fail("1111", "券码已使用，不能退款");
            }
            synchronized (this) {
                o.refunded = true;
                o.refundNo = "RF" + o.orderNo.substring(2);
                o.refundStatus = "2";
                o.orderStatus = "1";
                o.updateTime = now();
                for (JSONObject v : o.vouchers) {
                    v.put("coupon_status", "4");
                    v.put("coupon_status_msg", "已退款");
                    v.put("update_time", o.updateTime);
                }
                o.coupon.put("coupon_sale", String.valueOf((int) num(o.coupon.getString("coupon_sale")) - o.count));
                o.user.balance += o.sales;
            }
            return Backend.ok("退款成功", null);
        });
    }

    // ---- orders ----

    /** The order of the request's order_no, the signed-in user's own, else Fail. */
    private Order order(Backend.Call c) {
        Backend.User u = c.user();
        Order o = orders.get(c.param("order_no", ""));
        if (o == null || o.user != u) throw new Backend.Fail("1111", "订单不存在");
        return o;
    }

    /** An unpaid order of {@code count} of the coupon, within what is left and the user's limit; the pay data. */
    private synchronized String buy(Backend.User u, JSONObject q, int count) {
        if (count <= 0) return Backend.fail("1111", "购买数量有误");
        if (!"1".equals(q.getString("coupon_status"))) return Backend.fail("1111", q.getString("coupon_status_msg"));
        if ((int) num(q.getString("coupon_quantity")) - (int) num(q.getString("coupon_sale")) < count) {
            return Backend.fail("1111", "券已售罄");
        }
        int limit = (int) num(q.getString("coupon_get_quantity")), bought = 0;
        String today = now().substring(0, 10);
        for (Order o : orders.values()) {
            if (o.user == u && o.coupon == q && !o.refunded && !closed(o)
                    && ("1".equals(q.getString("coupon_get_type")) || o.createTime.startsWith(today))) bought += o.count;
        }
        if (bought + count > limit) {
            return Backend.fail("1111", ("0".equals(q.getString("coupon_get_type")) ? "每天" : "活动期间") + "最多购买" + limit + "张");
        }
        Shop s = shop(q.getString("shop_no"));
        String no = "CO" + System.currentTimeMillis() + String.format("%04d", nextId++ % 10000);
        Backend.PayOrder pay = Backend.newPayOrder(u, s.info.getString("shop_short_name") + " " + q.getString("coupon_title"),
                count * (int) num(q.getString("coupon_price_sale")), System.currentTimeMillis() + PAY_MINUTES * 60_000L);
        Order o = new Order(no, u, s, q, count, pay);
        pay.onPaid = () -> paid(o);
        orders.put(no, o);
        return Backend.ok(pay.payData());
    }

    /** Marks the order paid (its cashier order was paid) and issues one voucher code per coupon bought. */
    private synchronized void paid(Order o) {
        if (o.paid) return;
        o.paid = true;
        o.orderStatus = "0";
        o.paidWay = "balance";
        o.paidOrderNo = o.pay.orderNo;
        o.updateTime = now();
        o.coupon.put("coupon_sale", String.valueOf((int) num(o.coupon.getString("coupon_sale")) + o.count));
        for (int i = 0; i < o.count; i++) {
            JSONObject v = new JSONObject(true);
            v.put("id", String.valueOf(nextId++));
            v.put("conNum", AccountPart.conNum(o.user));
            v.put("mer_no", o.shop.info.getString("mer_no"));
            v.put("shop_no", o.shop.no());
            v.put("order_no", o.orderNo);
            v.put("coupon_no", o.coupon.getString("coupon_no"));
            v.put("coupon_id", String.format("%012d", Math.abs(random.nextLong()) % 1_000_000_000_000L));
            v.put("coupon_title", o.coupon.getString("coupon_title"));
            v.put("coupon_price", o.coupon.getString("coupon_price"));
            v.put("coupon_price_full", o.coupon.getString("coupon_price_full"));
            v.put("coupon_start_time", o.coupon.getString("coupon_start_time"));
            v.put("coupon_end_time", o.coupon.getString("coupon_end_time"));
            v.put("coupon_status", "2");
            v.put("coupon_status_msg", "未使用");
            v.put("coupon_desc", o.coupon.getString("coupon_desc"));
            v.put("create_time", o.updateTime);
            v.put("update_time", o.updateTime);
            o.vouchers.add(v);
        }
    }

    /** Closes an unpaid order whose time to pay is over; true when the order is closed that way. */
    private static boolean closed(Order o) {
        if (!o.paid && "2".equals(o.orderStatus) && System.currentTimeMillis() > o.pay.deadline) {
            o.orderStatus = "1";
            o.updateTime = now();
        }
        return !o.paid && "1".equals(o.orderStatus);
    }

    private static String statusMsg(Order o) {
        if (o.refunded) return "已退款";
        if ("2".equals(o.orderStatus)) return "待支付";
        return "0".equals(o.orderStatus) ? "待使用" : "已关闭";
    }

    // ---- shops, coupons, searches ----

    private Shop shop(String no) {
        for (Shop s : shops) if (s.no().equals(no)) return s;
        throw new Backend.Fail("1111", "店铺不存在");
    }

    private JSONObject coupon(String no) {
        for (Shop s : shops) for (JSONObject q : s.coupons) if (q.getString("coupon_no").equals(no)) return q;
        throw new Backend.Fail("1111", "券不存在");
    }

    /** Shops as [shop, distance in metres] from (lng, lat), nearest first. */
    private List<Object[]> byDistance(double lng, double lat) {
        List<Object[]> out = new ArrayList<>();
        for (Shop s : shops) out.add(new Object[]{s, metres(lng, lat, s.lng, s.lat)});
        out.sort(Comparator.comparingInt(a -> (Integer) a[1]));
        return out;
    }

    /**
     * Shops near the request's point: within {@code distance} metres (empty: any distance), of the category
     * {@code screening} (main or secondary; empty: any), whose name, category or a coupon title holds
     * {@code words} (empty: any).
     */
    private List<Object[]> near(Backend.Call c, String distance, String screening, String words) {
        int max = distance.isEmpty() ? Integer.MAX_VALUE : (int) num(distance);
        List<Object[]> out = new ArrayList<>();
        for (Object[] sd : byDistance(num(c.param("shop_lng")), num(c.param("shop_lat")))) {
            Shop s = (Shop) sd[0];
            if ((Integer) sd[1] > max) continue;
            if (!screening.isEmpty() && !screening.equals(s.info.getString("category_mian"))
                    && !screening.equals(s.info.getString("category_secondary"))) continue;
            if (!words.isEmpty() && !matches(s, words)) continue;
            out.add(sd);
        }
        return out;
    }

    private static boolean matches(Shop s, String words) {
        String text = s.info.getString("shop_name") + " " + s.info.getString("category_mian") + " "
                + s.info.getString("category_secondary");
        for (JSONObject q : s.coupons) text += " " + q.getString("coupon_title");
        for (String w : words.split("\\s+")) if (!text.contains(w)) return false;
        return true;
    }

    private static List<Map<String, Object>> shopRows(List<Object[]> near) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] sd : near) rows.add(shopRow((Shop) sd[0], sd[1]));
        return rows;
    }

    private static Map<String, Object> shopRow(Shop s, Object distance) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"mer_no", "shop_no", "shop_short_name", "shop_logo", "category_mian"}) m.put(k, s.info.getString(k));
        m.put("distance", distance);
        m.put("list", s.coupons);
        return m;
    }

    private synchronized void record(Backend.User u, String text) {
        Search s = searches.computeIfAbsent(u, k -> new LinkedHashMap<>()).get(text);
        if (s == null) {
            s = new Search();
            s.id = nextId++;
            s.text = text;
            s.created = now();
            searches.get(u).put(text, s);
        }
        s.times++;
        s.updated = now();
    }

    /** Words searched most (all users), then the secondary categories whose coupons sold most; at most 8. */
    private List<String> hotWords() {
        Map<String, Integer> searched = new LinkedHashMap<>(), sold = new LinkedHashMap<>();
        for (Map<String, Search> m : searches.values()) for (Search s : m.values()) searched.merge(s.text, s.times, Integer::sum);
        for (Shop s : shops) for (JSONObject q : s.coupons) {
            sold.merge(s.info.getString("category_secondary"), (int) num(q.getString("coupon_sale")), Integer::sum);
        }
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Integer> m : List.of(searched, sold)) {
            m.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .forEach(e -> { if (out.size() < 8) out.add(e.getKey()); });
        }
        return new ArrayList<>(out);
    }

    // ---- seed ----

    private void seed() {
        JSONObject data;
        try (InputStream in = CouponPart.class.getResourceAsStream("coupons.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("backend/coupons.json", e);
        }
        String today = now().substring(0, 10);
        JSONArray bs = data.getJSONArray("banners");
        for (int i = 0; i < bs.size(); i++) {
            JSONObject b = bs.getJSONObject(i);
            b.put("id", String.valueOf(i + 1));
            b.put("chart_img", Backend.BASE + b.getString("chart_img"));
            b.put("chart_order", String.valueOf(i + 1));
            b.put("chart_status", "1");
            banners.add(b);
        }
        JSONArray cs = data.getJSONArray("categories");
        for (int i = 0; i < cs.size(); i++) {
            JSONObject top = new JSONObject(true);
            top.put("text", cs.getJSONObject(i).getString("text"));
            JSONArray kids = new JSONArray();
            for (Object k : cs.getJSONObject(i).getJSONArray("children")) {
                JSONObject kid = new JSONObject(true);
                kid.put("text", k);
                kid.put("children", "");
                kids.add(kid);
            }
            top.put("children", kids);
            categories.add(top);
        }
        JSONArray ss = data.getJSONArray("shops");
        for (int i = 0; i < ss.size(); i++) {
            JSONObject s = ss.getJSONObject(i);
            JSONArray qs = (JSONArray) s.remove("coupons");
            String merNo = "M" + (1001 + i), shopNo = "S" + (2001 + i);
            s.put("id", String.valueOf(i + 1));
            s.put("mer_no", merNo);
            s.put("shop_no", shopNo);
            s.put("shop_logo", Backend.BASE + "/coupons/img.png?w=" + (40 + i) + "&h=40");
            s.put("shop_main_picture", Backend.BASE + "/coupons/img.png?w=" + (90 + i) + "&h=50");
            s.put("shop_status", "1");
            s.put("shop_status_msg", "营业");
            s.put("create_time", today + " 00:00:00");
            s.put("update_time", today + " 00:00:00");
            Shop shop = new Shop(s);
            for (int j = 0; j < qs.size(); j++) {
                JSONObject q = qs.getJSONObject(j);
                int days = (Integer) q.remove("days");
                q.put("id", String.valueOf(100 * (i + 1) + j));
                q.put("mer_no", merNo);
                q.put("shop_no", shopNo);
                q.put("coupon_no", "Q" + (3001 + 10 * i + j));
                q.put("coupon_start_time", today + " 00:00:00");
                q.put("coupon_end_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L)) + " 23:59:59");
                q.put("coupon_used", "0");
                q.put("coupon_status", "1");
                q.put("coupon_status_msg", "在售");
                q.put("create_time", today + " 00:00:00");
                q.put("update_time", today + " 00:00:00");
                shop.coupons.add(q);
            }
            shops.add(shop);
        }
    }

    // ---- helpers ----

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** A number of the text, 0 when it is none. */
    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    /** Great-circle distance in whole metres. */
    static int metres(double lng1, double lat1, double lng2, double lat2) {
        return (int) Math.round(GroupPart.metres(lat1, lng1, lat2, lng2));
    }
}
