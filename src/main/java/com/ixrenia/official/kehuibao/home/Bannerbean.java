/*
 * Holds one record of nine text fields as a plain mutable bean. Each field starts null and is only
 * written through its setter and read through its getter, with no validation or conversion in
 * between.
 */
package com.ixrenia.official.kehuibao.home;

public class Bannerbean{

    /**
     * Every field, including the two times and the order, is stored as a String exactly as given,
     * and none is parsed here.
     */
    private String id;
    private String chart_channel;
    private String chart_img;
    private String chart_type;
    private String chart_data;
    /**
     * Because order is text, comparing two values as strings is lexical: "10" comes before "9".
     */
    private String chart_order;
    private String chart_status;
    /**
     * The times are not parsed, so any format or empty text is accepted as it stands.
     */
    private String create_time;
    private String update_time;


    /**
     * Setters store the given reference without checks, so null or empty values are kept.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setChart_channel(String chart_channel) {
        this.chart_channel = chart_channel;
    }

    public void setChart_img(String chart_img) {
        this.chart_img = chart_img;
    }

    public void setChart_type(String chart_type) {
        this.chart_type = chart_type;
    }

    public void setChart_data(String chart_data) {
        this.chart_data = chart_data;
    }

    public void setChart_order(String chart_order) {
        this.chart_order = chart_order;
    }

    public void setChart_status(String chart_status) {
        this.chart_status = chart_status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Getters return null for any field that was never set.
     */
    public String getId() {
        return id;
    }

    public String getChart_channel() {
        return chart_channel;
    }

    public String getChart_img() {
        return chart_img;
    }

    public String getChart_type() {
        return chart_type;
    }

    public String getChart_data() {
        return chart_data;
    }

    public String getChart_order() {
        return chart_order;
    }

    public String getChart_status() {
        return chart_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
