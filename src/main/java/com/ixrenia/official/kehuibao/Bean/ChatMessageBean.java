/*
 * Holds one page of chat records: Integer total and is_last plus a list of ChatMessage entries.
 * Each entry has ids, a session, a gptType, the question and answer texts, consume, an update time
 * and a boolean ismySent. Values are stored and returned unchanged with no checks, so unset
 * Integers and Strings are null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class ChatMessageBean {

    /**
     * total and is_last are boxed Integers, so absent values stay null, and auto-unboxing them, as
     * in getIs_last() == 1, throws NullPointerException.
     */
    private Integer total;
    private Integer is_last;
    private List<ChatMessage> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<ChatMessage> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<ChatMessage> getList() {
        return list;
    }

    public static class ChatMessage {

        private Integer id;
        private String userId;
        private String sessionId;
        /**
         * gptType is an Integer that stays null until set; this class attaches no meaning to its
         * values.
         */
        private Integer gptType;
        private String question;
        private String answer;
        private String consume;
        /**
         * updateTime is text, so ordering records by it as a String works only if every value uses
         * one fixed-width format.
         */
        private String updateTime;
        /**
         * ismySent is a primitive boolean that starts false; unlike the other fields, its getter
         * uses the is-prefix form, isIsmySent.
         */
        private boolean ismySent;

        public void setIsmySent(boolean ismySent) {
            this.ismySent = ismySent;
        }

        public boolean isIsmySent() {
            return ismySent;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setGptType(Integer gptType) {
            this.gptType = gptType;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public Integer getGptType() {
            return gptType;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getConsume() {
            return consume;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
