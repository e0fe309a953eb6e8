/*
 * Holds a page of nearby groups. total and is_last are strings, next to a list of entries that
 * each carry a group number, logo, id, title, owner account, notice, a numeric distance and a
 * conNum. Values are set and read exactly as given, with no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

public class FujinGroupBean {
    private String total;
    private String is_last;
    /**
     * The nested class named List shadows java.util.List, so the field and accessors spell out
     * java.util.List<List>. setList names the element type as FujinGroupBean.List, which is the
     * same type.
     */
    private java.util.List<List> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(java.util.List<FujinGroupBean.List> list) {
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
     * One group entry; outside code refers to it as FujinGroupBean.List, which is easy to confuse
     * with java.util.List.
     */
    public static class List {
        private String group_no;
        private String group_logo;
        private String group_id;
        private String group_title;

        private String group_ownerAccount;

        private String group_notice;
        /**
         * Primitive double, so an unset distance reads as 0.0, the same as a group at zero
         * distance. In exchange, entries can be sorted numerically without parsing.
         */
        private double distance;
        private String conNum;

        /**
         * The owner account and notice accessors come before the rest but follow the same
         * assign-and-return pattern.
         */
        public void setGroup_ownerAccount(String group_ownerAccount){
            this.group_ownerAccount=group_ownerAccount;
        }
        public void setGroup_notice(String group_notice){
            this.group_notice=group_notice;
        }


        public String getGroup_ownerAccount(){
            return this.group_ownerAccount;
        }

        public String getGroup_notice(){
            return this.group_notice;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_title() {
            return group_title;
        }

        public double getDistance() {
            return distance;
        }

        public String getConNum() {
            return conNum;
        }
    }
}
