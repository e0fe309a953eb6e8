/*
 * Wraps a response carrying a topic's message history: a code and message at the top, a Data block
 * naming the app, topic, row count and timestamp, and a list of Messages inside it. The three
 * levels nest as static classes, so Data and Messages can be built on their own and attached
 * through the setters. Unlike most sibling beans it uses primitive int and long for numeric
 * fields, so unset values read as 0 rather than null and cannot be told apart from a real zero.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class GroupRecordBean {

    private int code;
    private String message;
    private Data data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String appId;
        private String topicId;
        /**
         * row is kept separately from messages and is not updated by setMessages, so it may differ
         * from getMessages().size().
         */
        private int row;
        /**
         * A long; the class attaches no unit or time zone to it and does no conversion.
         */
        private long timestamp;
        private List<Messages> messages;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setMessages(List<Messages> messages) {
            this.messages = messages;
        }

        public String getAppId() {
            return appId;
        }

        public String getTopicId() {
            return topicId;
        }

        public int getRow() {
            return row;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public List<Messages> getMessages() {
            return messages;
        }

        public static class Messages {

            /**
             * sequence is a String while ts is a long, so ordering messages by sequence compares
             * text: with String.compareTo, "10" sorts before "9".
             */
            private String sequence;
            /**
             * payload, extra and extraMap are opaque Strings here; extraMap is not a Map, so any
             * key lookup needs the caller to parse it first.
             */
            private String payload;
            private long ts;
            private String fromAccount;
            private String bizType;
            private String extra;
            private int convIndex;
            private String extraMap;

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public void setPayload(String payload) {
                this.payload = payload;
            }

            public void setTs(long ts) {
                this.ts = ts;
            }

            public void setFromAccount(String fromAccount) {
                this.fromAccount = fromAccount;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public void setConvIndex(int convIndex) {
                this.convIndex = convIndex;
            }

            public void setExtraMap(String extraMap) {
                this.extraMap = extraMap;
            }

            public String getSequence() {
                return sequence;
            }

            public String getPayload() {
                return payload;
            }

            public long getTs() {
                return ts;
            }

            public String getFromAccount() {
                return fromAccount;
            }

            public String getBizType() {
                return bizType;
            }

            public String getExtra() {
                return extra;
            }

            public int getConvIndex() {
                return convIndex;
            }

            public String getExtraMap() {
                return extraMap;
            }
        }
    }
}
