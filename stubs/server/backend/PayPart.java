// Stand-in for the app's own backend: the shared cashier's paths (pay ways of an order, WeChat prepay).
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cashier (newareaquan.ui.NewareaquanZhifuActivity) reads an order that another part made with
 * Backend.newPayOrder back from its payData: getPayInfo answers the order (NewpayBean) with the pay ways
 * this server offers; createOrder makes a WeChat prepay for the chosen way and answers the parameters the
 * app hands to WeChat (PayInfoBean). WeChat is not installed here, so no prepay is ever paid: the order
 * stays unpaid.
 */
public class PayPart implements Backend.Part {
    /** The merchant's WeChat app and the key its payment parameters are signed with. */
    static final String WX_APP_ID = "wx0000000000000000", WX_MCH_ID = "1900000109", WX_KEY = "pay-part-key";

    /** A pay way as the cashier lists it (id, way_title, way_logo) and the channel createOrder answers. */
    public static final class Way {
        public final int id;
        public final String title, channel;
        /** Logo URL; none is kept here (the cashier shows its placeholder). */
        public String logo;
        Way(int id, String title, String channel) { this.id = id; this.title = title; this.channel = channel; }
    }

    /** A prepay made by createOrder for an order (what WeChat would be asked to pay). */
    public static final class Prepay {
        public final String prepayId;
        public final Backend.PayOrder order;
        public final Way way;
        Prepay(String prepayId, Backend.PayOrder order, Way way) { this.prepayId = prepayId; this.order = order; this.way = way; }
    }

    /** Pay ways offered for app payments ("APP"). */
    public final List<Way> ways = new ArrayList<>();
    /** Prepays by prepay id, in the order made. */
    public final Map<String, Prepay> prepays = new ConcurrentHashMap<>();

    @Override
    public void register() {
        ways.add(new Way(5, "微信支付", "weixin"));

        // payData, way_code="APP" -> NewpayBean {amount (fen), payData, body, account, payEndTime (epoch ms), payWays}
        Backend.register("/pay/app/v1/getPayInfo", c -> {
            Backend.User u = c.user();
            Backend.PayOrder o = order(c.param("payData"), u);
            List<Map<String, Object>> list = new ArrayList<>();
            if ("APP".equals(c.param("way_code"))) {
                for (Way w : ways) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", w.id);
                    m.put("way_title", w.title);
                    m.put("way_logo", w.logo);
                    list.add(m);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("amount", String.valueOf(o.amountFen));
            info.put("payData", o.payData());
            info.put("body", o.name);
            info.put("account", u.phone);
            info.put("payEndTime", String.valueOf(o.deadline));
            info.put("payWays", list);
            return Backend.ok(info);
        });

        // payData, payWay (a way id) -> PayInfoBean {payWay, payInfo: the WeChat parameters as JSON text}
        Backend.register("/pay/app/v1/createOrder", c -> {
            Backend.PayOrder o = order(c.param("payData"), c.user());
            if (o.deadline <= System.currentTimeMillis()) return Backend.fail("0003", "订单已过期");
            Way way = null;
            for (Way w : ways) if (String.valueOf(w.id).equals(c.param("payWay"))) way = w;
            if (way == null) return Backend.fail("0004", "请选择支付方式");
            String prepayId = "wx" + Long.toHexString(System.nanoTime()) + o.orderNo;
            prepays.put(prepayId, new Prepay(prepayId, o, way));
            Map<String, String> p = new TreeMap<>();
            p.put("appid", WX_APP_ID);
            p.put("partnerid", WX_MCH_ID);
            p.put("prepayid", prepayId);
            p.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.put("package", "Sign=WXPay");
            p.put("sign", sign(p));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("payWay", way.channel);
            info.put("payInfo", com.alibaba.fastjson.JSON.toJSONString(p));
            return Backend.ok(info);
        });
    }

    /** The signed-in user's unpaid order named by payData, else a Fail. */
    private static Backend.PayOrder order(String payData, Backend.User u) {
        Backend.PayOrder o = Backend.payOrder(payData);
        if (o == null || o.user != u) throw new Backend.Fail("0001", "订单不存在");
        if (o.paid) throw new Backend.Fail("0002", "订单已支付");
        return o;
    }

    /** WeChat's app-pay signature: MD5 of the sorted parameters and the merchant key, upper case. */
    static String sign(Map<String, String> sorted) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        s.append("key=").append(WX_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5));
    }
}
