/*
 * Holds one page of contact-card entries: total and is_last describe the page and list holds
 * OnlineContactsBean records. Unlike most neighbouring beans, total and is_last are primitive
 * ints, so they read as 0 rather than null when never set. The nested record is a non-static inner
 * class, which ties every record to an enclosing NearbyListBean.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NearbyListBean {

    /**
     * An unset total reads as 0, which cannot be told apart from a real count of zero.
     */
    private int total;
    /**
     * is_last also defaults to 0, so a page that never received a value looks the same as one
     * explicitly set to 0.
     */
    private int is_last;
    /**
     * list stays null until setList is called, even though the two int fields already hold values.
     */
    private List<OnlineContactsBean> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<OnlineContactsBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<OnlineContactsBean> getList() {
        return list;
    }

    /**
     * Inner (non-static) class, so creating one needs an outer instance, as in outer.new
     * OnlineContactsBean(). Each record keeps a hidden reference to that outer bean, which stays
     * reachable for as long as any record is held.
     */
    public class OnlineContactsBean {
        /**
         * Every card and contact field is a String, conNum included, so any numeric use needs
         * parsing.
         */
        private String conNum;
        private String card_logo;
        private String id;
        private String contact_no;
        private String contact_name;
        private String contact_mobile;
        private String card_name;
        private String card_mobile;
        private String card_info;
        private String card_company;
        private String card_introduce;

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public String getConNum() {
            return conNum;
        }

        public void setCard_logo(String card_logo) {
            this.card_logo = card_logo;
        }

        public String getCard_logo() {
            return card_logo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContact_no(String contact_no) {
            this.contact_no = contact_no;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setContact_mobile(String contact_mobile) {
            this.contact_mobile = contact_mobile;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public void setCard_mobile(String card_mobile) {
            this.card_mobile = card_mobile;
        }

        public void setCard_info(String card_info) {
            this.card_info = card_info;
        }

        public void setCard_company(String card_company) {
            this.card_company = card_company;
        }

        public void setCard_introduce(String card_introduce) {
            this.card_introduce = card_introduce;
        }

        public String getId() {
            return id;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_mobile() {
            return contact_mobile;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getCard_mobile() {
            return card_mobile;
        }

        public String getCard_info() {
            return card_info;
        }

        public String getCard_company() {
            return card_company;
        }

        public String getCard_introduce() {
            return card_introduce;
        }
    }
}
