/*
 * Describes one shop and its coupons. The shop side has its number, names, logo and main picture,
 * address, phone, introduction, opening and closing times, two category strings and a list of
 * CouponsInfos. Each CouponsInfos holds one coupon's identifiers, type, amount, prices, buy and
 * use limits, use window, service note, ticket and sold counts, status and timestamps. Both
 * classes are Serializable, so a detail and its coupon list can be serialized in one piece as long
 * as the list implementation allows it. Every field is set and read unchanged, with no validation.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

public class DianpuDetailBean implements Serializable {
    /**
     * shop_no appears here and again in each coupon, and nothing checks that a coupon's shop_no
     * matches the shop that holds it.
     */
    private String shop_no;
    private String shop_name;
    private String shop_short_name;
    private String shop_logo;
    private String shop_main_picture;
    private String shop_address;
    private String shop_phone;
    private String shop_introduce;
    /**
     * Opening and closing times are free strings; no method parses them or checks that the start
     * comes before the end.
     */
    private String shop_start_time;
    private String shop_end_time;
    /**
     * The field and both accessors share the spelling category_mian, so a rename has to change all
     * three together to keep the bean property consistent.
     */
    private String category_mian;
    private String category_secondary;
    /**
     * Null until setCouponsInfos runs. The getter returns this same list object, so changes a
     * caller makes to it show up in this bean.
     */
    private List<CouponsInfos> couponsInfos;

    /**
     * A single coupon entry. It has to stay Serializable because the outer class serializes its
     * couponsInfos list.
     */
    public static class CouponsInfos implements Serializable{

        /**
         * id, mer_no, shop_no and coup_no are separate identifiers, all kept as strings and never
         * derived from one another.
         */
        private String id;
        private String mer_no;
        private String shop_no;
        private String coup_no;
        private String coup_type;
        /**
         * coup_amt, sales_price and discount_price are strings, so sums or comparisons need
         * parsing first; no method relates one price to another.
         */
        private String coup_amt;
        private String sales_price;
        private String discount_price;
        /**
         * buy_limit_mouth keeps this spelling in setBuy_limit_mouth and getBuy_limit_mouth too; it
         * and buy_limit_day are text, not counts.
         */
        private String buy_limit_mouth;
        private String buy_limit_day;
        /**
         * use_time_start and use_time_end are neither parsed nor ordered here, so a window whose
         * end comes before its start is stored as given.
         */
        private String use_time_start;
        private String use_time_end;
        private String use_limit;
        private String service_note;
        /**
         * ticket_number and sold_number are text as well, so nothing here checks that sold stays
         * within tickets.
         */
        private String ticket_number;
        private String sold_number;
        /**
         * Each coupon carries its own status and create and update times, separate from anything
         * on the shop.
         */
        private String coup_status;
        private String create_time;
        private String update_time;
        public void setId(String id) {
            this.id = id;
        }
        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }
        public void setShop_no(String shop_no) {
            this.shop_no = shop_no;
        }
        public void setCoup_no(String coup_no) {
            this.coup_no = coup_no;
        }
        public void setCoup_type(String coup_type) {
            this.coup_type = coup_type;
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
        public void setBuy_limit_mouth(String buy_limit_mouth) {
            this.buy_limit_mouth = buy_limit_mouth;
        }
        public void setBuy_limit_day(String buy_limit_day) {
            this.buy_limit_day = buy_limit_day;
        }
        public void setUse_time_start(String use_time_start) {
            this.use_time_start = use_time_start;
        }
        public void setUse_time_end(String use_time_end) {
            this.use_time_end = use_time_end;
        }
        public void setUse_limit(String use_limit) {
            this.use_limit = use_limit;
        }
        public void setService_note(String service_note) {
            this.service_note = service_note;
        }
        public void setTicket_number(String ticket_number) {
            this.ticket_number = ticket_number;
        }
        public void setSold_number(String sold_number) {
            this.sold_number = sold_number;
        }
        public void setCoup_status(String coup_status) {
            this.coup_status = coup_status;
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
        public String getCoup_no() {
            return coup_no;
        }
        public String getCoup_type() {
            return coup_type;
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
        public String getBuy_limit_mouth() {
            return buy_limit_mouth;
        }
        public String getBuy_limit_day() {
            return buy_limit_day;
        }
        public String getUse_time_start() {
            return use_time_start;
        }
        public String getUse_time_end() {
            return use_time_end;
        }
        public String getUse_limit() {
            return use_limit;
        }
        public String getService_note() {
            return service_note;
        }
        public String getTicket_number() {
            return ticket_number;
        }
        public String getSold_number() {
            return sold_number;
        }
        public String getCoup_status() {
            return coup_status;
        }
        public String getCreate_time() {
            return create_time;
        }
        public String getUpdate_time() {
            return update_time;
        }
    }

    /**
     * The outer setters only assign their own field; the coupon list changes only through
     * setCouponsInfos.
     */
    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public void setShop_short_name(String shop_short_name) {
        this.shop_short_name = shop_short_name;
    }
    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }
    public void setShop_main_picture(String shop_main_picture) {
        this.shop_main_picture = shop_main_picture;
    }
    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }
    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }
    public void setShop_introduce(String shop_introduce) {
        this.shop_introduce = shop_introduce;
    }
    public void setShop_start_time(String shop_start_time) {
        this.shop_start_time = shop_start_time;
    }
    public void setShop_end_time(String shop_end_time) {
        this.shop_end_time = shop_end_time;
    }
    public void setCategory_mian(String category_mian) {
        this.category_mian = category_mian;
    }
    public void setCategory_secondary(String category_secondary) {
        this.category_secondary = category_secondary;
    }
    /**
     * Stores the reference it is given, so passing null clears the coupons, and later changes to
     * the passed list are visible through this bean.
     */
    public void setCouponsInfos(List<CouponsInfos> couponsInfos) {
        this.couponsInfos = couponsInfos;
    }
    public String getShop_no() {
        return shop_no;
    }
    public String getShop_name() {
        return shop_name;
    }
    public String getShop_short_name() {
        return shop_short_name;
    }
    public String getShop_logo() {
        return shop_logo;
    }
    public String getShop_main_picture() {
        return shop_main_picture;
    }
    public String getShop_address() {
        return shop_address;
    }
    public String getShop_phone() {
        return shop_phone;
    }
    public String getShop_introduce() {
        return shop_introduce;
    }
    public String getShop_start_time() {
        return shop_start_time;
    }
    public String getShop_end_time() {
        return shop_end_time;
    }
    public String getCategory_mian() {
        return category_mian;
    }
    public String getCategory_secondary() {
        return category_secondary;
    }
    public List<CouponsInfos> getCouponsInfos() {
        return couponsInfos;
    }
}
