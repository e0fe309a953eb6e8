/*
 * Holds one entry of an app list: id, app id, logo, title, description, status, relation code and
 * an official value, all Strings. Accessors only store and return, fields and methods are
 * interleaved, and none of them reads another.
 */
package com.ixrenia.official.kehuibao.Bean;

public class GroupRobotListBean {

    private String id;
    private String app_id;
    private String app_logo;
    /**
     * official and app_status are Strings, not booleans or enums, so callers compare text and must
     * handle null.
     */
    private String official;

    public void setOfficial(String official) {
        this.official = official;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOfficial() {
        return official;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_logo() {
        return app_logo;
    }
    /**
     * relation_code is stored as given; nothing here ties it to app_id or id.
     */
    private String relation_code;
    private String app_title;
    private String app_describe;
    private String app_status;

    public void setId(String id) {
        this.id = id;
    }
    public void setRelation_code(String relation_code) {
        this.relation_code = relation_code;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_describe(String app_describe) {
        this.app_describe = app_describe;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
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

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_status() {
        return app_status;
    }


}
