/*
 * Holds one item's details as a Details object inside a single-field container, with Coupons
 * records nested inside Details. Values are stored as set, with no conversion or checks. Prices,
 * commissions and counts are Strings, picture and video references are Strings or Lists of
 * Strings, and coupons form a List. Getters return the same references the setters received, so a
 * caller reads getDetails() once, checks it for null, then walks its lists.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TbDetailBean {

    /**
     * Null until setDetails is called, so getDetails().getPrice() throws NullPointerException on a
     * freshly built instance.
     */
    private Details details;

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * Static, so Details can be built on its own without a TbDetailBean around it; the outer class
     * only holds a reference to one.
     */
    public static class Details {

        private String qtty_30;
        /**
         * Several price fields sit side by side (zk_final_price, price, jdd_price), and none is
         * derived from another here. Each holds whatever text was last set, so a value such as
         * "19.90" must be parsed, for example with new BigDecimal, before any sum or comparison.
         */
        private String zk_final_price;
        private String shopLogo;
        private String imageUrl;
        private String wareName;
        /**
         * Commissions are text too. Multiplying one by a price means parsing both first, and
         * parsing fails on null or on text that is not a number.
         */
        private String shareCommission;
        private String platformCommission;
        private String commodityIntroduce;
        private String activity;
        private String skuId;
        private String price;
        private String shopName;
        private String video_url;
        private String brandName;
        private String attribution_party;
        private String white_image;
        private String jdd_price;

        /**
         * This accessor pair sits above the list fields, but the order of fields and methods in
         * Java has no effect on behaviour or on the property name, which is jdd_price.
         */
        public String getJdd_price() {
            return jdd_price;
        }

        public void setJdd_price(String jdd_price) {
            this.jdd_price = jdd_price;
        }

        /**
         * The three lists stay null until their setters run. An absent images or coupons list is
         * null, not empty, so iterate only after a null check.
         */
        private List<String> images;
        private List<String> imgDes;
        private List<Coupons> coupons;

        public void setQtty_30(String qtty_30) {
            this.qtty_30 = qtty_30;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public void setShareCommission(String shareCommission) {
            this.shareCommission = shareCommission;
        }

        public void setImgDes(List<String> imgDes) {
            this.imgDes = imgDes;
        }

        public void setPlatformCommission(String platformCommission) {
            this.platformCommission = platformCommission;
        }

        public void setCommodityIntroduce(String commodityIntroduce) {
            this.commodityIntroduce = commodityIntroduce;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setAttribution_party(String attribution_party) {
            this.attribution_party = attribution_party;
        }

        public void setWhite_image(String white_image) {
            this.white_image = white_image;
        }

        /**
         * Stores the given list reference directly, so later changes the caller makes to that list
         * show through getCoupons.
         */
        public void setCoupons(List<Coupons> coupons) {
            this.coupons = coupons;
        }

        public String getQtty_30() {
            return qtty_30;
        }

        public List<String> getImages() {
            return images;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWareName() {
            return wareName;
        }

        public String getShareCommission() {
            return shareCommission;
        }

        public List<String> getImgDes() {
            return imgDes;
        }

        public String getPlatformCommission() {
            return platformCommission;
        }

        public String getCommodityIntroduce() {
            return commodityIntroduce;
        }

        public String getActivity() {
            return activity;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getPrice() {
            return price;
        }

        public String getShopName() {
            return shopName;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getAttribution_party() {
            return attribution_party;
        }

        public String getWhite_image() {
            return white_image;
        }

        public List<Coupons> getCoupons() {
            return coupons;
        }

        /**
         * Static and nested inside Details, so each coupon can be created with no Details or
         * TbDetailBean instance; it shares no state with them.
         */
        public static class Coupons {

            private String coupon_id;
            private String coupon_info;
            /**
             * The remaining count is text as well, so parse it before comparing: as Strings "100"
             * sorts before "20".
             */
            private String coupon_remain_count;
            private String coupon_start_fee;
            /**
             * Start and end times are Strings with no format fixed by this class. Checking whether
             * a coupon is current means parsing both with a pattern that matches the incoming
             * text.
             */
            private String coupon_start_time;
            private String coupon_end_time;
            private String coupon_url;

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public void setCoupon_start_fee(String coupon_start_fee) {
                this.coupon_start_fee = coupon_start_fee;
            }

            public void setCoupon_info(String coupon_info) {
                this.coupon_info = coupon_info;
            }

            public void setCoupon_start_time(String coupon_start_time) {
                this.coupon_start_time = coupon_start_time;
            }

            public void setCoupon_end_time(String coupon_end_time) {
                this.coupon_end_time = coupon_end_time;
            }

            public void setCoupon_url(String coupon_url) {
                this.coupon_url = coupon_url;
            }

            public void setCoupon_remain_count(String coupon_remain_count) {
                this.coupon_remain_count = coupon_remain_count;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getCoupon_start_fee() {
                return coupon_start_fee;
            }

            public String getCoupon_info() {
                return coupon_info;
            }

            public String getCoupon_start_time() {
                return coupon_start_time;
            }

            public String getCoupon_end_time() {
                return coupon_end_time;
            }

            public String getCoupon_url() {
                return coupon_url;
            }

            public String getCoupon_remain_count() {
                return coupon_remain_count;
            }
        }
    }
}
