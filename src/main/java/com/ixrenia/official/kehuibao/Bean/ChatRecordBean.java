/*
 * Holds one page of chat records. It has a total count, an is_last marker and a list of ChatRecord
 * entries, where each entry has a session id, a type number, question text, a consume value and an
 * update time kept as a string. Both classes implement Serializable, so a whole page can go
 * through Java serialization with its nested entries. That only works while ChatRecord and the
 * list implementation stay serializable. No method checks or converts a value.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

public class ChatRecordBean implements Serializable {
    /**
     * Boxed Integer, so it stays null rather than zero when never set, and callers that unbox it
     * must check for null first.
     */
    private Integer total;
    /**
     * Also a boxed Integer that is null until set; no method here reads its value or acts on it.
     */
    private Integer is_last;
    private List<ChatRecord> list;

    public static class ChatRecord implements Serializable{
        private String sessionId;
        private Integer gptType;
        private String question;
        private String consume;
        private String updateTime;
        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
        public void setGptType(Integer gptType) {
            this.gptType = gptType;
        }
        public void setQuestion(String question) {
            this.question = question;
        }
        public void setConsume(String consume) {
            this.consume = consume;
        }
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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
        public String getConsume() {
            return consume;
        }
        public String getUpdateTime() {
            return updateTime;
        }
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }
    public void setList(List<ChatRecord> list) {
        this.list = list;
    }
    public Integer getTotal() {
        return total;
    }
    public Integer getIs_last() {
        return is_last;
    }
    public List<ChatRecord> getList() {
        return list;
    }
}
