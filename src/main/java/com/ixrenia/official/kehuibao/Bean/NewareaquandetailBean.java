/*
 * Holds one shop record and one coupon record side by side, each as its own nested object with a
 * flat set of String properties read and written through plain getters and setters. The outer
 * object only stores references to the two parts. It neither creates them nor links them, so
 * either part stays null until its setter runs. The nested classes are static, so they can be
 * built on their own and attached later in any order. No method validates, converts or copies a
 * value.
 */
package com.ixrenia.official.kehuibao.Bean;

public class NewareaquandetailBean {

    /**
     * The field shares its name with its nested type. In a type position the name resolves to the
     * nested class, so this declaration and the qualified spelling used in the accessors name the
     * same class.
     */
    private shopInfo shopInfo;
    /**
     * Like shopInfo, this starts as null. On a fresh object getShopCoupon() returns null, and a
     * chained call such as getShopCoupon().getCoupon_title() throws NullPointerException until
     * setShopCoupon has been called.
     */
    private NewareaquandetailBean.shopCoupon shopCoupon;

    /**
     * Stores the given reference as is, null included. Nothing is copied, so later changes made
     * through the caller's reference are visible through getShopInfo.
     */
    public void setShopInfo(NewareaquandetailBean.shopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setShopCoupon(NewareaquandetailBean.shopCoupon shopCoupon) {
        this.shopCoupon = shopCoupon;
    }

    /**
     * Returns the stored reference itself, so a caller that mutates the result also changes this
     * bean's shop data.
     */
    public NewareaquandetailBean.shopInfo getShopInfo() {
        return shopInfo;
    }

    public NewareaquandetailBean.shopCoupon getShopCoupon() {
        return shopCoupon;
    }

    /**
     * Static, so it needs no enclosing NewareaquandetailBean instance and can be created with new
     * NewareaquandetailBean.shopInfo(). Every field is a String that starts as null, and each
     * setter simply overwrites it, so an unset field and a field set to null look the same to
     * readers.
     */
    public static class shopInfo {

        private String id;
        /**
         * mer_no and shop_no also appear in shopCoupon. Nothing in this file checks that the two
         * copies agree, so code that pairs a shop with a coupon has to compare them itself.
         */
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
         * Coordinates are kept as text. Any numeric use needs parsing by the reader, which must
         * handle null or non-numeric text, for example by catching NumberFormatException from
         * Double.parseDouble.
         */
        private String shop_lng;
        private String shop_lat;
        private String shop_geo_code;
        private String shop_phone;
        private String shop_introduce;
        /**
         * The start and end times are independent strings, and no ordering between them is
         * enforced.
         */
        private String shop_start_time;
        private String shop_end_time;
        /**
         * Kept exactly as spelled. Renaming the field or its accessors changes the derived
         * property name.
         */
        private String category_mian;
        private String category_secondary;
        /**
         * shop_status and shop_status_msg are set separately, so one can change without the other
         * and nothing keeps them consistent.
         */
        private String shop_status;
        private String shop_status_msg;
        private String create_time;
        private String update_time;

        /**
         * The accessors keep the field names with their underscores, as in setShop_no and
         * getShop_no. The JavaBeans naming rule lowers only the first letter, so these yield the
         * property name shop_no.
         */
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
     * Static like shopInfo and independent of it. It repeats id, mer_no, shop_no, create_time and
     * update_time under the same names as shopInfo, but the two classes share no supertype, so
     * code cannot handle them through a common type.
     */
    public static class shopCoupon {

        private String id;
        private String mer_no;
        private String shop_no;
        private String coupon_no;
        private String coupon_title;
        /**
         * The three price fields are separate strings, and nothing here computes one from another
         * or checks that they are numeric. Arithmetic must parse them first: new
         * BigDecimal(getCoupon_price()) throws NullPointerException while the field is unset, and
         * NumberFormatException on non-numeric text.
         */
        private String coupon_price;
        private String coupon_price_full;
        private String coupon_price_sale;
        /**
         * No check keeps coupon_start_time before coupon_end_time, and both are stored exactly as
         * given.
         */
        private String coupon_start_time;
        private String coupon_end_time;
        private String coupon_get_type;
        /**
         * These quantity and count fields are strings with no relation enforced among them, so a
         * reader cannot assume one is bounded by another without checking.
         */
        private String coupon_get_quantity;
        private String coupon_quantity;
        private String coupon_sale;
        private String coupon_used;
        /**
         * As with the shop, coupon_status and coupon_status_msg are independent and may disagree.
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

        public String getUpdate_time() {
            return update_time;
        }
    }
}
