/*
 * Stores six text values for one entry through plain setters and getters, with no checks or
 * conversions.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * It implements Serializable but declares no serialVersionUID, so Java computes one from the class
 * shape. Adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
public class YijiaruGroupBean implements Serializable{

    private String topicId;
    private String ownerUuid;
    private String ownerAccount;
    private String topicName;
    private String bulletin;
    /**
     * extra is kept as one opaque string. Nothing here splits or parses it.
     */
    private String extra;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setOwnerUuid(String ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getOwnerUuid() {
        return ownerUuid;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getBulletin() {
        return bulletin;
    }

    public String getExtra() {
        return extra;
    }
}
