/*
 * Carries one page of coupon list results: a total count, an is_last flag held as an int, and a
 * list of Quans entries. total and is_last are primitives, so when they are never set they read as
 * 0, and a missing value cannot be told apart from a real zero. Nothing ties total to the size of
 * the list.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewareaQuanBean {
    private int total;

    private int is_last;

    /**
     * Null until setList runs; getList returns this same list object, not a copy.
     */
    private List<Quans> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<NewareaQuanBean.Quans> list) {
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

    /**
     * A trimmed coupon row that pairs a shop's name and logo with a few coupon fields. It is a
     * separate type from NewareaDianpuBean.shopCoupons, so moving data between the two means
     * copying field by field.
     */
    public static class Quans {
        private String shop_logo;

        private String shop_name;

        private String coupon_no;

        private String coupon_title;

        private String coupon_price_sale;

        private String coupon_sale;

        /**
         * distance is kept as the String it was given and is never computed from coordinates here.
         */
        private String distance;

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setCoupon_price_sale(String coupon_price_sale) {
            this.coupon_price_sale = coupon_price_sale;
        }

        public void setCoupon_sale(String coupon_sale) {
            this.coupon_sale = coupon_sale;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getCoupon_no() {
            return coupon_no;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getCoupon_price_sale() {
            return coupon_price_sale;
        }

        public String getCoupon_sale() {
            return coupon_sale;
        }

        public String getDistance() {
            return distance;
        }
    }
}
