/*
 * Describes a topic's membership: an app id, one TopicInfo with the topic's name, owner and
 * bulletin, and a list of Members each holding a uuid and account. Accessors only store and return
 * values, and the object and list setters keep the references they are given. The outer class and
 * both nested classes implement Serializable, which Java serialization needs for every object
 * reached through the fields; a List implementation passed to setMembers must itself be
 * serializable or writing fails.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape and adding or
 * removing a field changes it, which stops older serialized copies from being read back.
 */
public class GroupMemberBean implements Serializable {
    private String appId;
    private TopicInfo topicInfo;
    private List<Members> members;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }

    public String getAppId() {
        return appId;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public List<Members> getMembers() {
        return members;
    }

    public static class TopicInfo implements Serializable {

        private String topicId;
        private String topicName;
        /**
         * The owner is identified twice, by uuid and by account; nothing here keeps the two
         * consistent with each other or with the Members entries.
         */
        private String ownerUuid;
        private String ownerAccount;
        private String bulletin;
        private String extra;

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setOwnerUuid(String ownerUuid) {
            this.ownerUuid = ownerUuid;
        }

        public void setOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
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

        public String getTopicName() {
            return topicName;
        }

        public String getOwnerUuid() {
            return ownerUuid;
        }

        public String getOwnerAccount() {
            return ownerAccount;
        }

        public String getBulletin() {
            return bulletin;
        }

        public String getExtra() {
            return extra;
        }
    }

    public static class Members implements Serializable{

        private String uuid;
        private String account;


        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUuid() {
            return uuid;
        }

        public String getAccount() {
            return account;
        }
    }
}
