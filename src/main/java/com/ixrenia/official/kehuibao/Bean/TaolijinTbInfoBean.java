/*
 * A flat record tying tlj_no to tb_appKey, tb_appSecret and tb_adzoneId strings, plus an id and
 * two time strings; its accessors store and return values unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * No toString is defined, so printing this object shows the class name and hash code, not its
 * field values.
 */
public class TaolijinTbInfoBean {
    /**
     * id is a String here while TaolijinAccountBean uses int, so matching ids between the two
     * needs a conversion.
     */
    private String id;
    private String tlj_no;
    private String tb_appKey;
    private String tb_appSecret;
    private String tb_adzoneId;
    /**
     * create_time and update_time are plain strings with no date parsing, so comparing them is a
     * text comparison.
     */
    private String create_time;
    private String update_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setTlj_no(String tlj_no) {
        this.tlj_no = tlj_no;
    }

    public void setTb_appKey(String tb_appKey) {
        this.tb_appKey = tb_appKey;
    }

    public void setTb_appSecret(String tb_appSecret) {
        this.tb_appSecret = tb_appSecret;
    }

    public void setTb_adzoneId(String tb_adzoneId) {
        this.tb_adzoneId = tb_adzoneId;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getId() {
        return id;
    }

    public String getTlj_no() {
        return tlj_no;
    }

    public String getTb_appKey() {
        return tb_appKey;
    }

    public String getTb_appSecret() {
        return tb_appSecret;
    }

    public String getTb_adzoneId() {
        return tb_adzoneId;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
