/*
 * Collects the inputs for a new ticket of an activity, all kept as Strings, plus a separate myId
 * value. Nothing converts or checks them: fields such as ticket_price, ticket_quantity, sale_min
 * and sale_max hold text. Parsing, range checks and the relation of sale_min to sale_max are
 * therefore left to whoever reads the bean. The class is Serializable, and every field is a
 * String, which is itself serializable.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

public class AddActTicketBean implements Serializable {
    /**
     * myId is declared apart from the other fields and has no use inside this class beyond its
     * accessors.
     */
    private String myId;

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getMyId() {
        return myId;
    }

    private String activity_id;
    private String ticket_title;
    /**
     * ticket_price is a String here, while ActivityDetailBean.Ticket stores it as an Integer. For
     * example, Integer.parseInt on the text 12.5 throws NumberFormatException instead of producing
     * that Integer.
     */
    private String ticket_price;
    private String ticket_quantity;
    private String examine_verify;
    private String sale_min;
    private String sale_max;
    private String sale_type;
    private String sale_start;
    private String sale_end;
    /**
     * Every field, including sale_start and sale_end, starts as null, and a setter stores even an
     * empty string unchanged.
     */
    private String ticket_explain;

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setTicket_title(String ticket_title) {
        this.ticket_title = ticket_title;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }

    public void setTicket_quantity(String ticket_quantity) {
        this.ticket_quantity = ticket_quantity;
    }

    public void setExamine_verify(String examine_verify) {
        this.examine_verify = examine_verify;
    }

    public void setSale_min(String sale_min) {
        this.sale_min = sale_min;
    }

    public void setSale_max(String sale_max) {
        this.sale_max = sale_max;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public void setSale_start(String sale_start) {
        this.sale_start = sale_start;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }

    public void setTicket_explain(String ticket_explain) {
        this.ticket_explain = ticket_explain;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getTicket_title() {
        return ticket_title;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public String getTicket_quantity() {
        return ticket_quantity;
    }

    public String getExamine_verify() {
        return examine_verify;
    }

    public String getSale_min() {
        return sale_min;
    }

    public String getSale_max() {
        return sale_max;
    }

    public String getSale_type() {
        return sale_type;
    }

    public String getSale_start() {
        return sale_start;
    }

    public String getSale_end() {
        return sale_end;
    }

    public String getTicket_explain() {
        return ticket_explain;
    }
}
