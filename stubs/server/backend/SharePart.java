// Stand-in for the app's own backend: the share-detail paths (invite, channel, group).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Backend stand-in part: share parameters for posters and QR codes (ShowImgActivity and the share screens). */
public class SharePart implements Backend.Part {
    @Override
    public void register() {
        Backend.register("/goods/user/v2/share_param", c -> {
            Backend.User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("share_url", Backend.BASE + "/share/invite?code=" + u.code);
            m.put("share_title", u.name + "邀请您加入客汇宝");
            m.put("share_code", u.code);
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/channel/v1/queryShare", c -> share(c, "channel", c.param("channel_no"), "频道"));
        Backend.register("/goods/mimc/v2/getShareURI", c -> share(c, "group", c.param("group_no"), "群"));
    }

    /** {share_uri, web_uri, title, desc} of a channel or group number, carrying the sharer's invite code. */
    private static String share(Backend.Call c, String kind, String no, String word) {
        Backend.User u = c.user();
        if (no == null || no.isEmpty()) return Backend.fail("1001", word + "号不能为空");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("share_uri", Backend.BASE + "/share/" + kind + "?no=" + no + "&code=" + u.code);
        m.put("web_uri", Backend.BASE + "/share/" + kind + ".html?no=" + no);
        m.put("title", word + " " + no);
        m.put("desc", u.name + "邀请您加入" + word + " " + no);
        return Backend.ok(m);
    }
}
