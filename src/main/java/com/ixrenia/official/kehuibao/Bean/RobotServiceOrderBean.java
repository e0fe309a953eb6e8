/*
 * Holds a batch of records: a total, an is_last flag and a list of RobotServiceOrder entries, each
 * made only of string fields with a setter and getter apiece. No method computes or checks
 * anything: each setter stores its argument as given and each getter returns the stored value or
 * reference. Both classes implement Serializable, so a bean and its list can go through Java
 * object serialization, provided the list object passed to setList is itself serializable.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and data serialized before the change
 * no longer reads back.
 */
public class RobotServiceOrderBean implements Serializable {

    /**
     * total is kept as a String, unlike is_last, so any numeric use needs parsing by the caller;
     * it stays null until setTotal runs.
     */
    private String total;
    /**
     * A primitive int, so it reads 0 when never set rather than null; callers cannot tell a
     * missing flag from an explicit 0.
     */
    private int is_last;
    /**
     * Stays null until setList is called; nothing here replaces null with an empty list, so code
     * that iterates getList must check for null first.
     */
    private List<RobotServiceOrder> list;

    public String getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    /**
     * Returns the stored reference itself, not a copy, so edits made through the returned list
     * change this bean's contents.
     */
    public List<RobotServiceOrder> getList() {
        return list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * show through this bean.
     */
    public void setList(List<RobotServiceOrder> list) {
        this.list = list;
    }

    /**
     * Also Serializable, because serializing the outer bean walks into the list and throws
     * NotSerializableException on any element whose class does not implement it.
     */
    public static class RobotServiceOrder implements Serializable {
        private String id;
        private String app_id;
        private String merchant_no;
        private String merchant_title;
        private String conNum;
        private String trade_order_no;
        private String mer_order_no;
        private String trade_body;
        private String pay_way;
        private String sign_token;
        /**
         * trade_amt is text; nothing parses or checks its format here, so arithmetic on it needs
         * conversion by the caller.
         */
        private String trade_amt;
        private String trade_status;
        private String trade_status_msg;
        private String trade_notify_url;
        private String trade_attach;
        /**
         * create_time and update_time are plain strings with no date parsing, so ordering or
         * comparing them is left to callers.
         */
        private String create_time;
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

        public void setMerchant_title(String merchant_title) {
            this.merchant_title = merchant_title;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setTrade_order_no(String trade_order_no) {
            this.trade_order_no = trade_order_no;
        }

        public void setMer_order_no(String mer_order_no) {
            this.mer_order_no = mer_order_no;
        }

        public void setTrade_body(String trade_body) {
            this.trade_body = trade_body;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public void setSign_token(String sign_token) {
            this.sign_token = sign_token;
        }

        public void setTrade_amt(String trade_amt) {
            this.trade_amt = trade_amt;
        }

        public void setTrade_status(String trade_status) {
            this.trade_status = trade_status;
        }

        public void setTrade_status_msg(String trade_status_msg) {
            this.trade_status_msg = trade_status_msg;
        }

        public void setTrade_notify_url(String trade_notify_url) {
            this.trade_notify_url = trade_notify_url;
        }

        public void setTrade_attach(String trade_attach) {
            this.trade_attach = trade_attach;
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

        public String getApp_id() {
            return app_id;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public String getMerchant_title() {
            return merchant_title;
        }

        public String getConNum() {
            return conNum;
        }

        public String getTrade_order_no() {
            return trade_order_no;
        }

        public String getMer_order_no() {
            return mer_order_no;
        }

        public String getTrade_body() {
            return trade_body;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getSign_token() {
            return sign_token;
        }

        public String getTrade_amt() {
            return trade_amt;
        }

        public String getTrade_status() {
            return trade_status;
        }

        public String getTrade_status_msg() {
            return trade_status_msg;
        }

        public String getTrade_notify_url() {
            return trade_notify_url;
        }

        public String getTrade_attach() {
            return trade_attach;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

    }
}
