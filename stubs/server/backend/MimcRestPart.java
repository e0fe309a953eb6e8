// Stand-in for the Xiaomi MIMC IM server's REST API (topics, topic members, topic blacklist), served by the backend
// stand-in on this machine (setting mimc_rest_domain), over the same groups and channels as the app's own backend
// (ImModel).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mimc.MIMCUser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The IM server's REST paths that the group screens call with the MIMC token (header "token", from getParseToken):
 * mute a member (POST /api/topicblacklist/), ask whether one is muted and unmute (GET / DELETE
 * /api/topicblacklist/{topicId}/blackAccount?blackAccount=), dissolve a topic (DELETE /api/topic/{appId}/{topicId}),
 * leave it (DELETE .../account, the account in header "account") and remove members (DELETE
 * .../accounts?accounts=). Answers {code (200 = ok), message, data (JSON text)}. Topic members are the group's
 * members; the MIMC stand-in asks this part who may send to a topic (a member not muted; a channel's owner, and its
 * subscribers where allow_chat is "1") and who receives (members; a channel's owner and subscribers). An unknown or
 * dissolved topic takes and delivers nothing.
 */
public class MimcRestPart implements Backend.Part {
    /** The MIMC app id the app is configured with (XiaomiIM.UserManager.appId). */
    public static final String APP_ID = "2882303761518000000";

    @Override
    public void register() {
        MIMCUser.topicSender = (topic, account) -> {
            ImModel.Group g = ImModel.get().group(null, String.valueOf(topic));
            ImModel.Channel ch = ImModel.get().channel(null, String.valueOf(topic));
            Backend.User u = Backend.findUser(account);
            if (ch != null) return ch.owner == u || "1".equals(ch.allow_chat) && ch.subscribers.contains(u);
            return g != null && g.has(u) && !g.muted.contains(u);
        };
        MIMCUser.topicReceiver = (topic, account) -> {
            ImModel.Group g = ImModel.get().group(null, String.valueOf(topic));
            ImModel.Channel ch = ImModel.get().channel(null, String.valueOf(topic));
            return g != null ? g.has(Backend.findUser(account)) : ch != null && ch.has(Backend.findUser(account));
        };
        Backend.register("/api/topicblacklist/", c -> {
            Backend.User me = caller(c);
            if (me == null) return answer(401, "token invalid", null);
            JSONObject body = JSON.parseObject(c.body);
            ImModel.Group g = ImModel.get().group(null, body.getString("blackTopicId"));
            Backend.User u = Backend.findUser(body.getString("blackAccount"));
            if (g == null) return answer(404, "topic not found", null);
            if (g.owner != me) return answer(403, "only the topic owner may do this", null);
            if (u == null || !g.members.contains(u)) return answer(400, "account not in topic", null);
            g.muted.add(u);
            return answer(200, "success", null);
        });
    }

    /** Registers the paths named by a new group's topic id. */
    void topicAdded(ImModel.Group g) {
        String black = "/api/topicblacklist/" + g.id + "/blackAccount", topic = "/api/topic/" + APP_ID + "/" + g.id;
        Backend.register(black, c -> {
            Backend.User me = caller(c);
            if (me == null) return answer(401, "token invalid", null);
            if (!live(g)) return answer(404, "topic not found", null);
            Backend.User u = Backend.findUser(c.param("blackAccount"));
            if ("GET".equals(c.method)) {
                if (!g.has(me)) return answer(403, "not in topic", null);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("isBlack", u != null && g.muted.contains(u));
                return answer(200, "success", JSON.toJSONString(m));
            }
            if (g.owner != me) return answer(403, "only the topic owner may do this", null);
            if (u == null || !g.muted.remove(u)) return answer(400, "account not blacklisted", null);
            return answer(200, "success", null);
        });
        Backend.register(topic, c -> {
            Backend.User me = caller(c);
            if (me == null) return answer(401, "token invalid", null);
            if (!live(g)) return answer(404, "topic not found", null);
            if (g.owner != me) return answer(403, "only the topic owner may do this", null);
            ImModel.get().groups.remove(g.no);
            return answer(200, "success", null);
        });
        Backend.register(topic + "/account", c -> {
            Backend.User me = caller(c);
            if (me == null || !me.phone.equals(c.header("account"))) return answer(401, "token invalid", null);
            if (!live(g)) return answer(404, "topic not found", null);
            if (g.owner == me) return answer(400, "the owner cannot leave the topic", null);
            g.members.remove(me);
            g.muted.remove(me);
            return answer(200, "success", null);
        });
        Backend.register(topic + "/accounts", c -> {
            Backend.User me = caller(c);
            if (me == null) return answer(401, "token invalid", null);
            if (!live(g)) return answer(404, "topic not found", null);
            if (g.owner != me) return answer(403, "only the topic owner may do this", null);
            for (String a : c.param("accounts", "").split(",")) {
                Backend.User u = Backend.findUser(a.trim());
                if (u != null) {
                    g.members.remove(u);
                    g.muted.remove(u);
                }
            }
            return answer(200, "success", null);
        });
    }

    private static boolean live(ImModel.Group g) { return ImModel.get().groups.get(g.no) == g; }

    /** The user behind the MIMC token of the request (issued by getParseToken), or null. */
    private static Backend.User caller(Backend.Call c) {
        String phone = Backend.part(ChatRoomPart.class).mimcTokens.get(c.token() == null ? "" : c.token());
        return Backend.findUser(phone);
    }

    private static String answer(int code, String message, String data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return JSON.toJSONString(m);
    }
}
