// Stand-in for the app's own backend (not to be had): the voice messages between two accounts.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Voice messages: /goods/mimc/voice/send/v1 records one sent by the signed-in user to {account}
 * (its uploaded {url}, {length} in seconds and the IM {msg_id}) and answers whether the recipient is
 * registered ("register" "1"/"0") with an invite text for one who is not; /goods/mimc/voice/list/v1
 * pages the voice messages between the signed-in user and {account}, newest first.
 */
public final class VoicePart implements Backend.Part {
    public static final class Voice {
        public int id;
        public String msg_uid, msg_id, msg_from, msg_to, msg_content, create_time;
    }

    public final List<Voice> voices = new ArrayList<>();

    @Override
    public void register() {
        Backend.register("/goods/mimc/voice/send/v1", c -> {
            Backend.User me = c.user();
            String to = c.param("account", "");
            String url = c.param("url", "");
            if (to.isEmpty() || url.isEmpty()) return Backend.fail("0001", "参数错误");
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("url", url);
            content.put("length", c.param("length", "0"));
            Voice v = new Voice();
            synchronized (voices) {
                v.id = voices.size() + 1;
                v.msg_uid = String.valueOf(me.id);
                v.msg_id = c.param("msg_id", "");
                v.msg_from = me.phone;
                v.msg_to = to;
                v.msg_content = com.alibaba.fastjson.JSON.toJSONString(content);
                v.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                voices.add(v);
            }
            boolean registered = Backend.findUser(to) != null;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("register", registered ? "1" : "0");
            info.put("content", registered ? "" : me.name + "给你发了一条语音消息，注册后即可收听，邀请码 " + me.code);
            return Backend.ok("发送成功", info);
        });
        Backend.register("/goods/mimc/voice/list/v1", c -> {
            Backend.User me = c.user();
            String other = c.param("account", "");
            List<Voice> between = new ArrayList<>();
            synchronized (voices) {
                for (int i = voices.size() - 1; i >= 0; i--) {
                    Voice v = voices.get(i);
                    if ((v.msg_from.equals(me.phone) && v.msg_to.equals(other))
                            || (v.msg_from.equals(other) && v.msg_to.equals(me.phone))) {
                        between.add(v);
                    }
                }
            }
            return Backend.ok(Backend.page(between, c));
        });
    }
}
