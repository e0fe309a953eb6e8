// Stand-in for the Xiaomi MIMC SDK user: no IM server here, so messages are delivered within this process
// between users that are logged in (kept in a static map by app account).
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MIMCUser {
    private static final Map<String, MIMCUser> ONLINE = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    /**
     * Stands in for MIMC's message callback to the app's own server: every message the IM server accepts is also
     * handed to this handler (the backend stand-in sets it to keep the chat history).
     */
    public static volatile MIMCMessageHandler appServerCallback;
    /**
     * Stand in for the IM server's topic rules (members, blacklist), kept by the backend stand-in: whether an
     * account may send to a topic, and whether it receives the topic's messages. Null lets everyone.
     */
    public static volatile java.util.function.BiPredicate<Long, String> topicSender, topicReceiver;

    private final String appAccount;
    private MIMCTokenFetcher tokenFetcher;
    private MIMCOnlineStatusListener statusListener;
    private MIMCMessageHandler messageHandler;
    private volatile MIMCConstant.OnlineStatus status = MIMCConstant.OnlineStatus.OFFLINE;
    private volatile String token;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    public static MIMCUser newInstance(long appId, String appAccount, String cachePath) {
        return new MIMCUser(appAccount);
    }

    public void registerTokenFetcher(MIMCTokenFetcher fetcher) { tokenFetcher = fetcher; }
    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) { statusListener = listener; }
    public void registerMessageHandler(MIMCMessageHandler handler) { messageHandler = handler; }

    public String getAppAccount() { return appAccount; }
    /** The token from the last login, or null before it. */
    public String getToken() { return token; }
    public MIMCConstant.OnlineStatus getOnlineStatus() { return status; }
    public boolean isOnline() { return status == MIMCConstant.OnlineStatus.ONLINE; }

    /** Fetches a token; with one the user goes online (status listener told), without one it stays offline. */
    public boolean login() {
        String fetched = null;
        try {
            if (tokenFetcher != null) fetched = tokenFetcher.fetchToken();
        } catch (Exception e) {
            fetched = null;
        }
        token = parseToken(fetched);
        if (token == null) {
            setStatus(MIMCConstant.OnlineStatus.OFFLINE, "token", "no token");
            return false;
        }
        ONLINE.put(appAccount, this);
        setStatus(MIMCConstant.OnlineStatus.ONLINE, "login", "ok");
        return true;
    }

    public boolean logout() {
        ONLINE.remove(appAccount, this);
        setStatus(MIMCConstant.OnlineStatus.OFFLINE, "logout", "ok");
        return true;
    }

    /** Sends to one account; an online recipient gets it at once, the sender gets a server ack. Null when offline. */
    public String sendMessage(String toAppAccount, byte[] payload, String bizType) {
        if (!isOnline()) return null;
        MIMCMessage message = new MIMCMessage(UUID.randomUUID().toString(), SEQUENCE.incrementAndGet(),
                System.currentTimeMillis(), appAccount, toAppAccount, payload, bizType);
        ack(message.getPacketId(), message.getSequence(), message.getTimestamp());
        MIMCMessageHandler server = appServerCallback;
        if (server != null) server.handleMessage(new ArrayList<>(Collections.singletonList(message)));
        MIMCUser to = ONLINE.get(toAppAccount);
        if (to != null && to.messageHandler != null) {
            to.messageHandler.handleMessage(new ArrayList<>(Collections.singletonList(message)));
        }
        return message.getPacketId();
    }

    /** Sends to a topic: refused (null) when the topic rules bar the sender; every other online user they let receive gets it. */
    public String sendGroupMessage(long topicId, byte[] payload, String bizType) {
        if (!isOnline() || topicSender != null && !topicSender.test(topicId, appAccount)) return null;
        MIMCGroupMessage message = new MIMCGroupMessage(UUID.randomUUID().toString(), SEQUENCE.incrementAndGet(),
                System.currentTimeMillis(), appAccount, topicId, payload, bizType);
        ack(message.getPacketId(), message.getSequence(), message.getTimestamp());
        MIMCMessageHandler server = appServerCallback;
        if (server != null) server.handleGroupMessage(new ArrayList<>(Collections.singletonList(message)));
        for (MIMCUser to : ONLINE.values()) {
            if (to != this && to.messageHandler != null && (topicReceiver == null || topicReceiver.test(topicId, to.appAccount))) {
                to.messageHandler.handleGroupMessage(new ArrayList<>(Collections.singletonList(message)));
            }
        }
        return message.getPacketId();
    }

    private void ack(String packetId, long sequence, long timestamp) {
        if (messageHandler != null) messageHandler.handleServerAck(new MIMCServerAck(packetId, sequence, timestamp, 0, "ok"));
    }

    private void setStatus(MIMCConstant.OnlineStatus newStatus, String type, String reason) {
        status = newStatus;
        if (statusListener != null) statusListener.statusChange(newStatus, type, reason, reason);
    }

    /** The fetcher answers with the token service's JSON: {"token":...} or {"data":{"token":...}}; else the text itself. */
    private static String parseToken(String fetched) {
        if (fetched == null || fetched.isEmpty()) return null;
        try {
            JSONObject json = new JSONObject(fetched);
            JSONObject data = json.optJSONObject("data");
            String t = data != null ? data.optString("token", null) : json.optString("token", null);
            return t != null && !t.isEmpty() ? t : null;
        } catch (Exception e) {
            return fetched;
        }
    }
}
