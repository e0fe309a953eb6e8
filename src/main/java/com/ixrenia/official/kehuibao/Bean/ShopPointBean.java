/*
 * A flat record of an int id, conNum, group_no, point_number, point_status and two time strings,
 * with a setter and getter for each that store and return the value unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

public class ShopPointBean {
    /**
     * id is a primitive int, so an unset id reads 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String conNum;
    private String group_no;
    /**
     * point_number is a String, so arithmetic on it needs parsing first; for example, "10" + "5"
     * in Java gives "105", not 15.
     */
    private String point_number;
    /**
     * point_status is free text; no allowed values are checked here.
     */
    private String point_status;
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

    public void setPoint_number(String point_number) {
        this.point_number = point_number;
    }

    public void setPoint_status(String point_status) {
        this.point_status = point_status;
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

    public String getPoint_number() {
        return point_number;
    }

    public String getPoint_status() {
        return point_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
