// Stand-in for the app's own backend: the events paths (activities, ticket types, sign-ups, tickets, check-in, income).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Backend stand-in part: events. A publisher's activity (/api/activity/info/*) with its ticket types, sign-up form
 * (sign_info: a JSON list of {title, type, required, params}) and refund rule (refund_setting 1 refundable, 2 not);
 * participants (/api/micro/activity/*) buy tickets: one sold ticket per head, status 1 to review (examine_verify 2),
 * 2 to pay, 3 to attend, 4 checked in, 5 cancelled. A paid sign-up or ticket/pay answers the pay data of
 * {@link Backend#newPayOrder}; paying it marks the tickets to attend and books the price as the activity's income
 * (/api/activity/balance/*), from which the publisher withdraws into the sales wallet ({@link WalletPart#creditWallet},
 * /api/activity/wallet/*). Prices are fen.
 *
 * Activity status is computed from its times (1 not started, 2 running, 3 ended): the stand-in has no platform
 * reviewer, so a saved activity is not held at -1 "待审核". The sign-up phone ("手机") is proved by a token from
 * phone/check (the user's own phone, or one confirmed before) or phone/confirm (SMS code of Backend.newCode).
 */
public class EventPart implements Backend.Part {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static final class Ticket {
        public int id, price, quantity, saleMin, saleMax, saleType, examine, status = 1;
        public String no, title, explain, saleStart, saleEnd, created, updated;
        public Event event;
    }

    public static final class Sold {
        public int id, price, status;
        public String subno, orderNo, tradeNo, signName, signPhone, signData, created, checkTime;
        public Ticket ticket;
        public Backend.User buyer;
    }

    public static final class Record {
        public int id, type, amount, balance;
        public String orderNo, body, created;
    }

    public static final class Event {
        public int id, balance;
        public String activityId, created, updated;
        public Backend.User owner;
        public final Map<String, String> f = new LinkedHashMap<>();
        public final List<Ticket> tickets = new ArrayList<>();
        public final List<Record> records = new ArrayList<>();
        String get(String k) { return f.getOrDefault(k, ""); }
    }

    public final List<Event> events = new ArrayList<>();
    public final List<Sold> sold = new ArrayList<>();
    /** Phone proof tokens of the sign-up form: token -> phone; and phones each user has confirmed. */
    final Map<String, String> phoneTokens = new LinkedHashMap<>();
    final Map<Backend.User, List<String>> confirmedPhones = new LinkedHashMap<>();
    private int seq;

    static final String[] FIELDS = {"activity_theme", "start_time", "end_time", "activity_type", "join_way",
            "activity_address", "activity_latitude", "activity_longitude", "activity_desc", "sign_all", "sign_info",
            "service_phone", "refund_setting", "refund_explain", "group_type", "group_no", "group_title",
            "activity_img", "activity_imgs", "show"};

    @Override
    public void register() {
        // ---- publisher ----
        Backend.register("/api/activity/info/add", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Event e = new Event();
                e.id = ++seq;
                e.activityId = "A" + (100000 + e.id);
                e.owner = u;
                e.created = e.updated = now();
                String bad = save(e, c);
                if (bad != null) return Backend.fail("1001", bad);
                JSONArray ts = parseArray(c.param("activity_tickets"));
                if (ts.isEmpty()) return Backend.fail("1001", "请添加票种");
                for (int i = 0; i < ts.size(); i++) addTicket(e, ts.getJSONObject(i)::getString);
                events.add(e);
                return Backend.ok("发布成功", null);
            }
        });
        Backend.register("/api/activity/info/update", c -> {
            synchronized (this) {
                Event e = mine(c);
                String bad = save(e, c);
                if (bad != null) return Backend.fail("1001", bad);
                e.updated = now();
                return Backend.ok("修改成功", null);
            }
        });
        Backend.register("/api/activity/info/detail", c -> {
            synchronized (this) {
                Event e = mine(c);
                Map<String, Object> m = new LinkedHashMap<>();
                Map<String, Object> info = info(e);
                info.put("latitude", e.get("activity_latitude"));
                info.put("longitude", e.get("activity_longitude"));
                m.put("info", info);
                m.put("tickets", e.tickets.stream().map(this::ticket).collect(Collectors.toList()));
                return Backend.ok(m);
            }
        });
        Backend.register("/api/activity/info/list", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                List<Object> l = new ArrayList<>();
                for (int i = events.size() - 1; i >= 0; i--) {
                    Event e = events.get(i);
                    if (e.owner != u) continue;
                    Map<String, Object> m = info(e);
                    for (String k : FIELDS) m.put(k, e.get(k));
                    m.put("address", e.get("activity_address"));
                    m.put("activity_tickets", JSON.toJSONString(e.tickets.stream().map(this::ticket).collect(Collectors.toList())));
                    l.add(m);
                }
                return Backend.ok(Backend.page(l, c));
            }
        });
        Backend.register("/api/activity/info/query", c -> {
            c.user();
            String theme = c.param("activity_theme", "").trim();
            synchronized (this) {
                List<Object> l = new ArrayList<>();
                for (int i = events.size() - 1; i >= 0; i--) {
                    Event e = events.get(i);
                    if (!"1".equals(e.get("show")) || !e.get("activity_theme").contains(theme)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("activity_id", e.activityId);
                    m.put("activity_img", e.get("activity_img"));
                    m.put("address", e.get("activity_address"));
                    m.put("start_time", e.get("start_time"));
                    m.put("end_time", e.get("end_time"));
                    m.put("activity_theme", e.get("activity_theme"));
                    m.put("activity_type", num(e.get("activity_type"), 1));
                    m.put("auth", Backend.part(ProfilePart.class).profile(e.owner).idcard != null ? 2 : 1);
                    l.add(m);
                }
                return Backend.ok(Backend.page(l, c));
            }
        });
        Backend.register("/api/activity/info/share", c -> {
            synchronized (this) {
                Event e = find(c.param("activity_id"));
                c.user();
                Map<String, Object> m = new LinkedHashMap<>();
                String path = "pages/activity/detail?activity_id=" + e.activityId;
                m.put("image", qr(Backend.BASE + "/" + path));
                m.put("path", path);
                m.put("orgin_id", "gh_events");
                return Backend.ok(m);
            }
        });
        Backend.register("/api/activity/info/ticket/add", c -> {
            synchronized (this) {
                Event e = mine(c);
                if (c.param("ticket_title", "").isEmpty()) return Backend.fail("1001", "请输入票种名称");
                addTicket(e, c::param);
                return Backend.ok("添加成功", null);
            }
        });
        Backend.register("/api/activity/info/ticket/update", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Ticket t = ticketByNo(c.param("ticket_no"));
                if (t == null || t.event.owner != u) return Backend.fail("1001", "票种不存在");
                fillTicket(t, c::param);
                t.status = num(c.param("status"), t.status);
                t.updated = now();
                return Backend.ok("修改成功", null);
            }
        });
        Backend.register("/api/activity/info/ticket/delete", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                int id = c.intParam("id", -1);
                for (Event e : events)
                    for (Ticket t : e.tickets)
                        if (t.id == id && e.owner == u) {
                            if (sold.stream().anyMatch(s -> s.ticket == t && s.status != 5))
                                return Backend.fail("1001", "该票种已有报名，不能删除");
                            e.tickets.remove(t);
                            return Backend.ok("删除成功", null);
                        }
                return Backend.fail("1001", "票种不存在");
            }
        });
        Backend.register("/api/activity/info/data", c -> {
            synchronized (this) {
                Event e = mine(c);
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("status", status(e));
                a.put("latitude", dbl(e.get("activity_latitude")));
                a.put("longitude", dbl(e.get("activity_longitude")));
                a.put("address", e.get("activity_address"));
                a.put("end_time", e.get("end_time"));
                a.put("start_time", e.get("start_time"));
                a.put("type", num(e.get("activity_type"), 1));
                a.put("theme", e.get("activity_theme"));
                List<Object> ts = new ArrayList<>();
                for (Ticket t : e.tickets) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ticket_title", t.title);
                    for (int s = 1; s <= 4; s++) {
                        final int st = s;
                        m.put("s_" + s, sold.stream().filter(x -> x.ticket == t && x.status == st).count());
                    }
                    m.put("ticket_no", t.no);
                    ts.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("balance", e.balance);
                m.put("activity", a);
                m.put("ticket", ts);
                return Backend.ok(m);
            }
        });
        Backend.register("/api/activity/info/tickets", c -> {
            synchronized (this) {
                Event e = mine(c);
                String kw = c.param("keyword", "").trim(), st = c.param("status", "");
                List<Object> l = new ArrayList<>();
                for (int i = sold.size() - 1; i >= 0; i--) {
                    Sold s = sold.get(i);
                    if (s.ticket.event != e || (!st.isEmpty() && !st.equals("" + s.status))) continue;
                    if (!kw.isEmpty() && !(s.signName + s.signPhone + s.subno + s.ticket.no + s.ticket.title).contains(kw)) continue;
                    l.add(soldRow(s));
                }
                return Backend.ok(Backend.page(l, c));
            }
        });
        Backend.register("/api/activity/info/ticket/check", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                int id = c.intParam("id", -1);
                Sold s = sold.stream().filter(x -> x.id == id && x.ticket.event.owner == u).findFirst().orElse(null);
                if (s == null) return Backend.fail("1001", "报名不存在");
                if (s.status != 1) return Backend.fail("1001", "该报名已审核");
                if ("1".equals(c.param("pass"))) {
                    s.status = s.price > 0 ? 2 : 3;
                    return Backend.ok("已通过", null);
                }
                s.status = 5;
                return Backend.ok("已拒绝", null);
            }
        });
        Backend.register("/api/activity/info/ticket/verify", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Sold s = bySubno(c.param("ticket_subno"));
                if (s == null || s.ticket.event.owner != u) return Backend.fail("1001", "不是本人活动的门票");
                switch (s.status) {
                    case 1: return Backend.fail("1001", "门票待审核");
                    case 2: return Backend.fail("1001", "门票未支付");
                    case 5: return Backend.fail("1001", "门票已取消");
                    default: break;
                }
                // answer status 1: checked in now; 2: checked in before (at check_time)
                boolean again = s.status == 4;
                if (!again) {
                    s.status = 4;
                    s.checkTime = now();
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", again ? 2 : 1);
                m.put("ticket_price", s.price);
                m.put("ticket_title", s.ticket.title);
                m.put("sign_name", s.signName);
                m.put("sign_phone", s.signPhone);
                m.put("check_time", s.checkTime);
                return Backend.ok(again ? "该票已验过" : "验票成功", m);
            }
        });
        Backend.register("/api/activity/balance/get", c -> {
            synchronized (this) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("balance", mine(c).balance);
                return Backend.ok(m);
            }
        });
        Backend.register("/api/activity/balance/detail", c -> {
            synchronized (this) {
                Event e = mine(c);
                List<Object> l = new ArrayList<>();
                for (int i = e.records.size() - 1; i >= 0; i--) {
                    Record r = e.records.get(i);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("activity_id", e.activityId);
                    m.put("amount", r.amount);
                    m.put("balance", r.balance);
                    m.put("body", r.body);
                    m.put("create_time", r.created);
                    m.put("id", r.id);
                    m.put("order_no", r.orderNo);
                    m.put("type", r.type);
                    m.put("user_id", "" + e.owner.id);
                    l.add(m);
                }
                return Backend.ok(Backend.page(l, c));
            }
        });
        Backend.register("/api/activity/balance/withdraw", c -> {
            synchronized (this) {
                Event e = mine(c);
                int fen = c.intParam("amount", 0);
                if (fen < 100 || fen > 500000) return Backend.fail("1001", "提现金额应在1元到5000元之间");
                if (fen > e.balance) return Backend.fail("1001", "提现金额不能大于余额");
                String no = "W" + System.currentTimeMillis() + e.id;
                e.balance -= fen;
                Backend.part(WalletPart.class).creditWallet(e.owner, fen, "活动门票收入：" + e.get("activity_theme"), no);
                book(e, 2, -fen, no, "门票收入提现");
                return Backend.ok("提现成功", null);
            }
        });

        // ---- participant ----
        Backend.register("/api/micro/activity/detail", c -> {
            c.user();
            synchronized (this) {
                Event e = find(c.param("activity_id"));
                Map<String, Object> info = info(e);
                info.put("latitude", dbl(e.get("activity_latitude")));
                info.put("longitude", dbl(e.get("activity_longitude")));
                info.put("group_type", e.get("group_type"));
                List<Object> ts = new ArrayList<>();
                for (Ticket t : e.tickets) if (t.status == 1) ts.add(ticket(t));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("auth", Backend.part(ProfilePart.class).profile(e.owner).idcard != null ? 2 : 1);
                m.put("info", info);
                m.put("tickets", ts);
                return Backend.ok(m);
            }
        });
        Backend.register("/api/micro/activity/phone/check", c -> {
            Backend.User u = c.user();
            String phone = c.param("spn", "");
            synchronized (this) {
                boolean pass = phone.equals(u.phone) || confirmedPhones.getOrDefault(u, new ArrayList<>()).contains(phone);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pass", pass);
                m.put("token", pass ? phoneToken(phone) : "");
                return Backend.ok(m);
            }
        });
        Backend.register("/api/micro/activity/phone/send", c -> {
            c.user();
            String phone = c.param("spn", "");
            if (!phone.matches("1\\d{10}")) return Backend.fail("1001", "手机号格式不正确");
            if (c.param("key", "").isEmpty() || c.param("imgCode", "").isEmpty()) return Backend.fail("1001", "请输入图形验证码");
            if (!c.param("imgCode", "").equalsIgnoreCase(Backend.part(AccountPart.class).captchas.remove(c.param("key", "")))) return Backend.fail("1001", "图形验证码错误");
            Backend.newCode(phone);
            return Backend.ok("发送成功", null);
        });
        Backend.register("/api/micro/activity/phone/confirm", c -> {
            Backend.User u = c.user();
            String phone = c.param("spn", "");
            if (!Backend.checkCode(phone, c.param("smscode"))) return Backend.fail("1001", "验证码错误");
            synchronized (this) {
                confirmedPhones.computeIfAbsent(u, x -> new ArrayList<>()).add(phone);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("token", phoneToken(phone));
                return Backend.ok("验证成功", m);
            }
        });
        Backend.register("/api/micro/activity/sign", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Event e = find(c.param("activity_id"));
                Ticket t = ticketByNo(c.param("ticket_no"));
                if (t == null || t.event != e || t.status != 1) return Backend.fail("1001", "该票种不在售");
                if (status(e) == 3) return Backend.fail("1001", "活动已结束");
                if (t.saleType == 2 && (after(t.saleStart) || !after(t.saleEnd))) return Backend.fail("1001", "不在售票时间内");
                int count = c.intParam("buy_count", 0);
                if (count < Math.max(1, t.saleMin) || (t.saleMax > 0 && count > t.saleMax))
                    return Backend.fail("1001", "购买张数应在" + t.saleMin + "到" + t.saleMax + "张之间");
                if (t.quantity >= 0 && sales(t) + count > t.quantity) return Backend.fail("1001", "余票不足");
                JSONArray forms = parseArray(c.param("sign_info"));
                List<ActSignupItem> items = formOf(e);
                String orderNo = "T" + System.currentTimeMillis() + e.id;
                List<Sold> made = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    JSONObject form = forms.isEmpty() ? new JSONObject() : forms.getJSONObject(Math.min(i, forms.size() - 1));
                    for (ActSignupItem it : items)
                        if (it.required == 2 && (form.getString(it.title) == null || form.getString(it.title).trim().isEmpty())) return Backend.fail("1001", "请填写" + it.title);
                    Sold s = new Sold();
                    s.ticket = t;
                    s.buyer = u;
                    s.price = t.price;
                    s.orderNo = orderNo;
                    s.created = now();
                    JSONObject data = new JSONObject(true);
                    data.putAll(form);
                    String phone = (String) data.remove("手机"), name = (String) data.remove("姓名");
                    if (phone != null) {
                        phone = phoneTokens.get(phone);
                        if (phone == null) return Backend.fail("1001", "请先验证手机号");
                    }
                    s.signPhone = phone != null ? phone : u.phone;
                    s.signName = name != null ? name : u.name;
                    s.signData = data.toJSONString();
                    s.status = t.examine == 2 ? 1 : t.price > 0 ? 2 : 3;
                    made.add(s);
                }
                for (Sold s : made) {
                    s.id = ++seq;
                    s.subno = "S" + (1000000 + s.id);
                    sold.add(s);
                }
                List<Sold> toPay = made.stream().filter(s -> s.status == 2).collect(Collectors.toList());
                if (toPay.isEmpty()) return Backend.ok(made.get(0).status == 1 ? "报名成功，等待主办方审核" : "报名成功", null);
                return Backend.ok("请支付", payData(u, e, toPay));
            }
        });
        Backend.register("/api/micro/activity/ticket/pay", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Sold s = bySubno(c.param("ticket_subno"));
                if (s == null || s.buyer != u) return Backend.fail("1001", "门票不存在");
                if (s.status != 2) return Backend.fail("1001", "该门票无需支付");
                List<Sold> one = new ArrayList<>();
                one.add(s);
                return Backend.ok("请支付", payData(u, s.ticket.event, one));
            }
        });
        Backend.register("/api/micro/activity/list", c -> {
            Backend.User u = c.user();
            String st = c.param("status", "");
            synchronized (this) {
                Map<String, List<Sold>> orders = new LinkedHashMap<>();
                for (int i = sold.size() - 1; i >= 0; i--) {
                    Sold s = sold.get(i);
                    if (s.buyer == u && (st.isEmpty() || st.equals("" + s.status)))
                        orders.computeIfAbsent(s.orderNo, k -> new ArrayList<>()).add(0, s);
                }
                List<Object> l = new ArrayList<>();
                for (List<Sold> ts : orders.values()) {
                    Event e = ts.get(0).ticket.event;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("activity_id", e.activityId);
                    m.put("activity_img", e.get("activity_img"));
                    m.put("activity_theme", e.get("activity_theme"));
                    m.put("start_time", e.get("start_time"));
                    m.put("activity_type", num(e.get("activity_type"), 1));
                    m.put("address", e.get("activity_address"));
                    m.put("order_no", ts.get(0).orderNo);
                    boolean cancelled = ts.stream().allMatch(s -> s.status == 5);
                    m.put("status", cancelled ? 4 : status(e) == 3 ? 3 : 1);
                    m.put("message", cancelled ? "已取消" : status(e) == 3 ? "已结束" : "进行中");
                    m.put("tickets", ts.stream().map(this::soldRow).collect(Collectors.toList()));
                    l.add(m);
                }
                return Backend.ok(Backend.page(l, c));
            }
        });
        Backend.register("/api/micro/activity/ticket/detail", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Sold s = bySubno(c.param("ticket_subno"));
                if (s == null || s.buyer != u) return Backend.fail("1001", "门票不存在");
                Event e = s.ticket.event;
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("ticket_subno", s.subno);
                t.put("sign_phone", s.signPhone);
                t.put("sign_name", s.signName);
                t.put("create_time", s.created);
                t.put("sign_data", s.signData);
                t.put("price", s.price);
                t.put("title", s.ticket.title);
                t.put("message", STATES[s.status]);
                t.put("ticket_explain", s.ticket.explain);
                t.put("status", s.status);
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("start_time", e.get("start_time"));
                a.put("end_time", e.get("end_time"));
                a.put("join_way", e.get("join_way"));
                a.put("refund_setting", num(e.get("refund_setting"), 1));
                a.put("address", e.get("activity_address"));
                a.put("refund_explain", e.get("refund_explain"));
                a.put("latitude", e.get("activity_latitude"));
                a.put("longitude", e.get("activity_longitude"));
                a.put("theme", e.get("activity_theme"));
                a.put("type", num(e.get("activity_type"), 1));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ticket", t);
                m.put("activity", a);
                return Backend.ok(m);
            }
        });
        Backend.register("/api/micro/activity/ticket/refund", c -> {
            Backend.User u = c.user();
            synchronized (this) {
                Sold s = bySubno(c.param("ticket_subno"));
                if (s == null || s.buyer != u) return Backend.fail("1001", "门票不存在");
                if (s.status == 4 || s.status == 5) return Backend.fail("1001", "门票" + STATES[s.status] + "，不能退票");
                Event e = s.ticket.event;
                if (s.status == 3 && s.tradeNo != null) {
                    if (!"1".equals(e.get("refund_setting")))
                        return Backend.fail("1001", e.get("refund_explain").isEmpty() ? "该活动不支持退票" : e.get("refund_explain"));
                    if (status(e) == 3) return Backend.fail("1001", "活动已结束，不能退票");
                    e.balance -= s.price;
                    book(e, 2, -s.price, s.orderNo, "退票：" + s.ticket.title);
                    u.balance += s.price;
                }
                s.status = 5;
                return Backend.ok("退票成功", null);
            }
        });
    }

    static final String[] STATES = {"", "待审核", "待支付", "待参与", "已验票", "已取消", "已结束"};

    /** One sign-up form item as the publisher designed it. */
    static final class ActSignupItem {
        String title;
        int required;
    }

    private List<ActSignupItem> formOf(Event e) {
        List<ActSignupItem> l = new ArrayList<>();
        JSONArray a = parseArray(e.get("sign_info"));
        for (int i = 0; i < a.size(); i++) {
            ActSignupItem it = new ActSignupItem();
            it.title = a.getJSONObject(i).getString("title");
            it.required = a.getJSONObject(i).getIntValue("required");
            l.add(it);
        }
        return l;
    }

    /** An unpaid order for these tickets; paying it marks them to attend and books the income. */
    private String payData(Backend.User u, Event e, List<Sold> tickets) {
        int fen = tickets.stream().mapToInt(s -> s.price).sum();
        Backend.PayOrder o = Backend.newPayOrder(u, e.get("activity_theme") + " " + tickets.get(0).ticket.title + "×" + tickets.size(),
                fen, System.currentTimeMillis() + 15 * 60 * 1000L);
        o.onPaid = () -> {
            synchronized (this) {
                for (Sold s : tickets) {
                    if (s.status != 2) continue;
                    s.status = 3;
                    s.tradeNo = o.orderNo;
                    e.balance += s.price;
                    book(e, 1, s.price, s.orderNo, "门票收入：" + s.ticket.title);
                }
            }
        };
        return o.payData();
    }

    private void book(Event e, int type, int amount, String orderNo, String body) {
        Record r = new Record();
        r.id = ++seq;
        r.type = type;
        r.amount = Math.abs(amount);
        r.balance = e.balance;
        r.orderNo = orderNo;
        r.body = body;
        r.created = now();
        e.records.add(r);
    }

    private String phoneToken(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        phoneTokens.put(t, phone);
        return t;
    }

    /** Stores the posted fields; answers what is wrong, or null. */
    private String save(Event e, Backend.Call c) {
        for (String k : FIELDS) {
            String v = c.param(k);
            if (v == null) continue;
            e.f.put(k, k.endsWith("_time") ? normal(v) : v);
        }
        if (e.get("activity_theme").trim().isEmpty()) return "请输入活动主题";
        Date s = date(e.get("start_time")), t = date(e.get("end_time"));
        if (s == null || t == null) return "请选择活动时间";
        if (!t.after(s)) return "结束时间应晚于开始时间";
        return null;
    }

    private void addTicket(Event e, java.util.function.Function<String, String> p) {
        Ticket t = new Ticket();
        t.id = ++seq;
        t.no = "K" + (100000 + t.id);
        t.event = e;
        t.created = t.updated = now();
        fillTicket(t, p);
        e.tickets.add(t);
    }

    private static void fillTicket(Ticket t, java.util.function.Function<String, String> p) {
        if (p.apply("ticket_title") != null) t.title = p.apply("ticket_title");
        t.price = num(p.apply("ticket_price"), t.price);
        t.quantity = num(p.apply("ticket_quantity"), -1);
        t.saleMin = num(p.apply("sale_min"), t.saleMin);
        t.saleMax = num(p.apply("sale_max"), t.saleMax);
        t.saleType = num(p.apply("sale_type"), 1);
        t.examine = num(p.apply("examine_verify"), 1);
        t.saleStart = normal(p.apply("sale_start"));
        t.saleEnd = normal(p.apply("sale_end"));
        if (p.apply("ticket_explain") != null) t.explain = p.apply("ticket_explain");
    }

    private Map<String, Object> ticket(Ticket t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("ticket_no", t.no);
        m.put("activity_id", t.event.activityId);
        m.put("user_id", "" + t.event.owner.id);
        m.put("ticket_title", t.title);
        m.put("ticket_price", t.price);
        m.put("ticket_quantity", t.quantity);
        m.put("sale_number", sales(t));
        m.put("sale_min", t.saleMin);
        m.put("sale_max", t.saleMax);
        m.put("sale_type", t.saleType);
        m.put("sale_start", t.saleStart);
        m.put("sale_end", t.saleEnd);
        m.put("ticket_explain", t.explain);
        m.put("examine_verify", t.examine);
        m.put("status", t.status);
        m.put("create_time", t.created);
        m.put("update_time", t.updated);
        return m;
    }

    private Map<String, Object> soldRow(Sold s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("user_id", "" + s.buyer.id);
        m.put("buyer_id", "" + s.buyer.id);
        m.put("seller_id", "" + s.ticket.event.owner.id);
        m.put("activity_id", s.ticket.event.activityId);
        m.put("ticket_no", s.ticket.no);
        m.put("order_no", s.orderNo);
        m.put("trade_no", s.tradeNo);
        m.put("ticket_title", s.ticket.title);
        m.put("ticket_price", s.price);
        m.put("ticket_explain", s.ticket.explain);
        m.put("ticket_subno", s.subno);
        m.put("sign_name", s.signName);
        m.put("sign_phone", s.signPhone);
        m.put("sign_data", s.signData);
        m.put("status", s.status);
        m.put("message", STATES[s.status]);
        m.put("create_time", s.created);
        return m;
    }

    private Map<String, Object> info(Event e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("activity_id", e.activityId);
        m.put("user_id", "" + e.owner.id);
        int st = status(e);
        m.put("status", st);
        m.put("message", st == 1 ? "未开始" : st == 2 ? "进行中" : "已结束");
        m.put("create_time", e.created);
        m.put("update_time", e.updated);
        m.put("activity_theme", e.get("activity_theme"));
        m.put("start_time", e.get("start_time"));
        m.put("end_time", e.get("end_time"));
        m.put("activity_type", num(e.get("activity_type"), 1));
        m.put("join_way", e.get("join_way"));
        m.put("address", e.get("activity_address"));
        m.put("activity_desc", e.get("activity_desc"));
        m.put("activity_img", e.get("activity_img"));
        m.put("activity_imgs", e.get("activity_imgs"));
        m.put("sign_all", num(e.get("sign_all"), 1));
        m.put("sign_info", e.get("sign_info"));
        m.put("service_phone", e.get("service_phone"));
        m.put("refund_setting", num(e.get("refund_setting"), 1));
        m.put("refund_explain", e.get("refund_explain"));
        m.put("group_type", num(e.get("group_type"), 0));
        m.put("group_no", e.get("group_no"));
        m.put("group_title", e.get("group_title"));
        m.put("show", num(e.get("show"), 2));
        return m;
    }

    /** 1 not started, 2 running, 3 ended. */
    static int status(Event e) {
        if (after(e.get("start_time"))) return 1;
        return after(e.get("end_time")) ? 2 : 3;
    }

    private long sales(Ticket t) { return sold.stream().filter(s -> s.ticket == t && s.status != 5).count(); }

    private Event mine(Backend.Call c) {
        Backend.User u = c.user();
        Event e = find(c.param("activity_id"));
        if (e.owner != u) throw new Backend.Fail("1001", "不是您发布的活动");
        return e;
    }

    private Event find(String id) {
        for (Event e : events) if (e.activityId.equals(id)) return e;
        throw new Backend.Fail("1001", "活动不存在");
    }

    private Ticket ticketByNo(String no) {
        for (Event e : events) for (Ticket t : e.tickets) if (t.no.equals(no)) return t;
        return null;
    }

    private Sold bySubno(String no) {
        for (Sold s : sold) if (s.subno.equals(no)) return s;
        return null;
    }

    /** True when the time is still to come (an empty or unreadable time counts as never passing). */
    static boolean after(String time) {
        Date d = date(time);
        return d == null || d.after(new Date());
    }

    static Date date(String s) {
        if (s == null) return null;
        for (String f : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                return p.parse(s.trim());
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    static String normal(String s) {
        Date d = date(s);
        return d == null ? s : new SimpleDateFormat(TIME).format(d);
    }

    static String now() { return new SimpleDateFormat(TIME).format(new Date()); }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    static double dbl(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static JSONArray parseArray(String s) {
        try {
            JSONArray a = JSON.parseArray(s);
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    /** A QR code of the text as Base64 PNG (the share poster's code). */
    static String qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
