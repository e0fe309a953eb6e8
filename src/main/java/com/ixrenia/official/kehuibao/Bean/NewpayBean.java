/*
 * Holds five String values and a list of nested payWays entries, each entry carrying an int id, a
 * title and a logo. All members are plain getters and setters with no checks, copying or
 * conversion.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewpayBean {

    private String amount;
    private String payData;
    private String body;
    private String account;
    private String payEndTime;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    /**
     * Keeps the caller's list object itself, so later additions or removals on that list show up
     * through getPayWays. A null list stays null.
     */
    public void setPayWays(List<payWays> payWays) {
        this.payWays = payWays;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayData() {
        return payData;
    }

    public String getBody() {
        return body;
    }

    public String getAccount() {
        return account;
    }

    public String getPayEndTime() {
        return payEndTime;
    }

    public List<payWays> getPayWays() {
        return payWays;
    }

    /**
     * Declared after the accessors, but field order does not affect access in Java. Like the other
     * fields, it is null until set.
     */
    private List<payWays> payWays;

    public static class payWays {

        /**
         * This is an int rather than a String. An entry whose id was never set reports 0, which
         * cannot be told apart from an explicit id of 0.
         */
        private int id;
        private String way_title;
        private String way_logo;

        public void setId(int id) {
            this.id = id;
        }

        public void setWay_title(String way_title) {
            this.way_title = way_title;
        }

        public void setWay_logo(String way_logo) {
            this.way_logo = way_logo;
        }

        public int getId() {
            return id;
        }

        public String getWay_title() {
            return way_title;
        }

        public String getWay_logo() {
            return way_logo;
        }
    }
}
