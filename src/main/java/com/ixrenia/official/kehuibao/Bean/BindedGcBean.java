/*
 * Holds a list of My records, each with six String fields for a group. The outer object only
 * stores and returns the list reference it was given, so the list starts null, and edits to the
 * returned list change what this bean holds.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/*************
 描述：酷会宝 已加入群
 *************/
public class BindedGcBean implements Serializable {


    private List<My> my;

    public void setMy(List<My> my) {
        this.my = my;
    }

    public List<My> getMy() {
        return my;
    }

    /**
     * My is static and is itself Serializable. When the outer bean is written with Java
     * serialization, each list element is written too, and a non-serializable element would make
     * that throw NotSerializableException.
     */
    public static class My implements Serializable {

        private String headImg;
        private String group_name;
        private String group_id;
        private String ownerAccount;
        private String group_no;
        private String group_type;

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public String getGroup_type() {
            return group_type;
        }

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
