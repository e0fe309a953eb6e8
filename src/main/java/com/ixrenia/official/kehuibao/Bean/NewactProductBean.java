/*
 * Gathers one product's detail into separate sections: base info with images and prices, a sales
 * figure, commission figures, a list of coupon entries, comment counts, a description with images,
 * a PinGou section with no fields, and a collect flag. The outer class only stores and returns
 * each section, and each nested class is a standalone holder of Strings, string lists or one
 * boolean. No check links one section to another. On a fresh instance every section is null, so a
 * caller reading a nested field must first null-check the section it goes through.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewactProductBean {

    /**
     * Each of the eight section fields starts null, and its setter replaces the whole section at
     * once; a new section is never merged into an old one.
     */
    private GoodsBaseInfo goodsBaseInfo;
    private GoodsSaleInfo goodsSaleInfo;
    private GoodsCommissionInfo goodsCommissionInfo;
    private GoodsComment goodsComment;
    private GoodsDescribeInfo goodsDescribeInfo;
    private PinGou pinGou;
    private Collect collect;
    /**
     * The only list-valued section. It may be null or empty and is held by reference, so changes
     * the caller makes to its list later are visible here.
     */
    private List<GoodsCouponInfos> goodsCouponInfos;

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    public Collect getCollect() {
        return collect;
    }

    public void setGoodsComment(GoodsComment goodsComment) {
        this.goodsComment = goodsComment;
    }

    public void setGoodsDescribeInfo(GoodsDescribeInfo goodsDescribeInfo) {
        this.goodsDescribeInfo = goodsDescribeInfo;
    }

    public void setPinGou(PinGou pinGou) {
        this.pinGou = pinGou;
    }

    public GoodsComment getGoodsComment() {
        return goodsComment;
    }

    public GoodsDescribeInfo getGoodsDescribeInfo() {
        return goodsDescribeInfo;
    }

    public PinGou getPinGou() {
        return pinGou;
    }

    public void setGoodsBaseInfo(GoodsBaseInfo goodsBaseInfo) {
        this.goodsBaseInfo = goodsBaseInfo;
    }

    public void setGoodsSaleInfo(GoodsSaleInfo goodsSaleInfo) {
        this.goodsSaleInfo = goodsSaleInfo;
    }

    public void setGoodsCouponInfos(List<GoodsCouponInfos> goodsCouponInfos) {
        this.goodsCouponInfos = goodsCouponInfos;
    }

    public void setGoodsCommissionInfo(GoodsCommissionInfo goodsCommissionInfo) {
        this.goodsCommissionInfo = goodsCommissionInfo;
    }

    public GoodsBaseInfo getGoodsBaseInfo() {
        return goodsBaseInfo;
    }

    public GoodsSaleInfo getGoodsSaleInfo() {
        return goodsSaleInfo;
    }

    public List<GoodsCouponInfos> getGoodsCouponInfos() {
        return goodsCouponInfos;
    }

    public GoodsCommissionInfo getGoodsCommissionInfo() {
        return goodsCommissionInfo;
    }

    /**
     * good_img is a single string and good_imgs is a separate list, and nothing here makes the
     * first an element of the second.
     */
    public static class GoodsBaseInfo {

        private String good_id;
        private String good_title;
        private String good_img;
        private List<String> good_imgs;
        /**
         * Both prices are Strings. To get a saving, parse them, for example new
         * BigDecimal("59.9").subtract(new BigDecimal("49.9")) gives 10.0 exactly. Comparing the
         * raw text would order "100" before "59.9".
         */
        private String good_price;
        private String good_discount_price;
        private String good_pt;
        private String shop_title;
        private String shop_img;

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public void setGood_title(String good_title) {
            this.good_title = good_title;
        }

        public void setGood_img(String good_img) {
            this.good_img = good_img;
        }

        public void setGood_imgs(List<String> good_imgs) {
            this.good_imgs = good_imgs;
        }

        public void setGood_price(String good_price) {
            this.good_price = good_price;
        }

        public void setGood_discount_price(String good_discount_price) {
            this.good_discount_price = good_discount_price;
        }

        public void setGood_pt(String good_pt) {
            this.good_pt = good_pt;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public void setShop_img(String shop_img) {
            this.shop_img = shop_img;
        }

        public String getGood_id() {
            return good_id;
        }

        public String getGood_title() {
            return good_title;
        }

        public String getGood_img() {
            return good_img;
        }

        public List<String> getGood_imgs() {
            return good_imgs;
        }

        public String getGood_price() {
            return good_price;
        }

        public String getGood_discount_price() {
            return good_discount_price;
        }

        public String getGood_pt() {
            return good_pt;
        }

        public String getShop_title() {
            return shop_title;
        }

        public String getShop_img() {
            return shop_img;
        }
    }

    /**
     * Holds one String, sale_number, with no numeric form.
     */
    public static class GoodsSaleInfo {

        private String sale_number;

        public void setSale_number(String sale_number) {
            this.sale_number = sale_number;
        }

        public String getSale_number() {
            return sale_number;
        }
    }

    /**
     * commission_rate, refund_profit and share_profit stay as text. goods_id is stored separately
     * from GoodsComment.goods_id and from GoodsBaseInfo.good_id, and nothing keeps them equal.
     */
    public static class GoodsCommissionInfo {

        private String goods_id;
        private String commission_rate;
        private String refund_profit;
        private String share_profit;
        /**
         * start_time and end_time are unchecked text, and no rule here requires the start to come
         * first.
         */
        private String start_time;
        private String end_time;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public void setRefund_profit(String refund_profit) {
            this.refund_profit = refund_profit;
        }

        public void setShare_profit(String share_profit) {
            this.share_profit = share_profit;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public String getRefund_profit() {
            return refund_profit;
        }

        public String getShare_profit() {
            return share_profit;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * Each entry's fields are all Strings. coupon_discount has to be parsed before any arithmetic,
     * and coupon_url is stored without any format check.
     */
    public static class GoodsCouponInfos {

        private String coupon_kind;
        private String coupon_start_time;
        private String coupon_end_time;
        private String coupon_discount;
        private String coupon_url;

        public void setCoupon_kind(String coupon_kind) {
            this.coupon_kind = coupon_kind;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public void setCoupon_discount(String coupon_discount) {
            this.coupon_discount = coupon_discount;
        }

        public void setCoupon_url(String coupon_url) {
            this.coupon_url = coupon_url;
        }

        public String getCoupon_kind() {
            return coupon_kind;
        }

        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getCoupon_discount() {
            return coupon_discount;
        }

        public String getCoupon_url() {
            return coupon_url;
        }
    }

    /**
     * Counts are Strings and are not cross-checked, so comment_good "10", comment_general "5" and
     * comment_poor "2" are accepted alongside comment_total "20", even though the parts add up to
     * 17.
     */
    public static class GoodsComment {

        private String goods_id;
        private String comment_total;
        private String comment_good;
        private String comment_general;
        private String comment_poor;
        /**
         * Held as a single String, not a list of entries, so any structure inside it has to be
         * parsed by the caller.
         */
        private String goodsCommentInfos;

        public void setComment_poor(String comment_poor) {
            this.comment_poor = comment_poor;
        }

        public void setGoodsCommentInfos(String goodsCommentInfos) {
            this.goodsCommentInfos = goodsCommentInfos;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setComment_good(String comment_good) {
            this.comment_good = comment_good;
        }

        public void setComment_total(String comment_total) {
            this.comment_total = comment_total;
        }

        public void setComment_general(String comment_general) {
            this.comment_general = comment_general;
        }

        public String getComment_poor() {
            return comment_poor;
        }

        public String getGoodsCommentInfos() {
            return goodsCommentInfos;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getComment_good() {
            return comment_good;
        }

        public String getComment_total() {
            return comment_total;
        }

        public String getComment_general() {
            return comment_general;
        }
    }

    public static class GoodsDescribeInfo {

        private String desc_msg;
        /**
         * desc_img is a list held by reference and null until set, and it is independent of
         * desc_msg.
         */
        private List<String> desc_img;

        public void setDesc_msg(String desc_msg) {
            this.desc_msg = desc_msg;
        }

        public void setDesc_img(List<String> desc_img) {
            this.desc_img = desc_img;
        }

        public String getDesc_msg() {
            return desc_msg;
        }

        public List<String> getDesc_img() {
            return desc_img;
        }
    }

    public static class PinGou {
    }

    /**
     * Holds one boolean, false until set. The getter is named isCollect, which follows the
     * JavaBeans naming for boolean properties. This type is distinct from NewCollectBean.Collect.
     */
    public static class Collect {

        private boolean collect;

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public boolean isCollect() {
            return collect;
        }
    }
}
