// Stand-in for the app's own backend: the shopping side (promoted products, channels, search, detail, collecting,
// affiliate links, Taobao authorization, link conversion, product pictures).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shopping: the outside catalogues (Taobao, JD, PDD) are not rebuilt; {@code shop.json} next to this class holds a
 * few products per platform with the categories of each channel (jd, pdd, tmallchaoshi, tb, tbhotsale, activity99).
 * Lists filter by platform, category or material id, key chips (all chosen), price range ("low-high" yuan, on the
 * price after coupon) and sort ("price_up", "sale_down", ...), and answer one page (pageNo/pageSize) as an array.
 * Kept per user: searches (history), collected products (in {@link ProfilePart}), the affiliate links handed out and
 * the Taobao authorization: Taobao links answer "1515" until the user opened the authorization page
 * ({@code /goods/spread/tb_auth}). Product pictures ({@code /goods/spread/img/...}) are a plain placeholder.
 * Amounts in fen.
 */
public class ShopPart implements Backend.Part {
    /** Material id of the "similar products" list of the detail screen. */
    static final String SIMILAR = "13256";

    private JSONObject data;
    private final List<JSONObject> products = new ArrayList<>();
    /** User id -> keyword -> times searched, in first-search order. */
    private final Map<Integer, Map<String, int[]>> searches = new ConcurrentHashMap<>();
    /** Affiliate links handed out: {user, pt, sku, url}. */
    public final List<Map<String, Object>> links = new CopyOnWriteArrayList<>();
    /** Users who authorized Taobao. */
    public final Set<Integer> tbAuthorized = ConcurrentHashMap.newKeySet();
    /** Authorization state (in the page address) -> user id. */
    private final Map<String, Integer> authStates = new ConcurrentHashMap<>();

    @Override
    public void register() {
        try (InputStream in = ShopPart.class.getResourceAsStream("shop.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("backend/shop.json", e);
        }
        JSONArray ps = data.getJSONArray("products");
        for (int i = 0; i < ps.size(); i++) products.add(ps.getJSONObject(i));

        JSONObject channels = data.getJSONObject("channels");
        for (String channel : channels.keySet()) {
            Backend.register("/goods/spread/query_cates/" + channel, c -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("index", 0);
                m.put("cates", channels.getJSONArray(channel));
                m.put("sorts", data.getJSONArray("sorts"));
                m.put("keys", data.getJSONArray("keys"));
                return Backend.ok(m);
            });
        }
        JSONArray by99 = channels.getJSONArray("activity99");
        for (int i = 0; i < by99.size(); i++) {
            String cate = by99.getJSONObject(i).getString("cate_id");
            Backend.register("/goods/spread/query_goods/99by/" + cate, c -> list(c, null, cate));
        }
        Backend.register("/goods/spread/v1/query_goods_main", c -> list(c, null, null));
        Backend.register("/goods/spread/v1/query_goods_jdpd", c -> list(c, "JD", c.param("cate_id", null)));
        Backend.register("/goods/spread/v1/query_goods_pddpd", c -> list(c, "PDD", c.param("cate_id", null)));
        Backend.register("/goods/spread/v1/query_goods_tbpd", c -> list(c, "TB", c.param("cate_id", null)));
        Backend.register("/goods/spread/v1/query_goods_material", c -> {
            String material = c.param("material", c.param("cate_id", ""));
            if (!SIMILAR.equals(material)) return list(c, null, material);
            // similar products: the same platform and a shared category, the product itself left out
            JSONObject of = find(null, c.param("goods_id", ""));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : products) {
                if (of != null && p != of && p.getString("pt").equals(of.getString("pt"))
                        && p.getJSONArray("cates").stream().anyMatch(of.getJSONArray("cates")::contains)) out.add(p);
            }
            return pageOf(out, c, null);
        });
        Backend.register("/goods/spread/v1/query_goods", c -> {
            String text = c.param("query_text", "").trim();
            Backend.User u = Backend.userByToken(c.token());
            if (u != null && !text.isEmpty()) {
                Map<String, int[]> mine = searches.computeIfAbsent(u.id, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
                mine.computeIfAbsent(text, k -> new int[1])[0]++;
            }
            String pt = c.param("pt", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : products) {
                if ((pt.isEmpty() || pt.equals(p.getString("pt"))) && p.getString("title").contains(text)) out.add(p);
            }
            return pageOf(out, c, Backend.userByToken(c.token()));
        });
        Backend.register("/goods/spread/v1/user_history_search", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, int[]> mine = searches.getOrDefault(u.id, new LinkedHashMap<>());
            int id = 1;
            synchronized (mine) {
                for (Map.Entry<String, int[]> e : mine.entrySet()) {
                    Map<String, Object> h = new LinkedHashMap<>();
                    h.put("id", String.valueOf(id++));
                    h.put("conNum", String.valueOf(u.id));
                    h.put("keyWords", e.getKey());
                    h.put("search_words", e.getKey());
                    h.put("search_times", String.valueOf(e.getValue()[0]));
                    h.put("recordDate", today());
                    out.add(0, h);
                }
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/spread/v1/query_goods_detail", c -> {
            JSONObject p = find(c.param("pt", null), c.param("goods_id", ""));
            if (p == null) return Backend.fail("1001", "商品不存在");
            return Backend.ok(bean(p, Backend.userByToken(c.token())));
        });
        Backend.register("/goods/spread/v1/goods_collect", c -> {
            Backend.User u = c.user();
            JSONObject p = find(c.param("pt", null), c.param("goods_id", ""));
            if (p == null) return Backend.fail("1001", "商品不存在");
            if (collected(u, p)) return Backend.fail("1001", "已收藏该商品");
            Backend.part(ProfilePart.class).collect(u, p.getString("pt"), p.getString("id"), p.getString("title"),
                    img(p, 0), p.getIntValue("discount"));
            return Backend.ok("收藏成功", null);
        });
        Backend.register("/goods/product/v1/goods_sponsored_url", c -> {
            Backend.User u = c.user();
            String pt = c.param("goods_type", "");
            JSONObject p = find(pt, c.param("goods_sku", ""));
            if (p == null) return Backend.fail("1001", "商品不存在");
            if ("TB".equals(pt) && !tbAuthorized.contains(u.id)) return Backend.fail("1515", "请先授权淘宝");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("promotion_url", link(u, p));
            return Backend.ok(m);
        });
        Backend.register("/goods/spread/v1/trans_goods_url", c -> {
            Backend.User u = c.user();
            String text = c.param("text", ""), pt = c.param("pt", "").toUpperCase();
            JSONObject p = null;
            for (JSONObject q : products) {
                if (q.getString("pt").equals(pt) && (text.contains(q.getString("id")) || text.contains(q.getString("title")))) p = q;
            }
            if (p == null) return Backend.fail("1001", "未识别到商品");
            if ("TB".equals(pt) && !tbAuthorized.contains(u.id)) return Backend.fail("1515", "请先授权淘宝");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("goods_url", link(u, p));
            m.put("goods_name", p.getString("title"));
            m.put("goods_img", img(p, 0));
            m.put("goods_price", String.valueOf(p.getIntValue("discount")));
            m.put("goods_refund_profit", String.valueOf(p.getIntValue("refund")));
            m.put("goods_share_profit", String.valueOf(p.getIntValue("share")));
            return Backend.ok(m);
        });
        Backend.register("/goods/product/v1/user_tb_url", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("au_url", authUrl(c.user()));
            return Backend.ok(m);
        });
        Backend.register("/goods/spread/v1/tb_auth_url", c -> Backend.ok(authUrl(c.user())));
        Backend.register("/goods/spread/tb_auth", c -> {
            Integer id = authStates.remove(c.param("state", ""));
            c.contentType = "text/html;charset=utf-8";
            if (id == null) return "<html><body>授权链接已失效</body></html>";
            tbAuthorized.add(id);
            return "<html><body>淘宝授权成功</body></html>";
        });
        Backend.register("/goods/spread/img/", c -> {
            c.contentType = "image/png";
            return AdPart.png(64, 64);
        });
        Backend.register("/goods/user/v1/share_param", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("share_url", Backend.BASE + "/share?code=" + c.user().code);
            return Backend.ok(m);
        });
    }

    // ---- lists ----

    /** Products of a platform (or all) under a category or material id (or all), filtered, sorted and paged. */
    private String list(Backend.Call c, String pt, String cate) {
        List<JSONObject> out = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String k : c.param("query_keys", "").split(",")) if (!k.trim().isEmpty()) keys.add(k.trim());
        double low = 0, high = Double.MAX_VALUE;
        String price = c.param("price", "");
        if (price.contains("-")) {
            String[] lh = price.split("-", -1);
            low = lh[0].isEmpty() ? 0 : Double.parseDouble(lh[0]);
            high = lh[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(lh[1]);
        }
        for (JSONObject p : products) {
            double yuan = p.getIntValue("discount") / 100.0;
            if ((pt == null || pt.equals(p.getString("pt")))
                    && (cate == null || cate.isEmpty() || p.getJSONArray("cates").contains(cate))
                    && p.getJSONArray("keys").containsAll(keys) && yuan >= low && yuan <= high) out.add(p);
        }
        String sort = c.param("sort", "");
        Comparator<JSONObject> by = sort.startsWith("price") ? Comparator.comparingInt(p -> p.getIntValue("discount"))
                : sort.startsWith("sale") ? Comparator.comparingInt(p -> p.getIntValue("sales")) : null;
        if (by != null) out.sort(sort.endsWith("_down") ? by.reversed() : by);
        return pageOf(out, c, Backend.userByToken(c.token()));
    }

    private String pageOf(List<JSONObject> all, Backend.Call c, Backend.User u) {
        @SuppressWarnings("unchecked")
        List<JSONObject> one = (List<JSONObject>) Backend.page(all, c).get("list");
        List<Object> out = new ArrayList<>();
        for (JSONObject p : one) out.add(bean(p, u));
        return Backend.ok(out);
    }

    private JSONObject find(String pt, String id) {
        for (JSONObject p : products) {
            if (p.getString("id").equals(id) && (pt == null || pt.isEmpty() || pt.equals(p.getString("pt")))) return p;
        }
        return null;
    }

    private boolean collected(Backend.User u, JSONObject p) {
        if (u == null) return false;
        for (Map<String, Object> g : Backend.part(ProfilePart.class).collected(u)) {
            if (p.getString("id").equals(g.get("sku")) && p.getString("pt").equals(g.get("goodsSource"))) return true;
        }
        return false;
    }

    private static String img(JSONObject p, int i) {
        return Backend.BASE + "/goods/spread/img/" + p.getString("id") + "_" + i + ".png";
    }

    /** A product in the app's NewactProductBean shape. */
    private Map<String, Object> bean(JSONObject p, Backend.User u) {
        String id = p.getString("id");
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("good_id", id);
        base.put("good_title", p.getString("title"));
        base.put("good_img", img(p, 0));
        base.put("good_imgs", Arrays.asList(img(p, 0), img(p, 1)));
        base.put("good_price", String.valueOf(p.getIntValue("price")));
        base.put("good_discount_price", String.valueOf(p.getIntValue("discount")));
        base.put("good_pt", p.getString("pt"));
        base.put("shop_title", p.getString("shop"));
        base.put("shop_img", img(p, 9));
        Map<String, Object> sale = new LinkedHashMap<>();
        sale.put("sale_number", String.valueOf(p.getIntValue("sales")));
        Map<String, Object> commission = new LinkedHashMap<>();
        commission.put("goods_id", id);
        commission.put("commission_rate", String.valueOf(p.getIntValue("share") * 10000 / Math.max(1, p.getIntValue("discount"))));
        commission.put("refund_profit", String.valueOf(p.getIntValue("refund")));
        commission.put("share_profit", String.valueOf(p.getIntValue("share")));
        commission.put("start_time", today());
        commission.put("end_time", today());
        List<Object> coupons = new ArrayList<>();
        if (p.getIntValue("coupon") > 0) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("coupon_kind", "1");
            q.put("coupon_start_time", today());
            q.put("coupon_end_time", today());
            q.put("coupon_discount", String.valueOf(p.getIntValue("coupon")));
            q.put("coupon_url", Backend.BASE + "/goods/spread/coupon/" + id);
            coupons.add(q);
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("goods_id", id);
        comment.put("comment_total", "0");
        comment.put("comment_good", "0");
        comment.put("comment_general", "0");
        comment.put("comment_poor", "0");
        Map<String, Object> describe = new LinkedHashMap<>();
        describe.put("desc_msg", p.getString("title"));
        describe.put("desc_img", new ArrayList<>());
        Map<String, Object> collect = new LinkedHashMap<>();
        collect.put("collect", collected(u, p));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goodsBaseInfo", base);
        m.put("goodsSaleInfo", sale);
        m.put("goodsCommissionInfo", commission);
        m.put("goodsComment", comment);
        m.put("goodsDescribeInfo", describe);
        m.put("collect", collect);
        m.put("goodsCouponInfos", coupons);
        return m;
    }

    // ---- links ----

    /** The user's affiliate link of a product, kept. */
    private String link(Backend.User u, JSONObject p) {
        String url = Backend.BASE + "/goods/spread/go/" + p.getString("pt") + "/" + p.getString("id") + "?u=" + u.code;
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("user", u.id);
        l.put("pt", p.getString("pt"));
        l.put("sku", p.getString("id"));
        l.put("url", url);
        links.add(l);
        return url;
    }

    private String authUrl(Backend.User u) {
        String state = UUID.randomUUID().toString().replace("-", "");
        authStates.put(state, u.id);
        return Backend.BASE + "/goods/spread/tb_auth?state=" + state;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
