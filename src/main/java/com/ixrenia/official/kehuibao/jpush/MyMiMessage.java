/*
 * A serializable bean for one received message: its type, packet id, sequence and timestamp, the
 * sender account and resource, the topic id, the business type and the raw payload bytes. It has
 * no constructor arguments, so callers fill it through the setters and read it back through the
 * getters. Every field is a String, a long or a byte array, so default Java serialization covers
 * the whole object.
 */
package com.ixrenia.official.kehuibao.jpush;

import java.io.Serializable;

public class MyMiMessage implements Serializable {
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    private String type;

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromResource(String fromResource) {
        this.fromResource = fromResource;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * The array is stored by reference. Changes the caller makes to it later show up through
     * getPayload.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    private String packetId;
    private long sequence;
    private long timestamp;
    private String fromAccount;
    private String fromResource;
    private long topicId;
    /**
     * This holds raw bytes, with no encoding or format enforced by this class.
     */
    private byte[] payload;
    private String bizType;

    public String getPacketId() {
        return packetId;
    }

    public long getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromResource() {
        return fromResource;
    }

    public long getTopicId() {
        return topicId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getBizType() {
        return bizType;
    }
}
