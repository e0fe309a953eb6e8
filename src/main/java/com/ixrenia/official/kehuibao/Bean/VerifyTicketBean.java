/*
 * Holds a ticket check result as Serializable data: status and price as boxed Integers, and the
 * title, signer name, phone and check time as Strings. Each value is stored and returned
 * unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one, and objects
 * serialized before the change can no longer be read.
 */
public class VerifyTicketBean implements Serializable {
    /**
     * Boxed Integer, so this can be null, and unboxing a null status or ticket_price into an int
     * throws NullPointerException.
     */
    private Integer status ;
    private Integer ticket_price ;
    private String ticket_title ;
    private String sign_name ;
    private String sign_phone ;
    private String check_time ;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTicket_price(Integer ticket_price) {
        this.ticket_price = ticket_price;
    }

    public void setTicket_title(String ticket_title) {
        this.ticket_title = ticket_title;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public void setSign_phone(String sign_phone) {
        this.sign_phone = sign_phone;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTicket_price() {
        return ticket_price;
    }

    public String getTicket_title() {
        return ticket_title;
    }

    public String getSign_name() {
        return sign_name;
    }

    public String getSign_phone() {
        return sign_phone;
    }

    public String getCheck_time() {
        return check_time;
    }
}
