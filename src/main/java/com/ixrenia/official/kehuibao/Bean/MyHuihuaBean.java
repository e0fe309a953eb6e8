/*
 * Plain data holder for a conversation list: a response status code, a timestamp string, a message
 * and a list of Data entries. Each entry holds an id, timestamp, name, user type, extra string and
 * its most recent LastMessage. The classes have only setters and getters, with no checks or
 * conversions. Fields never set keep Java defaults: 0 for code and timestamp, null for every
 * reference.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

// 会话列表
public class MyHuihuaBean {

    private int code;
    private String ts;
    private String message;
    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<Data> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getTs() {
        return ts;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One conversation in the list; getLastMessage may return null when no message was set.
     */
    public static class Data {

        private String id;
        /**
         * A primitive long, so a missing value reads as 0 rather than null.
         */
        private long timestamp;
        private LastMessage lastMessage;
        private String extra;
        private String name;
        /**
         * Kept as raw text; nothing here restricts which values are allowed.
         */
        private String userType;

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setLastMessage(LastMessage lastMessage) {
            this.lastMessage = lastMessage;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public LastMessage getLastMessage() {
            return lastMessage;
        }

        public String getExtra() {
            return extra;
        }

        public String getName() {
            return name;
        }

        public String getUserType() {
            return userType;
        }

        /**
         * Every field is a String, including sequence and convIndex. Comparing them directly
         * orders them as text: "10" sorts before "9" unless the caller parses them first.
         */
        public static class LastMessage {

            private String conversation;
            private String convIndex;
            private String fromAccount;
            private String fromUuid;
            private String bizType;
            private String toAccount;
            private String toUuid;
            private String sequence;
            /**
             * The message body is stored unparsed; reading its structure is left to the caller.
             */
            private String payload;
            private String msgExtra;

            public void setConversation(String conversation) {
                this.conversation = conversation;
            }

            public void setConvIndex(String convIndex) {
                this.convIndex = convIndex;
            }

            public void setFromAccount(String fromAccount) {
                this.fromAccount = fromAccount;
            }

            public void setFromUuid(String fromUuid) {
                this.fromUuid = fromUuid;
            }

            public void setToAccount(String toAccount) {
                this.toAccount = toAccount;
            }

            public void setToUuid(String toUuid) {
                this.toUuid = toUuid;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public void setPayload(String payload) {
                this.payload = payload;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }

            public void setMsgExtra(String msgExtra) {
                this.msgExtra = msgExtra;
            }

            public String getConversation() {
                return conversation;
            }

            public String getConvIndex() {
                return convIndex;
            }

            public String getFromAccount() {
                return fromAccount;
            }

            public String getFromUuid() {
                return fromUuid;
            }

            public String getToAccount() {
                return toAccount;
            }

            public String getToUuid() {
                return toUuid;
            }

            public String getSequence() {
                return sequence;
            }

            public String getPayload() {
                return payload;
            }

            public String getBizType() {
                return bizType;
            }

            public String getMsgExtra() {
                return msgExtra;
            }
        }
    }
}
