/*
 * Carries a page of coupons: total and is_last as ints, plus a list of Quans entries. Each coupon
 * holds a title, prices, quantity figures, status text, shop and merchant numbers, and start, end,
 * create and update times. Every method sets or returns exactly one field, so the bean holds
 * whatever the caller puts in: ints default to 0 and everything else to null. Nothing here ties
 * the list size to total or derives is_last from the list.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewGroupsendquanBean {
    /**
     * Because total and is_last are primitive ints, a value that was never set cannot be told
     * apart from an explicit 0.
     */
    private int total;

    private int is_last;

    /**
     * Stored and returned by reference; setList does not copy, so if a caller later clears its own
     * list, this bean's list is emptied too.
     */
    private List<Quans> list;


    /**
     * Of the twenty fields, only coupon_quantity is numeric; every other field, including the
     * quantity-like coupon_get_quantity and coupon_used, is a String.
     */
    public static class Quans{
        /**
         * An int, while coupon_get_quantity is a String. Combining them, for example 100 with
         * "30", needs Integer.parseInt("30") first, and that call throws NumberFormatException on
         * null or non-digit text.
         */
        private int coupon_quantity;

        private String coupon_title;

        /**
         * coupon_price_full, coupon_price and coupon_price_sale are all kept as text. compareTo
         * would order "100" before "99.5" because '1' sorts before '9', so compare them only after
         * parsing to numbers.
         */
        private String coupon_price_full;

        private String coupon_price;

        private String mer_no;

        /**
         * coupon_status and coupon_status_msg are independent fields, and no setter keeps them
         * consistent with each other.
         */
        private String coupon_status;

        private String coupon_get_type;

        private String coupon_price_sale;

        private String update_time;

        private String coupon_desc;

        private String coupon_sale;

        private String coupon_get_quantity;

        /**
         * Start and end times are unchecked Strings, and nothing here ensures the start comes
         * before coupon_end_time.
         */
        private String coupon_start_time;

        private String id;

        private String shop_no;

        private String coupon_status_msg;

        private String coupon_no;

        private String coupon_used;

        private String coupon_end_time;

        private String create_time;

        public void setCoupon_quantity(int coupon_quantity) {
            this.coupon_quantity = coupon_quantity;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setCoupon_price_full(String coupon_price_full) {
            this.coupon_price_full = coupon_price_full;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }

        public void setCoupon_status(String coupon_status) {
            this.coupon_status = coupon_status;
        }

        public void setCoupon_get_type(String coupon_get_type) {
            this.coupon_get_type = coupon_get_type;
        }

        public void setCoupon_price_sale(String coupon_price_sale) {
            this.coupon_price_sale = coupon_price_sale;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public void setCoupon_sale(String coupon_sale) {
            this.coupon_sale = coupon_sale;
        }

        public void setCoupon_get_quantity(String coupon_get_quantity) {
            this.coupon_get_quantity = coupon_get_quantity;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShop_no(String shop_no) {
            this.shop_no = shop_no;
        }

        public void setCoupon_status_msg(String coupon_status_msg) {
            this.coupon_status_msg = coupon_status_msg;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setCoupon_used(String coupon_used) {
            this.coupon_used = coupon_used;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getCoupon_quantity() {
            return coupon_quantity;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getCoupon_price_full() {
            return coupon_price_full;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getCoupon_status() {
            return coupon_status;
        }

        public String getCoupon_get_type() {
            return coupon_get_type;
        }

        public String getCoupon_price_sale() {
            return coupon_price_sale;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public String getCoupon_sale() {
            return coupon_sale;
        }

        public String getCoupon_get_quantity() {
            return coupon_get_quantity;
        }

        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public String getId() {
            return id;
        }

        public String getShop_no() {
            return shop_no;
        }

        public String getCoupon_status_msg() {
            return coupon_status_msg;
        }

        public String getCoupon_no() {
            return coupon_no;
        }

        public String getCoupon_used() {
            return coupon_used;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<Quans> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<Quans> getList() {
        return list;
    }
}
