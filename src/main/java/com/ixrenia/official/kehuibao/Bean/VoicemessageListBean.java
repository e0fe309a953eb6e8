/*
 * Holds one page of message entries: an is_last value, a total held as text, and a list of
 * Voicemessage items with seven text fields each. The outer object only stores and returns the
 * list reference. It neither counts the entries nor compares them with total.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class VoicemessageListBean {

    /**
     * is_last is an int and reads 0 when never set. This class gives no meaning to its values.
     */
    private int is_last;
    /**
     * total is text and is never checked against list.size(), so the two can differ.
     */
    private String total;
    private List<Voicemessage> list;

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Stores the list reference itself. After this call, the caller and this bean share one list.
     */
    public void setList(List<Voicemessage> list) {
        this.list = list;
    }

    public int getIs_last() {
        return is_last;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Returns null until setList has run.
     */
    public List<Voicemessage> getList() {
        return list;
    }

    /**
     * Being static, entries can be created without an outer instance. Neither this class nor its
     * outer class implements Serializable.
     */
    public static class Voicemessage {

        private String id;
        private String msg_uid;
        private String msg_id;
        private String msg_from;
        private String msg_to;
        private String msg_content;
        private String create_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setMsg_uid(String msg_uid) {
            this.msg_uid = msg_uid;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setMsg_from(String msg_from) {
            this.msg_from = msg_from;
        }

        public void setMsg_to(String msg_to) {
            this.msg_to = msg_to;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getId() {
            return id;
        }

        public String getMsg_uid() {
            return msg_uid;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getMsg_from() {
            return msg_from;
        }

        public String getMsg_to() {
            return msg_to;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
