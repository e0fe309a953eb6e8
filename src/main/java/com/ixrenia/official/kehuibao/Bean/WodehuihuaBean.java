/*
 * Holds one entry with an int id and nine text fields, each with a plain setter and getter.
 * Nothing is computed or checked. Unset strings read as null, while an unset id reads as 0.
 */
package com.ixrenia.official.kehuibao.Bean;

public class WodehuihuaBean {

    /**
     * id is the only int. ms_id is a separate string, and neither value is derived from the other.
     */
    private int id;
    private String ms_id;
    private String ms_to;
    private String ms_title;
    private String ms_logo;
    private String ms_type;
    private String ms_msg;
    /**
     * ms_time is kept as raw text, with no date parsing or format check.
     */
    private String ms_time;
    private String kh_account;
    /**
     * unread_num is text, so a caller must parse it before any count or comparison. Its accessors
     * sit at the top of the class but behave like all the others.
     */
    private String unread_num;

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setKh_account(String kh_account) {
        this.kh_account = kh_account;
    }

    public String getKh_account() {
        return kh_account;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMs_id(String ms_id) {
        this.ms_id = ms_id;
    }

    public void setMs_to(String ms_to) {
        this.ms_to = ms_to;
    }

    public void setMs_title(String ms_title) {
        this.ms_title = ms_title;
    }

    public void setMs_logo(String ms_logo) {
        this.ms_logo = ms_logo;
    }

    public void setMs_type(String ms_type) {
        this.ms_type = ms_type;
    }

    public void setMs_msg(String ms_msg) {
        this.ms_msg = ms_msg;
    }

    public void setMs_time(String ms_time) {
        this.ms_time = ms_time;
    }

    public int getId() {
        return id;
    }

    public String getMs_id() {
        return ms_id;
    }

    public String getMs_to() {
        return ms_to;
    }

    public String getMs_title() {
        return ms_title;
    }

    public String getMs_logo() {
        return ms_logo;
    }

    public String getMs_type() {
        return ms_type;
    }

    public String getMs_msg() {
        return ms_msg;
    }

    public String getMs_time() {
        return ms_time;
    }
}
