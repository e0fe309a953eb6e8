/*
 * Models a page of search results: String total and is_last plus a list of SearchPindaoBean
 * entries. Each entry holds eleven Strings: id, conNum, the channel_ fields, and create and update
 * times. Every method is a one-line accessor, so nothing is converted or validated, and an unset
 * field stays null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewSearchPindaoBean {

    /**
     * Strings here, as in NewCollectionBean but not in NewCollectBean. To test is_last against 1,
     * use "1".equals(is_last), because == on Strings compares references, not text.
     */
    private String total;
    private String is_last;
    /**
     * The list reference is shared with the caller in both directions; setList stores it without
     * copying, and getList returns it.
     */
    private List<SearchPindaoBean> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(List<SearchPindaoBean> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<SearchPindaoBean> getList() {
        return list;
    }

    /**
     * id, channel_no and channel_id are kept as three separate values, and nothing here checks
     * that they match or relate to one another.
     */
    public static class SearchPindaoBean {
        private String id;
        private String conNum;
        private String channel_no;
        private String channel_ownerAccount;
        private String channel_id;
        private String channel_title;
        private String channel_logo;
        private String channel_notice;
        private String channel_group;
        /**
         * create_time and update_time are unparsed text, and no ordering between them is enforced.
         */
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setChannel_no(String channel_no) {
            this.channel_no = channel_no;
        }

        public void setChannel_ownerAccount(String channel_ownerAccount) {
            this.channel_ownerAccount = channel_ownerAccount;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_title(String channel_title) {
            this.channel_title = channel_title;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public void setChannel_notice(String channel_notice) {
            this.channel_notice = channel_notice;
        }

        public void setChannel_group(String channel_group) {
            this.channel_group = channel_group;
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

        public String getConNum() {
            return conNum;
        }

        public String getChannel_no() {
            return channel_no;
        }

        public String getChannel_ownerAccount() {
            return channel_ownerAccount;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getChannel_title() {
            return channel_title;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getChannel_notice() {
            return channel_notice;
        }

        public String getChannel_group() {
            return channel_group;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
