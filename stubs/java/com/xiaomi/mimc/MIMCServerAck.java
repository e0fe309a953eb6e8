// Stand-in for the Xiaomi MIMC SDK server acknowledgement of a sent message (code 0 = accepted).
package com.xiaomi.mimc;

public class MIMCServerAck {
    private final String packetId, desc;
    private final long sequence, timestamp;
    private final int code;

    public MIMCServerAck(String packetId, long sequence, long timestamp, int code, String desc) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.code = code;
        this.desc = desc;
    }

    public String getPacketId() { return packetId; }
    public long getSequence() { return sequence; }
    public long getTimestamp() { return timestamp; }
    public int getCode() { return code; }
    public String getDesc() { return desc; }
}
