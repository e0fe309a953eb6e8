/*
 * Carries three String values, need, pay_day and pay_price, through plain setters and getters with
 * no parsing or checks, so reading pay_day or pay_price as numbers is left to the caller.
 */
package com.ixrenia.official.kehuibao.Bean;

public class NeedPayinfoBean {

    private String need;
    private String pay_day;
    private String pay_price;

    public void setNeed(String need) {
        this.need = need;
    }

    public void setPay_day(String pay_day) {
        this.pay_day = pay_day;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getNeed() {
        return need;
    }

    public String getPay_day() {
        return pay_day;
    }

    public String getPay_price() {
        return pay_price;
    }
}
