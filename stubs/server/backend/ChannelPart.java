// Stand-in for the app's own backend: the channel paths (/goods/mimc/channel/v1/*) over the shared IM model.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Channels: create, subscribe (refused outside the owner's location limit) and unsubscribe, the owner's settings
 * (title, logo, notice, linked group; allow chat and search; location limit; paid subscription), delete, and the
 * search over the channels that allow it. Channel details, my channels and membership are ChatRoomPart's paths;
 * the share data SharePart's; the members list (queryGroupsMembers) GroupPart's, which hands channels to
 * {@link #members}.
 */
public class ChannelPart implements Backend.Part {

    @Override
    public void register() {
        Backend.register("/goods/mimc/channel/v1/createChannel", c -> {
            Backend.User u = me(c);
            String title = c.param("title", "").trim();
            if (title.isEmpty()) return Backend.fail("1001", "请输入频道名称");
            ImModel.Channel ch = ImModel.newChannel(u, title, "0");
            ch.logo = c.param("logo", "");
            ch.notice = c.param("notice", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("channel_no", ch.no);
            m.put("channel_id", ch.id);
            return Backend.ok("创建成功", m);
        });
        Backend.register("/goods/mimc/channel/v1/subscribe", c -> {
            Backend.User u = me(c);
            ImModel.Channel ch = channel(c);
            if (ch.has(u)) return Backend.ok("已订阅", null);
            if ("1".equals(ch.limit_status)) {
                double lat = number(c.param("latitude")), lng = number(c.param("longitude"));
                if (c.param("latitude", "").isEmpty() || GroupPart.metres(lat, lng, number(ch.latitude), number(ch.longitude)) > number(ch.distance)) {
                    return Backend.fail("1001", "您不在该频道的订阅范围内");
                }
            }
            ch.subscribers.add(u);
            return Backend.ok("订阅成功", null);
        });
        Backend.register("/goods/mimc/channel/v1/subquit", c -> {
            Backend.User u = me(c);
            ImModel.Channel ch = channel(c);
            if (ch.owner == u) return Backend.fail("1001", "频道主不能取消订阅");
            if (!ch.subscribers.remove(u)) return Backend.fail("1001", "您未订阅该频道");
            return Backend.ok("已取消订阅", null);
        });
        Backend.register("/goods/mimc/channel/v1/setLimit", c -> {
            ImModel.Channel ch = owned(c);
            ch.allow_chat = flag(c.param("allow_chat"), ch.allow_chat);
            ch.allow_search = flag(c.param("allow_search"), ch.allow_search);
            return Backend.ok("设置成功", null);
        });
        Backend.register("/goods/mimc/channel/v1/updateChannel", c -> {
            ImModel.Channel ch = owned(c);
            if (c.params.containsKey("title")) {
                if (c.param("title").trim().isEmpty()) return Backend.fail("1001", "请输入频道名称");
                ch.title = c.param("title").trim();
            }
            if (c.params.containsKey("logo")) ch.logo = c.param("logo");
            if (c.params.containsKey("notice")) ch.notice = c.param("notice");
            if (c.params.containsKey("group_no")) {
                String no = c.param("group_no");
                if (!no.isEmpty() && ImModel.get().group(no, null) == null) return Backend.fail("1001", "群组不存在");
                ch.group_no = no;
            }
            return Backend.ok("修改成功", null);
        });
        Backend.register("/goods/mimc/channel/v1/destroyChannel", c -> {
            ImModel.Channel ch = owned(c);
            ImModel.get().channels.remove(ch.no);
            return Backend.ok("删除成功", null);
        });
        Backend.register("/goods/mimc/channel/v1/queryLocation", c -> {
            ImModel.Channel ch = owned(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", ch.address);
            m.put("latitude", ch.latitude);
            m.put("longitude", ch.longitude);
            m.put("limit_status", ch.limit_status);
            m.put("distance", ch.distance);
            return Backend.ok(m);
        });
        // limit on: a place and a distance (metres) are needed; off: the point is kept as sent
        Backend.register("/goods/mimc/channel/v1/setLocation", c -> {
            ImModel.Channel ch = owned(c);
            String status = c.param("limit_status", "");
            if (!status.matches("[01]")) return Backend.fail("1001", "参数错误");
            if ("1".equals(status)) {
                if (c.param("address", "").isEmpty() || c.param("latitude", "").isEmpty()) return Backend.fail("1001", "请选择位置");
                if (number(c.param("distance")) <= 0) return Backend.fail("1001", "请输入距离");
                ch.distance = String.valueOf(Math.round(number(c.param("distance"))));
            }
            if (c.params.containsKey("address")) ch.address = c.param("address", "");
            if (c.params.containsKey("latitude")) ch.latitude = c.param("latitude", "");
            if (c.params.containsKey("longitude")) ch.longitude = c.param("longitude", "");
            ch.limit_status = status;
            return Backend.ok("设置成功", null);
        });
        // nothing set yet: no resultInfo
        Backend.register("/goods/mimc/channel/v1/getPayInfo", c -> {
            ImModel.Channel ch = owned(c);
            if (ch.pay_status == null) return Backend.ok(null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("channel_no", ch.no);
            m.put("open_id", ch.open_id);
            m.put("pay_price", ch.pay_price);
            m.put("pay_day", Integer.parseInt(ch.pay_day));
            m.put("pay_status", ch.pay_status);
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/channel/v1/setPayInfo", c -> {
            ImModel.Channel ch = owned(c);
            if (c.param("open_id", "").isEmpty()) return Backend.fail("1001", "请先绑定微信");
            if (c.intParam("pay_price", 0) <= 0) return Backend.fail("1001", "请设置价格");
            if (c.intParam("pay_day", 0) <= 0) return Backend.fail("1001", "请选择订阅天数");
            ch.open_id = c.param("open_id");
            ch.pay_price = String.valueOf(c.intParam("pay_price", 0));
            ch.pay_day = String.valueOf(c.intParam("pay_day", 0));
            ch.pay_status = flag(c.param("pay_status"), "0");
            return Backend.ok("设置成功", null);
        });
        // the code comes from a WeChat sign-in (SendAuth); this backend knows no WeChat sign-ins
        Backend.register("/goods/mimc/channel/v1/getOpenId", c -> {
            me(c);
            return Backend.fail("1001", "微信授权码无效");
        });
        // channels that allow search, by title (empty: all)
        Backend.register("/goods/mimc/channel/v1/queryChannel", c -> {
            me(c);
            String q = c.param("query_text", "").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ImModel.Channel ch : ImModel.get().channels.values()) {
                if ("1".equals(ch.allow_search) && ch.title.contains(q)) rows.add(row(ch));
            }
            rows.sort((a, b) -> ((String) a.get("channel_no")).compareTo((String) b.get("channel_no")));
            return Backend.ok(Backend.page(rows, c));
        });
    }

    /** The members list of a channel (GroupPart's queryGroupsMembers): the owner, then the subscribers. */
    static String members(Backend.User u, ImModel.Channel ch) {
        if (!ch.has(u)) return Backend.fail("2001", "未订阅");
        List<Map<String, Object>> owner = new ArrayList<>(), members = new ArrayList<>();
        owner.add(member(ch.owner));
        for (Backend.User m : ch.subscribers) members.add(member(m));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("owner", owner);
        m.put("members", members);
        return Backend.ok(m);
    }

    private static Map<String, Object> member(Backend.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickName", u.name);
        m.put("conNum", AccountPart.conNum(u));
        m.put("account", u.phone);
        m.put("headImg", u.avatar);
        return m;
    }

    private static Map<String, Object> row(ImModel.Channel ch) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("conNum", AccountPart.conNum(ch.owner));
        m.put("channel_no", ch.no);
        m.put("channel_id", ch.id);
        m.put("channel_ownerAccount", ch.owner.phone);
        m.put("channel_title", ch.title);
        m.put("channel_logo", ch.logo);
        m.put("channel_notice", ch.notice);
        m.put("channel_group", ch.group_no);
        return m;
    }

    private static String flag(String v, String def) { return "0".equals(v) || "1".equals(v) ? v : def; }

    private static double number(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private Backend.User me(Backend.Call c) { return Backend.part(ChatRoomPart.class).seen(c.user()); }

    private ImModel.Channel channel(Backend.Call c) {
        ImModel.Channel ch = ImModel.get().channel(c.param("channel_no"), c.param("channel_id"));
        if (ch == null) throw new Backend.Fail("1001", "频道不存在");
        return ch;
    }

    /** The request's channel, which the signed-in user must own. */
    private ImModel.Channel owned(Backend.Call c) {
        Backend.User u = me(c);
        ImModel.Channel ch = channel(c);
        if (ch.owner != u) throw new Backend.Fail("1001", "只有频道主可以操作");
        return ch;
    }
}
