// Stand-in for the native chat's server (the web app's own, not to be had): conversations per device.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in part: the native chat's server (NativeChatActivity).
 * GET /khb/chat/messages?device=ID and POST /khb/chat/send (form device, text), header "Authorization: Bearer TOKEN"
 * (a token of Backend's store); answer {"messages":[{"role","text","time"}]}, the whole conversation of the device;
 * an unknown token gets HTTP 401 {"error":"token_expired"}.
 */
public class ChatPart implements Backend.Part {
    /** Conversation per device. */
    public final Map<String, List<Map<String, Object>>> conversations = new LinkedHashMap<>();

    @Override
    public void register() {
        Backend.register("/khb/chat/messages", c -> {
            Object bad = check(c);
            return bad != null ? bad : answer(c.param("device"));
        });
        Backend.register("/khb/chat/send", c -> {
            Object bad = check(c);
            if (bad != null) return bad;
            String device = c.param("device"), text = c.param("text", "").trim();
            if (text.isEmpty()) {
                c.status = 400;
                return error("empty_text");
            }
            synchronized (this) {
                List<Map<String, Object>> conv = conversations.computeIfAbsent(device, d -> new ArrayList<>());
                conv.add(message("user", text));
                conv.add(message("assistant", reply(Backend.userByToken(bearer(c)), text)));
            }
            return answer(device);
        });
    }

    /** The reply is derived from the user's message. */
    static String reply(Backend.User u, String text) {
        return u.name + "，你说的是「" + text + "」（" + text.codePointCount(0, text.length()) + "个字）。";
    }

    private Object check(Backend.Call c) {
        if (Backend.userByToken(bearer(c)) == null) {
            c.status = 401;
            return error("token_expired");
        }
        if (c.param("device", "").isEmpty()) {
            c.status = 400;
            return error("no_device");
        }
        return null;
    }

    private static String bearer(Backend.Call c) {
        String h = c.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    private synchronized Map<String, Object> answer(String device) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messages", new ArrayList<>(conversations.getOrDefault(device, new ArrayList<>())));
        return m;
    }

    private static Map<String, Object> message(String role, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("role", role);
        m.put("text", text);
        m.put("time", System.currentTimeMillis());
        return m;
    }

    private static Map<String, Object> error(String e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", e);
        return m;
    }
}
