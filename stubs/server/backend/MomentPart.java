// Stand-in for the app's own backend: the moments paths (dynamic/*) and the goods paths (platform/goods/*).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Moments that the app posted (text, pictures, a video; a place; a linked group or channel; topic words) and the
 * goods posted with them, kept in memory. Feeds: by word (title, topic words), near a place (distance computed from
 * the moment's coordinates, within "raidus" metres, nearest first), my own. Goods: detail, buy (an order whose pay
 * data the cashier reads back through {@link Backend#newPayOrder}; paying it takes the stock), my orders.
 */
public class MomentPart implements Backend.Part {
    /** Price bounds of a goods item in fen, as the publish screen asks. */
    static final int MIN_PRICE = 10, MAX_PRICE = 200000;
    /** Minutes an unpaid goods order stays payable. */
    static final int PAY_MINUTES = 30;

    public static final class Moment {
        public final int id;
        public final Backend.User user;
        public int type;
        public String title = "", videoUrl = "", imagesUrl = "", keywords = "", goods = "1", goodsId = "";
        public String groupType = "", groupNo = "", groupTitle = "", city = "", address = "";
        /** Place of a moment posted with nearby "2", else null. */
        public Double latitude, longitude;
        public final String createTime = now();
        Moment(int id, Backend.User user) { this.id = id; this.user = user; }
    }

    public static final class Goods {
        public final String goodsId;
        public final int id;
        public final Backend.User seller;
        public String name, description, videoUrl = "", imagesUrl = "";
        public int priceFen, stock;
        public final String createTime = now();
        public String updateTime = createTime;
        Goods(int id, Backend.User seller) { this.id = id; this.goodsId = "G" + (100000 + id); this.seller = seller; }
    }

    public static final class Order {
        public final int id;
        public final Backend.User buyer;
        public final Goods goods;
        public final int count, amountFen;
        public final Backend.PayOrder pay;
        /** 1 unpaid, 2 paid. */
        public int status = 1;
        public final String createTime = now();
        public String updateTime = createTime;
        Order(int id, Backend.User buyer, Goods goods, int count, Backend.PayOrder pay) {
            this.id = id; this.buyer = buyer; this.goods = goods; this.count = count; this.pay = pay;
            this.amountFen = goods.priceFen * count;
        }
    }

    public final List<Moment> moments = new CopyOnWriteArrayList<>();
    public final List<Goods> goods = new CopyOnWriteArrayList<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register() {
        Backend.register("/goods/dynamic/add", c -> {
            Backend.User u = c.user();
            Moment m = newMoment(c, u);
            if (m.title.isEmpty() && m.imagesUrl.isEmpty() && m.videoUrl.isEmpty())
                return Backend.fail("1001", "请填写内容或者选择图片视频");
            moments.add(m);
            return Backend.ok("发布成功", null);
        });
        Backend.register("/goods/dynamic/goods/add", c -> {
            Backend.User u = c.user();
            String name = c.param("goods_name", "").trim(), description = c.param("goods_description", "").trim();
            int price = c.intParam("goods_price", -1), stock = c.intParam("goods_stock", -1);
            if (name.length() < 2 || name.length() > 40) return Backend.fail("1001", "请输入2-40位之间的名称长度");
            if (price < MIN_PRICE || price > MAX_PRICE) return Backend.fail("1001", "卡券价格范围在0.1-2000");
            if (description.length() < 10 || description.length() > 500) return Backend.fail("1001", "请输入10-500字的卡券描述");
            if (stock < 1) return Backend.fail("1001", "库存应大于0件");
            Moment m = newMoment(c, u);
            Goods g = new Goods(ids.incrementAndGet(), u);
            g.name = name;
            g.description = description;
            g.priceFen = price;
            g.stock = stock;
            g.videoUrl = m.videoUrl;
            g.imagesUrl = m.imagesUrl;
            m.goods = "2";
            m.goodsId = g.goodsId;
            m.title = name;
            goods.add(g);
            moments.add(m);
            return Backend.ok("发布成功", null);
        });
        Backend.register("/goods/dynamic/list", c -> {
            c.user();
            String word = c.param("keyWord", "").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Moment m : newestFirst()) if (matches(m, word)) out.add(json(m));
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/dynamic/my", c -> {
            Backend.User u = c.user();
            String word = c.param("keyWord", "").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Moment m : newestFirst()) if (m.user == u && matches(m, word)) out.add(json(m));
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/dynamic/nearby", c -> {
            c.user();
            Double lat = number(c.param("latitude")), lng = number(c.param("longitude"));
            if (lat == null || lng == null) return Backend.fail("1001", "请先定位");
            double radius = c.intParam("raidus", 300000);
            List<Moment> near = new ArrayList<>();
            for (Moment m : newestFirst())
                if (m.latitude != null && GroupPart.metres(lat, lng, m.latitude, m.longitude) <= radius) near.add(m);
            near.sort(Comparator.comparingDouble(m -> GroupPart.metres(lat, lng, m.latitude, m.longitude)));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Moment m : near) out.add(json(m));
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/dynamic/del", c -> {
            Backend.User u = c.user();
            Moment m = moment(c.intParam("id", -1));
            if (m == null) return Backend.fail("1001", "动态不存在");
            if (m.user != u) return Backend.fail("1002", "只能删除自己的动态");
            moments.remove(m);
            return Backend.ok("删除成功", null);
        });
        Backend.register("/api/platform/goods/info", c -> {
            c.user();
            Goods g = goods(c.param("goods_id"));
            return g == null ? Backend.fail("1001", "商品不存在") : Backend.ok(json(g));
        });
        Backend.register("/api/platform/goods/buy", c -> {
            Backend.User u = c.user();
            Goods g = goods(c.param("goods_id"));
            int count = c.intParam("amount", 0);
            if (g == null) return Backend.fail("1001", "商品不存在");
            if (count < 1) return Backend.fail("1001", "请至少购买1件");
            if (count > g.stock) return Backend.fail("1001", "超过库存");
            Backend.PayOrder pay = Backend.newPayOrder(u, g.name, g.priceFen * count,
                    System.currentTimeMillis() + PAY_MINUTES * 60000L);
            Order o = new Order(ids.incrementAndGet(), u, g, count, pay);
            pay.onPaid = () -> paid(o);
            orders.add(o);
            return Backend.ok(pay.payData());
        });
        Backend.register("/api/platform/goods/list", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).buyer == u) out.add(json(orders.get(i)));
            return Backend.ok(Backend.page(out, c));
        });
    }

    /** A paid order takes its count from the stock. */
    private synchronized void paid(Order o) {
        if (o.status == 2) return;
        o.status = 2;
        o.updateTime = now();
        o.goods.stock = Math.max(0, o.goods.stock - o.count);
        o.goods.updateTime = o.updateTime;
    }

    private Moment newMoment(Backend.Call c, Backend.User u) {
        // a poster is looked up by member number when someone contacts them (getUserInfo, kept by the chat part)
        ChatRoomPart chat = Backend.part(ChatRoomPart.class);
        if (chat != null) chat.seen(u);
        Moment m = new Moment(ids.incrementAndGet(), u);
        m.type = c.intParam("type", 2);
        m.title = c.param("title", "").trim();
        m.videoUrl = c.param("video_url", "");
        m.imagesUrl = c.param("images_url", "");
        m.keywords = c.param("keywords", "");
        if (!c.param("group_type", "").isEmpty()) {
            m.groupType = c.param("group_type");
            m.groupNo = c.param("group_no", "");
            m.groupTitle = c.param("group_title", "");
        }
        Double lat = number(c.param("latitude")), lng = number(c.param("longitude"));
        if ("2".equals(c.param("nearby")) && lat != null && lng != null) {
            m.latitude = lat;
            m.longitude = lng;
            m.city = c.param("city", "");
            m.address = c.param("address", "");
        }
        return m;
    }

    /** Empty word: all; else the word in the title or among the topic words. */
    private static boolean matches(Moment m, String word) {
        if (word.isEmpty() || m.title.contains(word)) return true;
        for (String k : m.keywords.split(",")) if (k.trim().equals(word)) return true;
        return false;
    }

    private List<Moment> newestFirst() {
        List<Moment> l = new ArrayList<>(moments);
        l.sort((a, b) -> b.id - a.id);
        return l;
    }

    public Moment moment(int id) {
        for (Moment m : moments) if (m.id == id) return m;
        return null;
    }

    public Goods goods(String goodsId) {
        for (Goods g : goods) if (g.goodsId.equals(goodsId)) return g;
        return null;
    }

    private static Map<String, Object> json(Moment m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", m.id);
        j.put("dynamicId", String.valueOf(m.id));
        j.put("type", m.type);
        j.put("userId", AccountPart.conNum(m.user));
        j.put("nickname", m.user.name);
        j.put("icon", m.user.avatar == null ? "" : m.user.avatar);
        j.put("auth", "1");
        j.put("title", m.title);
        j.put("create_time", m.createTime);
        j.put("video_url", m.videoUrl);
        j.put("images_url", m.imagesUrl);
        j.put("keywords", m.keywords);
        j.put("group_type", m.groupType);
        j.put("group_no", m.groupNo);
        j.put("group_title", m.groupTitle);
        j.put("city", m.city);
        j.put("address", m.address);
        j.put("latitude", m.latitude == null ? "" : m.latitude.toString());
        j.put("longitude", m.longitude == null ? "" : m.longitude.toString());
        j.put("goods", m.goods);
        j.put("goods_id", m.goodsId);
        return j;
    }

    private static Map<String, Object> json(Goods g) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", g.id);
        j.put("goods_id", g.goodsId);
        j.put("goods_name", g.name);
        j.put("goods_price", String.valueOf(g.priceFen));
        j.put("goods_stock", g.stock);
        j.put("goods_description", g.description);
        j.put("video_url", g.videoUrl);
        j.put("images_url", g.imagesUrl);
        j.put("userId", AccountPart.conNum(g.seller));
        j.put("create_time", g.createTime);
        j.put("update_time", g.updateTime);
        return j;
    }

    private static Map<String, Object> json(Order o) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", o.id);
        j.put("order_no", o.pay.orderNo);
        j.put("goods_id", o.goods.goodsId);
        j.put("goods_name", o.goods.name);
        j.put("goods_price", o.goods.priceFen);
        j.put("buy_count", o.count);
        j.put("order_amt", o.amountFen);
        j.put("trade_no", o.status == 2 ? o.pay.orderNo : "");
        j.put("status", o.status);
        j.put("message", o.status == 2 ? "已支付" : "待支付");
        j.put("user_sale", AccountPart.conNum(o.goods.seller));
        j.put("user_sale_logo", o.goods.seller.avatar == null ? "" : o.goods.seller.avatar);
        j.put("user_sale_nickname", o.goods.seller.name);
        j.put("userId", AccountPart.conNum(o.buyer));
        j.put("create_time", o.createTime);
        j.put("update_time", o.updateTime);
        return j;
    }


    private static Double number(String s) {
        try { return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
