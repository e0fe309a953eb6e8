/*
 * Holds a single coupon message: version, reply, show_type, show_list and one Coupons object with
 * title, desc and no. Every value is passed through untouched.
 */
package com.ixrenia.official.kehuibao.Bean;

public class NewSendQuanBean {

    private String version;
    private String reply;
    /**
     * A single Coupons object, not a list as in NewGroupsendquanBean. It stays null until
     * setCoupons runs, so getCoupons().getTitle() on a fresh bean throws NullPointerException.
     */
    private Coupons coupons;

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_list() {
        return show_list;
    }

    /**
     * Declared after the accessors that use them, which compiles and behaves the same as declaring
     * them first.
     */
    private String show_type;
    private String show_list;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setCoupons(Coupons coupons) {
        this.coupons = coupons;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    public Coupons getCoupons() {
        return coupons;
    }

    /**
     * The three String fields are independent of each other, and no setter checks them for content
     * or format.
     */
    public static class Coupons {

        private String title;
        private String desc;
        private String no;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getNo() {
            return no;
        }
    }
}
