/*
 * Holds one page of chat history as plain data: a total, an int is_last flag and a list of ChatMsg
 * records. Setters store their arguments and getters return them unchanged, with no checks or
 * conversion. Unset object fields therefore read as null and is_last reads as 0.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TopicChatRecordBean {
    private String total;

    /**
     * A primitive int, so a bean whose setter never ran reports 0 here, and that default can't be
     * told apart from an explicit 0.
     */
    private int is_last;

    /**
     * getList() returns this reference directly, so callers that add to or clear the returned list
     * change the bean's own list.
     */
    private List<ChatMsg> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<ChatMsg> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<ChatMsg> getList() {
        return list;
    }
    /**
     * Each record carries msg_from_account, msg_from_nick and msg_from_logo directly. The MimcMsg
     * classes in the other Topic beans lack these three fields but add msg_text and msg_show_type,
     * so the two message shapes are not interchangeable.
     */
    public static class  ChatMsg{
        private String id;

        private String msg_uid;

        /**
         * Nothing here ties the three msg_from_* fields to msg_from; each holds whatever its own
         * setter was given.
         */
        private String msg_from;

        private String msg_from_account;

        private String msg_from_nick;

        private String msg_from_logo;

        private String msg_to;

        private String msg_type;

        private String biz_type;

        private String msg_status;

        private String msg_id;

        /**
         * Every time value in this record is a String, so sorting by time needs parsing: as text,
         * "999" sorts after "1000".
         */
        private String msg_timestamp;

        /**
         * The content is stored exactly as passed in, with no null or length check.
         */
        private String msg_content;

        private String create_time;

        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setMsg_uid(String msg_uid) {
            this.msg_uid = msg_uid;
        }

        public void setMsg_from(String msg_from) {
            this.msg_from = msg_from;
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

        public void setMsg_to(String msg_to) {
            this.msg_to = msg_to;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public void setMsg_status(String msg_status) {
            this.msg_status = msg_status;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setMsg_timestamp(String msg_timestamp) {
            this.msg_timestamp = msg_timestamp;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getMsg_uid() {
            return msg_uid;
        }

        public String getMsg_from() {
            return msg_from;
        }

        public String getMsg_from_account() {
            return msg_from_account;
        }

        public String getMsg_from_nick() {
            return msg_from_nick;
        }

        public String getMsg_from_logo() {
            return msg_from_logo;
        }

        public String getMsg_to() {
            return msg_to;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public String getMsg_status() {
            return msg_status;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getMsg_timestamp() {
            return msg_timestamp;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
