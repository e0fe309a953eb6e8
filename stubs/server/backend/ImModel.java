// Stand-in for the app's own backend: the IM model (groups and channels with their members) shared by the parts.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Groups and channels of the IM backend. Each has a number ("no", what the app passes as group_no / channel_no)
 * and an id (the MIMC topic id, group_id / channel_id). The live model belongs to ChatRoomPart and is forgotten with
 * every Backend.reset(); {@link #get()} returns it. Group and Channel also hold the fields of GroupPart, ChannelPart and RobotPart.
 */
public final class ImModel {
    public static final class Group {
        public final String no, id;
        public String name, logo = "", notice = "";
        public final Backend.User owner;
        public final List<Backend.User> members = new CopyOnWriteArrayList<>();
        Group(String no, String id, String name, Backend.User owner) {
            this.no = no; this.id = id; this.name = name; this.owner = owner;
        }
        public boolean has(Backend.User u) { return u == owner || members.contains(u); }
        // the group part's fields (GroupPart): profile, place, found by people nearby ("1") or not ("2"), how to join
        // ("1" anyone, "2" answer the question, "3" invited), muted members, points
        public String type = "", label = "", address = "", nearby_limit = "1", way = "1", way_question = "", way_answer = "";
        public double lng, lat;
        public final String update_time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        public final java.util.Set<Backend.User> muted = java.util.concurrent.ConcurrentHashMap.newKeySet();
        public final Map<Backend.User, Integer> points = new ConcurrentHashMap<>();
        public final List<Map<String, Object>> pointTrades = new CopyOnWriteArrayList<>();
        /** Robots bound to the group (RobotPart). */
        public final List<RobotPart.Robot> robots = new CopyOnWriteArrayList<>();
    }

    public static final class Channel {
        public final String no, id;
        public String title, logo = "", notice = "";
        public final Backend.User owner;
        public final List<Backend.User> subscribers = new CopyOnWriteArrayList<>();
        /** "1": subscribers may write; "0": only the owner posts. */
        public String allow_chat = "0";
        Channel(String no, String id, String title, Backend.User owner) {
            this.no = no; this.id = id; this.title = title; this.owner = owner;
        }
        public boolean has(Backend.User u) { return u == owner || subscribers.contains(u); }
        // the channel part's fields (ChannelPart): found by search ("1") or not, linked group, location limit
        // ("1" on: subscribers within distance metres of the point), paid subscription (price in fen, days)
        public String allow_search = "1", group_no = "", address = "", latitude = "", longitude = "", limit_status = "0",
                distance = "0", open_id, pay_price, pay_day, pay_status;
        /** Robots bound to the channel (RobotPart). */
        public final List<RobotPart.Robot> robots = new CopyOnWriteArrayList<>();
    }

    public final Map<String, Group> groups = new ConcurrentHashMap<>();
    public final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final AtomicLong numbers = new AtomicLong(32740000);
    private final AtomicLong topics = new AtomicLong(21000000000L);

    /** The live model (of the running ChatRoomPart). */
    public static ImModel get() { return Backend.part(ChatRoomPart.class).model; }

    /** Creates a group owned by {@code owner} with {@code members} in it (tests, and the group part's createGroup). */
    public static Group newGroup(Backend.User owner, String name, Backend.User... members) {
        ImModel m = get();
        Group g = new Group(String.valueOf(m.numbers.incrementAndGet()), String.valueOf(m.topics.incrementAndGet()), name, owner);
        for (Backend.User u : members) g.members.add(u);
        m.groups.put(g.no, g);
        m.added(g.no, owner, members);
        Backend.part(GroupPart.class).groupAdded(g);
        return g;
    }

    /** Creates a channel owned by {@code owner}, with {@code subscribers}; allowChat "1" lets them write. */
    public static Channel newChannel(Backend.User owner, String title, String allowChat, Backend.User... subscribers) {
        ImModel m = get();
        Channel c = new Channel(String.valueOf(m.numbers.incrementAndGet()), String.valueOf(m.topics.incrementAndGet()), title, owner);
        c.allow_chat = allowChat;
        for (Backend.User u : subscribers) c.subscribers.add(u);
        m.channels.put(c.no, c);
        m.added(c.no, owner, subscribers);
        return c;
    }

    private void added(String no, Backend.User owner, Backend.User... users) {
        ChatRoomPart part = Backend.part(ChatRoomPart.class);
        part.seen(owner);
        for (Backend.User u : users) part.seen(u);
        part.numberAdded(no);
    }

    public Group group(String no, String id) {
        for (Group g : groups.values()) if (g.no.equals(no) || g.id.equals(id)) return g;
        return null;
    }

    public Channel channel(String no, String id) {
        for (Channel c : channels.values()) if (c.no.equals(no) || c.id.equals(id)) return c;
        return null;
    }

    /** Number ("no") of the group or channel whose topic id is {@code topicId}, or null. */
    public String noOfTopic(String topicId) {
        Group g = group(null, topicId);
        if (g != null) return g.no;
        Channel c = channel(null, topicId);
        return c == null ? null : c.no;
    }

    public List<Group> groupsOf(Backend.User u) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) if (g.has(u)) out.add(g);
        return out;
    }

    public List<Channel> channelsOf(Backend.User u) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) if (c.has(u)) out.add(c);
        return out;
    }
}
