/*
 * Holds one page of channel conversation summaries as plain mutable data: an outer object with a
 * total, an is_last flag and a list of TopicChannelMsg entries, each of which may carry one nested
 * MimcMsg. No method computes anything. Every setter stores its argument and every getter returns
 * the stored value unchanged, so object fields stay null until their setter runs. The three levels
 * are separate objects linked only by references, so whoever fills the outer list and each entry's
 * mimcMsg decides what the structure holds.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TopicChannelChatBean {
    /**
     * Kept as text rather than a number, so arithmetic needs parsing first, and Integer.parseInt
     * on a null total throws NumberFormatException.
     */
    private String total;
    /**
     * The flag is a String here, while TopicChatRecordBean and TopicGroupChatBean hold the same
     * flag as an int, so code that handles several of these beans can't test the flag in one
     * shared way.
     */
    private String is_last;
    /**
     * getList() hands out this same reference with no copy, so changes made through the returned
     * list show up in the bean, and a list that was never set stays null.
     */
    private List<TopicChannelMsg> list;
    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(List<TopicChannelMsg> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<TopicChannelMsg> getList() {
        return list;
    }
    public static class TopicChannelMsg{
        /**
         * This entry-level msg_to is a separate field from mimcMsg.msg_to, and nothing here keeps
         * the two equal.
         */
        private String msg_to;
        /**
         * The count is a String, so callers that need a number must parse it and handle null or
         * non-numeric text, which make parsing throw.
         */
        private String msg_count;
        private String title;
        private String account;
        private String logo;
        /**
         * This field is null until setMimcMsg is called, so reading fields through getMimcMsg()
         * without a null check throws NullPointerException.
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
         * This MimcMsg has the same fields as the ones nested in TopicGroupChatBean and
         * TopicSinglechatBean, but it is a distinct class, so moving a message between those beans
         * means copying it field by field.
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
             * The timestamp is text, like create_time and update_time below, so ordering messages
             * needs parsing: compared as strings, "999" sorts after "1000".
             */
            private String msg_timestamp;
            private String msg_content;
            private String msg_text;
            private String msg_show_type;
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
