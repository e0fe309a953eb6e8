/*
 * Holds a message whose user and info fields are strings, alongside show_type, show_list, reply,
 * type and version strings. Two static nested classes, User and Info, each hold title, logo and
 * account, and Info adds desc. The outer user and info fields are String, not the nested types,
 * and nothing in this class converts between the two forms.
 */
package com.ixrenia.official.kehuibao.Bean;

public class ShareGroupMsgBean {
    /**
     * user and info hold text only; to get a User or Info object, a caller has to build or parse
     * one itself.
     */
    private String user;
    private String info;
    private String show_type;
    private String show_list;
    private String reply;
    private String type;
    private String version;

    public void setUser(String user) {
        this.user = user;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUser() {
        return user;
    }

    public String getInfo() {
        return info;
    }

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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    public String getType() {
        return type;
    }

    /**
     * User is static, so it can be created without an outer ShareGroupMsgBean and keeps no link to
     * one.
     */
    public static class User {
        private String title;
        private String logo;
        private String account;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getAccount() {
            return account;
        }
    }

    /**
     * Info repeats User's three fields and adds desc. The two classes share no base type, so code
     * that handles both must treat them separately.
     */
    public static class Info {
        private String title;
        private String logo;
        private String account;
        private String desc;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getAccount() {
            return account;
        }

        public String getDesc() {
            return desc;
        }
    }
}
