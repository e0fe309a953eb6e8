/*
 * Describes one payment way as nine text fields, each with a getter and a setter and no logic, and
 * every value is stored exactly as given.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Payway bean.
 */
public class PaywayBean {
    /**
     * The id, the status and both times are Strings, so numeric or time comparisons need a parse
     * first, and sorting by create_time as text gives the right order only when every value has
     * the same width and format.
     */
    private String id;
    private String pay_type;
    private String way_title;
    /**
     * way_code is a String, so matching it against a known code needs equals rather than ==,
     * because two equal strings can be different objects.
     */
    private String way_code;
    private String way_logo;
    private String way_data;
    private String way_status;
    private String create_time;
    private String update_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setWay_title(String way_title) {
        this.way_title = way_title;
    }

    public void setWay_code(String way_code) {
        this.way_code = way_code;
    }

    public void setWay_logo(String way_logo) {
        this.way_logo = way_logo;
    }

    public void setWay_data(String way_data) {
        this.way_data = way_data;
    }

    public void setWay_status(String way_status) {
        this.way_status = way_status;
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

    public String getPay_type() {
        return pay_type;
    }

    public String getWay_title() {
        return way_title;
    }

    public String getWay_code() {
        return way_code;
    }

    public String getWay_logo() {
        return way_logo;
    }

    public String getWay_data() {
        return way_data;
    }

    public String getWay_status() {
        return way_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
