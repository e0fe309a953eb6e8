/*
 * Splits groups into two lists, my and in, whose records share the same five String fields. The
 * two record types are separate classes, so a My cannot go into the in list or the reverse, and
 * code handling both must be written once per type or copy fields across. Both lists are stored
 * and returned by reference without copying, and both are null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MygroupBean {
    /**
     * Null when never set, so callers iterating getMy or getIn need a null check first.
     */
    private List<My> my;
    private List<In> in;
    public void setMy(List<My> my) {
        this.my = my;
    }

    public void setIn(List<In> in) {
        this.in = in;
    }

    public List<My> getMy() {
        return my;
    }

    public List<In> getIn() {
        return in;
    }


    /**
     * Static nested record whose fields match In one for one. The two types are unrelated, so a
     * change to one is not reflected in the other.
     */
    public static class My {
        private String headImg;
        private String group_name;
        private String group_id;
        private String ownerAccount;
        private String group_no;

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getOwnerAccount() {
            return ownerAccount;
        }

        public String getGroup_no() {
            return group_no;
        }
    }
    /**
     * Mirrors My. A field added to My for code that reads both lists has to be added here too, or
     * only one list will carry it.
     */
    public static class In {
        private String headImg;
        private String group_name;
        private String group_id;
        private String ownerAccount;
        private String group_no;

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getOwnerAccount() {
            return ownerAccount;
        }

        public String getGroup_no() {
            return group_no;
        }
    }
}
