/*
 * Holds one product record as separate fields plus a list of Coupons entries, with one getter and
 * one setter per field and no logic between them. All fields except the coupon list are Strings,
 * so prices, counts and commissions need a parse by the caller before any arithmetic or
 * comparison, and a field never set reads back as null. The outer class and its nested Coupons
 * both implement Serializable, so a whole instance with its coupon list can be written and read as
 * one object graph, provided the list instance itself is serializable. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and adding or removing a field makes
 * earlier serialized copies unreadable.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Other Jd product bean.
 */
public class OtherJdproductBean implements Serializable {
    // 京东商品
    private String shareCommission; //  分享赚收益
    private String jdd_num; //  大咖賣拼單成交量
    private String jdd_price; //  大咖賣拼單價

    /**
     * Setters store the given reference unchanged, with no trimming or check, so null or empty
     * text passes straight through to the matching getter.
     */
    public void setShareCommission(String shareCommission) {
        this.shareCommission = shareCommission;
    }

    public void setJdd_num(String jdd_num) {
        this.jdd_num = jdd_num;
    }

    public void setJdd_price(String jdd_price) {
        this.jdd_price = jdd_price;
    }

    public String getShareCommission() {
        return shareCommission;
    }

    public String getJdd_num() {
        return jdd_num;
    }

    public String getJdd_price() {
        return jdd_price;
    }
    ///// 京东商品

    private String attribution_party;
    /**
     * skuId is text rather than a number, so leading zeros or values beyond long range survive
     * without loss.
     */
    private String skuId;
    private String wareName;
    private String imageUrl;
    /**
     * Both prices are kept as text, so a difference such as "59.90" minus "39.90" gives 20.00 only
     * after each is converted to a decimal type.
     */
    private String price;
    private String zk_final_price;
    private String qtty_30;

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
    // 淘宝 天猫商品

    private String platformCommission;
    /**
     * Unlike the images list in ProductBean.Goods, images here is one String, so data holding
     * several images must fit into that single text value.
     */
    private String images;

    public void setPlatformCommission(String platformCommission) {
        this.platformCommission = platformCommission;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPlatformCommission() {
        return platformCommission;
    }

    public String getImages() {
        return images;
    }
    private String brandName;
    private String shopName;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * The list is stored and returned as given, not copied, and stays null until setCoupons runs,
     * so callers iterating it must check for null first.
     */
    private List<Coupons> coupons;

    public void setCoupons(List<Coupons> coupons) {
        this.coupons = coupons;
    }

    public List<Coupons> getCoupons() {
        return coupons;
    }
    /**
     * Coupons is static, so instances exist without an outer bean, and it is a different type from
     * ProductBean.Goods.Coupons even though the fields match, so one cannot be assigned to the
     * other.
     */
    public static class Coupons implements Serializable{
        private String coupon_id; // 优惠券id
        /**
         * Because the value is text, the sign test described above needs a numeric parse, and that
         * note covers positive and negative values only, so a value of exactly zero is left for
         * the caller to handle.
         */
        private String coupon_start_fee; // 最小使用金额：如果大于0则满减，低于0则直减
        private String coupon_info; // 优惠卷面额
        /**
         * Millisecond counts exceed int range, so both times must be parsed to long, not int,
         * before comparison.
         */
        private String coupon_start_time; // 优惠券开始时间，时间戳，精确到毫秒
        private String coupon_end_time; // 优惠券结束时间，时间戳，精确到毫秒
        private String coupon_url; // 领券地址，可以直接为用户呈现优惠券的地址
        /**
         * Parse before comparing with the -1 marker, since a string comparison matches only the
         * exact text "-1" and misses a form such as "-1.0".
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
}
