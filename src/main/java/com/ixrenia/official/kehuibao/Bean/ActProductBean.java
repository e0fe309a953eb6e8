/*
 * Holds one product record: identifiers, a name, an image, a price, qtty_30, two commission
 * values, ostime and oetime, jdd_num and jdd_price, and a list of Coupons. Every scalar is a
 * String even where the sample shows a number such as 0.01 or 0.0000. Callers therefore parse and
 * format the values themselves, and an empty string fails any numeric parse. The nested Activity
 * type groups two presale start/end pairs, a discount text and a deposit, again all as strings.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class ActProductBean {
    /**
     * attribution_party : 1
     * skuId :
     * wareName :
     * imageUrl :
     * price : 0.01
     * qtty_30 : 0
     * shareCommission : 0.0000
     * platformCommission : 0
     * ostime :
     * oetime :
     * jdd_num : 1
     * jdd_price : 0.01
     * coupons : [{"coupon_id":"","coupon_start_fee":"","coupon_info":"","coupon_start_time":"","coupon_end_time":"","coupon_url":"","coupon_remain_count":""}]
     */

    private String attribution_party;
    /**
     * skuId and wareName use camelCase while the other fields use snake_case. Each field name
     * matches its sample key exactly.
     */
    private String skuId;
    private String wareName;
    private String imageUrl;
    /**
     * For example, price "0.01" parsed as a double gives an approximate binary value, while new
     * BigDecimal("0.01") keeps the exact cents. Storing the string leaves that choice to the
     * caller.
     */
    private String price;
    private String qtty_30;
    /**
     * shareCommission is shown with four decimals ("0.0000") and platformCommission as "0". The
     * two share no format, so comparing them needs both to be parsed.
     */
    private String shareCommission;
    private String platformCommission;
    /**
     * ostime and oetime are plain strings, empty in the sample, and no ordering between them is
     * checked.
     */
    private String ostime;
    private String oetime;
    /**
     * jdd_num and jdd_price are strings like price, with 1 and 0.01 in the sample.
     */
    private String jdd_num;
    private String jdd_price;
    /**
     * Null until setCoupons is called. The list reference is stored as given, so later changes to
     * the caller's list show here.
     */
    private List<Coupons> coupons;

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

    public List<Coupons> getCoupons() {
        return coupons;
    }

    /**
     * Each coupon keeps every value as a string, including coupon_start_fee and
     * coupon_remain_count, which callers must parse before comparing or counting.
     */
    public static class Coupons {
        /**
         * coupon_id :
         * coupon_start_fee :
         * coupon_info :
         * coupon_start_time :
         * coupon_end_time :
         * coupon_url :
         * coupon_remain_count :
         */

        private String coupon_id;
        private String coupon_start_fee;
        private String coupon_info;
        private String coupon_start_time;
        private String coupon_end_time;
        /**
         * coupon_url is stored unchanged; nothing here checks its form.
         */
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

    /**
     * Presale fields: the presale and presale_tail start/end pairs, a display text and a deposit
     * shown as "0.00". None of them are validated or converted.
     */
    public static class Activity {
        /**
         * presale_end_time :
         * presale_start_time :
         * presale_tail_end_time :
         * presale_tail_start_time :
         * presale_discount_fee_text :
         * presale_deposit : 0.00
         */

        private String presale_end_time;
        private String presale_start_time;
        private String presale_tail_end_time;
        private String presale_tail_start_time;
        private String presale_discount_fee_text;
        /**
         * presale_deposit holds two-decimal text, so callers must parse it before doing any
         * arithmetic.
         */
        private String presale_deposit;

        public void setPresale_end_time(String presale_end_time) {
            this.presale_end_time = presale_end_time;
        }

        public void setPresale_start_time(String presale_start_time) {
            this.presale_start_time = presale_start_time;
        }

        public void setPresale_tail_end_time(String presale_tail_end_time) {
            this.presale_tail_end_time = presale_tail_end_time;
        }

        public void setPresale_tail_start_time(String presale_tail_start_time) {
            this.presale_tail_start_time = presale_tail_start_time;
        }

        public void setPresale_discount_fee_text(String presale_discount_fee_text) {
            this.presale_discount_fee_text = presale_discount_fee_text;
        }

        public void setPresale_deposit(String presale_deposit) {
            this.presale_deposit = presale_deposit;
        }

        public String getPresale_end_time() {
            return presale_end_time;
        }

        public String getPresale_start_time() {
            return presale_start_time;
        }

        public String getPresale_tail_end_time() {
            return presale_tail_end_time;
        }

        public String getPresale_tail_start_time() {
            return presale_tail_start_time;
        }

        public String getPresale_discount_fee_text() {
            return presale_discount_fee_text;
        }

        public String getPresale_deposit() {
            return presale_deposit;
        }
    }
}
