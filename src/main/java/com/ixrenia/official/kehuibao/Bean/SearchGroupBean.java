/*
 * Carries a search result: total and is_last as strings plus a list of SearchGroup entries. Each
 * SearchGroup is a flat set of group fields plus a numeric distance, and its accessors store and
 * return values unchanged. Nothing here sorts, filters or validates, so any order in the list
 * comes from whoever fills it.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class SearchGroupBean {

    private String total;
    /**
     * is_last is a String here, while RobotServiceOrderBean uses int and SellBalanceBean uses
     * Integer, so code shared between these beans cannot read the flag the same way.
     */
    private String is_last;
    /**
     * Stays null until setList runs, and getList returns this same reference, not a copy.
     */
    private List<SearchGroup> list;

    public void setList(List<SearchGroup> list) {
        this.list = list;
    }

    public List<SearchGroup> getList() {
        return list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    /**
     * A static nested class, so instances are created on their own and keep no link to an outer
     * SearchGroupBean.
     */
    public static class SearchGroup {
        private String conNum;
        private String group_no;
        private String group_id;
        private String group_title;
        private String group_logo;
        /**
         * The only numeric field in SearchGroup. As a primitive double it reads 0.0 when never
         * set, so an unset distance looks the same as a real 0.0.
         */
        private double distance;
        private String group_ownerAccount;
        private String group_notice;

        /**
         * The group_notice accessors sit apart from the others but work the same way: they store
         * and return the value unchanged.
         */
        public void setGroup_notice(String group_notice) {
            this.group_notice = group_notice;
        }

        public String getGroup_notice() {
            return group_notice;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setGroup_ownerAccount(String group_ownerAccount) {
            this.group_ownerAccount = group_ownerAccount;
        }

        public String getConNum() {
            return conNum;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_title() {
            return group_title;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public double getDistance() {
            return distance;
        }

        public String getGroup_ownerAccount() {
            return group_ownerAccount;
        }
    }
}
