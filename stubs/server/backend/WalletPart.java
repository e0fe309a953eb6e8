// Stand-in for the app's own backend: the wallet paths (balance, recharge codes, top-ups, payout card, commission,
// promotion orders and earnings, service provider, member numbers, sales wallet).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Money paths of the account screens. All amounts are kept in fen; the balance is Backend's {@code User.balance}.
 *
 * <ul>
 * <li>Balance: {@code balance} answers {avabal} (fen, shown as the app's balance units); {@code Recharge} redeems a
 * recharge code through {@link Backend#redeem}; {@code account_recharge} makes a top-up order with
 * {@link Backend#newPayOrder} whose onPaid raises the balance; {@code balance_detail} pages the movements recorded
 * here (newest first), {@code account_detail} lists the top-up orders.</li>
 * <li>Payout card: {@code sendSmsCode} (send_type binding_card, no token), {@code bank_sub_info} (the branches of the
 * card's bank, found by the card number's first six digits in {@link #BANKS}; an unknown number gets none),
 * {@code save_account_info} / {@code update_account_info} (SMS code checked), {@code get_account_info},
 * {@code user_card_list}; {@code account_settle} withdraws fen from the balance to that card ("0201" without a card).</li>
 * <li>Promotion orders: recorded with {@link #addOrder} as the shopping platforms report them (the platforms are not
 * rebuilt), settled with {@link #settle}; {@code spread_order}, {@code share_order}, {@code user_order_list},
 * {@code user_acc}, {@code query_profit_main}, {@code query_profit_detail} and {@code query_myservice} are computed
 * from them. Order prices are answered in yuan, commissions in the earnings lists in fen.</li>
 * <li>Service provider: {@code upgrade_service} takes {@link #UPGRADE_FEN} from the balance ("2222" when too little).
 * {@code query_myservice} answers isService "1" while the user may still upgrade (the screen then shows the upgrade
 * panel with the number of users invited) and "0" once upgraded (the panel with the balance figures).</li>
 * <li>Member numbers: a stock of numbers, ordinary (isBeautiful "1") and special (isBeautiful "0"); a special one
 * costs {@code price("memberBeautifulID")} from the balance. {@link #memberIdOf} tells the bound one.</li>
 * <li>Sales wallet: its own balance per user, raised by {@link #creditWallet} (sales income reported by the parts
 * that sell), a withdrawal account, records, and withdrawals to that account.</li>
 * </ul>
 */
public class WalletPart implements Backend.Part {
    /** Fee of the service-provider upgrade, in fen. */
    public static final int UPGRADE_FEN = 9900;
    /** Price list of paid services by code (verify/price/get), in fen (the app's balance units). */
    public static final Map<String, Integer> PRICES = new LinkedHashMap<>();
    static {
        PRICES.put("memberBeautifulID", 1000);
        PRICES.put("cardCheck", 100);
        PRICES.put("tel2vertify", 100);
        PRICES.put("phonecheck", 100);
        PRICES.put("queryOperator", 100);
        PRICES.put("spaceQuery", 100);
        PRICES.put("enterprise4", 200);
        PRICES.put("VinQuery", 200);
        PRICES.put("businessAll", 500);
    }
    /** Card BIN (first six digits) -> bank name and the bank's branch-code prefix. */
    static final String[][] BANKS = {
            {"622202", "中国工商银行", "102"}, {"622848", "中国农业银行", "103"}, {"621661", "中国银行", "104"},
            {"621700", "中国建设银行", "105"}, {"622588", "招商银行", "308"},
    };
    static final String[] BRANCHES = {"北京分行营业部", "上海分行营业部", "广州天河支行", "深圳南山支行", "杭州西湖支行"};

    public static final class Movement {
        public final String id, tradeNo, describe, time;
        public final int amount;
        Movement(String id, String tradeNo, int amount, String describe) {
            this.id = id; this.tradeNo = tradeNo; this.amount = amount; this.describe = describe; this.time = now();
        }
    }

    public static final class BankAccount {
        public String name, idcard, cardNo, phone, bank, branchName, branchCode;
    }

    public static final class PromotionOrder {
        public final String id, orderId, source, skuName, skuImg, createTime;
        public final int priceFen, commissionFen;
        /** "1" paid, "2" settled, "3" invalid. */
        public String status = "1";
        public String settleTime = "";
        PromotionOrder(String id, String source, String skuName, int priceFen, int commissionFen) {
            this.id = id; this.orderId = source + System.nanoTime() % 100000000L; this.source = source;
            this.skuName = skuName; this.skuImg = Backend.BASE + "/ad/img.png"; this.priceFen = priceFen;
            this.commissionFen = commissionFen; this.createTime = now();
        }
    }

    public static final class MemberNumber {
        public final int id;
        public final String memberId, isBeautiful, createTime;
        public Backend.User owner;
        MemberNumber(int id, String memberId, boolean special) {
            this.id = id; this.memberId = memberId; this.isBeautiful = special ? "0" : "1"; this.createTime = now();
        }
    }

    public final Map<Integer, List<Movement>> movements = new ConcurrentHashMap<>();
    public final Map<Integer, List<Backend.PayOrder>> topups = new ConcurrentHashMap<>();
    private final Map<String, String> topupTimes = new ConcurrentHashMap<>();
    public final Map<Integer, BankAccount> bankAccounts = new ConcurrentHashMap<>();
    public final Map<Integer, List<PromotionOrder>> orders = new ConcurrentHashMap<>();
    public final Map<Integer, Boolean> serviceProviders = new ConcurrentHashMap<>();
    public final List<MemberNumber> memberNumbers = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Integer> wallets = new ConcurrentHashMap<>();
    public final Map<Integer, List<Map<String, Object>>> walletRecords = new ConcurrentHashMap<>();
    public final Map<Integer, Map<String, String>> withdrawAccounts = new ConcurrentHashMap<>();
    private int seq;

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private synchronized String next(String prefix) { return prefix + System.currentTimeMillis() % 100000000L + (++seq); }

    private static String yuan(int fen) { return String.format("%d.%02d", fen / 100, Math.abs(fen % 100)); }

    private static <T> List<T> of(Map<Integer, List<T>> m, Backend.User u) {
        return m.computeIfAbsent(u.id, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Records a movement of the balance (fen, signed) in the user's balance detail. */
    public void record(Backend.User u, int amountFen, String describe, String tradeNo) {
        of(movements, u).add(0, new Movement(next("B"), tradeNo, amountFen, describe));
    }

    /** A promotion order of the user, as the shopping platform reports it (paid, not yet settled). */
    public PromotionOrder addOrder(Backend.User u, String source, String skuName, int priceFen, int commissionFen) {
        PromotionOrder o = new PromotionOrder(next("O"), source, skuName, priceFen, commissionFen);
        of(orders, u).add(0, o);
        return o;
    }

    /** The platform settled the order: its commission counts as earned. */
    public void settle(PromotionOrder o) {
        o.status = "2";
        o.settleTime = now();
    }

    /** Sales income into the user's sales wallet (fen). */
    public synchronized void creditWallet(Backend.User u, int fen, String body, String orderNo) {
        int balance = wallets.merge(u.id, fen, Integer::sum);
        walletRecord(u, 1, fen, balance, body, orderNo);
    }

    /** The member number bound to the user, or null. */
    public String memberIdOf(Backend.User u) {
        synchronized (memberNumbers) {
            for (MemberNumber n : memberNumbers) if (n.owner == u) return n.memberId;
        }
        return null;
    }

    public static int price(String code) {
        Integer p = code == null ? null : PRICES.get(code);
        if (p == null) throw new Backend.Fail("1001", "未知的服务");
        return p;
    }

    private void walletRecord(Backend.User u, int type, int amount, int balance, String body, String orderNo) {
        List<Map<String, Object>> list = of(walletRecords, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", list.size() + 1);
        m.put("user_id", String.valueOf(u.id));
        m.put("type", type);
        m.put("order_no", orderNo);
        m.put("body", body);
        m.put("amount", amount);
        m.put("balance", balance);
        m.put("create_time", now());
        list.add(0, m);
    }

    private static String[] bankOf(String cardNo) {
        if (cardNo == null || cardNo.length() < 12) return null;
        for (String[] b : BANKS) if (cardNo.startsWith(b[0])) return b;
        return null;
    }

    @Override
    public void register() {
        // member-number stock: ordinary numbers and a few special ones
        for (int i = 0; i < 60; i++) memberNumbers.add(new MemberNumber(i + 1, String.valueOf(52013000 + i * 7), false));
        String[] special = {"52018888", "52016666", "52019999", "52011234", "52015200", "52013344"};
        for (int i = 0; i < special.length; i++) memberNumbers.add(new MemberNumber(61 + i, special[i], true));

        registerBalance();
        registerBankCard();
        registerOrders();
        registerMemberNumbers();
        registerSalesWallet();
    }

    private void registerBalance() {
        Backend.register("/goods/account/v1/balance", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avabal", String.valueOf(c.user().balance));
            return Backend.ok(m);
        });
        // rechargeCode
        Backend.register("/goods/user/Recharge", c -> {
            Backend.User u = c.user();
            String code = c.param("rechargeCode", "");
            int before = u.balance;
            Backend.redeem(u, code);
            record(u, u.balance - before, "充值码充值", code.trim());
            return Backend.ok("充值成功", null);
        });
        // recharge_amt in fen -> the order's pay data for the cashier
        Backend.register("/goods/account/v1/account_recharge", c -> {
            Backend.User u = c.user();
            int fen = c.intParam("recharge_amt", 0);
            if (fen <= 0) return Backend.fail("1001", "请输入正确的充值金额");
            Backend.PayOrder o = Backend.newPayOrder(u, "余额充值", fen, System.currentTimeMillis() + 30 * 60_000L);
            o.onPaid = () -> {
                synchronized (Backend.class) { u.balance += fen; }
                record(u, fen, "在线充值", o.orderNo);
            };
            topupTimes.put(o.orderNo, now());
            of(topups, u).add(0, o);
            return Backend.ok(o.payData());
        });
        Backend.register("/goods/account/v1/balance_detail", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Movement mv : new ArrayList<>(of(movements, c.user()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", mv.id);
                m.put("bal_no", mv.id);
                m.put("trade_no", mv.tradeNo);
                m.put("bal_amt", (mv.amount > 0 ? "+" : "") + mv.amount);
                m.put("bal_describe", mv.describe);
                m.put("update_time", mv.time);
                rows.add(m);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/account/v1/account_detail", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Backend.PayOrder o : new ArrayList<>(of(topups, u))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.orderNo);
                m.put("conNum", AccountPart.conNum(u));
                m.put("tradeMoney", String.valueOf(o.amountFen));
                m.put("tradeType", "recharge");
                m.put("tradeService", "0");
                m.put("tradeNum", o.orderNo);
                m.put("generateTime", topupTimes.get(o.orderNo));
                m.put("tradeStatus", o.paid ? "3" : "1");
                m.put("orderSource", "app");
                m.put("examineStatus", "0");
                m.put("updateTime", topupTimes.get(o.orderNo));
                rows.add(m);
            }
            return Backend.ok(rows);
        });
    }

    private void registerBankCard() {
        // goods_user_name = phone, send_type binding_card (no token)
        Backend.register("/goods/code/v1/sendSmsCode", c -> {
            String phone = c.param("goods_user_name", "");
            if (phone.isEmpty()) return Backend.fail("0001", "请输入手机号");
            System.out.println("[backend sms] " + phone + " (" + c.param("send_type", "") + "): " + Backend.newCode(phone));
            return Backend.ok("发送成功", null);
        });
        Backend.register("/goods/user/v1/bank_sub_info", c -> {
            c.user();
            String[] bank = bankOf(c.param("card_no", "").trim());
            List<Map<String, Object>> rows = new ArrayList<>();
            if (bank != null) {
                for (int i = 0; i < BRANCHES.length; i++) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bankCode", bank[2] + String.format("%09d", 100000001 + i));
                    m.put("bankName", bank[1] + BRANCHES[i]);
                    rows.add(m);
                }
            }
            return Backend.ok(rows);
        });
        // name, idcard, card_no, card_phone, sett_bank_sub (branch name), sett_sub_branch (branch code), sms_code
        Backend.register("/goods/user/v1/save_account_info", c -> {
            Backend.User u = c.user();
            BankAccount a = new BankAccount();
            a.name = c.param("name", "");
            a.idcard = c.param("idcard", "");
            if (a.name.isEmpty() || a.idcard.isEmpty()) return Backend.fail("1001", "请填写姓名和身份证号");
            String err = fillCard(a, c);
            if (err != null) return err;
            bankAccounts.put(u.id, a);
            return Backend.ok("绑定成功", null);
        });
        // card_no, card_phone, sett_bank_sub, sett_sub_branch, sms_code
        Backend.register("/goods/user/v1/update_account_info", c -> {
            BankAccount old = bankAccounts.get(c.user().id);
            if (old == null) return Backend.fail("0201", "请先绑定银行卡");
            BankAccount a = new BankAccount();
            a.name = old.name;
            a.idcard = old.idcard;
            String err = fillCard(a, c);
            if (err != null) return err;
            bankAccounts.put(c.user().id, a);
            return Backend.ok("修改成功", null);
        });
        Backend.register("/goods/user/v1/get_account_info", c -> {
            BankAccount a = bankAccounts.get(c.user().id);
            Map<String, Object> m = new LinkedHashMap<>();
            if (a != null) {
                m.put("user_name", a.name);
                m.put("user_idcard", a.idcard);
                m.put("sett_card_no", a.cardNo);
                m.put("sett_card_phone", a.phone);
                m.put("sett_card_bank", a.bank);
            }
            return Backend.ok(m);
        });
        Backend.register("/goods/user/v1/user_card_list", c -> {
            BankAccount a = bankAccounts.get(c.user().id);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (a != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cardSignNum", a.branchCode);
                m.put("cardType", "储蓄卡");
                m.put("cardName", a.branchName);
                m.put("bankName", a.bank);
                m.put("bankImage", Backend.BASE + "/ad/img.png");
                m.put("isCreditCard", "0");
                m.put("cardNum", "**** " + a.cardNo.substring(a.cardNo.length() - 4));
                rows.add(m);
            }
            return Backend.ok(rows);
        });
        // settle_amt in fen, from the balance to the bound card
        Backend.register("/goods/account/v1/account_settle", c -> {
            Backend.User u = c.user();
            BankAccount a = bankAccounts.get(u.id);
            if (a == null) return Backend.fail("0201", "请先绑定银行卡");
            int fen = c.intParam("settle_amt", 0);
            if (fen <= 100) return Backend.fail("1001", "提现金额须大于1元");
            Backend.payFromBalance(u, fen);
            record(u, -fen, "提现至" + a.bank + "(" + a.cardNo.substring(a.cardNo.length() - 4) + ")", next("S"));
            return Backend.ok("提现申请已提交", null);
        });
    }

    /** Card fields of save/update: a known card number, a branch of its bank, a phone and its SMS code. */
    private static String fillCard(BankAccount a, Backend.Call c) {
        a.cardNo = c.param("card_no", "").trim();
        a.phone = c.param("card_phone", "");
        a.branchName = c.param("sett_bank_sub", "");
        a.branchCode = c.param("sett_sub_branch", "");
        String[] bank = bankOf(a.cardNo);
        if (bank == null) return Backend.fail("1001", "不支持的银行卡");
        if (!a.branchName.startsWith(bank[1]) || !a.branchCode.startsWith(bank[2])) return Backend.fail("1001", "请选择开户支行");
        if (!Backend.checkCode(a.phone, c.param("sms_code"))) return Backend.fail("0002", "验证码错误");
        a.bank = bank[1];
        return null;
    }

    private static final String[] STATUS_MSG = {"", "已付款", "已结算", "已失效"};

    /** Sum of commissions (fen) of the user's orders that pass the test. */
    private int sum(Backend.User u, Predicate<PromotionOrder> p) {
        int s = 0;
        for (PromotionOrder o : new ArrayList<>(of(orders, u))) if (p.test(o)) s += o.commissionFen;
        return s;
    }

    /** The earnings figures: predicted from paid and settled orders by creation day/month, earned from settled ones by settle time. */
    private Map<String, Object> figures(Backend.User u) {
        Calendar cal = Calendar.getInstance();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        String month = day.substring(0, 7);
        cal.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("day_predict", String.valueOf(sum(u, o -> !"3".equals(o.status) && o.createTime.startsWith(day))));
        m.put("day_profit", String.valueOf(sum(u, o -> "2".equals(o.status) && o.settleTime.startsWith(day))));
        m.put("month_predict", String.valueOf(sum(u, o -> !"3".equals(o.status) && o.createTime.startsWith(month))));
        m.put("month_profit", String.valueOf(sum(u, o -> "2".equals(o.status) && o.settleTime.startsWith(month))));
        m.put("month_predict_up", String.valueOf(sum(u, o -> !"3".equals(o.status) && o.createTime.startsWith(lastMonth))));
        m.put("month_profit_up", String.valueOf(sum(u, o -> "2".equals(o.status) && o.settleTime.startsWith(lastMonth))));
        return m;
    }

    private List<PromotionOrder> ordersOf(Backend.User u, Predicate<PromotionOrder> p) {
        List<PromotionOrder> out = new ArrayList<>();
        for (PromotionOrder o : new ArrayList<>(of(orders, u))) if (p.test(o)) out.add(o);
        return out;
    }

    /** An order as the old lists read it (YongjinBean / MyOrderBean rows): prices in yuan, status codes 16 paid, 18 settled. */
    private static Map<String, Object> oldRow(PromotionOrder o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("source", o.source);
        m.put("orderId", o.orderId);
        m.put("orderTime", o.createTime);
        m.put("payMonth", o.createTime.substring(0, 7));
        m.put("orderStatus", "1".equals(o.status) ? "16" : "2".equals(o.status) ? "18" : "0");
        m.put("idPaymentStatus", "1");
        m.put("yn", "3".equals(o.status) ? "0" : "1");
        m.put("price", yuan(o.priceFen));
        m.put("payPrice", yuan(o.priceFen));
        m.put("userCommission", yuan(o.commissionFen));
        m.put("firstLevelShareComm", yuan(o.commissionFen));
        m.put("secondLevelShareComm", "0.00");
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("orderId", o.orderId);
        g.put("skuId", o.id);
        g.put("skuName", o.skuName);
        g.put("skuImg", o.skuImg);
        g.put("skuNum", "1");
        g.put("price", yuan(o.priceFen));
        g.put("payPrice", yuan(o.priceFen));
        m.put("goodsList", Collections.singletonList(g));
        return m;
    }

    /** {total_page_no, total_page_size, is_last_page, current_page, user_order_list} of one page (page_no, 10 a page). */
    private static Map<String, Object> oldPage(List<PromotionOrder> all, Backend.Call c) {
        int no = Math.max(1, c.intParam("page_no", 1)), size = 10;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) rows.add(oldRow(all.get(i)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_page_no", String.valueOf((all.size() + size - 1) / size));
        m.put("total_page_size", String.valueOf(size));
        m.put("is_last_page", no * size >= all.size() ? "1" : "0");
        m.put("current_page", String.valueOf(no));
        m.put("user_order_list", rows);
        return m;
    }

    private void registerOrders() {
        // order_status "" (all), "1" paid, "2" settled, "3" invalid; pageNo, pageSize
        Backend.register("/goods/order/v1/spread_order", c -> {
            Backend.User u = c.user();
            String st = c.param("order_status", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (PromotionOrder o : ordersOf(u, o -> st.isEmpty() || st.equals(o.status))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.id);
                m.put("conNum", AccountPart.conNum(u));
                m.put("order_source", o.source);
                m.put("order_id", o.orderId);
                m.put("order_create_time", o.createTime);
                m.put("order_settle_time", o.settleTime);
                m.put("order_status", o.status);
                m.put("order_status_msg", STATUS_MSG[Integer.parseInt(o.status)]);
                m.put("order_valid", "3".equals(o.status) ? "0" : "1");
                m.put("pay_price", yuan(o.priceFen));
                m.put("settle_status", "2".equals(o.status) ? "1" : "0");
                m.put("create_time", o.createTime);
                m.put("update_time", "2".equals(o.status) ? o.settleTime : o.createTime);
                m.put("goodsList", oldRow(o).get("goodsList"));
                rows.add(m);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        // comm_status "1" settled, "0" not yet; page_no
        Backend.register("/goods/order/v1/share_order", c -> {
            boolean settled = "1".equals(c.param("comm_status", "0"));
            return Backend.ok(oldPage(ordersOf(c.user(), o -> settled ? "2".equals(o.status) : "1".equals(o.status)), c));
        });
        Backend.register("/goods/order/v1/user_order_list", c -> Backend.ok(oldPage(ordersOf(c.user(), o -> true), c)));
        Backend.register("/goods/account/v1/user_acc", c -> {
            Backend.User u = c.user();
            Map<String, Object> acc = new LinkedHashMap<>();
            acc.put("user_balance", String.valueOf(u.balance));
            acc.put("user_comm_balance", String.valueOf(sum(u, o -> "2".equals(o.status))));
            acc.put("user_account_status", "1");
            acc.put("updateTime", now());
            acc.put("registerTime", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_account", acc);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/v1/query_profit_main", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", figures(c.user()));
            return Backend.ok(m);
        });
        // from = TB / JD / PDD / BD; pageNo, pageSize; answered as an array (one page)
        Backend.register("/goods/user/v1/query_profit_detail", c -> {
            String from = c.param("from", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (PromotionOrder o : ordersOf(c.user(), o -> o.source.equals(from) && !"3".equals(o.status))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.id);
                m.put("frozen_no", o.id);
                m.put("trade_no", o.orderId);
                m.put("frozen_type", "2".equals(o.status) ? "settled" : "frozen");
                m.put("frozen_amt", String.valueOf(o.commissionFen));
                m.put("frozen_date", o.createTime);
                m.put("frozen_from", o.source);
                m.put("frozen_to", "2".equals(o.status) ? "balance" : "");
                m.put("update_time", "2".equals(o.status) ? o.settleTime : o.createTime);
                rows.add(m);
            }
            return Backend.ok(Backend.page(rows, c).get("list"));
        });
        Backend.register("/goods/user/v1/query_myservice", c -> {
            Backend.User u = c.user();
            boolean provider = serviceProviders.containsKey(u.id);
            int invited = 0;
            for (String sharer : Backend.part(AccountPart.class).invitedBy.values()) if (u.code.equals(sharer)) invited++;
            Map<String, Object> f = figures(u);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("avabal", String.valueOf(u.balance));
            b.put("day_predict", f.get("day_predict"));
            b.put("month_predict", f.get("month_predict"));
            b.put("month_profit_up", f.get("month_profit_up"));
            b.put("month_predict_up", f.get("month_predict_up"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isService", provider ? "0" : "1");
            m.put("numbers", String.valueOf(invited));
            m.put("balance", b);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/v1/upgrade_service", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                if (serviceProviders.containsKey(u.id)) return Backend.fail("1001", "您已是服务商");
                Backend.payFromBalance(u, UPGRADE_FEN);
                serviceProviders.put(u.id, true);
            }
            record(u, -UPGRADE_FEN, "升级服务商", next("U"));
            return Backend.ok("升级成功", null);
        });
    }

    private void registerMemberNumbers() {
        // pageNo, pageSize, isBeautiful ("1" ordinary, "0" special; absent = both), memberId (part of the number)
        Backend.register("/api/memberInfo/queryList", c -> {
            c.user();
            String kind = c.param("isBeautiful", ""), search = c.param("memberId", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (memberNumbers) {
                for (MemberNumber n : memberNumbers) {
                    if (n.owner != null || (!kind.isEmpty() && !kind.equals(n.isBeautiful)) || !n.memberId.contains(search)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", String.valueOf(n.id));
                    m.put("memberId", n.memberId);
                    m.put("isBeautiful", n.isBeautiful);
                    m.put("isUse", "0");
                    m.put("createBy", "system");
                    m.put("createTime", n.createTime);
                    rows.add(m);
                }
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/api/verify/price/get", c -> {
            c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", String.valueOf(price(c.param("code"))));
            return Backend.ok(m);
        });
        // id: binds the number to the user (a special one is paid from the balance); the former one is freed
        Backend.register("/api/memberInfo/getMemberInfo", c -> {
            Backend.User u = c.user();
            int id = c.intParam("id", -1);
            synchronized (memberNumbers) {
                MemberNumber pick = null;
                for (MemberNumber n : memberNumbers) if (n.id == id) pick = n;
                if (pick == null) return Backend.fail("1001", "汇宝号不存在");
                if (pick.owner != null) return Backend.fail("1001", "该汇宝号已被使用");
                if ("0".equals(pick.isBeautiful)) {
                    int fen = price("memberBeautifulID");
                    Backend.payFromBalance(u, fen);
                    record(u, -fen, "购买汇宝号" + pick.memberId, String.valueOf(pick.id));
                }
                for (MemberNumber n : memberNumbers) if (n.owner == u) n.owner = null;
                pick.owner = u;
            }
            return Backend.ok("绑定成功", null);
        });
    }

    private void registerSalesWallet() {
        Backend.register("/api/activity/wallet/get", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", String.valueOf(wallets.getOrDefault(c.user().id, 0)));
            return Backend.ok(m);
        });
        Backend.register("/api/activity/wallet/account/get", c -> {
            Map<String, String> a = withdrawAccounts.get(c.user().id);
            if (a == null) return Backend.ok(null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", Integer.parseInt(a.get("type")));
            m.put("account", a.get("account"));
            return Backend.ok(m);
        });
        // type (1 Alipay, 2 bank card), name, account, idcard_img; for a bank card also bank, province, city, card_img
        Backend.register("/api/activity/wallet/account/set", c -> {
            Backend.User u = c.user();
            String type = c.param("type", "");
            if (!type.equals("1") && !type.equals("2")) return Backend.fail("1001", "请选择收款方式");
            String[] need = type.equals("2")
                    ? new String[]{"name", "account", "idcard_img", "bank", "city", "card_img"}
                    : new String[]{"name", "account", "idcard_img"};
            Map<String, String> a = new LinkedHashMap<>();
            a.put("type", type);
            for (String k : need) {
                String v = c.param(k, "");
                if (v.isEmpty() || v.equals("null")) return Backend.fail("1001", "请填写完整的收款信息");
                a.put(k, v);
            }
            if (type.equals("2")) a.put("province", c.param("province", ""));
            withdrawAccounts.put(u.id, a);
            return Backend.ok("保存成功", null);
        });
        Backend.register("/api/activity/wallet/detail", c -> Backend.ok(Backend.page(new ArrayList<>(of(walletRecords, c.user())), c)));
        // amount in fen, to the withdrawal account
        Backend.register("/api/activity/wallet/withdraw", c -> {
            Backend.User u = c.user();
            Map<String, String> a = withdrawAccounts.get(u.id);
            if (a == null) return Backend.fail("1001", "请先添加提现账户");
            int fen = c.intParam("amount", 0);
            if (fen < 100 || fen > 500000) return Backend.fail("1001", "提现金额应在1元到5000元之间");
            synchronized (this) {
                int balance = wallets.getOrDefault(u.id, 0);
                if (fen > balance) return Backend.fail("1001", "提现金额不能大于余额");
                wallets.put(u.id, balance - fen);
                walletRecord(u, 2, -fen, balance - fen, "提现至" + ("1".equals(a.get("type")) ? "支付宝" : a.get("bank")), next("W"));
            }
            return Backend.ok("提现申请已提交", null);
        });
    }
}
