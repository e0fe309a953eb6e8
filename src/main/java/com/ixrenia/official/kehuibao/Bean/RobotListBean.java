/*
 * Holds one entry of a list of apps: id, relation code, app id, title, logo, description, price,
 * status and an official value, each a String behind a plain setter and getter, and Serializable
 * so entries can be passed in serialized form.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

public class RobotListBean implements Serializable {
    private String id;
    private String relation_code;
    private String app_id;
    private String app_title;
    private String app_logo;
    private String app_describe;
    /**
     * app_price is text, so it must be parsed before arithmetic or sorting; compared as strings,
     * "10" sorts before "9".
     */
    private String app_price;
    private String app_status;
    /**
     * official is a String rather than a boolean, so any flag meaning rests on the values the
     * setter receives.
     */
    private String official;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelation_code(String relation_code) {
        this.relation_code = relation_code;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public void setApp_describe(String app_describe) {
        this.app_describe = app_describe;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getId() {
        return id;
    }

    public String getRelation_code() {
        return relation_code;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getOfficial() {
        return official;
    }
}
