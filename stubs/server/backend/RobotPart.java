// Stand-in for the app's own backend: robots (/goods/mimc/robot/*, the developer paths /goods/userma/robot/*) and
// auto-answers (/api/problemType/*, /api/groupassociation/*, the Q&A pairs, /goods/automaticReply/*).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robots: a developer creates one (status "4": the agreement waits), confirms the agreement (status "0": normal,
 * listed in the square), edits it. A robot is bound to a group or channel of the shared {@link ImModel} (its
 * {@code robots} list) by its relation code. Paid services: signed deductions and merchant trades of a robot for
 * a user ({@link #newSign}, {@link #newTrade} stand for the robot's merchant side, which the app never calls);
 * a trade is paid from the balance ({@link Backend#payFromBalance}, "2222" when too little) and recorded with
 * WalletPart. Auto-answers: the feature is bought once from the balance; a user's question types, their
 * keyword/answer pairs and the groups or channels each type is bound to.
 */
public class RobotPart implements Backend.Part {
    /** Price of the auto-answer feature, in fen. */
    public static final int ANSWER_PRICE = 990;

    public static final class Robot {
        public final String id, app_id, relation_code, create_time;
        /** Its key; a new one is issued when the owner asks (change/v1 with update_key "11"). */
        public String app_key;
        public final Backend.User owner;
        public String app_title, app_describe = "", app_logo = "", app_notify_url = "", app_status = "4",
                official = "1", update_time;
        public final List<String[]> words = new CopyOnWriteArrayList<>();
        Robot(int n, Backend.User owner, String title) {
            id = String.valueOf(n);
            app_id = "rb" + (100000 + n);
            relation_code = Integer.toString(46656 + n * 7919, 36).toUpperCase();
            app_key = Integer.toHexString(title.hashCode() ^ (n * 0x9E3779B9));
            this.owner = owner;
            app_title = title;
            create_time = update_time = now();
        }
        String statusMsg() {
            switch (app_status) {
                case "0": return "正常";
                case "2": return "审核中";
                case "4": return "待确认协议";
                default: return "不可用";
            }
        }
        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("app_id", app_id);
            m.put("relation_code", relation_code);
            m.put("app_title", app_title);
            m.put("app_logo", app_logo);
            m.put("app_describe", app_describe);
            m.put("app_price", "0");
            m.put("app_status", app_status);
            m.put("app_status_msg", statusMsg());
            m.put("official", official);
            return m;
        }
    }

    /** A signed deduction (sign) of a robot for a user. */
    public static final class Sign {
        public final String id, sign_token, create_time = now();
        public final Robot robot;
        public final Backend.User user;
        public final String title;
        public String sign_status = "0";
        Sign(int n, Robot robot, Backend.User user, String title) {
            id = String.valueOf(n); sign_token = "st" + (500000 + n); this.robot = robot; this.user = user; this.title = title;
        }
    }

    public static final class Trade {
        public final String id, trade_order_no, mer_order_no, create_time = now();
        public final Robot robot;
        public final Backend.User user;
        public final String body, way, sign_token;
        public final int fen;
        public String trade_status = "2", update_time = create_time;
        Trade(int n, Robot robot, Backend.User user, String body, int fen, Sign sign) {
            id = String.valueOf(n); trade_order_no = "RT" + (7000000 + n); mer_order_no = "M" + (7000000 + n);
            this.robot = robot; this.user = user; this.body = body; this.fen = fen;
            way = sign == null ? "balance" : "sign"; sign_token = sign == null ? "" : sign.sign_token;
        }
        String statusMsg() { return "2".equals(trade_status) ? "待付款" : "已付款"; }
    }

    /** A user's question type with its pairs {id, keyword, answer}. */
    public static final class AnswerType { public String id, title; public Backend.User owner; public final List<String[]> pairs = new CopyOnWriteArrayList<>(); }
    /** A question type bound to a group or channel (number groupNo). */
    public static final class AnswerBinding { public String id, typeId, groupNo, title, time; public Backend.User by; }

    public final List<Robot> robots = new CopyOnWriteArrayList<>();
    public final List<Sign> signs = new CopyOnWriteArrayList<>();
    public final List<Trade> trades = new CopyOnWriteArrayList<>();
    public final List<AnswerType> answerTypes = new CopyOnWriteArrayList<>();
    public final List<AnswerBinding> answerBindings = new CopyOnWriteArrayList<>();
    public final List<Backend.User> answerBuyers = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    /** A developer's robot as the create path makes it; {@code normal} also accepts the agreement (status "0"). */
    public Robot newRobot(Backend.User owner, String title, String describe, boolean normal, String... wakeWords) {
        Robot r = new Robot(ids.getAndIncrement(), owner, title);
        r.app_describe = describe;
        if (normal) r.app_status = "0";
        for (String w : wakeWords) r.words.add(new String[]{w, title});
        robots.add(r);
        return r;
    }

    /** A question type of {@code owner} (the add path). */
    public AnswerType newAnswerType(Backend.User owner, String title) {
        AnswerType t = new AnswerType();
        t.id = String.valueOf(ids.getAndIncrement());
        t.title = title;
        t.owner = owner;
        answerTypes.add(t);
        return t;
    }

    /** Binds type {@code t} to group or channel {@code no} titled {@code title} (the binding path). */
    public AnswerBinding bindAnswerType(Backend.User by, AnswerType t, String no, String title) {
        AnswerBinding b = new AnswerBinding();
        b.id = String.valueOf(ids.getAndIncrement());
        b.typeId = t.id;
        b.groupNo = no;
        b.title = title;
        b.time = now();
        b.by = by;
        answerBindings.add(b);
        return b;
    }

    /** The robot's merchant side signs a deduction service with {@code user}. */
    public Sign newSign(Robot robot, Backend.User user, String title) {
        Sign s = new Sign(ids.getAndIncrement(), robot, user, title);
        signs.add(s);
        return s;
    }

    /** The robot's merchant side places an order of {@code fen} for {@code user} (under a sign, or paid by hand). */
    public Trade newTrade(Robot robot, Backend.User user, String body, int fen, Sign sign) {
        Trade t = new Trade(ids.getAndIncrement(), robot, user, body, fen, sign);
        trades.add(0, t);
        return t;
    }

    @Override
    public void register() {
        registerRobots();
        registerDeveloper();
        registerServices();
        registerAnswers();
    }

    private void registerRobots() {
        // the square is browsed signed out too (no token)
        Backend.register("/goods/mimc/robot/queryRobotInfos/v1", c -> {
            String q = c.param("app_title", "").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Robot r : robots) if ("0".equals(r.app_status) && r.app_title.contains(q)) out.add(r.json());
            return Backend.ok(out);
        });
        Backend.register("/goods/mimc/robot/queryRobotInfo/v1", c -> {
            c.user();
            Robot r = find(c.param("relation_code", ""), c.param("app_id", ""));
            return r == null ? Backend.fail("1001", "未找到该机器人") : Backend.ok(r.json());
        });
        Backend.register("/goods/mimc/robot/relation/v1", c -> {
            Backend.User u = c.user();
            Robot r = find(c.param("relation_code", ""), "");
            if (r == null || !"0".equals(r.app_status)) return Backend.fail("1001", "机器人不存在或不可用");
            List<Robot> bound = boundTo(c.param("group_no", ""), u, true);
            if (bound == null) return Backend.fail("1001", "只有群主可以绑定机器人");
            if (bound.contains(r)) return Backend.fail("1001", "该机器人已绑定");
            bound.add(r);
            return Backend.ok("绑定成功", null);
        });
        Backend.register("/goods/mimc/robot/unrelation/v1", c -> {
            Backend.User u = c.user();
            List<Robot> bound = boundTo(c.param("group_no", ""), u, true);
            if (bound == null) return Backend.fail("1001", "只有群主可以解绑机器人");
            Robot r = find("", "", c.param("id", ""));
            if (r == null || !bound.remove(r)) return Backend.fail("1001", "该机器人未绑定");
            return Backend.ok("解绑成功", null);
        });
        Backend.register("/goods/mimc/robot/queryRobot/v1", c -> {
            List<Robot> bound = boundTo(c.param("group_no", ""), c.user(), false);
            List<Map<String, Object>> out = new ArrayList<>();
            if (bound != null) for (Robot r : bound) out.add(r.json());
            return Backend.ok(out);
        });
        Backend.register("/goods/mimc/robot/getBotWakeWord/v2", c -> {
            List<Robot> bound = boundTo(c.param("group_no", ""), c.user(), false);
            List<Map<String, Object>> out = new ArrayList<>();
            if (bound != null) for (Robot r : bound) {
                if (!"0".equals(r.app_status)) continue;
                for (String[] w : r.words) out.add(Map.of("word", w[0], "title", w[1]));
            }
            return Backend.ok(out);
        });
        // my groups ("group") or channels ("channel") without the robot appid: the ones I own and the ones I am in
        Backend.register("/goods/mimc/robot/queryNoSignGroups/v1", c -> {
            Backend.User u = c.user();
            Robot r = find("", "", c.param("appid", ""));
            boolean channels = "channel".equals(c.param("group_type", ""));
            List<Map<String, Object>> my = new ArrayList<>(), in = new ArrayList<>();
            ImModel m = ImModel.get();
            if (channels) {
                for (ImModel.Channel ch : m.channelsOf(u)) if (!ch.robots.contains(r))
                    (ch.owner == u ? my : in).add(row(ch.title, ch.logo, ch.id, ch.owner, ch.no, "channel"));
            } else {
                for (ImModel.Group g : m.groupsOf(u)) if (!g.robots.contains(r))
                    (g.owner == u ? my : in).add(row(g.name, g.logo, g.id, g.owner, g.no, "group"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("my", my);
            out.put("in", in);
            return Backend.ok(out);
        });
        // my groups and channels that already have the robot
        Backend.register("/goods/mimc/robot/querySignGroup/v1", c -> {
            Backend.User u = c.user();
            Robot r = find("", "", c.param("appid", ""));
            List<Map<String, Object>> my = new ArrayList<>();
            ImModel m = ImModel.get();
            for (ImModel.Group g : m.groupsOf(u)) if (r != null && g.robots.contains(r)) my.add(row(g.name, g.logo, g.id, g.owner, g.no, "group"));
            for (ImModel.Channel ch : m.channelsOf(u)) if (r != null && ch.robots.contains(r)) my.add(row(ch.title, ch.logo, ch.id, ch.owner, ch.no, "channel"));
            return Backend.ok(Map.of("my", my));
        });
        Backend.register("/goods/mimc/robot/queryShare/v1", c -> {
            c.user();
            Robot r = find("", c.param("app_id", ""));
            if (r == null) return Backend.fail("1001", "未找到该机器人");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("web_uri", Backend.BASE + "/robot/" + r.app_id);
            m.put("path", "pages/robot/index?app_id=" + r.app_id);
            m.put("logo", r.app_logo);
            m.put("title", r.app_title);
            return Backend.ok(m);
        });
    }

    private void registerDeveloper() {
        Backend.register("/goods/userma/robot/robotList/v1", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Robot r : robots) if (r.owner == u) {
                Map<String, Object> m = r.json();
                m.put("id", Integer.valueOf(r.id));
                m.put("app_key", r.app_key);
                m.put("app_notify_url", r.app_notify_url);
                m.put("create_time", r.create_time);
                m.put("update_time", r.update_time);
                out.add(m);
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/userma/robot/create/v1", c -> {
            Backend.User u = c.user();
            String title = c.param("app_title", "").trim();
            if (title.isEmpty()) return Backend.fail("1001", "请输入机器人名称");
            Robot r = newRobot(u, title, c.param("app_describe", ""), false);
            r.app_notify_url = c.param("app_notify_url", "");
            r.app_logo = c.param("app_logo", "");
            return Backend.ok("创建成功", null);
        });
        Backend.register("/goods/userma/robot/change/v1", c -> {
            Robot r = mine(c);
            if (r == null) return Backend.fail("1001", "未找到该机器人");
            r.app_title = c.param("app_title", r.app_title);
            r.app_describe = c.param("app_describe", r.app_describe);
            r.app_notify_url = c.param("app_notify_url", r.app_notify_url);
            r.app_logo = c.param("app_logo", r.app_logo);
            if ("11".equals(c.param("update_key"))) r.app_key = Long.toHexString(new java.security.SecureRandom().nextLong() & Long.MAX_VALUE);
            r.update_time = now();
            return Backend.ok("修改成功", null);
        });
        Backend.register("/goods/userma/robot/confirm", c -> {
            Robot r = mine(c);
            if (r == null) return Backend.fail("1001", "未找到该机器人");
            if ("4".equals(r.app_status)) r.app_status = "0";
            return Backend.ok("已同意", null);
        });
        Backend.register("/goods/userma/robot/wakeinfo/v2", c -> {
            Robot r = mine(c);
            if (r == null) return Backend.fail("1001", "未找到该机器人");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] w : r.words) out.add(Map.of("word", w[0], "title", w[1]));
            return Backend.ok(out);
        });
    }

    private void registerServices() {
        Backend.register("/goods/mimc/robot/getPaySign/v1", c -> {
            Backend.User u = c.user();
            String status = c.param("sign_status", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Sign s : signs) if (s.user == u && (status.isEmpty() || status.equals(s.sign_status))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.id);
                m.put("sign_status", s.sign_status);
                m.put("sign_status_msg", "0".equals(s.sign_status) ? "已签约" : "已解约");
                m.put("sign_token", s.sign_token);
                m.put("app_id", s.robot.app_id);
                m.put("merchant_no", s.robot.app_id);
                m.put("sign_title", s.title);
                m.put("order_no", s.sign_token);
                m.put("create_time", s.create_time);
                m.put("update_time", s.create_time);
                out.add(m);
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/mimc/robot/cancleSign/v1", c -> {
            Backend.User u = c.user();
            for (Sign s : signs) if (s.user == u && s.id.equals(c.param("id")) && "0".equals(s.sign_status)) {
                s.sign_status = "1";
                return Backend.ok("解约成功", null);
            }
            return Backend.fail("1001", "未找到该签约");
        });
        Backend.register("/goods/mimc/robot/merTrade/v1", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Trade t : trades) {
                if (t.user != u || !matches(c, "trade_order_no", t.trade_order_no) || !matches(c, "mer_order_no", t.mer_order_no)
                        || !matches(c, "merchant_no", t.robot.app_id) || !matches(c, "sign_token", t.sign_token)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id);
                m.put("app_id", t.robot.app_id);
                m.put("merchant_no", t.robot.app_id);
                m.put("merchant_title", t.robot.app_title);
                m.put("trade_order_no", t.trade_order_no);
                m.put("mer_order_no", t.mer_order_no);
                m.put("trade_body", t.body);
                m.put("pay_way", t.way);
                m.put("sign_token", t.sign_token);
                m.put("trade_amt", yuan(t.fen));
                m.put("trade_status", t.trade_status);
                m.put("trade_status_msg", t.statusMsg());
                m.put("trade_notify_url", t.robot.app_notify_url);
                m.put("create_time", t.create_time);
                m.put("update_time", t.update_time);
                out.add(m);
            }
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/mimc/robot/queryMerTradePay/v1", c -> {
            Trade t = trade(c.user(), c.param("order_no", ""));
            if (t == null) return Backend.fail("1001", "订单不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("trade_amt", yuan(t.fen));
            m.put("trade_status", t.trade_status);
            m.put("trade_msg", "该订单" + t.statusMsg());
            m.put("trade_body", t.body);
            m.put("trade_way", t.way);
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/robot/tradePay/v1", c -> {
            Backend.User u = c.user();
            Trade t = trade(u, c.param("trade_order_no", ""));
            if (t == null) return Backend.fail("1001", "订单不存在");
            if (!"2".equals(t.trade_status)) return Backend.fail("1001", "该订单已付款");
            Backend.payFromBalance(u, t.fen);
            t.trade_status = "0";
            t.update_time = now();
            Backend.part(WalletPart.class).record(u, -t.fen, t.robot.app_title + " " + t.body, t.trade_order_no);
            return Backend.ok("支付成功", null);
        });
    }

    private void registerAnswers() {
        Backend.register("/goods/automaticReply/QueryRachargeInfo", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_Recharge", answerBuyers.contains(c.user()) ? "0" : "1");
            m.put("RechargeCost", String.valueOf(ANSWER_PRICE));
            return Backend.ok(m);
        });
        Backend.register("/goods/automaticReply/Recharge", c -> {
            Backend.User u = c.user();
            if (answerBuyers.contains(u)) return Backend.ok("已开通", null);
            Backend.payFromBalance(u, ANSWER_PRICE);
            answerBuyers.add(u);
            Backend.part(WalletPart.class).record(u, -ANSWER_PRICE, "开通自动回复", "AR" + u.id);
            return Backend.ok("开通成功", null);
        });
        Backend.register("/api/problemType/getProblemTypeList", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (AnswerType t : answerTypes) if (t.owner == u) out.add(Map.of("id", t.id, "problem_type", t.title));
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/api/problemType/addProblemType", c -> {
            String title = c.param("problem_type", "").trim();
            if (title.isEmpty()) return Backend.fail("1001", "请输入分类名称");
            newAnswerType(c.user(), title);
            return Backend.ok("添加成功", null);
        });
        Backend.register("/api/problemType/updateProblemType", c -> {
            AnswerType t = type(c, c.param("id", ""));
            String title = c.param("problem_type", "").trim();
            if (title.isEmpty()) return Backend.fail("1001", "请输入分类名称");
            t.title = title;
            return Backend.ok("修改成功", null);
        });
        Backend.register("/api/problemType/deleteProblemType", c -> {
            AnswerType t = type(c, c.param("id", ""));
            answerTypes.remove(t);
            answerBindings.removeIf(b -> b.typeId.equals(t.id));
            return Backend.ok("删除成功", null);
        });
        Backend.register("/goods/user/getQuestionAnswerList", c -> {
            AnswerType t = type(c, c.param("problemTypeId", ""));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] p : t.pairs) out.add(Map.of("id", p[0], "question_keyword", p[1], "answer", p[2]));
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/user/addQuestionAnswer", c -> {
            AnswerType t = type(c, c.param("problem_type", ""));
            String k = c.param("question_keyword", "").trim(), a = c.param("answer", "").trim();
            if (k.isEmpty() || a.isEmpty()) return Backend.fail("1001", "请输入关键词和回复内容");
            t.pairs.add(new String[]{String.valueOf(ids.getAndIncrement()), k, a});
            return Backend.ok("添加成功", null);
        });
        Backend.register("/goods/user/updateQuestionAnswer", c -> {
            AnswerType t = type(c, c.param("problem_type", ""));
            String k = c.param("question_keyword", "").trim(), a = c.param("answer", "").trim();
            if (k.isEmpty() || a.isEmpty()) return Backend.fail("1001", "请输入关键词和回复内容");
            for (String[] p : t.pairs) if (p[0].equals(c.param("id"))) { p[1] = k; p[2] = a; return Backend.ok("修改成功", null); }
            return Backend.fail("1001", "未找到该回复");
        });
        Backend.register("/goods/user/deleteQuestionAnswer", c -> {
            Backend.User u = c.user();
            for (AnswerType t : answerTypes) if (t.owner == u && t.pairs.removeIf(p -> p[0].equals(c.param("id")))) return Backend.ok("删除成功", null);
            return Backend.fail("1001", "未找到该回复");
        });
        Backend.register("/api/groupassociation/groupBinding", c -> {
            Backend.User u = c.user();
            AnswerType t = type(c, c.param("question_type_id", ""));
            String no = c.param("group_no", "");
            ImModel m = ImModel.get();
            ImModel.Group g = m.group(no, null);
            ImModel.Channel ch = g == null ? m.channel(no, null) : null;
            if (g == null && ch == null) return Backend.fail("1001", "群组不存在");
            if (g != null ? g.owner != u : ch.owner != u) return Backend.fail("1001", "只有群主可以绑定自动回复");
            for (AnswerBinding b : answerBindings) if (b.groupNo.equals(no) && b.typeId.equals(t.id)) return Backend.fail("1001", "已绑定该分类");
            bindAnswerType(u, t, no, g != null ? g.name : ch.title);
            return Backend.ok("绑定成功", null);
        });
        Backend.register("/api/groupassociation/groupUnbind", c -> {
            Backend.User u = c.user();
            if (answerBindings.removeIf(b -> b.by == u && b.id.equals(c.param("id")))) return Backend.ok("解绑成功", null);
            return Backend.fail("1001", "未找到该绑定");
        });
        Backend.register("/api/groupassociation/queryInfoByQuestionTypeId", c -> {
            AnswerType t = type(c, c.param("question_type_id", ""));
            List<Map<String, Object>> out = new ArrayList<>();
            for (AnswerBinding b : answerBindings) if (b.typeId.equals(t.id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.valueOf(b.id));
                m.put("group_no", b.groupNo);
                m.put("group_title", b.title);
                m.put("question_type_id", b.typeId);
                m.put("is_Binding", "1");
                m.put("create_by", b.by.phone);
                m.put("create_time", b.time);
                out.add(m);
            }
            return Backend.ok(out);
        });
    }

    private Robot find(String relationCode, String appId) { return find(relationCode, appId, ""); }

    private Robot find(String relationCode, String appId, String id) {
        for (Robot r : robots) {
            if (!relationCode.isEmpty() && r.relation_code.equalsIgnoreCase(relationCode.trim())) return r;
            if (!appId.isEmpty() && r.app_id.equals(appId)) return r;
            if (!id.isEmpty() && r.id.equals(id)) return r;
        }
        return null;
    }

    private Robot mine(Backend.Call c) {
        Backend.User u = c.user();
        Robot r = find("", c.param("app_id", ""));
        return r != null && r.owner == u ? r : null;
    }

    /** The robots of group or channel {@code no}; null when there is none, or (owner) the user does not own it. */
    private static List<Robot> boundTo(String no, Backend.User u, boolean owner) {
        ImModel m = ImModel.get();
        ImModel.Group g = m.group(no, null);
        if (g != null) return !owner || g.owner == u ? g.robots : null;
        ImModel.Channel ch = m.channel(no, null);
        if (ch != null) return !owner || ch.owner == u ? ch.robots : null;
        return null;
    }

    private static Map<String, Object> row(String name, String logo, String id, Backend.User owner, String no, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headImg", logo);
        m.put("group_name", name);
        m.put("group_id", id);
        m.put("ownerAccount", owner.phone);
        m.put("group_no", no);
        m.put("group_type", type);
        return m;
    }

    private Trade trade(Backend.User u, String no) {
        for (Trade t : trades) if (t.user == u && (t.trade_order_no.equals(no) || t.mer_order_no.equals(no))) return t;
        return null;
    }

    private AnswerType type(Backend.Call c, String id) {
        Backend.User u = c.user();
        for (AnswerType t : answerTypes) if (t.owner == u && t.id.equals(id)) return t;
        throw new Backend.Fail("1001", "分类不存在");
    }

    private static boolean matches(Backend.Call c, String key, String value) {
        String want = c.param(key, "");
        return want.isEmpty() || want.equals(value);
    }

    static String yuan(int fen) { return String.format("%.2f", fen / 100.0); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
