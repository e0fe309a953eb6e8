/*
 * Carries the fields of one managed app entry as a flat Serializable record. An instance can
 * therefore be written to an ObjectOutputStream or passed anywhere a Serializable is required.
 * Values enter through setters and leave through getters unchanged. Only id is an Integer; every
 * other field is a String, including the status fields.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that id, and reading older serialized instances then fails
 * with InvalidClassException.
 */
public class MyRobotManageBean implements Serializable {

    private String create_time;
    private String app_title;
    private String official;
    private String app_logo;
    private String app_status_msg;
    private String update_time;
    private String app_key;
    private String app_status;
    /**
     * id is the only non-String field. It is null until setId is called, so unboxing it into an
     * int throws NullPointerException.
     */
    private Integer id;
    /**
     * conNum holds its value as text, so any numeric use needs parsing and a null check.
     */
    private String conNum;
    private String app_describe;
    private String app_id;
    private String relation_code;
    private String app_notify_url;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public void setApp_status_msg(String app_status_msg) {
        this.app_status_msg = app_status_msg;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setApp_describe(String app_describe) {
        this.app_describe = app_describe;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setRelation_code(String relation_code) {
        this.relation_code = relation_code;
    }

    public void setApp_notify_url(String app_notify_url) {
        this.app_notify_url = app_notify_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getOfficial() {
        return official;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_status_msg() {
        return app_status_msg;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_status() {
        return app_status;
    }

    public Integer getId() {
        return id;
    }

    public String getConNum() {
        return conNum;
    }

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getRelation_code() {
        return relation_code;
    }

    public String getApp_notify_url() {
        return app_notify_url;
    }
}
