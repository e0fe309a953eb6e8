// Stand-in for the Xiaomi MIMC SDK group (topic) message.
package com.xiaomi.mimc;

public class MIMCGroupMessage {
    private final String packetId, fromAccount, bizType;
    private final long sequence, timestamp, topicId;
    private final byte[] payload;

    public MIMCGroupMessage(String packetId, long sequence, long timestamp, String fromAccount, long topicId,
                            byte[] payload, String bizType) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.fromAccount = fromAccount;
        this.topicId = topicId;
        this.payload = payload;
        this.bizType = bizType;
    }

    public String getPacketId() { return packetId; }
    public long getSequence() { return sequence; }
    public long getTimestamp() { return timestamp; }
    public String getFromAccount() { return fromAccount; }
    public long getTopicId() { return topicId; }
    public byte[] getPayload() { return payload; }
    public String getBizType() { return bizType; }
}
