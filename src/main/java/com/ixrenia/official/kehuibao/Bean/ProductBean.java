/*
 * Wraps a list of Goods, each a flat record of product, shop, price, commission and timing fields
 * with one getter and one setter per field and no logic. Goods holds its own list of Coupons, and
 * Goods also declares an Activity type with presale fields. ProductBean, Goods, Coupons and
 * Activity all implement Serializable, so a ProductBean with its whole goods and coupon graph can
 * be written as one object, provided the list instances used are serializable too. Every scalar is
 * kept as text, so all price, count and time work happens after the caller parses it.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Product bean.
 */
public class ProductBean implements Serializable {

    /**
     * goods stays null until setGoods runs, and the list passed in is kept by reference, not
     * copied.
     */
    private List<Goods> goods;

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * Goods is static, so it can be created and deserialized on its own, and with no
     * serialVersionUID declared, adding or removing a field changes the derived one, so earlier
     * serialized copies no longer read back.
     */
    public static class Goods implements Serializable {
        private String attribution_party;
        private String skuId;
        private String wareName;
        private String imageUrl;
        /**
         * price and zk_final_price are separate text fields with no link enforced between them, so
         * any discount shown from them has to be computed after parsing both.
         */
        private String price;
        private String zk_final_price;
        private String qtty_30;
        private String op_time;
        private String shareCommission;
        private String platformCommission;
        /**
         * images is a list while imageUrl and white_image are single strings, and the list may be
         * null or empty, two cases the caller must tell apart.
         */
        private List<String> images;
        private String shopName;
        private String shopUrl;
        private String url;
        private String white_image;
        private String item_description;
        /**
         * ostime and oetime are kept as raw text, and nothing here checks that one precedes the
         * other.
         */
        private String ostime;
        private String oetime;
        private String jdd_num;
        private String jdd_price;
        private String brandName;
        private String real_post_fee;
        /**
         * activity is a plain String, not an instance of the nested Activity type declared below.
         */
        private  String activity;
        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getActivity() {
            return activity;
        }

        /**
         * Each setter stores its argument unchanged, so null or empty text flows straight to the
         * matching getter.
         */
        public void setAttribution_party(String attribution_party) {
            this.attribution_party = attribution_party;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        public void setQtty_30(String qtty_30) {
            this.qtty_30 = qtty_30;
        }

        public void setOp_time(String op_time) {
            this.op_time = op_time;
        }

        public void setShareCommission(String shareCommission) {
            this.shareCommission = shareCommission;
        }

        public void setPlatformCommission(String platformCommission) {
            this.platformCommission = platformCommission;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopUrl(String shopUrl) {
            this.shopUrl = shopUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWhite_image(String white_image) {
            this.white_image = white_image;
        }

        public void setItem_description(String item_description) {
            this.item_description = item_description;
        }

        public void setOstime(String ostime) {
            this.ostime = ostime;
        }

        public void setOetime(String oetime) {
            this.oetime = oetime;
        }

        public void setJdd_num(String jdd_num) {
            this.jdd_num = jdd_num;
        }

        public void setJdd_price(String jdd_price) {
            this.jdd_price = jdd_price;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setReal_post_fee(String real_post_fee) {
            this.real_post_fee = real_post_fee;
        }
        /**
         * coupons is declared among the methods but is an ordinary field like the rest, null until
         * setCoupons runs and stored exactly as given.
         */
        private List<Coupons> coupons;
        public void setCoupons(List<Coupons> coupons) {
            this.coupons = coupons;
        }

        public String getAttribution_party() {
            return attribution_party;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getWareName() {
            return wareName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public String getQtty_30() {
            return qtty_30;
        }

        public String getOp_time() {
            return op_time;
        }

        public String getShareCommission() {
            return shareCommission;
        }

        public String getPlatformCommission() {
            return platformCommission;
        }

        public List<String> getImages() {
            return images;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getWhite_image() {
            return white_image;
        }

        public String getItem_description() {
            return item_description;
        }

        public String getOstime() {
            return ostime;
        }

        public String getOetime() {
            return oetime;
        }

        public String getJdd_num() {
            return jdd_num;
        }

        public String getJdd_price() {
            return jdd_price;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getReal_post_fee() {
            return real_post_fee;
        }
        public List<Coupons> getCoupons() {
            return coupons;
        }
        /**
         * This Coupons is nested in Goods and is a distinct type from OtherJdproductBean.Coupons
         * despite identical fields, so a list of one cannot be passed where the other is expected.
         */
        public static class Coupons implements Serializable {
            private String coupon_id; // 优惠券id
            /**
             * The sign rule above needs a numeric parse of this text, and it says nothing about
             * zero, so a zero value is left for the caller to handle.
             */
            private String coupon_start_fee; // 最小使用金额：如果大于0则满减，低于0则直减
            private String coupon_info; // 优惠卷面额
            /**
             * Millisecond counts exceed int range, so both coupon times must be parsed to long
             * before they are compared.
             */
            private String coupon_start_time; // 优惠券开始时间，时间戳，精确到毫秒
            private String coupon_end_time; // 优惠券结束时间，时间戳，精确到毫秒
            private String coupon_url; // 领券地址，可以直接为用户呈现优惠券的地址
            /**
             * Compare numerically after parsing, since a string test matches only the exact text
             * "-1" and misses a form such as "-1.0".
             */
            private String coupon_remain_count; // 截止调用时，优惠券剩余量，如果为-1则不限量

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
        /**
         * Activity groups six presale text fields and is Serializable like its siblings, and its
         * times and deposit are strings that must be parsed before comparison or arithmetic.
         */
        public static class Activity implements Serializable {
            private String presale_discount_fee_text; // 预售活动描述文案
            /**
             * The tail-period and validity-period bounds are independent strings, and nothing here
             * enforces start before end, so an ordering check must parse both to long.
             */
            private String presale_tail_end_time; // 尾款结束时间，时间戳，精确到毫秒
            private String presale_tail_start_time; // 尾款开始时间，时间戳，精确到毫秒
            private String presale_end_time; // 预售商品有效期结束时间，时间戳，精确到毫秒
            private String presale_start_time; // 预售商品有效期开始时间，时间戳，精确到毫秒
            /**
             * presale_deposit is text, so setting a deposit of "10" against a price of "99" gives
             * 89 only after both are parsed and subtracted.
             */
            private String presale_deposit; // 定金


            /**
             * These setters accept null and empty text alike, and the getters below return
             * whatever was last stored.
             */
            public void setPresale_discount_fee_text(String presale_discount_fee_text) {
                this.presale_discount_fee_text = presale_discount_fee_text;
            }

            public void setPresale_tail_end_time(String presale_tail_end_time) {
                this.presale_tail_end_time = presale_tail_end_time;
            }

            public void setPresale_tail_start_time(String presale_tail_start_time) {
                this.presale_tail_start_time = presale_tail_start_time;
            }

            public void setPresale_end_time(String presale_end_time) {
                this.presale_end_time = presale_end_time;
            }

            public void setPresale_start_time(String presale_start_time) {
                this.presale_start_time = presale_start_time;
            }

            public void setPresale_deposit(String presale_deposit) {
                this.presale_deposit = presale_deposit;
            }

            public String getPresale_discount_fee_text() {
                return presale_discount_fee_text;
            }

            public String getPresale_tail_end_time() {
                return presale_tail_end_time;
            }

            public String getPresale_tail_start_time() {
                return presale_tail_start_time;
            }

            public String getPresale_end_time() {
                return presale_end_time;
            }

            public String getPresale_start_time() {
                return presale_start_time;
            }

            public String getPresale_deposit() {
                return presale_deposit;
            }
        }
    }
}
