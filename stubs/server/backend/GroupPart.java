// Stand-in for the app's own backend: the group paths (create, find, join, manage, members, points, sessions).
package backend;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Group paths over the shared {@link ImModel} (group details, my groups and membership are ChatRoomPart's): the
 * catalogue of group types and their suggested labels, create, search by name near a point, nearby groups, how to
 * join and join (open, question, invitation), quit, dissolve, change profile and join way, members and ejecting one,
 * group points (balance, records, transfer), the coupons of my shop to send into a group, and my conversation list
 * (built from the messages ChatRoomPart keeps: one session per chat, newest first; a deleted session comes back with
 * the next message). Only the owner manages a group.
 */
public class GroupPart implements Backend.Part {
    /** Group categories: category -> subtype -> suggested labels (what the operator set up). */
    static final String[][][] TYPES = {
            {{"生活"}, {"同城", "本地", "交友", "活动"}, {"兴趣", "读书", "运动", "摄影"}, {"亲子", "育儿", "早教"}},
            {{"购物"}, {"团购", "拼单", "特价"}, {"优惠", "领券", "折扣"}, {"二手", "闲置", "交换"}},
            {{"工作"}, {"行业", "交流", "资讯"}, {"创业", "合作", "投资"}, {"招聘", "求职", "兼职"}},
    };

    /** How far nearby groups are looked for when the app names no distance (metres). */
    static final double NEARBY = 10000;

    /** The shop each merchant runs (opened on the web; tests set it): the coupons queryShopCoupInfo lists. */
    public final Map<Backend.User, CouponPart.Shop> shopOf = new ConcurrentHashMap<>();
    /** Deleted sessions: user id + chat key -> when deleted (epoch ms). */
    final Map<String, Long> removedAt = new ConcurrentHashMap<>();
    /** Session ids: user id + chat key -> id. */
    final Map<String, Integer> sessionIds = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(), trades = new AtomicInteger();

    @Override
    public void register() {
        Backend.register("/goods/mimc/v1/getGroupType", c -> {
            me(c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[][] cat : TYPES) {
                List<Map<String, Object>> kids = new ArrayList<>();
                for (int i = 1; i < cat.length; i++) {
                    Map<String, Object> k = new LinkedHashMap<>();
                    k.put("text", cat[i][0]);
                    k.put("logo", "");
                    k.put("children", "");
                    kids.add(k);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("text", cat[0][0]);
                m.put("children", kids);
                out.add(m);
            }
            return Backend.ok(out);
        });
        // suggested labels of a type, then the labels its groups use
        Backend.register("/goods/mimc/v1/getGroupLabel", c -> {
            me(c);
            String type = c.param("group_type", "");
            Set<String> labels = new LinkedHashSet<>();
            for (String[][] cat : TYPES) for (int i = 1; i < cat.length; i++) {
                if (cat[i][0].equals(type)) for (int j = 1; j < cat[i].length; j++) labels.add(cat[i][j]);
            }
            for (ImModel.Group g : ImModel.get().groups.values()) {
                if (!type.equals(g.type)) continue;
                for (String l : g.label.split(",")) if (!l.trim().isEmpty()) labels.add(l.trim());
            }
            List<Map<String, Object>> out = new ArrayList<>();
            int id = 0;
            for (String l : labels) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(++id));
                m.put("group_type", type);
                m.put("group_label", l);
                out.add(m);
            }
            return Backend.ok(out);
        });
        Backend.register("/goods/mimc/v1/createGroup", c -> {
            Backend.User u = me(c);
            String title = c.param("group_title", "").trim();
            if (title.isEmpty()) return Backend.fail("1001", "请输入群名称");
            ImModel.Group g = ImModel.newGroup(u, title);
            g.logo = c.param("group_logo", "");
            g.type = c.param("group_type", "");
            g.label = c.param("group_label", "");
            g.address = c.param("group_address", "");
            g.nearby_limit = c.param("nearby_limit", "1");
            g.lng = number(c.param("group_longitude"));
            g.lat = number(c.param("group_latitude"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("group_id", g.id);
            m.put("group_no", g.no);
            return Backend.ok("创建成功", m);
        });
        // by name (empty: all), nearest first
        Backend.register("/goods/mimc/v1/queryGroups", c -> {
            me(c);
            String q = c.param("query_text", "").trim();
            double lng = number(c.param("group_longitude")), lat = number(c.param("group_latitude"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ImModel.Group g : ImModel.get().groups.values()) if (g.name.contains(q)) rows.add(row(g, lng, lat));
            rows.sort(Comparator.comparingDouble(r -> (Double) r.get("distance")));
            return Backend.ok(Backend.page(rows, c));
        });
        // groups that people nearby may find (nearby_limit "1") within "distance" metres (empty: 10 km), nearest first
        Backend.register("/goods/mimc/v1/nearbyGroups", c -> {
            me(c);
            double lng = number(c.param("group_longitude")), lat = number(c.param("group_latitude"));
            double within = number(c.param("distance")) > 0 ? number(c.param("distance")) : NEARBY;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ImModel.Group g : ImModel.get().groups.values()) {
                Map<String, Object> r = row(g, lng, lat);
                if ("1".equals(g.nearby_limit) && (Double) r.get("distance") <= within) rows.add(r);
            }
            rows.sort(Comparator.comparingDouble(r -> (Double) r.get("distance")));
            return Backend.ok(Backend.page(rows, c));
        });
        // way 1: anyone; 2: answer the question (way_data is the question); 3: by invitation only
        Backend.register("/goods/mimc/v1/joinGroupWay", c -> {
            me(c);
            ImModel.Group g = group(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("group_way", g.way);
            m.put("way_data", "2".equals(g.way) ? g.way_question : "");
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/v1/joinGroup", c -> {
            Backend.User u = me(c);
            ImModel.Group g = group(c);
            if (g.has(u)) return Backend.fail("1002", "您已在群中");
            if ("2".equals(g.way) && !g.way_answer.equals(c.param("answer", "").trim())) return Backend.fail("1003", "答案错误");
            if ("3".equals(g.way)) {
                Backend.User by = null;
                for (Backend.User m : g.members) if (m.code.equals(c.param("sp"))) by = m;
                if (by == null && !g.owner.code.equals(c.param("sp"))) return Backend.fail("1004", "仅限邀请加入");
            }
            g.members.add(u);
            return Backend.ok("加入成功", null);
        });
        Backend.register("/goods/mimc/v1/destroyGroup", c -> {
            ImModel.Group g = owned(c);
            ImModel.get().groups.remove(g.no);
            return Backend.ok("解散成功", null);
        });
        Backend.register("/goods/mimc/v1/changeGroupInfo", c -> {
            ImModel.Group g = owned(c);
            if (c.params.containsKey("group_title")) {
                if (c.param("group_title").trim().isEmpty()) return Backend.fail("1001", "请输入群名称");
                g.name = c.param("group_title").trim();
            }
            if (c.params.containsKey("group_logo")) g.logo = c.param("group_logo");
            if (c.params.containsKey("nearby_limit")) g.nearby_limit = c.param("nearby_limit");
            if (c.params.containsKey("group_notice")) g.notice = c.param("group_notice");
            if (c.params.containsKey("group_label")) g.label = c.param("group_label");
            if (c.params.containsKey("group_type")) g.type = c.param("group_type");
            if (c.params.containsKey("group_address")) g.address = c.param("group_address");
            if (c.params.containsKey("group_longitude")) g.lng = number(c.param("group_longitude"));
            if (c.params.containsKey("group_latitude")) g.lat = number(c.param("group_latitude"));
            return Backend.ok("修改成功", null);
        });
        Backend.register("/goods/mimc/v1/changeGroupAddWay", c -> {
            ImModel.Group g = owned(c);
            String way = c.param("group_way", "");
            if (!way.matches("[123]")) return Backend.fail("1001", "加群方式错误");
            if ("2".equals(way)) {
                com.alibaba.fastjson.JSONObject qa;
                try { qa = JSON.parseObject(c.param("way_data", "")); } catch (RuntimeException e) { qa = null; }
                if (qa == null || qa.getString("question") == null || qa.getString("answer") == null) {
                    return Backend.fail("1001", "请设置问题和答案");
                }
                g.way_question = qa.getString("question");
                g.way_answer = qa.getString("answer").trim();
            }
            g.way = way;
            return Backend.ok("修改成功", null);
        });
        Backend.register("/goods/mimc/v1/queryGroupsMembers", c -> {
            Backend.User u = me(c);
            if (ImModel.get().channel(c.param("group_no"), null) != null) return ChannelPart.members(u, ImModel.get().channel(c.param("group_no"), null));
            ImModel.Group g = group(c);
            if (!g.has(u)) return Backend.fail("2001", "未加入");
            List<Map<String, Object>> owner = new ArrayList<>(), members = new ArrayList<>();
            owner.add(member(g.owner));
            for (Backend.User m : g.members) members.add(member(m));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("owner", owner);
            m.put("members", members);
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/v1/ejectGroup", c -> {
            ImModel.Group g = owned(c);
            Backend.User u = Backend.part(ChatRoomPart.class).byConNum(c.param("userConNum", ""));
            if (u == null || !g.members.remove(u)) return Backend.fail("1001", "该用户不在群中");
            g.muted.remove(u);
            return Backend.ok("已移出", null);
        });
        Backend.register("/goods/mimc/point/v1/queryPoint", c -> {
            Backend.User u = me(c);
            ImModel.Group g = ImModel.get().group(c.param("group_no"), null);
            if (g == null || !g.has(u)) return Backend.fail("1111", "您不是该群成员");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("conNum", AccountPart.conNum(u));
            m.put("group_no", g.no);
            m.put("point_number", String.valueOf(g.points.getOrDefault(u, 0)));
            m.put("point_status", "1");
            return Backend.ok(m);
        });
        Backend.register("/goods/mimc/point/v1/queryPointTrade", c -> {
            Backend.User u = me(c);
            ImModel.Group g = group(c);
            String mine = AccountPart.conNum(u);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : g.pointTrades) if (mine.equals(t.get("conNum"))) rows.add(0, t);
            return Backend.ok(Backend.page(rows, c));
        });
        Backend.register("/goods/mimc/point/v1/transPoint", c -> {
            Backend.User u = me(c);
            ImModel.Group g = group(c);
            Backend.User to = Backend.part(ChatRoomPart.class).byConNum(c.param("toConNum", ""));
            int point = (int) number(c.param("point"));
            if (!g.has(u) || to == null || !g.has(to)) return Backend.fail("1001", "对方不是该群成员");
            if (to == u) return Backend.fail("1001", "不能转给自己");
            if (point <= 0 || !String.valueOf(point).equals(c.param("point", "").trim())) return Backend.fail("1001", "请输入正确的积分");
            synchronized (g.points) {
                if (g.points.getOrDefault(u, 0) < point) return Backend.fail("2222", "积分不足");
                g.points.merge(u, -point, Integer::sum);
                g.points.merge(to, point, Integer::sum);
            }
            String no = "T" + System.currentTimeMillis() + trades.incrementAndGet();
            g.pointTrades.add(trade(g, u, no, "2", point, "转给" + to.name));
            g.pointTrades.add(trade(g, to, no, "1", point, u.name + "转入"));
            return Backend.ok("转账成功", null);
        });
        Backend.register("/goods/couponsapp/v2/queryShopCoupInfo", c -> {
            CouponPart.Shop shop = shopOf.get(me(c));
            if (shop == null) return Backend.fail("1001", "您还没有开通店铺");
            return Backend.ok(Backend.page(shop.coupons, c));
        });
        Backend.register("/goods/mimc/v3/queryMsgSession", c -> Backend.ok(Backend.page(sessionsOf(me(c)), c)));
    }

    /** Registers the paths named by a new group's number and its IM topic. */
    void groupAdded(ImModel.Group g) {
        Backend.register("/goods/mimc/v1/quitGroup/" + g.no, c -> {
            Backend.User u = me(c);
            if (ImModel.get().groups.get(g.no) != g) return Backend.fail("1001", "群组不存在");
            if (g.owner == u) return Backend.fail("1001", "群主不能退群，请解散群组");
            if (!g.members.remove(u)) return Backend.fail("2001", "未加入");
            g.muted.remove(u);
            return Backend.ok("已退出", null);
        });
        Backend.part(MimcRestPart.class).topicAdded(g);
    }

    /** My chats, newest first: the last message of each p2p chat and of each of my groups and channels. */
    public List<Map<String, Object>> sessionsOf(Backend.User u) {
        ChatRoomPart chat = Backend.part(ChatRoomPart.class);
        ImModel model = ImModel.get();
        String mine = AccountPart.conNum(u);
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Map<String, Object> m : chat.messages) {
            String type = String.valueOf(m.get("msg_type")), from = String.valueOf(m.get("msg_from")), to = String.valueOf(m.get("msg_to"));
            String key;
            if ("p2p".equals(type)) {
                if (!mine.equals(from) && !mine.equals(to)) continue;
                key = "p2p_" + (mine.equals(from) ? to : from);
            } else {
                ImModel.Group g = model.group(to, null);
                ImModel.Channel ch = model.channel(to, null);
                if (!(g != null && g.has(u) || ch != null && ch.has(u))) continue;
                key = (g != null ? "group_" : "channel_") + to;
            }
            long at = ((Number) m.get("msg_timestamp")).longValue();
            if (at <= removedAt.getOrDefault(u.id + key, 0L)) continue;
            last.remove(key);
            last.put(key, m);
            unread.put(key, mine.equals(from) ? 0 : unread.getOrDefault(key, 0) + 1);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
            String key = e.getKey(), no = key.substring(key.indexOf('_') + 1);
            Map<String, Object> m = e.getValue(), s = new LinkedHashMap<>();
            int id = sessionIds.computeIfAbsent(u.id + key, k -> {
                int n = ids.incrementAndGet();
                Backend.register("/goods/mimc/v1/removeMsgSession/" + n, c -> {
                    if (c.user() != u) return Backend.fail("1001", "会话不存在");
                    removedAt.put(k, System.currentTimeMillis());
                    return Backend.ok("删除成功", null);
                });
                return n;
            });
            s.put("id", id);
            if (key.startsWith("p2p_")) {
                Backend.User other = chat.byConNum(no);
                s.put("ms_type", "0");
                s.put("ms_id", mine + "_" + no);
                s.put("ms_to", other == null ? "" : other.phone);
                s.put("ms_title", other == null ? no : other.name);
                s.put("ms_logo", other == null ? "" : other.avatar);
                s.put("kh_account", no);
            } else if (key.startsWith("group_")) {
                ImModel.Group g = model.group(no, null);
                s.put("ms_type", "1");
                s.put("ms_id", key);
                s.put("ms_to", g.id);
                s.put("ms_title", g.name);
                s.put("ms_logo", g.logo);
                s.put("kh_account", g.no);
            } else {
                ImModel.Channel ch = model.channel(no, null);
                s.put("ms_type", "2");
                s.put("ms_id", key);
                s.put("ms_to", ch.id);
                s.put("ms_title", ch.title);
                s.put("ms_logo", ch.logo);
                s.put("kh_account", ch.no);
            }
            s.put("ms_msg", JSON.toJSONString(m));
            s.put("unread_num", String.valueOf(unread.get(key)));
            s.put("ms_time", time.format(new Date(((Number) m.get("msg_timestamp")).longValue())));
            out.add(0, s);
        }
        return out;
    }

    private static Map<String, Object> trade(ImModel.Group g, Backend.User u, String no, String type, int point, String title) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", String.valueOf(g.pointTrades.size() + 1));
        t.put("conNum", AccountPart.conNum(u));
        t.put("group_no", g.no);
        t.put("trade_no", no);
        t.put("trade_way", "transfer");
        t.put("trade_type", type);
        t.put("point_from", "transPoint");
        t.put("point_from_title", title);
        t.put("point_number", String.valueOf(point));
        t.put("trade_desc", title);
        t.put("create_time", now);
        t.put("update_time", now);
        return t;
    }

    private static Map<String, Object> member(Backend.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickName", u.name);
        m.put("conNum", AccountPart.conNum(u));
        m.put("account", u.phone);
        m.put("headImg", u.avatar);
        return m;
    }

    private static Map<String, Object> row(ImModel.Group g, double lng, double lat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("conNum", AccountPart.conNum(g.owner));
        m.put("group_no", g.no);
        m.put("group_id", g.id);
        m.put("group_title", g.name);
        m.put("group_logo", g.logo);
        m.put("distance", metres(lat, lng, g.lat, g.lng));
        m.put("group_ownerAccount", g.owner.phone);
        m.put("group_notice", g.notice);
        return m;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double number(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private Backend.User me(Backend.Call c) { return Backend.part(ChatRoomPart.class).seen(c.user()); }

    private ImModel.Group group(Backend.Call c) {
        ImModel.Group g = ImModel.get().group(c.param("group_no"), c.param("group_id"));
        if (g == null) throw new Backend.Fail("1001", "群组不存在");
        return g;
    }

    /** The request's group, which the signed-in user must own. */
    private ImModel.Group owned(Backend.Call c) {
        Backend.User u = me(c);
        ImModel.Group g = group(c);
        if (g.owner != u) throw new Backend.Fail("1001", "仅群主可操作");
        return g;
    }
}
