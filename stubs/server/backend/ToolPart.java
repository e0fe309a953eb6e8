// Stand-in for the app's own backend, tools part: the paid tools' paths. The outside services behind them (the AI
// model, the document converter, the identity / phone / company / VIN data services, the speech service's billing)
// are not rebuilt: answers come in the shapes the screens parse, computed from the request and tools.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Tools: every paid query costs its price (fen) from the balance with {@link Backend#payFromBalance} ("2222" when
 * too little) once its input is complete. Prices of the checks come from the shared price list of
 * {@code /api/verify/price/get} ({@link WalletPart#PRICES}); the AI, conversion and speech prices are below.
 *
 * Document conversion: the source type's target formats ({@code api/file/change/get}); an order takes the uploaded
 * file and gives it back under the target format's name, served at {@code /tools/files/...}, kept as a record.
 * AI chat: a reply built from the question, the chosen role's details and the session's earlier turns (Markdown), an image drawn from the
 * prompt (a PNG served at {@code /tools/images/...}), a transcription from the uploaded file's name and length;
 * v2 rows, and v1 questions sent with a sessionId, are kept per session ({@code getDetails}, {@code getListBySession}),
 * roles per user.
 * Checks: people, ID areas, phone segments, companies and VINs of {@code tools.json}.
 */
public class ToolPart implements Backend.Part {
    public static final int CHAT_FEN = 10, IMAGE_FEN = 50, TRANSCRIPTION_FEN = 20, ASR_MINUTE_FEN = 10;
    /** Conversion: source type -> target formats, each costing credit_cost x RADIX fen. */
    static final Map<String, String[]> TARGETS = new LinkedHashMap<>();
    static final int RADIX = 1;
    static {
        TARGETS.put("pdf", new String[]{"docx", "doc", "jpg", "png", "txt"});
        for (String t : new String[]{"doc", "docx", "txt", "wps"}) TARGETS.put(t, new String[]{"pdf", "txt"});
        for (String t : new String[]{"xls", "xlsx"}) TARGETS.put(t, new String[]{"pdf", "csv"});
        for (String t : new String[]{"ppt", "pptx"}) TARGETS.put(t, new String[]{"pdf", "jpg"});
        for (String t : new String[]{"jpg", "jpeg", "png", "bmp"}) TARGETS.put(t, new String[]{"pdf", "png", "jpg"});
    }

    public static final class Conversion {
        public int id;
        public Backend.User user;
        public String sourceName, sourceFormat, targetFormat, url, time, orderNo;
        public byte[] bytes;
    }

    public static final class Message {
        public int id, gptType;
        public Backend.User user;
        public String sessionId, question, answer, time;
        public int consume;
    }

    public final List<Conversion> conversions = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Map<String, Object>> roles = new ArrayList<>();
    /** Speech recognition minutes charged: "appid/code" -> minutes. */
    public final Map<String, Integer> asrMinutes = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final JSONObject data;

    public ToolPart() {
        try (InputStream in = ToolPart.class.getResourceAsStream("tools.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("backend/tools.json", e);
        }
    }

    @Override
    public void register() {
        // the price list is the wallet part's; the checks it lacks are added at the same price as the others
        WalletPart.PRICES.putIfAbsent("bankcheck", 100);
        WalletPart.PRICES.putIfAbsent("QueryIdCard", 100);
        registerConversion();
        registerChecks();
        registerAi();
        Backend.register("/goods/mimc/robot/asrVoiceCheck/v1", c -> {
            Backend.User u = c.user();
            String appid = c.param("appid", ""), code = c.param("code", "");
            if (appid.isEmpty() || code.isEmpty()) return Backend.fail("1001", "语音识别未开通");
            int seconds = c.intParam("time", 0);
            if (seconds <= 0) {
                // before a recording: the first minute must be affordable
                if (u.balance < ASR_MINUTE_FEN) return Backend.fail("2222", "余额不足，请充值");
                return Backend.ok("可以开始识别", null);
            }
            int minutes = (seconds + 59) / 60;
            Backend.payFromBalance(u, minutes * ASR_MINUTE_FEN);
            synchronized (asrMinutes) {
                asrMinutes.merge(appid + "/" + code, minutes, Integer::sum);
            }
            return Backend.ok("扣费成功", null);
        });
    }

    // ---- document conversion ----

    private void registerConversion() {
        Backend.register("/api/file/change/get", c -> {
            c.user();
            String[] targets = TARGETS.get(c.param("fileType", "").toLowerCase());
            if (targets == null) return Backend.fail("1001", "暂不支持该文件类型");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < targets.length; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("name", targets[i]);
                t.put("credit_cost", 100 + 50 * i);
                list.add(t);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("targets", list);
            m.put("radix", RADIX);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/create/fileChangeOrder", c -> {
            Backend.User u = c.user();
            Upload up = upload(c);
            if (up == null) return Backend.fail("1001", "请选择上传文件");
            String target = text(up.fields.get("targetFileFormat"));
            String source = ext(up.fileName);
            String[] targets = TARGETS.get(source);
            int at = targets == null || target == null ? -1 : Arrays.asList(targets).indexOf(target);
            if (at < 0) return Backend.fail("1001", "不支持转换为该格式");
            Backend.payFromBalance(u, (100 + 50 * at) * RADIX);
            Conversion cv = new Conversion();
            cv.id = ids.incrementAndGet();
            cv.user = u;
            cv.sourceName = up.fileName;
            cv.sourceFormat = source;
            cv.targetFormat = target;
            cv.bytes = up.bytes;
            cv.time = now();
            cv.orderNo = "FC" + System.currentTimeMillis() + cv.id;
            String base = up.fileName.contains(".") ? up.fileName.substring(0, up.fileName.lastIndexOf('.')) : up.fileName;
            String path = "/tools/files/" + cv.id + "/" + base + "." + target;
            cv.url = Backend.BASE + "/tools/files/" + cv.id + "/" + java.net.URLEncoder.encode(base + "." + target, "UTF-8").replace("+", "%20");
            byte[] bytes = up.bytes;
            Backend.register(path, g -> {
                g.contentType = "application/octet-stream";
                return bytes;
            });
            synchronized (conversions) {
                conversions.add(cv);
            }
            return Backend.ok("上传成功，正在转换", row(cv));
        });
        Backend.register("/goods/user/ChangeInfoList", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (conversions) {
                for (int i = conversions.size() - 1; i >= 0; i--) if (conversions.get(i).user == u) list.add(row(conversions.get(i)));
            }
            return Backend.ok(list);
        });
        Backend.register("/goods/user/changeInfo", c -> {
            Backend.User u = c.user();
            int id = c.intParam("id", -1);
            synchronized (conversions) {
                for (Conversion cv : conversions) if (cv.id == id && cv.user == u) return Backend.ok(row(cv));
            }
            return Backend.fail("1001", "记录不存在");
        });
        // the screen's test call: who is signed in
        Backend.register("/goods/user/testGet", c -> {
            Backend.User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("phone", u.phone);
            m.put("balance", u.balance);
            return Backend.ok(m);
        });
    }

    private static Map<String, Object> row(Conversion cv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", cv.id);
        m.put("order_no", cv.orderNo);
        m.put("user_id", String.valueOf(cv.user.id));
        m.put("change_file_name", cv.sourceName);
        m.put("change_file_format", cv.sourceFormat);
        m.put("change_file_url", "");
        m.put("target_file_format", cv.targetFormat);
        m.put("target_file_id", String.valueOf(cv.id));
        m.put("target_file_url", cv.url);
        m.put("qiniu_file_url", cv.url);
        m.put("change_status", "0");
        m.put("change_explain", "转换成功");
        m.put("create_time", cv.time);
        return m;
    }

    // ---- identity, phone, company and VIN checks ----

    private void registerChecks() {
        Backend.register("/goods/user/bankcheck", c -> {
            String accountNo = c.param("accountNo", ""), name = c.param("name", "");
            if (accountNo.isEmpty() || name.isEmpty()) return Backend.fail("1001", "请输入姓名和银行卡号");
            charge(c, "bankcheck");
            String idcard = c.param("idCardCode", ""), mobile = c.param("bankPreMobile", "");
            String result = "N";
            for (JSONObject p : list("people")) {
                for (JSONObject card : p.getJSONArray("bankcards").toJavaList(JSONObject.class)) {
                    if (!accountNo.equals(card.getString("accountNo"))) continue;
                    boolean ok = name.equals(p.getString("name")) && (idcard.isEmpty() || idcard.equals(p.getString("idcard")))
                            && (mobile.isEmpty() || mobile.equals(card.getString("bankPreMobile")));
                    result = ok ? "T" : "F";
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", result);
            m.put("name", name);
            m.put("accountNo", accountNo);
            m.put("idCardCore", idcard);
            m.put("bankPreMobile", mobile);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/cardCheck", c -> {
            String idcard = c.param("cardNo", ""), name = c.param("realName", "");
            if (idcard.isEmpty() || name.isEmpty()) return Backend.fail("1001", "请输入姓名和身份证号");
            charge(c, "cardCheck");
            JSONObject p = person("idcard", idcard);
            boolean ok = p != null && name.equals(p.getString("name"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error_code", 0);
            m.put("isok", ok);
            m.put("realname", name);
            m.put("idcard", idcard);
            m.put("reason", ok ? "一致" : "不一致");
            return Backend.ok(m);
        });
        Backend.register("/goods/user/tel2vertify", c -> {
            String name = c.param("name", ""), mobile = c.param("telNumber", "");
            if (name.isEmpty() || mobile.isEmpty()) return Backend.fail("1001", "请输入姓名和手机号");
            charge(c, "tel2vertify");
            JSONObject p = person("phone", mobile);
            boolean ok = p != null && name.equals(p.getString("name"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Name", name);
            m.put("Mobile", mobile);
            m.put("isp", isp(mobile));
            m.put("city", p == null ? "" : p.getString("area"));
            m.put("areacode", "");
            m.put("postcode", "");
            m.put("id", "");
            m.put("error_code", 0);
            m.put("reason", ok ? "认证一致" : "认证不一致");
            return Backend.ok(m);
        });
        Backend.register("/goods/user/phonecheck", c -> {
            String mobile = c.param("mobile", ""), idcard = c.param("idCard", ""), name = c.param("realName", "");
            if (mobile.isEmpty() || idcard.isEmpty() || name.isEmpty()) return Backend.fail("1001", "请输入姓名、身份证号和手机号");
            charge(c, "phonecheck");
            JSONObject p = person("phone", mobile);
            String v = p == null ? "0" : name.equals(p.getString("name")) && idcard.equals(p.getString("idcard")) ? "1" : "-1";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Mobile", mobile);
            m.put("CardNo", idcard);
            m.put("Name", name);
            m.put("VerificationResult", v);
            m.put("error_code", 0);
            m.put("reason", "");
            return Backend.ok(m);
        });
        Backend.register("/goods/baiduApi/queryOperator", c -> {
            String mobile = c.param("mobile", "");
            if (mobile.length() != 11) return Backend.fail("1001", "请输入正确的手机号");
            charge(c, "queryOperator");
            JSONObject p = person("phone", mobile);
            String init = p == null ? isp(mobile) : p.getString("initIsp"), now = p == null ? init : p.getString("nowIsp");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("res", init.equals(now) ? "0" : "1");
            m.put("Area", p == null ? "未知" : p.getString("area"));
            m.put("Init_isp", init);
            m.put("Now_isp", now);
            m.put("Mobile", mobile);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/spaceQuery", c -> {
            String mobile = c.param("mobile", "");
            if (mobile.length() != 11) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("message", "手机号格式不正确");
                return envelope("1111", "查询失败", m);
            }
            charge(c, "spaceQuery");
            JSONObject p = person("phone", mobile);
            int result = p == null ? 0 : p.getBooleanValue("active") ? 1 : 2;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", result);
            m.put("remark", result == 1 ? "实号（正常使用）" : result == 2 ? "沉默号" : "空号");
            m.put("reason", "查询成功");
            m.put("error_code", 0);
            return Backend.ok(m);
        });
        Backend.register("/goods/user/QueryIdCard", c -> {
            String idcard = c.param("idcard", "").toUpperCase();
            JSONObject area = idcard.length() == 18 ? data.getJSONObject("areas").getJSONObject(idcard.substring(0, 6)) : null;
            if (area == null || !idcard.substring(0, 17).chars().allMatch(Character::isDigit)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("msg", "身份证号码不正确");
                return envelope("1111", "查询失败", m);
            }
            charge(c, "QueryIdCard");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("province", area.getString("province"));
            m.put("city", area.getString("city"));
            m.put("town", area.getString("town"));
            m.put("area", area.getString("province") + area.getString("city") + area.getString("town"));
            m.put("areaid", Integer.parseInt(idcard.substring(0, 6)));
            m.put("birth", idcard.substring(6, 10) + "年" + idcard.substring(10, 12) + "月" + idcard.substring(12, 14) + "日");
            m.put("sex", (idcard.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            m.put("lastflag", checkDigit(idcard) ? 0 : 1);
            m.put("error_code", 0);
            return Backend.ok(m);
        });
        Backend.register("/goods/baiduApi/queryEnterprise", c -> {
            String legalName = c.param("legalName", ""), legalIdCard = c.param("legalIdCard", "");
            String enterpriseName = c.param("enterpriseName", ""), enterpriseNo = c.param("enterpriseNo", "");
            if (enterpriseName.isEmpty() && enterpriseNo.isEmpty()) return Backend.fail("1001", "请输入企业名称或信用代码");
            charge(c, "enterprise4");
            JSONObject company = null;
            for (JSONObject co : list("companies")) {
                JSONObject b = co.getJSONObject("Base");
                if (enterpriseNo.equals(b.getString("CreditNo")) || enterpriseName.equals(b.getString("CompanyName"))) company = co;
            }
            JSONObject b = company == null ? new JSONObject() : company.getJSONObject("Base");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("legalName", flag(legalName, b.getString("LegalPerson")));
            m.put("legalIdCard", flag(legalIdCard, company == null ? null : company.getString("legalIdCard")));
            m.put("enterpriseName", flag(enterpriseName, b.getString("CompanyName")));
            m.put("enterpriseNo", flag(enterpriseNo, b.getString("CreditNo")));
            return Backend.ok(m);
        });
        Backend.register("/goods/baiduApi/queryIndustry", c -> {
            String keyword = c.param("keyword", "").trim();
            if (keyword.isEmpty()) return Backend.fail("1001", "请输入企业名称");
            charge(c, "businessAll");
            for (JSONObject co : list("companies")) {
                JSONObject b = co.getJSONObject("Base");
                if (b.getString("CompanyName").contains(keyword) || keyword.equals(b.getString("CreditNo"))) {
                    JSONObject report = new JSONObject(new LinkedHashMap<>(co));
                    report.remove("legalIdCard");
                    return Backend.ok(report.toJSONString());
                }
            }
            return envelope("1001", "未查询到工商信息", "未查询到“" + keyword + "”的工商信息");
        });
        Backend.register("/goods/user/queryVIN", c -> {
            String vin = c.param("vin", "").trim().toUpperCase();
            if (vin.length() != 17) return Backend.fail("1001", "请输入17位VIN码");
            charge(c, "VinQuery");
            for (JSONObject v : list("vins")) if (vin.equals(v.getString("vin"))) return Backend.ok(v.toJSONString());
            return Backend.fail("1001", "未查询到该VIN码的车辆信息");
        });
    }

    private static void charge(Backend.Call c, String code) {
        Backend.payFromBalance(c.user(), WalletPart.price(code));
    }

    private static String flag(String asked, String known) {
        return asked.isEmpty() ? "" : asked.equals(known) ? "1" : "0";
    }

    private List<JSONObject> list(String key) {
        return data.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private JSONObject person(String key, String value) {
        for (JSONObject p : list("people")) if (value.equalsIgnoreCase(p.getString(key))) return p;
        return null;
    }

    private String isp(String mobile) {
        String s = data.getJSONObject("phoneSegments").getString(mobile.length() >= 3 ? mobile.substring(0, 3) : "");
        return s == null ? "未知" : s;
    }

    private static boolean checkDigit(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---- AI chat ----

    private void registerAi() {
        // v1: one answer; with a sessionId the question is kept in that session, whose earlier questions are its context
        Backend.register("/goods/user/gptChat", c -> {
            String q = c.param("content", "").trim(), sid = c.param("sessionId", "");
            if (q.isEmpty()) return Backend.fail("1001", "请输入问题");
            Backend.User u = c.user();
            Backend.payFromBalance(u, CHAT_FEN);
            if (sid.isEmpty()) return Backend.ok(answerBean(reply(q, role(u, c), new ArrayList<>()), q));
            return Backend.ok(answerBean(keep(u, sid, 0, q, reply(q, role(u, c), earlier(u, sid)), CHAT_FEN).answer, q));
        });
        Backend.register("/goods/user/createImage", c -> {
            String prompt = c.param("prompt", "").trim();
            if (prompt.isEmpty()) return Backend.fail("1001", "请输入图片描述");
            Backend.payFromBalance(c.user(), IMAGE_FEN);
            return Backend.ok(answerBean(image(prompt), prompt));
        });
        Backend.register("/goods/user/createTranscription", c -> {
            Upload up = upload(c);
            if (up == null) return Backend.fail("1001", "请选择音频文件");
            Backend.payFromBalance(c.user(), TRANSCRIPTION_FEN);
            return Backend.ok(answerBean(transcription(up), up.fileName));
        });
        // v2: rows kept per session
        Backend.register("/goods/user/v2/gptChat", c -> {
            String q = c.param("content", "").trim(), sid = c.param("sessionId", "");
            if (q.isEmpty() || sid.isEmpty()) return Backend.fail("1001", "请输入问题");
            Backend.User u = c.user();
            Backend.payFromBalance(u, CHAT_FEN);
            return Backend.ok(row(keep(u, sid, 0, q, reply(q, role(u, c), earlier(u, sid)), CHAT_FEN)));
        });
        Backend.register("/goods/user/v2/createImage", c -> {
            String prompt = c.param("prompt", "").trim(), sid = c.param("sessionId", "");
            if (prompt.isEmpty() || sid.isEmpty()) return Backend.fail("1001", "请输入图片描述");
            Backend.User u = c.user();
            Backend.payFromBalance(u, IMAGE_FEN);
            return Backend.ok(row(keep(u, sid, 1, prompt, image(prompt), IMAGE_FEN)));
        });
        Backend.register("/goods/user/v2/createTranscription", c -> {
            Upload up = upload(c);
            String sid = up == null ? "" : text(up.fields.get("sessionId"));
            if (up == null || sid == null || sid.isEmpty()) return Backend.fail("1001", "请选择音频文件");
            Backend.User u = c.user();
            Backend.payFromBalance(u, TRANSCRIPTION_FEN);
            return Backend.ok(row(keep(u, sid, 2, up.fileName, transcription(up), TRANSCRIPTION_FEN)));
        });
        // earlier messages of a session: ids below "id" (all when absent), newest first
        Backend.register("/goods/user/getDetails", c -> {
            Backend.User u = c.user();
            String sid = c.param("sessionId", "");
            int before = c.intParam("id", -1), size = c.intParam("pageSize", 10);
            List<Map<String, Object>> rows = new ArrayList<>();
            int left = 0;
            synchronized (messages) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (m.user != u || !m.sessionId.equals(sid) || (before > 0 && m.id >= before)) continue;
                    if (rows.size() < size) rows.add(row(m)); else left++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", rows.size() + left);
            m.put("is_last", left == 0 ? 0 : 1);
            m.put("list", rows);
            return Backend.ok(m);
        });
        // sessions, latest first: their first question, total cost and last time
        Backend.register("/goods/user/getListBySession", c -> {
            Backend.User u = c.user();
            Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
            synchronized (messages) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (m.user != u) continue;
                    Map<String, Object> s = sessions.computeIfAbsent(m.sessionId, k -> {
                        Map<String, Object> n = new LinkedHashMap<>();
                        n.put("sessionId", k);
                        n.put("updateTime", m.time);
                        n.put("consume", "0");
                        return n;
                    });
                    s.put("question", m.question);
                    s.put("gptType", m.gptType);
                    s.put("consume", String.valueOf(Integer.parseInt((String) s.get("consume")) + m.consume));
                }
            }
            return Backend.ok(Backend.page(new ArrayList<>(sessions.values()), c));
        });
        Backend.register("/goods/user/getUserRoleList", c -> {
            Backend.User u = c.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (roles) {
                for (Map<String, Object> r : roles) if (String.valueOf(u.id).equals(r.get("user_id"))) mine.add(r);
            }
            return Backend.ok(Backend.page(mine, c));
        });
        Backend.register("/goods/user/addUserRole", c -> {
            Backend.User u = c.user();
            String name = c.param("role_name", "").trim(), details = c.param("role_details", "").trim();
            if (name.isEmpty() || details.isEmpty()) return Backend.fail("1001", "请输入角色名称和描述");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", ids.incrementAndGet());
            r.put("user_id", String.valueOf(u.id));
            r.put("role_name", name);
            r.put("role_details", details);
            r.put("crete_time", now());
            synchronized (roles) {
                roles.add(r);
            }
            return Backend.ok("添加成功", null);
        });
    }

    private List<Message> earlier(Backend.User u, String sid) {
        List<Message> out = new ArrayList<>();
        synchronized (messages) {
            for (Message m : messages) if (m.user == u && m.sessionId.equals(sid) && m.gptType == 0) out.add(m);
        }
        return out;
    }

    /** The details of the user's role named by the call's "role_id"; null when it names none of them. */
    private String role(Backend.User u, Backend.Call c) {
        String id = c.param("role_id", "");
        synchronized (roles) {
            for (Map<String, Object> r : roles)
                if (String.valueOf(u.id).equals(r.get("user_id")) && id.equals(String.valueOf(r.get("id")))) return (String) r.get("role_details");
        }
        return null;
    }

    /** The model's answer: the question restated, with the role's details (when given) and the session's earlier questions as its context. */
    static String reply(String question, String role, List<Message> before) {
        StringBuilder b = new StringBuilder();
        b.append("### 关于“").append(question).append("”\n\n");
        if (role != null) b.append("按你设定的角色（").append(role).append("）回答。\n\n");
        b.append("你的问题有 **").append(question.codePointCount(0, question.length())).append("** 个字");
        if (before.isEmpty()) {
            b.append("，这是本次会话的第一个问题。");
        } else {
            b.append("，这是本次会话的第 ").append(before.size() + 1).append(" 个问题。此前你问过：\n\n");
            for (Message m : before) b.append("- ").append(m.question).append('\n');
        }
        return b.toString();
    }

    private String image(String prompt) throws Exception {
        int h = prompt.hashCode();
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(h & 0xffffff));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(~h & 0xffffff));
        int n = Math.max(1, prompt.length());
        for (int i = 0; i < n; i++) g.fillOval((prompt.charAt(i) * 37) % 224, (i * 53) % 224, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        String path = "/tools/images/" + ids.incrementAndGet() + ".png";
        Backend.register(path, g2 -> {
            g2.contentType = "image/png";
            return bytes;
        });
        JSONArray urls = new JSONArray();
        JSONObject u = new JSONObject();
        u.put("url", Backend.BASE + path);
        urls.add(u);
        return urls.toJSONString();
    }

    private static String transcription(Upload up) {
        JSONObject o = new JSONObject();
        double seconds = up.bytes.length / 16000.0; // 8 kHz 16-bit mono
        o.put("text", String.format("录音“%s”（约%.1f秒，%d字节）的转写内容。", up.fileName, seconds, up.bytes.length));
        return o.toJSONString();
    }

    private static Map<String, Object> answerBean(String content, String question) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("questionStr", question);
        int tokens = content.length() + question.length();
        m.put("total_tokens", tokens);
        m.put("totalTokens", tokens);
        return m;
    }

    private Message keep(Backend.User u, String sid, int type, String question, String answer, int fen) {
        Message m = new Message();
        m.id = ids.incrementAndGet();
        m.user = u;
        m.sessionId = sid;
        m.gptType = type;
        m.question = question;
        m.answer = answer;
        m.consume = fen;
        m.time = now();
        synchronized (messages) {
            messages.add(m);
        }
        return m;
    }

    private static Map<String, Object> row(Message m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", m.id);
        r.put("userId", String.valueOf(m.user.id));
        r.put("sessionId", m.sessionId);
        r.put("gptType", m.gptType);
        r.put("question", m.question);
        r.put("answer", m.answer);
        r.put("consume", String.valueOf(m.consume));
        r.put("updateTime", m.time);
        return r;
    }

    // ---- helpers ----

    static final class Upload {
        String fileName;
        byte[] bytes;
        final Map<String, byte[]> fields = new LinkedHashMap<>();
    }

    /** The multipart form: the "file" part with its file name, and the other fields. Null without a file. */
    static Upload upload(Backend.Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] body = c.bytes, sep = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        Upload up = new Upload();
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, sep, headEnd);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (fileName != null) {
                up.fileName = fileName;
                up.bytes = value;
            } else if (name != null) {
                up.fields.put(name, value);
            }
            pos = next;
        }
        return up.fileName == null ? null : up;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String ext(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static String envelope(String code, String msg, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultMsg", msg);
        m.put("resultInfo", info == null || info instanceof String ? info : JSON.toJSONString(info));
        return JSON.toJSONString(m);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
