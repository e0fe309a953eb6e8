/*
 * A flat record of an int id, conNum, group_no, tlj_no, tlj_usable, tlj_frozen and two time
 * strings, accessed through setters and getters that store and return values unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

public class TaolijinAccountBean {
    /**
     * id is a primitive int and reads 0 when never set, the same as a real id of 0.
     */
    private int id;
    private String conNum;
    private String group_no;
    private String tlj_no;
    /**
     * tlj_usable and tlj_frozen are separate strings; no total or relation between them is derived
     * or enforced here, and arithmetic on either needs parsing.
     */
    private String tlj_usable;
    private String tlj_frozen;
    private String create_time;
    private String update_time;

    public void setId(int id) {
        this.id = id;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public void setTlj_no(String tlj_no) {
        this.tlj_no = tlj_no;
    }

    public void setTlj_usable(String tlj_usable) {
        this.tlj_usable = tlj_usable;
    }

    public void setTlj_frozen(String tlj_frozen) {
        this.tlj_frozen = tlj_frozen;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getId() {
        return id;
    }

    public String getConNum() {
        return conNum;
    }

    public String getGroup_no() {
        return group_no;
    }

    public String getTlj_no() {
        return tlj_no;
    }

    public String getTlj_usable() {
        return tlj_usable;
    }

    public String getTlj_frozen() {
        return tlj_frozen;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
