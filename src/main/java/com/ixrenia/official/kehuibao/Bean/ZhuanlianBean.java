/*
 * Holds six String fields describing a converted product link, each with a plain getter and setter
 * and no conversion.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * A converted product link with its price and profits in fen.
 */
public class ZhuanlianBean {
    /**
     * Like every field here, it reads null until set.
     */
    private String goods_url;
    private String goods_name;
    private String goods_img;
    /**
     * Amounts are text in fen: "1990" parsed and divided by 100 shows as 19.90 yuan.
     */
    private String goods_price;
    /**
     * The refund and share profits are separate fields; nothing here sums them or checks them
     * against the price.
     */
    private String goods_refund_profit;
    private String goods_share_profit;

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_refund_profit() {
        return goods_refund_profit;
    }

    public void setGoods_refund_profit(String goods_refund_profit) {
        this.goods_refund_profit = goods_refund_profit;
    }

    public String getGoods_share_profit() {
        return goods_share_profit;
    }

    public void setGoods_share_profit(String goods_share_profit) {
        this.goods_share_profit = goods_share_profit;
    }
}
