// Stand-in for the app's own backend: contacts (the uploaded address book, followed numbers, online and recent
// state), business cards, nearby people and personal channels.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contacts: each user's uploaded address book (numbers and names) and followed numbers; getContact lists the book's
 * numbers that belong to users of the app, with their business cards. A user counts as online (flag "0", as the
 * app reads it) for {@link #ONLINE_MS} after a request to these paths; the recent state is the last thing done here
 * that the contact rows show (creating a personal channel). Cards: each user's business card, and a place while it shows in nearby
 * (nearbyContact sets it, clearLocation clears it); nearby lists the other placed cards nearest first and answers
 * "1102" while I have no card. A personal channel is an ordinary channel of {@link ImModel}, one per user.
 */
public class ContactPart implements Backend.Part {
    static final long ONLINE_MS = 5 * 60 * 1000;

    /** A business card; lng/lat set while it shows in nearby. */
    public static final class Card {
        public final Backend.User user;
        public String name = "", mobile = "", info = "", company = "", introduce = "";
        public Double lng, lat;
        Card(Backend.User user) { this.user = user; }
    }

    /** Uploaded address book by user id: number -> name. */
    public final Map<Integer, Map<String, String>> books = new ConcurrentHashMap<>();
    /** Followed numbers by user id. */
    public final Map<Integer, List<String>> follows = new ConcurrentHashMap<>();
    public final Map<Integer, Card> cards = new ConcurrentHashMap<>();
    /** Personal channel number by user id. */
    public final Map<Integer, String> personalChannels = new ConcurrentHashMap<>();
    private final Map<Integer, Long> lastSeen = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Object>> recent = new ConcurrentHashMap<>();
    private final Map<String, Backend.User> byConNum = new ConcurrentHashMap<>();

    @Override
    public void register() {
        Backend.register("/goods/relation/submitContact/v1", c -> {
            Backend.User u = me(c);
            JSONArray list = JSON.parseArray(c.param("contacts", "[]"));
            Map<String, String> book = books.computeIfAbsent(u.id, k -> new ConcurrentHashMap<>());
            for (int i = 0; i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                if (o.getString("p") != null) book.put(o.getString("p"), o.getString("n") == null ? "" : o.getString("n"));
            }
            return Backend.ok("同步成功", null);
        });
        Backend.register("/goods/relation/getContact/v1", c -> {
            Backend.User u = me(c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, String> e : books.getOrDefault(u.id, new LinkedHashMap<>()).entrySet()) {
                Backend.User other = Backend.findUser(e.getKey());
                if (other != null && other != u) {
                    Map<String, Object> m = card(other);
                    m.put("contact_name", e.getValue());
                    out.add(m);
                }
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/relation/concernedCard/v1", c -> {
            Backend.User u = me(c);
            String mobile = c.param("concerned_mobile", "");
            if (mobile.isEmpty()) return Backend.fail("1001", "请选择要关注的号码");
            List<String> mine = follows.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>());
            if (mine.contains(mobile)) return Backend.fail("1001", "已关注该号码");
            mine.add(mobile);
            return Backend.ok("关注成功", null);
        });
        Backend.register("/goods/relation/queryConcerneds/v1", c -> {
            Backend.User u = me(c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String mobile : follows.getOrDefault(u.id, new ArrayList<>())) {
                Backend.User other = Backend.findUser(mobile);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("concerned_mobile", mobile);
                m.put("card_account", other == null ? "" : other.phone);
                m.put("conNum", other == null ? "" : AccountPart.conNum(other));
                out.add(m);
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/user/v1/getUserOnline", c -> {
            me(c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String no : c.param("conNums", "").split(",")) {
                Backend.User other = user(no.trim());
                if (other == null) continue;
                Long seen = lastSeen.get(other.id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(other.id));
                m.put("conNum", no.trim());
                m.put("online", seen != null && System.currentTimeMillis() - seen < ONLINE_MS ? "0" : "1");
                m.put("update_time", seen == null ? "" : time(seen));
                out.add(m);
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/user/v1/getUserRecentOne", c -> {
            me(c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String no : c.param("conNums", "").split(",")) {
                Backend.User other = user(no.trim());
                if (other != null && recent.containsKey(other.id)) out.add(recent.get(other.id));
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/relation/getCardInfo/v1", c -> {
            Card card = cards.get(me(c).id);
            if (card == null) return Backend.ok(null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("card_name", card.name);
            m.put("card_mobile", card.mobile);
            m.put("card_info", card.info);
            m.put("card_company", card.company);
            m.put("card_introduce", card.introduce);
            return Backend.ok(m);
        });
        Backend.register("/goods/relation/setCardInfo/v1", c -> {
            Backend.User u = me(c);
            if (c.param("card_name", "").isEmpty()) return Backend.fail("1001", "请填写名字");
            Card card = cards.computeIfAbsent(u.id, k -> new Card(u));
            card.name = c.param("card_name", "");
            card.mobile = c.param("card_mobile", "");
            card.info = c.param("card_info", "");
            card.company = c.param("card_company", "");
            card.introduce = c.param("card_introduce", "");
            return Backend.ok("保存成功", null);
        });
        Backend.register("/goods/relation/nearbyContact/v1", c -> {
            Backend.User u = me(c);
            Card mine = cards.get(u.id);
            if (mine == null) return Backend.fail("1102", "请先完善名片信息");
            double lng = Double.parseDouble(c.param("card_longitude", "0")), lat = Double.parseDouble(c.param("card_latitude", "0"));
            mine.lng = lng;
            mine.lat = lat;
            List<Card> near = new ArrayList<>();
            for (Card card : cards.values()) if (card != mine && card.lng != null) near.add(card);
            near.sort(Comparator.comparingDouble(k -> Math.hypot(k.lng - lng, k.lat - lat)));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Card card : near) out.add(card(card.user));
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/relation/clearLocation/v1", c -> {
            Card mine = cards.get(me(c).id);
            if (mine != null) {
                mine.lng = null;
                mine.lat = null;
            }
            return Backend.ok("已清除位置", null);
        });
        Backend.register("/goods/relation/queryCardInfo/v1", c -> {
            me(c);
            String word = c.param("keyword", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Card card : cards.values()) {
                if (!word.isEmpty() && (card.name.contains(word) || card.mobile.contains(word) || card.company.contains(word))) {
                    out.add(card(card.user));
                }
            }
            return Backend.ok(Backend.page(out, c));
        });
        Backend.register("/goods/relation/queryPersonChannel/v1", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String no = personalChannels.get(me(c).id);
            if (no != null) m.put("channel_no", no);
            return Backend.ok(m);
        });
        Backend.register("/goods/relation/createPersonChannel/v1", c -> {
            Backend.User u = me(c);
            if (personalChannels.containsKey(u.id)) return Backend.fail("1001", "已创建个人频道");
            ImModel.Channel ch = ImModel.newChannel(u, u.name + "的个人频道", "0");
            personalChannels.put(u.id, ch.no);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(u.id));
            r.put("conNum", AccountPart.conNum(u));
            r.put("func_name", "个人频道");
            r.put("func_code", "create_channel");
            r.put("func_appid", ch.no);
            r.put("update_time", time(System.currentTimeMillis()));
            recent.put(u.id, r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("channel_no", ch.no);
            return Backend.ok(m);
        });
        Backend.register("/goods/relation/joinPersonChannel/v1", c -> {
            me(c);
            Backend.User other = user(c.param("conNum", ""));
            String no = other == null ? null : personalChannels.get(other.id);
            if (no == null) return Backend.fail("1001", "对方还没有个人频道");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("channel_no", no);
            return Backend.ok(m);
        });
    }

    /** The signed-in user of the request, seen now (online). */
    private Backend.User me(Backend.Call c) {
        Backend.User u = c.user();
        lastSeen.put(u.id, System.currentTimeMillis());
        byConNum.put(AccountPart.conNum(u), u);
        return u;
    }

    private Backend.User user(String conNum) {
        Backend.User u = byConNum.get(conNum);
        return u != null ? u : Backend.part(ChatRoomPart.class).byConNum(conNum);
    }

    /** A user's card in the shape of the contact rows (the user's name and phone where no card is kept). */
    private Map<String, Object> card(Backend.User u) {
        Card card = cards.get(u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(u.id));
        m.put("conNum", AccountPart.conNum(u));
        m.put("contact_no", AccountPart.conNum(u));
        m.put("contact_name", card == null ? u.name : card.name);
        m.put("contact_mobile", u.phone);
        m.put("card_name", card == null ? u.name : card.name);
        m.put("card_mobile", card == null ? u.phone : card.mobile);
        m.put("card_info", card == null ? "" : card.info);
        m.put("card_company", card == null ? "" : card.company);
        m.put("card_introduce", card == null ? "" : card.introduce);
        m.put("card_logo", u.avatar == null ? "" : u.avatar);
        return m;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
