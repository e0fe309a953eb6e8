/*
 * Holds one coupon record with its number, amount, sales price and discount price, all as Strings
 * that the accessors store and return unchanged. Because the prices are text, any arithmetic such
 * as subtracting discount_price from sales_price needs parsing first, and nothing here checks that
 * the values agree.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

public class GroupsendquanBean implements Serializable{

    private String coup_no;
    private String coup_amt;
    private String sales_price;
    private String discount_price;


    public void setCoup_no(String coup_no) {
        this.coup_no = coup_no;
    }

    public void setCoup_amt(String coup_amt) {
        this.coup_amt = coup_amt;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getCoup_no() {
        return coup_no;
    }

    public String getCoup_amt() {
        return coup_amt;
    }

    public String getSales_price() {
        return sales_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }
}
