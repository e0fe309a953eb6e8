// Stand-in for the app's own backend: the topic (keyword) search paths (/goods/mimc/queryKeys/*).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Topic search. queryKeys/v1: the groups (by name or notice) and the searchable channels (by title) that hold the
 * keyword, and the robots of RobotPart listed in the square (status "0") whose title or description holds it, one
 * list per kind, all kinds or the one named by "type" ("bot" for robots), paged. groupMsg / channelMsg / personMsg: my conversations (the groups and channels I am
 * in, my one-to-one chats) with messages whose text holds the keyword, one row each with the count and the newest
 * hit; their list/v1: the hits of one conversation, newest first ("2001" when I am not in the group or channel).
 * The messages are those ChatRoomPart keeps.
 */
public class TopicPart implements Backend.Part {

    @Override
    public void register() {
        Backend.register("/goods/mimc/queryKeys/v1", c -> {
            me(c);
            String k = c.param("keyword", ""), type = c.param("type", "");
            List<Map<String, Object>> groups = new ArrayList<>(), channels = new ArrayList<>();
            if (type.isEmpty() || "group".equals(type)) {
                for (ImModel.Group g : ImModel.get().groups.values()) {
                    if (g.name.contains(k) || g.notice.contains(k)) groups.add(group(g));
                }
            }
            if (type.isEmpty() || "channel".equals(type)) {
                for (ImModel.Channel ch : ImModel.get().channels.values()) {
                    if ("1".equals(ch.allow_search) && ch.title.contains(k)) channels.add(channel(ch));
                }
            }
            List<Map<String, Object>> robots = new ArrayList<>();
            if (type.isEmpty() || "bot".equals(type)) {
                for (RobotPart.Robot r : Backend.part(RobotPart.class).robots) {
                    if ("0".equals(r.app_status) && (r.app_title.contains(k) || r.app_describe.contains(k))) robots.add(r.json());
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("group", Backend.page(groups, c).get("list"));
            m.put("channel", Backend.page(channels, c).get("list"));
            m.put("robot", Backend.page(robots, c).get("list"));
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/queryKeys/groupMsg/v1", c -> {
            Backend.User u = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ImModel.Group g : ImModel.get().groupsOf(u)) {
                summary(rows, hits(c, "p2t", g.no, null), g.no, g.name, g.owner.phone, g.logo);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/mimc/queryKeys/channelMsg/v1", c -> {
            Backend.User u = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ImModel.Channel ch : ImModel.get().channelsOf(u)) {
                summary(rows, hits(c, "p2c", ch.no, null), ch.no, ch.title, ch.owner.phone, ch.logo);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/mimc/queryKeys/personMsg/v1", c -> {
            Backend.User u = me(c);
            String mine = AccountPart.conNum(u);
            List<String> others = new ArrayList<>();
            for (Map<String, Object> m : Backend.part(ChatRoomPart.class).messages) {
                if (!"p2p".equals(m.get("msg_type"))) continue;
                String from = String.valueOf(m.get("msg_from")), to = String.valueOf(m.get("msg_to"));
                String other = mine.equals(from) ? to : mine.equals(to) ? from : null;
                if (other != null && !others.contains(other)) others.add(other);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String other : others) {
                Backend.User o = Backend.part(ChatRoomPart.class).byConNum(other);
                if (o != null) summary(rows, hits(c, "p2p", other, mine), other, o.name, o.phone, o.avatar);
            }
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/mimc/queryKeys/groupMsg/list/v1", c -> {
            ImModel.Group g = ImModel.get().group(c.param("group_no"), null);
            if (g == null) return Backend.fail("1001", "群组不存在");
            if (!g.has(me(c))) return Backend.fail("2001", "未加入");
            return Backend.ok(Backend.page(hits(c, "p2t", g.no, null), c));
        });
        Backend.register("/goods/mimc/queryKeys/channelMsg/list/v1", c -> {
            ImModel.Channel ch = ImModel.get().channel(c.param("channel_no"), null);
            if (ch == null) return Backend.fail("1001", "频道不存在");
            if (!ch.has(me(c))) return Backend.fail("2001", "未订阅");
            return Backend.ok(Backend.page(hits(c, "p2c", ch.no, null), c));
        });
        Backend.register("/goods/mimc/queryKeys/personMsg/list/v1", c -> {
            String mine = AccountPart.conNum(me(c));
            return Backend.ok(Backend.page(hits(c, "p2p", c.param("conNum", ""), mine), c));
        });
    }

    /** The kept messages of one conversation whose text holds the keyword, newest first, with text and time added. */
    private static List<Map<String, Object>> hits(Backend.Call c, String type, String no, String mine) {
        String k = c.param("keyword", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Backend.part(ChatRoomPart.class).messages) {
            if (!type.equals(m.get("msg_type"))) continue;
            String from = String.valueOf(m.get("msg_from")), to = String.valueOf(m.get("msg_to"));
            boolean in = mine == null ? no.equals(to) : mine.equals(from) && no.equals(to) || no.equals(from) && mine.equals(to);
            String text = text(m);
            if (!in || text == null || !text.contains(k)) continue;
            Map<String, Object> hit = new LinkedHashMap<>(m);
            hit.put("msg_text", text);
            hit.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Number) m.get("msg_timestamp")).longValue())));
            out.add(0, hit);
        }
        return out;
    }

    /** The words of a text message (its content's "content"), or null. */
    private static String text(Map<String, Object> m) {
        try {
            JSONObject content = JSON.parseObject(String.valueOf(m.get("msg_content")));
            return content == null ? null : content.getString("content");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void summary(List<Map<String, Object>> rows, List<Map<String, Object>> hits, String no, String title, String account, String logo) {
        if (hits.isEmpty()) return;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("msg_to", no);
        r.put("msg_count", String.valueOf(hits.size()));
        r.put("title", title);
        r.put("account", account);
        r.put("logo", logo);
        r.put("mimcMsg", hits.get(0));
        rows.add(r);
    }

    private static Map<String, Object> group(ImModel.Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("group_no", g.no);
        m.put("group_id", g.id);
        m.put("group_title", g.name);
        m.put("group_logo", g.logo);
        m.put("group_notice", g.notice);
        m.put("group_ownerAccount", g.owner.phone);
        m.put("conNum", AccountPart.conNum(g.owner));
        return m;
    }

    private static Map<String, Object> channel(ImModel.Channel ch) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel_no", ch.no);
        m.put("channel_id", ch.id);
        m.put("channel_title", ch.title);
        m.put("channel_logo", ch.logo);
        m.put("channel_notice", ch.notice);
        m.put("channel_ownerAccount", ch.owner.phone);
        m.put("conNum", AccountPart.conNum(ch.owner));
        return m;
    }

    private Backend.User me(Backend.Call c) { return Backend.part(ChatRoomPart.class).seen(c.user()); }
}
