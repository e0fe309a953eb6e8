/*
 * Plain holder for one record of nine string values (ids, a type, an amount, a date, from and to
 * values and an update time), each set and read through its own setter and getter with no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

public class MingxixiangqingBean {
    /**
     * frozen_amt and the dates are kept as text, so any sum over several records needs a parse,
     * and unset fields read as null.
     */
    private String id,frozen_no,trade_no,frozen_type,frozen_amt,frozen_date,frozen_from,frozen_to,update_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setFrozen_no(String frozen_no) {
        this.frozen_no = frozen_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public void setFrozen_type(String frozen_type) {
        this.frozen_type = frozen_type;
    }

    /**
     * Accepts any string, including null or non-numeric text; nothing here validates the amount.
     */
    public void setFrozen_amt(String frozen_amt) {
        this.frozen_amt = frozen_amt;
    }

    public void setFrozen_date(String frozen_date) {
        this.frozen_date = frozen_date;
    }

    public void setFrozen_from(String frozen_from) {
        this.frozen_from = frozen_from;
    }

    public void setFrozen_to(String frozen_to) {
        this.frozen_to = frozen_to;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getId() {
        return id;
    }

    public String getFrozen_no() {
        return frozen_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getFrozen_type() {
        return frozen_type;
    }

    public String getFrozen_amt() {
        return frozen_amt;
    }

    public String getFrozen_date() {
        return frozen_date;
    }

    public String getFrozen_from() {
        return frozen_from;
    }

    public String getFrozen_to() {
        return frozen_to;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
