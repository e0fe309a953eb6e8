/*
 * Holds one page of collected goods. Paging values are kept as strings, next to a boolean
 * last-page flag and a list of Goods_collection_list entries. Each entry describes one item with
 * its sku, name, image URL, source, price, collection time and two commission strings. Values are
 * carried exactly as set, so prices, commissions and page counts stay text and must be parsed
 * before any arithmetic. Neither class implements Serializable.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class CollectionBean {
    /**
     * total_page_no, total_page_size and current_page are strings, so comparing them as text puts
     * "10" before "9"; parse them before comparing.
     */
    private String total_page_no;
    private String total_page_size;
    /**
     * Primitive boolean, so it reads false when never set, and a caller cannot tell "not the last
     * page" from "flag missing".
     */
    private boolean is_last_page;
    private String current_page;
    private List<Goods_collection_list> goods_collection_list;
    public void setTotal_page_no(String total_page_no) {
        this.total_page_no = total_page_no;
    }
    public void setTotal_page_size(String total_page_size) {
        this.total_page_size = total_page_size;
    }
    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }
    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }
    public void setGoods_collection_list(List<Goods_collection_list> goods_collection_list) {
        this.goods_collection_list = goods_collection_list;
    }
    public String getTotal_page_no() {
        return total_page_no;
    }
    public String getTotal_page_size() {
        return total_page_size;
    }
    /**
     * Under JavaBeans naming, both isIs_last_page and setIs_last_page map to the property
     * is_last_page, which keeps the getter and setter matched despite the doubled prefix.
     */
    public boolean isIs_last_page() {
        return is_last_page;
    }
    public String getCurrent_page() {
        return current_page;
    }
    public List<Goods_collection_list> getGoods_collection_list() {
        return goods_collection_list;
    }

    /**
     * Despite the list-like name, each instance is a single collected item; goods_collection_list
     * holds the List of them.
     */
    public static class Goods_collection_list {
        private String sku;
        private String goodsName;
        private String goodsImgUrl;
        private String goodsSource;
        private String price;
        private String collectionTime;
        private String platformCommission;
        private String shareCommission;
        /**
         * All eight item fields are plain strings; the two commission values get no formatting or
         * checks, the same as price.
         */
        public void setPlatformCommission(String platformCommission) {
            this.platformCommission = platformCommission;
        }
        public void setShareCommission(String shareCommission) {
            this.shareCommission = shareCommission;
        }
        public String getPlatformCommission() {
            return platformCommission;
        }
        public String getShareCommission() {
            return shareCommission;
        }
        public void setSku(String sku) {
            this.sku = sku;
        }
        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
        public void setGoodsImgUrl(String goodsImgUrl) {
            this.goodsImgUrl = goodsImgUrl;
        }
        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }
        public String getSku() {
            return sku;
        }
        public String getGoodsName() {
            return goodsName;
        }
        public String getGoodsImgUrl() {
            return goodsImgUrl;
        }
        public String getGoodsSource() {
            return goodsSource;
        }
        public String getPrice() {
            return price;
        }
        public String getCollectionTime() {
            return collectionTime;
        }
    }
}
