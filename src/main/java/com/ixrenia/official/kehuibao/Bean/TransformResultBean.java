/*
 * Carries one trade result as three Strings, a status, its message and an order number, each
 * stored and returned unchanged by its setter and getter.
 */
package com.ixrenia.official.kehuibao.Bean;

public class TransformResultBean {

    /**
     * The status is text, so checks against it must compare strings with equals rather than ==.
     */
    private String trade_status;
    private String trade_status_msg;
    private String trade_order_no;

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }

    public void setTrade_status_msg(String trade_status_msg) {
        this.trade_status_msg = trade_status_msg;
    }

    public void setTrade_order_no(String trade_order_no) {
        this.trade_order_no = trade_order_no;
    }

    public String getTrade_status() {
        return trade_status;
    }

    public String getTrade_status_msg() {
        return trade_status_msg;
    }

    public String getTrade_order_no() {
        return trade_order_no;
    }
}
