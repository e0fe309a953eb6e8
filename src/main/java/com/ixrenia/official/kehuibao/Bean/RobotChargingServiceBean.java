/*
 * Holds one signing record: a status code and status message, a sign token, app id, merchant
 * number, title, conNum, order number, id and create and update times. Every field is a String
 * behind a plain setter and getter, and the class is Serializable so a record can be written with
 * standard Java serialization.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

public class RobotChargingServiceBean implements Serializable {
    /**
     * sign_status and sign_status_msg are set by separate setters, so nothing here keeps the
     * message in step with the code.
     */
    private String sign_status;
    /**
     * sign_token is stored and returned as given; toString is not overridden, so printing the
     * object shows only the class name and hash, not the token.
     */
    private String sign_token;
    private String app_id;
    private String merchant_no;
    private String create_time;
    /**
     * 签约标题
     */
    private String sign_title;
    /**
     * conNum is kept as text and is never checked or matched against any other field here.
     */
    private String conNum;
    /**
     * 当前状态
     */
    private String sign_status_msg;
    /**
     * 后台流水编号
     */
    private String order_no;

    private String id;
    private String update_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setSign_title(String sign_title) {
        this.sign_title = sign_title;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSign_token(String sign_token) {
        this.sign_token = sign_token;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public void setSign_status_msg(String sign_status_msg) {
        this.sign_status_msg = sign_status_msg;
    }

    /**
     * create_time and update_time are plain text; nothing checks that the update is not earlier
     * than the creation.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getId() {
        return id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public String getConNum() {
        return conNum;
    }

    public String getSign_title() {
        return sign_title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getSign_token() {
        return sign_token;
    }

    public String getSign_status() {
        return sign_status;
    }

    public String getSign_status_msg() {
        return sign_status_msg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
