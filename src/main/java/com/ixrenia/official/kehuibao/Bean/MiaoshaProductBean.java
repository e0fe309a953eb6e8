/*
 * Holds a response made of a list of Goods plus start and end time strings. Each Goods carries
 * product, shop and commission text, a list of image strings and a list of Coupons, and Goods also
 * nests Activity, a holder of presale text and times. Every class here is a plain mutable holder:
 * setters store the given value or list reference as is, and getters hand it back with no parsing,
 * validation or copying. Prices, commissions and counts are all kept as strings, so any arithmetic
 * needs a parse step in the caller, and anything never set reads as null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MiaoshaProductBean {
    /**
     * Null until setGoods runs; setGoods keeps the caller's list object itself, so adding to or
     * clearing that list later also changes what getGoods returns.
     */
    private List<Goods> goods;
    /**
     * Both times are unparsed text; nothing here checks their format or that start comes before
     * end.
     */
    private String end_time,start_time;

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    /**
     * Returns the stored list itself, which may be null, so callers iterating it should check
     * first.
     */
    public List<Goods> getGoods() {
        return goods;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Static nested, so a Goods can be created without an enclosing MiaoshaProductBean instance.
     */
    public static class Goods {
        /**
         * Every field is a String, including price, zk_final_price, qtty_30 and the two commission
         * values; a value like "12.50" must be parsed by the caller before use, and an unset field
         * reads as null rather than empty.
         */
        private String wareName,imageUrl,price,qtty_30,shareCommission,platformCommission,skuId,attribution_party,shopLogo,shopName,imgDes,zk_final_price,commodityIntroduce,white_image;
        /**
         * Each Goods holds its own coupon list reference; null until setCoupons is called, and an
         * empty list is stored as given.
         */
        private List<Coupons> coupons;
        /**
         * Image addresses are kept as a list of strings alongside the single imageUrl and
         * white_image strings; the class does not relate them to each other.
         */
        private List<String> images;

        public void setWhite_image(String white_image) {
            this.white_image = white_image;
        }

        public void setCommodityIntroduce(String commodityIntroduce) {
            this.commodityIntroduce = commodityIntroduce;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setImgDes(String imgDes) {
            this.imgDes = imgDes;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        public String getWhite_image() {
            return white_image;
        }

        public String getCommodityIntroduce() {
            return commodityIntroduce;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public List<String> getImages() {
            return images;
        }

        public String getImgDes() {
            return imgDes;
        }

        public String getZk_final_price() {
            return zk_final_price;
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

        public void setQtty_30(String qtty_30) {
            this.qtty_30 = qtty_30;
        }

        public void setShareCommission(String shareCommission) {
            this.shareCommission = shareCommission;
        }

        public void setPlatformCommission(String platformCommission) {
            this.platformCommission = platformCommission;
        }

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

        public String getQtty_30() {
            return qtty_30;
        }

        public String getShareCommission() {
            return shareCommission;
        }

        public String getPlatformCommission() {
            return platformCommission;
        }

        public List<Coupons> getCoupons() {
            return coupons;
        }

        /**
         * Static nested inside Goods; referred to from outside as
         * MiaoshaProductBean.Goods.Coupons.
         */
        public static class Coupons {
            /**
             * All seven values are strings: coupon_start_fee and coupon_remain_count hold numbers
             * as text and the start and end times are unparsed, so a check such as remaining count
             * above 0 needs a conversion first.
             */
            private String coupon_id,coupon_start_fee,coupon_info,coupon_start_time,coupon_end_time,coupon_url,coupon_remain_count;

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
         * Holds presale text and time values; like the other nested types it is static and only
         * stores what its setters are given.
         */
        public static class Activity {
            /**
             * Together with the next line these six String fields default to null; the times and
             * the deposit stay unparsed text.
             */
            private String presale_discount_fee_text,presale_tail_end_time;
            private String presale_tail_start_time,presale_end_time,presale_start_time,presale_deposit;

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
