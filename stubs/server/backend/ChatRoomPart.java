// Stand-in for the app's own backend: the IM paths the chat screens call (MIMC token, group/channel info, kept messages).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat screens' paths. The MIMC token of a signed-in user (getParseToken); group and channel details and my
 * groups/channels from the shared {@link ImModel}; membership (queryInGroup/{no}: "in" is "0" when in); the user
 * behind a member number (getUserInfo). Messages are kept as the IM server hands them over (MIMC's callback to
 * the app server, see MIMCUser.appServerCallback): one message by its MIMC packet id (queryMsg/{msgid}) and the history of a chat
 * (queryMsgList/{no}: a group or channel number, or the other user's member number), newest first, paged.
 */
public class ChatRoomPart implements Backend.Part {
    public final ImModel model = new ImModel();
    /** Kept messages in arrival order, in the shape of the app's QunliaoBean.List. */
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** MIMC token -> phone (the MIMC account). */
    public final Map<String, String> mimcTokens = new ConcurrentHashMap<>();

    @Override
    public void register() {
        MIMCUser.appServerCallback = new Keeper();
        Backend.register("/goods/mimc/v1/getParseToken", c -> {
            Backend.User u = me(c);
            String t = "mimc-" + Long.toHexString(System.nanoTime()) + "-" + u.id;
            mimcTokens.put(t, u.phone);
            Map<String, Object> parse = new LinkedHashMap<>();
            parse.put("code", 200);
            parse.put("appAccount", u.phone);
            parse.put("token", t);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("parseToken", JSON.toJSONString(parse));
            info.put("token", t);
            return Backend.ok(info);
        });
        Backend.register("/goods/mimc/v1/queryGroupInfo", c -> {
            me(c);
            ImModel.Group g = model.group(c.param("group_no"), c.param("group_id"));
            if (g == null) return Backend.fail("1001", "群组不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("group_no", g.no);
            m.put("group_id", g.id);
            m.put("group_title", g.name);
            m.put("group_logo", g.logo);
            m.put("group_notice", g.notice);
            m.put("group_type", g.type);
            m.put("group_label", g.label);
            m.put("group_address", g.address);
            m.put("group_longitude", String.valueOf(g.lng));
            m.put("group_latitude", String.valueOf(g.lat));
            m.put("nearby_limit", g.nearby_limit);
            m.put("update_time", g.update_time);
            m.put("group_ownerAccount", g.owner.phone);
            m.put("conNum", AccountPart.conNum(g.owner));
            m.put("user_count", String.valueOf(g.members.size() + 1));
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/channel/v1/queryChannelInfo", c -> {
            me(c);
            ImModel.Channel ch = model.channel(c.param("channel_no"), c.param("channel_id"));
            if (ch == null) return Backend.fail("1001", "频道不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("channel_no", ch.no);
            m.put("channel_id", ch.id);
            m.put("channel_title", ch.title);
            m.put("channel_logo", ch.logo);
            m.put("channel_notice", ch.notice);
            m.put("channel_ownerAccount", ch.owner.phone);
            m.put("conNum", AccountPart.conNum(ch.owner));
            m.put("allow_chat", ch.allow_chat);
            m.put("allow_search", ch.allow_search);
            m.put("channel_group", ch.group_no);
            m.put("user_count", String.valueOf(ch.subscribers.size() + 1));
            return Backend.ok(m);
        });
        // group_type "channel" = my channels, else my groups: {my: owned, in: joined}
        Backend.register("/goods/mimc/v1/queryMyGroups", c -> {
            Backend.User u = me(c);
            List<Map<String, Object>> my = new ArrayList<>(), in = new ArrayList<>();
            if ("channel".equals(c.param("group_type"))) {
                for (ImModel.Channel ch : model.channelsOf(u)) (ch.owner == u ? my : in).add(row(ch.title, ch.logo, ch.id, ch.owner, ch.no));
            } else {
                for (ImModel.Group g : model.groupsOf(u)) (g.owner == u ? my : in).add(row(g.name, g.logo, g.id, g.owner, g.no));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("my", my);
            m.put("in", in);
            return Backend.ok(m);
        });
        // conNum or memberId (member number), or account (phone)
        Backend.register("/goods/user/v1/getUserInfo", c -> {
            me(c);
            Backend.User u = byConNum(c.param("conNum", c.param("memberId", "")));
            if (u == null) u = Backend.findUser(c.param("account"));
            if (u == null) return Backend.fail("1001", "用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("account", u.phone);
            m.put("conNum", AccountPart.conNum(u));
            m.put("nick_name", u.name);
            m.put("user_logo", u.avatar);
            return Backend.ok(m);
        });
    }

    /** Registers the paths named by a group's or channel's number (queryInGroup/{no}, queryMsgList/{no}). */
    void numberAdded(String no) {
        Backend.register("/goods/mimc/v1/queryInGroup/" + no, c -> {
            Backend.User u = me(c);
            ImModel.Group g = model.group(no, null);
            ImModel.Channel ch = model.channel(no, null);
            Map<String, Object> m = new LinkedHashMap<>();
            // "0": already in (the callers open the chat), else not (they open the join screen)
            m.put("in", (g != null ? g.has(u) : ch != null && ch.has(u)) ? "0" : "1");
            return Backend.ok(m);
        });
        historyOf(no);
    }

    /** Registers the history path of a chat number (queryMsgList/{no}). */
    private void historyOf(String no) {
        Backend.register("/goods/mimc/v1/queryMsgList/" + no, c -> history(c, no));
    }

    private Object history(Backend.Call c, String no) {
        Backend.User u = me(c);
        String me = AccountPart.conNum(u);
        ImModel.Group g = model.group(no, null);
        ImModel.Channel ch = model.channel(no, null);
        if ((g != null && !g.has(u)) || (ch != null && !ch.has(u))) return Backend.fail("2001", "未加入");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            Object from = m.get("msg_from"), to = m.get("msg_to");
            boolean p2p = "p2p".equals(m.get("msg_type"));
            if (!p2p && no.equals(to) || p2p && g == null && ch == null
                    && (me.equals(from) && no.equals(to) || no.equals(from) && me.equals(to))) hits.add(m);
        }
        Collections.reverse(hits);
        return Backend.ok(Backend.page(hits, c));
    }

    private static Map<String, Object> row(String name, String logo, String id, Backend.User owner, String no) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headImg", logo);
        m.put("group_name", name);
        m.put("group_id", id);
        m.put("ownerAccount", owner.phone);
        m.put("group_no", no);
        return m;
    }

    /** The user with this member number among the users seen by the IM paths, or null. */
    Backend.User byConNum(String conNum) {
        for (Backend.User u : known.values()) if (AccountPart.conNum(u).equals(conNum)) return u;
        return null;
    }

    /** Users seen by the IM paths and in groups/channels, so a member number can be turned back into a user. */
    final Map<Integer, Backend.User> known = new ConcurrentHashMap<>();

    Backend.User seen(Backend.User u) {
        known.put(u.id, u);
        return u;
    }

    private Backend.User me(Backend.Call c) { return seen(c.user()); }

    /** Keeps one message handed over by the IM server; p2p messages register the history of both member numbers. */
    private void keep(String packetId, long sequence, long timestamp, byte[] payload, String bizType, String topicId) {
        JSONObject m;
        try {
            m = JSON.parseObject(new String(payload, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return;
        }
        if (m == null || m.getString("msg_type") == null) return;
        m.put("id", (int) sequence);
        m.put("msg_id", packetId);
        m.put("msg_timestamp", timestamp);
        m.put("msg_status", "1");
        if (bizType != null) m.put("biz_type", bizType);
        if (topicId != null && m.getString("msg_to") == null) m.put("msg_to", model.noOfTopic(topicId));
        messages.add(m);
        Backend.register("/goods/mimc/v1/queryMsg/" + packetId, c -> {
            me(c);
            return Backend.ok(m);
        });
        if ("p2p".equals(m.getString("msg_type"))) {
            historyOf(m.getString("msg_from"));
            historyOf(m.getString("msg_to"));
        }
    }

    private final class Keeper implements MIMCMessageHandler {
        @Override
        public void handleMessage(List<MIMCMessage> packets) {
            for (MIMCMessage p : packets) keep(p.getPacketId(), p.getSequence(), p.getTimestamp(), p.getPayload(), p.getBizType(), null);
        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> packets) {
            for (MIMCGroupMessage p : packets) {
                keep(p.getPacketId(), p.getSequence(), p.getTimestamp(), p.getPayload(), p.getBizType(), String.valueOf(p.getTopicId()));
            }
        }

        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
        }
    }
}
