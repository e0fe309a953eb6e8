/*
 * Holds one page of chat messages: a total, an is_last flag and a list of message entries. Each
 * entry keeps ids, type, status, content, sender and receiver account, nickname and logo, and
 * times, next to two boolean flags, isSent and isPlaying, that start false. Both the page and its
 * entries implement Serializable, so a page can be written with standard Java serialization
 * provided the list object held is itself serializable.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * The nested class is named List, so java.util.List is spelled out in full for the collection
 * field and its accessors.
 */
public class QunliaoBean implements Serializable {

    private String total;
    private String is_last;
    /**
     * Null until setList is called; getList returns that same list reference rather than a copy.
     */
    private java.util.List<List> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * Neither class declares a serialVersionUID, so the runtime derives one from the class
     * structure; adding or removing a field changes it and data serialized before the change no
     * longer reads back.
     */
    public static class List implements Serializable {

        // 搜索内容
        private String searchContent;
        /**
         * Field declarations are spread among the accessors; msg_url and msg_text are declared
         * further down, which Java allows because field order does not affect access from methods.
         */
        public void setMsg_text(String msg_text) {
            this.msg_text = msg_text;
        }
        public void setMsg_url(String msg_url) {
            this.msg_url = msg_url;
        }

        public String getMsg_text() {
            return msg_text;
        }
        public String getMsg_url() {
            return msg_url;
        }
        public void setSearchContent(String searchContent) {
            this.searchContent = searchContent;
        }
        public String getSearchContent() {
            return searchContent;
        }
        private String msg_url;
        private String msg_text;


        /**
         * Starts false for every new entry and changes only through setSent.
         */
        private boolean isSent = false;
        public void setSent(boolean isSent) {
            this.isSent = isSent;
        }
        /**
         * Named isSent rather than getSent, following the bean convention for boolean properties.
         */
        public boolean isSent() {
            return isSent;
        }
        /**
         * Starts false like isSent and changes only through setPlaying; the two flags are
         * independent of each other.
         */
        private boolean isPlaying = false;
        public void setPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
        }
        public boolean isPlaying() {
            return isPlaying;
        }
        public void setRead_times(String read_times) {
            this.read_times = read_times;
        }
        public String getRead_times() {
            return read_times;
        }
        /**
         * read_times is text, so any count it holds must be parsed before arithmetic.
         */
        private String read_times;

        /**
         * id is an Integer, not an int, so it is null when unset and unboxing it into an int then
         * throws NullPointerException.
         */
        private Integer id;
        private String biz_type;
        private String create_time;
        private String msg_content;
        private String msg_from;
        private String msg_id;
        private String msg_status;
        /**
         * msg_timestamp is a primitive long, so an entry whose timestamp was never set reads as 0
         * rather than null; its units are not fixed by this class.
         */
        private long msg_timestamp;
        private String msg_to;
        private String msg_type;
        private String update_time;
        private String msg_uid;
        /**
         * Sender and receiver each carry account, nickname and logo as separate Strings; nothing
         * here ties them to msg_from or msg_to.
         */
        private String msg_from_account;
        private String msg_from_nick;
        private String msg_from_logo;
        private String msg_to_account;
        private String msg_to_nick;
        private String msg_to_logo;
        public void setId(Integer id) {
            this.id = id;
        }
        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }
        public void setMsg_from(String msg_from) {
            this.msg_from = msg_from;
        }
        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }
        public void setMsg_status(String msg_status) {
            this.msg_status = msg_status;
        }
        public void setMsg_timestamp(long msg_timestamp) {
            this.msg_timestamp = msg_timestamp;
        }
        public void setMsg_to(String msg_to) {
            this.msg_to = msg_to;
        }
        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }
        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }
        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
        public void setMsg_uid(String msg_uid) {
            this.msg_uid = msg_uid;
        }
        public void setMsg_from_account(String msg_from_account) {
            this.msg_from_account = msg_from_account;
        }
        public void setMsg_from_nick(String msg_from_nick) {
            this.msg_from_nick = msg_from_nick;
        }
        public void setMsg_from_logo(String msg_from_logo) {
            this.msg_from_logo = msg_from_logo;
        }
        public void setMsg_to_account(String msg_to_account) {
            this.msg_to_account = msg_to_account;
        }
        public void setMsg_to_nick(String msg_to_nick) {
            this.msg_to_nick = msg_to_nick;
        }
        public void setMsg_to_logo(String msg_to_logo) {
            this.msg_to_logo = msg_to_logo;
        }
        public String getBiz_type() {
            return biz_type;
        }
        public String getCreate_time() {
            return create_time;
        }
        public Integer getId() {
            return id;
        }
        public String getMsg_content() {
            return msg_content;
        }
        public String getMsg_from() {
            return msg_from;
        }
        public String getMsg_id() {
            return msg_id;
        }
        public String getMsg_status() {
            return msg_status;
        }
        public long getMsg_timestamp() {
            return msg_timestamp;
        }
        public String getMsg_to() {
            return msg_to;
        }
        public String getMsg_type() {
            return msg_type;
        }
        public String getUpdate_time() {
            return update_time;
        }
        public String getMsg_uid() {
            return msg_uid;
        }

        /**
         * Returns the stored value, or null if setMsg_from_account was never called.
         */
        public String getMsg_from_account() {
            return msg_from_account;
        }

        public String getMsg_from_nick() {
            return msg_from_nick;
        }

        public String getMsg_from_logo() {
            return msg_from_logo;
        }

        public String getMsg_to_account() {
            return msg_to_account;
        }

        public String getMsg_to_nick() {
            return msg_to_nick;
        }

        public String getMsg_to_logo() {
            return msg_to_logo;
        }
    }
}
