/*
 * Holds one shop record together with the coupons attached to it, as plain mutable state with no
 * logic of its own. The outer object owns two references, one shopInfo and one List of
 * shopCoupons, and both stay null until their setters run. The getters hand back those same
 * references, so a caller that edits the returned object or list edits this bean. Every shop and
 * coupon attribute is stored as a String, so numbers, coordinates and times arrive unparsed and
 * each reader must convert them. Nothing here checks that a coupon's shop_no matches the shop's
 * shop_no.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewareaDianpuBean {
    /**
     * The field and the nested type are both called shopInfo; Java keeps type names and field
     * names apart, so the declaration is legal. The setter's parameter type
     * NewareaDianpuBean.shopInfo names that same nested class.
     */
    private shopInfo shopInfo;

    /**
     * Null until setShopCoupons runs, so a reader has to handle both a missing list and an empty
     * one.
     */
    private List<shopCoupons> shopCoupons;

    /**
     * Stores the reference as given, with no copy and no null check, so passing null clears the
     * shop.
     */
    public void setShopInfo(NewareaDianpuBean.shopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Keeps the caller's list object itself, so adding to or removing from that list later shows
     * through getShopCoupons.
     */
    public void setShopCoupons(List<NewareaDianpuBean.shopCoupons> shopCoupons) {
        this.shopCoupons = shopCoupons;
    }

    public shopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * Returns the stored list rather than a copy, and returns null if no list was ever set.
     */
    public List<shopCoupons> getShopCoupons() {
        return shopCoupons;
    }

    /**
     * One shop's descriptive record. It shares its name with the shopInfo nested in
     * NewareaorderdetailBean but not its fields, so the two types cannot be swapped for each
     * other.
     */
    public static class shopInfo {
        /**
         * id and shop_no are separate fields, and the class enforces no relation between them.
         */
        private String id;

        private String mer_no;

        private String shop_no;

        private String shop_name;

        private String shop_short_name;

        private String shop_logo;

        private String shop_main_picture;

        private String business_license;

        private String open_account_licence;

        private String inside_view_photo;

        private String door_head_photo;

        private String shop_address;

        /**
         * Longitude and latitude are kept as text, so a value such as "121.47" has to be parsed
         * before any distance math. A null or unparsable value fails only at that parse, not when
         * it is stored here.
         */
        private String shop_lng;

        private String shop_lat;

        private String shop_geo_code;

        private String shop_phone;

        private String shop_introduce;

        /**
         * Opening and closing times are raw Strings with no format check, so a start later than
         * the end, or an empty value, is accepted; nothing here compares them.
         */
        private String shop_start_time;

        private String shop_end_time;

        private String category_mian;

        private String category_secondary;

        /**
         * The status code and its message are set independently, so the two can disagree; the bean
         * derives neither from the other.
         */
        private String shop_status;

        private String shop_status_msg;

        /**
         * Creation and update times are text as received, with no ordering check between them.
         */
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

        public void setBusiness_license(String business_license) {
            this.business_license = business_license;
        }

        public void setOpen_account_licence(String open_account_licence) {
            this.open_account_licence = open_account_licence;
        }

        public void setInside_view_photo(String inside_view_photo) {
            this.inside_view_photo = inside_view_photo;
        }

        public void setDoor_head_photo(String door_head_photo) {
            this.door_head_photo = door_head_photo;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public void setShop_lng(String shop_lng) {
            this.shop_lng = shop_lng;
        }

        public void setShop_lat(String shop_lat) {
            this.shop_lat = shop_lat;
        }

        public void setShop_geo_code(String shop_geo_code) {
            this.shop_geo_code = shop_geo_code;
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

        public void setShop_status(String shop_status) {
            this.shop_status = shop_status;
        }

        public void setShop_status_msg(String shop_status_msg) {
            this.shop_status_msg = shop_status_msg;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Each getter returns its field exactly as stored, which is null when the matching setter
         * was never called.
         */
        public String getId() {
            return id;
        }

        public String getMer_no() {
            return mer_no;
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

        public String getBusiness_license() {
            return business_license;
        }

        public String getOpen_account_licence() {
            return open_account_licence;
        }

        public String getInside_view_photo() {
            return inside_view_photo;
        }

        public String getDoor_head_photo() {
            return door_head_photo;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_lng() {
            return shop_lng;
        }

        public String getShop_lat() {
            return shop_lat;
        }

        public String getShop_geo_code() {
            return shop_geo_code;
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

        public String getShop_status() {
            return shop_status;
        }

        public String getShop_status_msg() {
            return shop_status_msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }

    /**
     * One coupon belonging to the shop. Like shopInfo it keeps every attribute as a String and
     * validates none of them.
     */
    public static class shopCoupons {
        private String id;

        private String mer_no;

        private String shop_no;

        private String coupon_no;

        private String coupon_title;

        /**
         * The three price fields sit side by side with no arithmetic between them. Any relation
         * between them must be checked after parsing, because compared as Strings "9" sorts after
         * "12".
         */
        private String coupon_price;

        private String coupon_price_full;

        private String coupon_price_sale;

        private String coupon_start_time;

        private String coupon_end_time;

        private String coupon_get_type;

        /**
         * The quantity and count fields are also text, so arithmetic needs parsing first: joining
         * "10" and "3" as Strings gives "103", not 13.
         */
        private String coupon_get_quantity;

        private String coupon_quantity;

        private String coupon_sale;

        private String coupon_used;

        /**
         * As with the shop, the coupon's status code and status message are stored separately and
         * never reconciled.
         */
        private String coupon_status;

        private String coupon_status_msg;

        private String coupon_desc;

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

        /**
         * Stores the start time as given; the coupon's validity window is not checked anywhere in
         * this class.
         */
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

        /**
         * The coupon getters return the stored values unchanged, which is null for any field that
         * was never set.
         */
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

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Like every other getter here, this one returns the stored reference and may return null.
         */
        public String getUpdate_time() {
            return update_time;
        }
    }
}
