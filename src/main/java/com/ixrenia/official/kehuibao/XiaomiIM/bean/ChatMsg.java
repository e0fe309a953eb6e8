package com.ixrenia.official.kehuibao.XiaomiIM.bean;

import com.xiaomi.mimc.MIMCMessage;

/**
 * A received IM message as the chat list shows it: the MIMC message (payload, time), its sender,
 * its type ("TEXT", ...) and whether it came one-to-one (true) or in a group (false).
 */
public class ChatMsg {
    private final String fromAccount;
    private final MIMCMessage msg;
    private final String bizType;
    private final boolean single;

    public ChatMsg(String fromAccount, MIMCMessage msg, String bizType, boolean single) {
        this.fromAccount = fromAccount;
        this.msg = msg;
        this.bizType = bizType;
        this.single = single;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MIMCMessage getMsg() {
        return msg;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean getSingle() {
        return single;
    }
}
