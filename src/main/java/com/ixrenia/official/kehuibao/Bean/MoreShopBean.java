/*
 * Holds one shop's text details (mer_no, shop_no, short name, logo, category_mian, distance) and a
 * list of Quans entries, each Quans being a set of twenty coupon-related strings. Data only moves
 * in through setters and out through getters; nothing links a Quans back to its shop except that
 * each Quans has its own mer_no and shop_no strings. All numeric-looking values, including
 * distance, prices, quantities and counts, are strings and may be null when unset.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MoreShopBean {
    /**
     * distance is text, so sorting shops by it needs a numeric parse; comparing as strings would
     * order "10" before "9".
     */
    private String mer_no,shop_no,shop_short_name,shop_logo,category_mian,distance;
    /**
     * The list reference is stored as given and returned as is; null until setList runs, so
     * callers should check before iterating.
     */
    private List<Quans> list;

    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }

    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }

    public void setShop_short_name(String shop_short_name) {
        this.shop_short_name = shop_short_name;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public void setCategory_mian(String category_mian) {
        this.category_mian = category_mian;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Passing null puts the list back to its initial null state; an empty list is kept as empty.
     */
    public void setList(List<Quans> list) {
        this.list = list;
    }

    public String getMer_no() {
        return mer_no;
    }

    public String getShop_no() {
        return shop_no;
    }

    public String getShop_short_name() {
        return shop_short_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getCategory_mian() {
        return category_mian;
    }

    public String getDistance() {
        return distance;
    }

    public List<Quans> getList() {
        return list;
    }

    /**
     * Static nested, so a Quans can be built on its own, for example new MoreShopBean.Quans().
     */
    public static class Quans {
        /**
         * mer_no and shop_no repeat the outer fields per entry, and nothing here checks that they
         * match the enclosing shop's values. Prices, quantities, sale and used counts are strings:
         * adding two of them with + joins text, so "100" + "40" gives "10040" rather than 140, and
         * they must be parsed first.
         */
        private String id,mer_no,shop_no,coupon_no,coupon_title,coupon_price,coupon_price_full,coupon_price_sale,coupon_start_time
                ,coupon_end_time,coupon_get_type,coupon_get_quantity,coupon_quantity,coupon_sale,coupon_used,coupon_status,coupon_status_msg
                ,coupon_desc,create_time,update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }

        public void setShop_no(String shop_no) {
            this.shop_no = shop_no;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_price_full(String coupon_price_full) {
            this.coupon_price_full = coupon_price_full;
        }

        public void setCoupon_price_sale(String coupon_price_sale) {
            this.coupon_price_sale = coupon_price_sale;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public void setCoupon_get_type(String coupon_get_type) {
            this.coupon_get_type = coupon_get_type;
        }

        public void setCoupon_get_quantity(String coupon_get_quantity) {
            this.coupon_get_quantity = coupon_get_quantity;
        }

        public void setCoupon_quantity(String coupon_quantity) {
            this.coupon_quantity = coupon_quantity;
        }

        public void setCoupon_sale(String coupon_sale) {
            this.coupon_sale = coupon_sale;
        }

        public void setCoupon_used(String coupon_used) {
            this.coupon_used = coupon_used;
        }

        /**
         * coupon_status and coupon_status_msg are stored independently; nothing keeps the message
         * consistent with the status.
         */
        public void setCoupon_status(String coupon_status) {
            this.coupon_status = coupon_status;
        }

        public void setCoupon_status_msg(String coupon_status_msg) {
            this.coupon_status_msg = coupon_status_msg;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getShop_no() {
            return shop_no;
        }

        public String getCoupon_no() {
            return coupon_no;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getCoupon_price_full() {
            return coupon_price_full;
        }

        public String getCoupon_price_sale() {
            return coupon_price_sale;
        }

        /**
         * Start and end times come back as the same unparsed strings they were set with, so
         * checking whether a coupon is current requires the caller to parse them.
         */
        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getCoupon_get_type() {
            return coupon_get_type;
        }

        public String getCoupon_get_quantity() {
            return coupon_get_quantity;
        }

        public String getCoupon_quantity() {
            return coupon_quantity;
        }

        public String getCoupon_sale() {
            return coupon_sale;
        }

        public String getCoupon_used() {
            return coupon_used;
        }

        public String getCoupon_status() {
            return coupon_status;
        }

        public String getCoupon_status_msg() {
            return coupon_status_msg;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        /**
         * create_time and update_time are stored separately from the coupon times and are not
         * compared with them here.
         */
        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
