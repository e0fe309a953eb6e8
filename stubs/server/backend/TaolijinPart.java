// Stand-in for the app's own backend: taolijin (Taobao cash-gift) accounts, their Taobao alliance binding, campaigns, links and funds.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Taolijin paths (/goods/mimc/tlj/v1/*): one account per (type, account) asked for, made for the user who
 * first asks; its usable and frozen funds (fen), the Taobao alliance binding, the campaigns made from it (a
 * campaign freezes price x number from the usable funds and gets its promotion links: one link, or one per
 * taolijin when sent as many links), top-ups through the cashier (1% fee, credited when paid) and withdrawals
 * to the owner's balance (not more than usable), each movement kept as a funds record.
 */
public class TaolijinPart implements Backend.Part {
    /** A taolijin account. */
    public static final class Account {
        public final int id;
        public final String tljNo, type, account, createTime;
        public final Backend.User owner;
        public int usable, frozen;
        public String updateTime;
        public Map<String, Object> tb;
        public final List<Map<String, Object>> campaigns = new ArrayList<>(), trades = new ArrayList<>();
        Account(int id, String tljNo, String type, String account, Backend.User owner) {
            this.id = id; this.tljNo = tljNo; this.type = type; this.account = account; this.owner = owner;
            createTime = updateTime = CouponPart.now();
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> links = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    @Override
    public void register() {
        Backend.register("/goods/mimc/tlj/v1/queryTLJAccount", c -> {
            Backend.User u = c.user();
            String account = c.param("account", ""), type = c.param("type", "");
            if (account.isEmpty() || "null".equals(account)) return Backend.fail("1111", "账户不能为空");
            Account a;
            synchronized (this) {
                a = accounts.values().stream().filter(x -> x.type.equals(type) && x.account.equals(account)).findFirst().orElse(null);
                if (a == null) {
                    int id = nextId++;
                    a = new Account(id, "TLJ" + (100000 + id), type, account, u);
                    accounts.put(a.tljNo, a);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("conNum", AccountPart.conNum(a.owner));
            m.put("group_no", a.account);
            m.put("tlj_no", a.tljNo);
            m.put("tlj_usable", String.valueOf(a.usable));
            m.put("tlj_frozen", String.valueOf(a.frozen));
            m.put("create_time", a.createTime);
            m.put("update_time", a.updateTime);
            return Backend.ok(m);
        });
        // the bound Taobao alliance account, null when none
        Backend.register("/goods/mimc/tlj/v1/queryTBInfo", c -> Backend.ok(account(c, false).tb));
        Backend.register("/goods/mimc/tlj/v1/saveTBInfo", c -> {
            Account a = account(c, true);
            String key = c.param("tb_appKey", ""), secret = c.param("tb_appSecret", ""), zone = c.param("tb_adzoneId", "");
            if (key.isEmpty() || secret.isEmpty() || zone.isEmpty()) return Backend.fail("1111", "请填写完整的淘宝联盟信息");
            synchronized (this) {
                if (a.tb == null) {
                    a.tb = new LinkedHashMap<>();
                    a.tb.put("id", String.valueOf(nextId++));
                    a.tb.put("tlj_no", a.tljNo);
                    a.tb.put("create_time", CouponPart.now());
                } else if (!c.param("id", "").isEmpty() && !c.param("id").equals(a.tb.get("id"))) {
                    return Backend.fail("1111", "淘宝账户不存在");
                }
                a.tb.put("tb_appKey", key);
                a.tb.put("tb_appSecret", secret);
                a.tb.put("tb_adzoneId", zone);
                a.tb.put("update_time", CouponPart.now());
            }
            return Backend.ok("保存成功", null);
        });
        Backend.register("/goods/mimc/tlj/v1/createTLJ", c -> {
            Account a = account(c, true);
            String tbId = c.param("tb_id", "");
            if (!tbId.isEmpty() && (a.tb == null || !tbId.equals(a.tb.get("id")))) return Backend.fail("1111", "淘宝账户不存在");
            for (String k : new String[]{"tlj_sku_id", "tlj_name", "send_start_time"}) {
                if (c.param(k, "").isEmpty()) return Backend.fail("1111", "缺少参数" + k);
            }
            int num = c.intParam("tlj_total_num", 0), limit = c.intParam("tlj_user_limit", 0), price = c.intParam("tlj_price", 0);
            if (num <= 0 || limit <= 0 || price <= 0) return Backend.fail("1111", "个数、次数和面额须大于0");
            int cost = num * price;
            Map<String, Object> t = new LinkedHashMap<>();
            synchronized (this) {
                if (a.usable < cost) return Backend.fail("1111", "可用资金不足，请先充值");
                a.usable -= cost;
                a.frozen += cost;
                a.updateTime = CouponPart.now();
                String activityId = String.valueOf(1_000_000_000L + Math.abs(random.nextLong()) % 9_000_000_000L);
                t.put("id", String.valueOf(nextId++));
                t.put("tlj_no", a.tljNo);
                t.put("activity_id", activityId);
                for (String k : new String[]{"tb_id", "tlj_send_type", "tlj_sku_id", "tlj_name", "tlj_total_num", "tlj_user_limit",
                        "tlj_price", "send_start_time", "send_end_time", "use_start_time", "use_end_time_mode", "use_end_time", "campaign_type"}) {
                    t.put(k, c.param(k, ""));
                }
                List<Map<String, Object>> ls = new ArrayList<>();
                int n = "2".equals(c.param("tlj_send_type")) ? num : 1;
                for (int i = 0; i < n; i++) ls.add(link(a, activityId));
                links.put(activityId, ls);
                t.put("total_num", String.valueOf(num));
                t.put("create_num", String.valueOf(n));
                t.put("tlj_status", "0");
                t.put("create_time", a.updateTime);
                t.put("update_time", a.updateTime);
                a.campaigns.add(0, t);
                trade(a, cost, "2", "2", activityId);
            }
            return Backend.ok("创建成功", null);
        });
        Backend.register("/goods/mimc/tlj/v1/queryTLJActivity", c -> Backend.ok(Backend.page(account(c, false).campaigns, c)));
        Backend.register("/goods/mimc/tlj/v1/queryTLJUrl", c -> {
            c.user();
            return Backend.ok(Backend.page(links.getOrDefault(c.param("activity_id", ""), new ArrayList<>()), c));
        });
        Backend.register("/goods/mimc/tlj/v1/queryTLJUrlInfo", c -> {
            c.user();
            for (List<Map<String, Object>> ls : links.values()) {
                for (Map<String, Object> l : ls) if (l.get("id").equals(c.param("id"))) return Backend.ok(l);
            }
            return Backend.fail("1111", "推广链接不存在");
        });
        // a campaign as a chat shows it: its name and the first link's Taobao password
        Backend.register("/goods/mimc/tlj/v1/queryTLJ", c -> {
            c.user();
            for (Account a : accounts.values()) {
                for (Map<String, Object> t : a.campaigns) {
                    if (!t.get("activity_id").equals(c.param("activity_id"))) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("title", t.get("tlj_name"));
                    m.put("tkl", links.get(t.get("activity_id")).get(0).get("tlj_tkl"));
                    return Backend.ok(m);
                }
            }
            return Backend.fail("1111", "淘红包不存在");
        });
        // top-up: a cashier order; when paid the account gets the amount less 1%
        Backend.register("/goods/mimc/tlj/v1/recharge", c -> {
            Account a = account(c, false);
            int amt = c.intParam("recharge_amt", 0);
            if (amt <= 0) return Backend.fail("1111", "请输入正确的充值金额");
            Backend.PayOrder pay = Backend.newPayOrder(c.user(), "淘礼金充值", amt, System.currentTimeMillis() + CouponPart.PAY_MINUTES * 60_000L);
            pay.onPaid = () -> {
                synchronized (this) {
                    int credited = amt - amt / 100;
                    a.usable += credited;
                    a.updateTime = CouponPart.now();
                    trade(a, credited, "0", "1", pay.orderNo);
                }
            };
            return Backend.ok(pay.payData());
        });
        // withdraw to the owner's balance, not more than the usable funds
        Backend.register("/goods/mimc/tlj/v1/cash", c -> {
            Account a = account(c, true);
            int amt = c.intParam("settle_amt", 0);
            if (amt <= 0) return Backend.fail("1111", "请输入正确的提现金额");
            synchronized (this) {
                if (amt > a.usable) return Backend.fail("1111", "提现金额超过可用资金");
                a.usable -= amt;
                a.updateTime = CouponPart.now();
                a.owner.balance += amt;
                trade(a, amt, "1", "2", "");
            }
            return Backend.ok("提现成功", null);
        });
        Backend.register("/goods/mimc/tlj/v1/queryTLJTrade", c -> Backend.ok(Backend.page(account(c, false).trades, c)));
    }

    /** The account of the request's tlj_no (signed in; its owner's when {@code own}), else Fail. */
    private Account account(Backend.Call c, boolean own) {
        Backend.User u = c.user();
        Account a = accounts.get(c.param("tlj_no", ""));
        if (a == null) throw new Backend.Fail("1111", "淘礼金账户不存在");
        if (own && a.owner != u) throw new Backend.Fail("1111", "无权操作该账户");
        return a;
    }

    /** A promotion link of a campaign with its Taobao password; nothing taken or used yet. */
    private Map<String, Object> link(Account a, String activityId) {
        String rights = Long.toString(Math.abs(random.nextLong()), 36);
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", String.valueOf(nextId++));
        l.put("tlj_no", a.tljNo);
        l.put("activity_id", activityId);
        l.put("create_id", AccountPart.conNum(a.owner));
        l.put("rights_id", rights);
        l.put("tlj_url", Backend.BASE + "/tlj/" + rights);
        l.put("vegas_code", rights.toUpperCase());
        l.put("tlj_tkl", "￥" + rights.substring(0, Math.min(11, rights.length())) + "￥");
        for (String k : new String[]{"winNum", "winAmount", "useNum", "useAmount", "refundNum", "refundAmount", "unfreeze_num",
                "unfreeze_amount", "fp_refund_num", "fp_refund_amount", "alipay_amount"}) l.put(k, "0");
        l.put("url_status", "1");
        l.put("create_time", CouponPart.now());
        l.put("update_time", CouponPart.now());
        return l;
    }

    /** Records a funds movement: way 0 top-up, 1 withdrawal, 2 freeze, 3 unfreeze; type 1 in, 2 out. */
    private void trade(Account a, int amt, String way, String type, String attach) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", String.valueOf(nextId++));
        t.put("tlj_no", a.tljNo);
        t.put("trade_no", "TT" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10000)));
        t.put("trade_amt", String.valueOf(amt));
        t.put("trade_way", way);
        t.put("trade_type", type);
        t.put("trade_attach", attach);
        t.put("trade_status", "1");
        t.put("create_time", CouponPart.now());
        t.put("update_time", CouponPart.now());
        a.trades.add(0, t);
    }
}
