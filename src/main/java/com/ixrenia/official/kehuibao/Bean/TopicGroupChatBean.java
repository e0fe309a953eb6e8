/*
 * Holds one page of group conversation summaries: a total, an int is_last flag and a list of
 * TopicGroupChatMsg entries, each holding one nested MimcMsg. Every setter stores its argument and
 * every getter returns it unchanged. The outer list, each entry and each message are separate
 * objects joined only by references that callers fill in. Its shape matches TopicChannelChatBean
 * and TopicSinglechatBean, except that is_last here is a primitive int that reads 0 before
 * setIs_last runs.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TopicGroupChatBean {
    /**
     * The total is text, so numeric use needs parsing, and Integer.parseInt on null or non-numeric
     * text throws NumberFormatException.
     */
    private String total;

    /**
     * An int, unlike the String flag in TopicChannelChatBean and TopicSinglechatBean; because the
     * default is 0, a bean whose flag was never set can't be told apart from one explicitly set to
     * 0.
     */
    private int is_last;

    /**
     * The getter returns this exact list with no copy, so edits through it change the bean, and an
     * unset list reads as null.
     */
    private List<TopicGroupChatMsg> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<TopicGroupChatMsg> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<TopicGroupChatMsg> getList() {
        return list;
    }
    public static class TopicGroupChatMsg{
        /**
         * This msg_to is independent of mimcMsg.msg_to, and no code here keeps the two in step.
         */
        private String msg_to;
        /**
         * The count is kept as a String, so callers must parse it and guard against null or
         * non-numeric values.
         */
        private String msg_count;
        private String title;
        private String account;
        private String logo;
        /**
         * This field stays null until setMimcMsg runs, so getMimcMsg() callers need a null check
         * before reading message fields.
         */
        private MimcMsg mimcMsg;
        public void setMsg_to(String msg_to) {
            this.msg_to = msg_to;
        }

        public void setMsg_count(String msg_count) {
            this.msg_count = msg_count;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMimcMsg(MimcMsg mimcMsg) {
            this.mimcMsg = mimcMsg;
        }

        public String getMsg_to() {
            return msg_to;
        }

        public String getMsg_count() {
            return msg_count;
        }

        public String getTitle() {
            return title;
        }

        public String getAccount() {
            return account;
        }

        public String getLogo() {
            return logo;
        }

        public MimcMsg getMimcMsg() {
            return mimcMsg;
        }


        /**
         * This class has the same fields as the MimcMsg classes in TopicChannelChatBean and
         * TopicSinglechatBean but is its own type, so a message from one bean can't be assigned to
         * another without copying each field.
         */
        public static class MimcMsg{
            private String id;

            private String msg_uid;

            private String msg_from;

            private String msg_to;

            private String msg_type;

            private String biz_type;

            private String msg_status;

            private String msg_id;

            /**
             * Timestamps and the create and update times are Strings, so chronological sorting
             * needs parsing: as text, "999" sorts after "1000".
             */
            private String msg_timestamp;

            private String msg_content;

            private String msg_text;

            private String msg_show_type;

            private String create_time;

            private String update_time ;
            public void setId(String id) {
                this.id = id;
            }

            public void setMsg_uid(String msg_uid) {
                this.msg_uid = msg_uid;
            }

            public void setMsg_from(String msg_from) {
                this.msg_from = msg_from;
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

            public void setMsg_text(String msg_text) {
                this.msg_text = msg_text;
            }

            public void setMsg_show_type(String msg_show_type) {
                this.msg_show_type = msg_show_type;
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

            public String getMsg_text() {
                return msg_text;
            }

            public String getMsg_show_type() {
                return msg_show_type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
