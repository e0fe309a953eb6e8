/*
 * Holds one record of a function entry: its name, code, app id, id, conNum and update time, each a
 * String behind a plain setter and getter.
 */
package com.ixrenia.official.kehuibao.Bean;

public class RecentStateBean {
    private String func_name;
    private String func_code;
    private String id;
    private String func_appid;
    private String conNum;
    /**
     * update_time is text, so ordering records by recency means parsing it; string order matches
     * time order only when every value uses one fixed-width format.
     */
    private String update_time;


    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public void setFunc_code(String func_code) {
        this.func_code = func_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFunc_appid(String func_appid) {
        this.func_appid = func_appid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public String getFunc_name() {
        return func_name;
    }

    public String getFunc_code() {
        return func_code;
    }

    public String getId() {
        return id;
    }

    public String getFunc_appid() {
        return func_appid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getConNum() {
        return conNum;
    }
}
