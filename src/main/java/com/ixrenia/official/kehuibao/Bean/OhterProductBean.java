/*
 * Carries one product's listing data as String properties, plus a list of nested Coupons entries
 * that each hold their own coupon data. Callers fill it through setters and read it back through
 * getters. Nothing is parsed, validated or copied, and every field is null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class OhterProductBean {

    private String skuId;
    private String wareName;
    private String imageUrl;
    private String shareCommission;
    /**
     * price and zk_final_price are separate strings, and neither is derived from the other. Any
     * difference between them must be computed by the reader. For example, "99.00" and "79.00"
     * differ by 20.00 once both are parsed as BigDecimal, while null or non-numeric text fails
     * that parse.
     */
    private String price;
    private String zk_final_price;
    /**
     * Kept under its field spelling. By the JavaBeans naming rule, getQtty_30 and setQtty_30
     * expose the property qtty_30.
     */
    private String qtty_30;
    /**
     * shareCommission and platformCommission are separate strings, and no relation between them is
     * computed or checked here.
     */
    private String platformCommission;
    private String imgDes;
    /**
     * images is a single String, not a list. If it holds several entries, splitting them is up to
     * the reader.
     */
    private String images;
    private String brandName;
    private String shopName;
    private String shopLogo;
    private String commodityIntroduce;
    private String white_image;
    private String video_url;
    /**
     * Null until setCoupons runs. An empty list and a null list are distinct states, so readers
     * iterating getCoupons() must check for null first.
     */
    private List<Coupons> coupons;
    private String attribution_party;

    public void setShareCommission(String shareCommission) {
        this.shareCommission = shareCommission;
    }

    public String getShareCommission() {
        return shareCommission;
    }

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

    public void setPlatformCommission(String platformCommission) {
        this.platformCommission = platformCommission;
    }

    public void setImgDes(String imgDes) {
        this.imgDes = imgDes;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setCommodityIntroduce(String commodityIntroduce) {
        this.commodityIntroduce = commodityIntroduce;
    }

    public void setWhite_image(String white_image) {
        this.white_image = white_image;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Stores the list reference directly, and getCoupons hands back that same object. Mutating the
     * passed list afterwards changes what getCoupons returns.
     */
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

    public String getPlatformCommission() {
        return platformCommission;
    }

    public String getImgDes() {
        return imgDes;
    }

    public String getImages() {
        return images;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getCommodityIntroduce() {
        return commodityIntroduce;
    }

    public String getWhite_image() {
        return white_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<Coupons> getCoupons() {
        return coupons;
    }

    /**
     * Static, so entries can be created as new OhterProductBean.Coupons() without an outer
     * instance. Each entry is independent of the product's own fields.
     */
    public static class Coupons {

        private String coupon_id;
        /**
         * coupon_start_fee, coupon_remain_count and the start and end times are all text.
         * Comparing a fee with price, or checking that a coupon falls within its time window,
         * requires parsing on the reader's side, and no such check exists here.
         */
        private String coupon_start_fee;
        private String coupon_info;
        private String coupon_start_time;
        private String coupon_end_time;
        private String coupon_url;
        private String coupon_remain_count;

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
