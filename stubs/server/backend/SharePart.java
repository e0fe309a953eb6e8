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
        Backend.register("/goods/mimc/channel/v1/queryShare", c -> {
            ImModel.Channel ch = ImModel.get().channel(c.param("channel_no", ""), null);
            return ch == null ? Backend.fail("1001", "频道不存在") : share(c, "channel", "/goods/mimc/dypd?pd=", ch.no, ch.title, "频道");
        });
        Backend.register("/goods/mimc/v2/getShareURI", c -> {
            ImModel.Group g = ImModel.get().group(c.param("group_no", ""), null);
            return g == null ? Backend.fail("1001", "群不存在") : share(c, "group", "/goods/mimc/jq?gn=", g.no, g.name, "群");
        });
    }

    /**
     * {share_uri, web_uri, title, desc} of a channel or group, carrying the sharer's invite code; share_uri in the form
     * the app's scanners read ({@code link} followed by the number and "&sp=" the code).
     */
    private static String share(Backend.Call c, String kind, String link, String no, String title, String word) {
        Backend.User u = c.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("share_uri", Backend.BASE + link + no + "&sp=" + u.code);
        m.put("web_uri", Backend.BASE + "/share/" + kind + ".html?no=" + no);
        m.put("title", title);
        m.put("desc", u.name + "邀请您加入" + word + " " + title);
        return Backend.ok(m);
    }
}
