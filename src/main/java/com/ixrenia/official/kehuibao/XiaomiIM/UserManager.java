package com.ixrenia.official.kehuibao.XiaomiIM;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.NotificationUtils;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Holds the one signed-in MIMC user of the app and hands what MIMC reports to the screen that last
 * set itself as listener. The "houtai" senders wrap the content in a QunliaoBean.List (sender's
 * nick, logo and member number, target number, type), the form the chat records keep; received
 * payloads of that form reach the listener's ...houtai callbacks, other payloads arrive as ChatMsg.
 * A received message of a chat that the screen in front does not show is also posted as a notification.
 */
public class UserManager {
    /** MIMC app id of this app, put into the MIMC REST paths. */
    public static long appId = 2882303761518000000L;
    private static UserManager instance;
    private MIMCUser mUser;
    private OnHandleMIMCMsgListener onHandleMIMCMsgListener;
    /** The chat the screen in front shows (the other user's member number, or the group's or channel's number), or null. */
    private String shownChat;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setHandleMIMCMsgListener(OnHandleMIMCMsgListener listener) {
        this.onHandleMIMCMsgListener = listener;
    }

    /** A chat screen sets its chat while in front (null when it leaves); messages of other chats are notified. */
    public void setShownChat(String no) {
        shownChat = no;
    }

    public MIMCUser getMIMCUser() {
        return mUser;
    }

    public String getAccount() {
        return mUser == null ? null : mUser.getAppAccount();
    }

    public MIMCConstant.OnlineStatus getStatus() {
        return mUser == null ? MIMCConstant.OnlineStatus.OFFLINE : mUser.getOnlineStatus();
    }

    /** A user for the account that logs in with the last IM token stored ("mitoken"). */
    public MIMCUser newMIMCUser(String appAccount) {
        return newMIMCUser2(appAccount, CommUtils.getPreference("mitoken"));
    }

    /**
     * Replaces the current user (logged out first) by one for appAccount whose login uses
     * parseToken, the backend's answer to getParseToken. Null for an empty account.
     */
    public MIMCUser newMIMCUser2(String appAccount, final String parseToken) {
        if (appAccount == null || appAccount.isEmpty()) {
            return null;
        }
        if (mUser != null) {
            mUser.logout();
        }
        mUser = MIMCUser.newInstance(appId, appAccount, null);
        mUser.registerTokenFetcher(() -> parseToken);
        mUser.registerOnlineStatusListener((status, type, reason, desc) -> {
            if (onHandleMIMCMsgListener != null) onHandleMIMCMsgListener.onHandleStatusChanged(status);
        });
        mUser.registerMessageHandler(new MessageHandler());
        return mUser;
    }

    /** Topic membership is kept by the backend's group paths; MIMC has no list to answer with here. */
    public void queryGroupsOfAccount() {
        if (onHandleMIMCMsgListener != null) onHandleMIMCMsgListener.onHandleQueryGroupsOfAccount(null, false);
    }

    /** Sends to a group (ispindao false) or channel (true) and shows the message to this user's own screen. */
    public void sendGroupMsghoutai(long groupId, byte[] payload, String bizType, boolean ispindao, String nickName,
                                   String logo, String conNum, String groupNo) {
        QunliaoBean.List msg = sendGroupMsghoutaiNohandler(groupId, payload, bizType, ispindao, nickName, logo, conNum, groupNo);
        if (msg != null && onHandleMIMCMsgListener != null) {
            onHandleMIMCMsgListener.onHandleGroupMessageWithIdhoutai(msg, String.valueOf(groupId));
        }
    }

    /** As sendGroupMsghoutai, without telling this user's own screen; null when there is no user online. */
    public QunliaoBean.List sendGroupMsghoutaiNohandler(long groupId, byte[] payload, String bizType, boolean ispindao,
                                                        String nickName, String logo, String conNum, String groupNo) {
        QunliaoBean.List msg = wrap(payload, bizType, ispindao ? "p2c" : "p2t", nickName, logo, conNum, groupNo);
        String packetId = mUser == null ? null
                : mUser.sendGroupMessage(groupId, JSON.toJSONString(msg).getBytes(StandardCharsets.UTF_8), bizType);
        if (packetId == null) {
            return null;
        }
        msg.setMsg_id(packetId);
        return msg;
    }

    /** Sends one-to-one to the account toAccount, whose member number is toNumber. */
    public void sendMsghoutai(String toAccount, byte[] payload, String bizType, String nickName, String logo,
                              String toNumber, String conNum) {
        QunliaoBean.List msg = wrap(payload, bizType, "p2p", nickName, logo, conNum, toNumber);
        String packetId = mUser == null ? null
                : mUser.sendMessage(toAccount, JSON.toJSONString(msg).getBytes(StandardCharsets.UTF_8), bizType);
        msg.setMsg_id(packetId);
        if (packetId != null && onHandleMIMCMsgListener != null) {
            onHandleMIMCMsgListener.onHandleMessagehoutai(msg);
        }
    }

    private QunliaoBean.List wrap(byte[] payload, String bizType, String msgType, String nickName, String logo,
                                  String from, String to) {
        QunliaoBean.List msg = new QunliaoBean.List();
        msg.setMsg_content(new String(payload, StandardCharsets.UTF_8));
        msg.setBiz_type(bizType);
        msg.setMsg_type(msgType);
        msg.setMsg_from(from);
        msg.setMsg_from_account(getAccount());
        msg.setMsg_from_nick(nickName);
        msg.setMsg_from_logo(logo);
        msg.setMsg_to(to);
        msg.setMsg_timestamp(System.currentTimeMillis());
        return msg;
    }

    /** The wrapped form of a payload (with the packet's id, the sequence the server keeps it by as id, and time), or null for a plain one. */
    private static QunliaoBean.List unwrap(byte[] payload, String packetId, long sequence, long timestamp) {
        try {
            QunliaoBean.List msg = JSON.parseObject(new String(payload, StandardCharsets.UTF_8), QunliaoBean.List.class);
            if (msg == null || msg.getMsg_type() == null) return null;
            msg.setId((int) sequence);
            msg.setMsg_id(packetId);
            msg.setMsg_timestamp(timestamp);
            return msg;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Posts a message of a chat that the screen in front does not show, by its kind; its tap opens that chat. */
    private void notifyUnshown(QunliaoBean.List m, String topicId) {
        String type = m.getMsg_type();
        if (shownChat != null && shownChat.equals("p2p".equals(type) ? m.getMsg_from() : m.getMsg_to())) return;
        NotificationUtils n = new NotificationUtils(UserApp.getContext());
        if ("p2p".equals(type)) {
            n.sendNotificationsingle(m.getMsg_from_nick(), m.getMsg_content(), m.getBiz_type(), m.getId(), m.getMsg_from_account(), m.getMsg_from(), m.getMsg_from_nick());
        } else if ("p2t".equals(type)) {
            n.sendNotificationgroup(m.getMsg_from_nick(), m.getMsg_content(), m.getBiz_type(), m.getId(), topicId, m.getMsg_to());
        } else if ("p2c".equals(type)) {
            n.sendNotificationchannel(m.getMsg_from_nick(), m.getMsg_content(), m.getBiz_type(), m.getId(), topicId, m.getMsg_to());
        }
    }

    private class MessageHandler implements MIMCMessageHandler {
        @Override
        public void handleMessage(List<MIMCMessage> packets) {
            for (MIMCMessage p : packets) {
                OnHandleMIMCMsgListener l = onHandleMIMCMsgListener;
                QunliaoBean.List msg = unwrap(p.getPayload(), p.getPacketId(), p.getSequence(), p.getTimestamp());
                if (msg != null) notifyUnshown(msg, null);
                else new NotificationUtils(UserApp.getContext()).sendNotificationSingle(p.getFromAccount(),
                        new String(p.getPayload(), StandardCharsets.UTF_8), p.getBizType(), (int) p.getSequence(), p.getFromAccount());
                if (l == null) continue;
                if (msg != null) l.onHandleMessagehoutai(msg);
                else l.onHandleMessage(new ChatMsg(p.getFromAccount(), p, p.getBizType(), true));
            }
        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> packets) {
            for (MIMCGroupMessage p : packets) {
                OnHandleMIMCMsgListener l = onHandleMIMCMsgListener;
                QunliaoBean.List msg = unwrap(p.getPayload(), p.getPacketId(), p.getSequence(), p.getTimestamp());
                String groupId = String.valueOf(p.getTopicId());
                if (msg != null) notifyUnshown(msg, groupId);
                if (l == null) continue;
                if (msg != null) {
                    l.onHandleGroupMessageWithIdhoutai(msg, groupId);
                } else {
                    MIMCMessage m = new MIMCMessage(p.getPacketId(), p.getSequence(), p.getTimestamp(),
                            p.getFromAccount(), groupId, p.getPayload(), p.getBizType());
                    l.onHandleGroupMessageWithId(new ChatMsg(p.getFromAccount(), m, p.getBizType(), false), groupId);
                }
            }
        }

        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
            if (onHandleMIMCMsgListener != null) onHandleMIMCMsgListener.onHandleServerAck(serverAck);
        }
    }

    public interface OnHandleMIMCMsgListener {
        void onHandleMessage(ChatMsg chatMsg);

        void onHandleMessagehoutai(QunliaoBean.List chatMsg);

        void onHandleGroupMessage(ChatMsg chatMsg);

        void onHandleGroupMessageWithId(ChatMsg chatMsg, String groupId);

        void onHandleGroupMessageWithIdhoutai(QunliaoBean.List chatMsg, String groupId);

        void onHandleStatusChanged(MIMCConstant.OnlineStatus status);

        void onHandleCreateGroup(String json, boolean isSuccess);

        void onHandleQueryGroupInfo(String json, boolean isSuccess);

        void onHandleQueryGroupsOfAccount(String json, boolean isSuccess);

        void onHandleJoinGroup(String json, boolean isSuccess);

        void onHandleQuitGroup(String json, boolean isSuccess);

        void onHandleKickGroup(String json, boolean isSuccess);

        void onHandleUpdateGroup(String json, boolean isSuccess);

        void onHandleDismissGroup(String json, boolean isSuccess);

        void onHandlePullP2PHistory(String json, boolean isSuccess);

        void onHandlePullP2THistory(String json, boolean isSuccess);

        void onHandleSendMessageTimeout(MIMCMessage message);

        void onHandleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

        void onHandleServerAck(MIMCServerAck serverAck);

        void onHandleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck);

        void onPullNotification();

        void onHandleJoinUnlimitedGroup(long topicId, int code, String errMsg);

        void onHandleQuitUnlimitedGroup(long topicId, int code, String errMsg);

        void onHandleDismissUnlimitedGroup(String json, boolean isSuccess);

        void onHandleQueryUnlimitedGroups(String json, boolean isSuccess);

        void onHandleQueryUnlimitedGroupMembers(String json, boolean isSuccess);

        void onHandleQueryUnlimitedGroupOnlineUsers(String json, boolean isSuccess);
    }
}
