/*
 * A flat record of five strings (id, nick_name, logo, biz_type and msg_content), with accessors
 * that store and return each value unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

public class RplyMessageBean {
    private String id;
    private String nick_name;
    private String logo;
    /**
     * biz_type is free text with no set of allowed values checked, so any branching on it happens
     * in callers.
     */
    private String biz_type;
    private String msg_content;

    public void setId(String id) {
        this.id = id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public String getMsg_content() {
        return msg_content;
    }
}
