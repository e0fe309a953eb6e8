/*
 * Carries one record of seven strings: a shop name and number, a coup amount, status and status
 * message, and a consume number and info. Each field has a plain setter and getter with no checks
 * or conversion. An amount or status therefore stays in whatever text form it was set in, and any
 * field left unset is null.
 */
package com.ixrenia.official.kehuibao.Bean;

public class DaijinquanBean {
    private String shop_name;
    private String coup_amt;
    /**
     * coup_status and coup_status_msg are set independently, and nothing keeps the message in step
     * with the status.
     */
    private String coup_status;
    private String coup_status_msg;
    private String consume_no;
    private String consume_info;
    private String shop_no;
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public void setCoup_amt(String coup_amt) {
        this.coup_amt = coup_amt;
    }
    public void setCoup_status(String coup_status) {
        this.coup_status = coup_status;
    }
    public void setCoup_status_msg(String coup_status_msg) {
        this.coup_status_msg = coup_status_msg;
    }
    public void setConsume_no(String consume_no) {
        this.consume_no = consume_no;
    }
    public void setConsume_info(String consume_info) {
        this.consume_info = consume_info;
    }
    public String getShop_name() {
        return shop_name;
    }
    /**
     * shop_no's accessors sit apart from the others but work the same way, a bare read and a bare
     * assignment.
     */
    public String getShop_no() {
        return shop_no;
    }

    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }

    public String getCoup_amt() {
        return coup_amt;
    }
    public String getCoup_status() {
        return coup_status;
    }
    public String getCoup_status_msg() {
        return coup_status_msg;
    }
    public String getConsume_no() {
        return consume_no;
    }
    public String getConsume_info() {
        return consume_info;
    }
}
