/*
 * Holds one page of Conversation entries with an int total and an int is_last value. Each
 * Conversation stores an int id, string message fields, an unread count and an account value.
 * Setters store values and the list reference directly and getters return them; ints start at 0,
 * and strings and the list start at null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MyConversationList {
    private int total;
    /**
     * Kept as an int; the class gives no meaning to 0 or 1, so the caller decides how it ends
     * paging.
     */
    private int is_last;
    private List<Conversation> list;

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<Conversation> list) {
        this.list = list;
    }

    public int getIs_last() {
        return is_last;
    }

    public int getTotal() {
        return total;
    }

    public List<Conversation> getList() {
        return list;
    }

    /**
     * Static nested, so instances are created without a MyConversationList.
     */
    public static class Conversation {
        private int id;
        private String ms_id;// 消息id
        private String ms_to;// 对应聊天人id
        private String ms_title;// 消息标题
        private String ms_logo;// 聊天人头像
        private String ms_type;// 消息类型
        private String ms_msg;// 消息内容
        /**
         * The unread count is a string, so a badge total needs Integer.parseInt per entry, which
         * throws on null or non-numeric text; for example "3" and "4" add to 7 only after parsing.
         */
        private String unread_num;
        /**
         * ms_time is unparsed text, so ordering conversations by it depends on the format the
         * caller receives.
         */
        private String ms_time,kh_account;

        public void setUnread_num(String unread_num) {
            this.unread_num = unread_num;
        }

        public String getUnread_num() {
            return unread_num;
        }

        public void setKh_account(String kh_account) {
            this.kh_account = kh_account;
        }

        public String getKh_account() {
            return kh_account;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMs_id(String ms_id) {
            this.ms_id = ms_id;
        }

        public void setMs_to(String ms_to) {
            this.ms_to = ms_to;
        }

        public void setMs_title(String ms_title) {
            this.ms_title = ms_title;
        }

        public void setMs_logo(String ms_logo) {
            this.ms_logo = ms_logo;
        }

        public void setMs_type(String ms_type) {
            this.ms_type = ms_type;
        }

        public void setMs_msg(String ms_msg) {
            this.ms_msg = ms_msg;
        }

        public void setMs_time(String ms_time) {
            this.ms_time = ms_time;
        }

        public int getId() {
            return id;
        }

        public String getMs_id() {
            return ms_id;
        }

        public String getMs_to() {
            return ms_to;
        }

        public String getMs_title() {
            return ms_title;
        }

        public String getMs_logo() {
            return ms_logo;
        }

        public String getMs_type() {
            return ms_type;
        }

        public String getMs_msg() {
            return ms_msg;
        }

        public String getMs_time() {
            return ms_time;
        }
    }
}
