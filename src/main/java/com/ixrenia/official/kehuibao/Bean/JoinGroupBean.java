/*
 * Holds two strings, group_way and way_data, stored and returned unchanged by plain accessors;
 * both are null until their setters run.
 */
package com.ixrenia.official.kehuibao.Bean;

public class JoinGroupBean {

    private String group_way;
    private String way_data;

    public void setGroup_way(String group_way) {
        this.group_way = group_way;
    }

    public void setWay_data(String way_data) {
        this.way_data = way_data;
    }

    public String getGroup_way() {
        return group_way;
    }

    public String getWay_data() {
        return way_data;
    }
}
