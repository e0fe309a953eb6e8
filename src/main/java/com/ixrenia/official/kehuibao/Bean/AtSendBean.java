/*
 * Carries seven String fields, from version through at_no, for a notice message; each setter
 * stores its argument and each getter returns it unchecked, so unset fields read as null.
 */
package com.ixrenia.official.kehuibao.Bean;

//通知信息
public class AtSendBean {

    private String version;
    private String reply;
    private String show_type;
    /**
     * show_list is held as one String, not a collection, so any splitting into items happens
     * outside this class.
     */
    private String show_list;
    private String at_type;
    private String at_title;
    private String at_no;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setAt_type(String at_type) {
        this.at_type = at_type;
    }

    public void setAt_title(String at_title) {
        this.at_title = at_title;
    }

    public void setAt_no(String at_no) {
        this.at_no = at_no;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getAt_type() {
        return at_type;
    }

    public String getAt_title() {
        return at_title;
    }

    public String getAt_no() {
        return at_no;
    }
}
