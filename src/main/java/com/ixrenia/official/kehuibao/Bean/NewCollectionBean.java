/*
 * Wraps a page of goods entries: is_last and total as Strings, and a list of the nested List type.
 * Each entry carries nine String fields: sku, name, image URL, source, price, collection and
 * update times, and two commission values. The accessors only store and return values, with no
 * parsing or validation, so an unset field reads as null.
 */
package com.ixrenia.official.kehuibao.Bean;

public class NewCollectionBean {

    /**
     * Both paging fields are Strings, so a numeric check needs parsing first, and Integer.parseInt
     * throws NumberFormatException on null or non-digit text.
     */
    private String is_last;

    private String total;
    /**
     * The nested class named List shadows java.util.List inside this file, so the collection type
     * has to be written fully qualified; a bare List here would mean the nested entry type.
     */
    private java.util.List<List> list;

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * Because of the shadowing, code outside this class reaches the entry type as
     * NewCollectionBean.List, not as a collection.
     */
    public static class List {
        private String sku;
        private String goodsName;
        private String goodsImgUrl;
        private String goodsSource;
        /**
         * price and the two commission fields stay as text with no numeric form here, so
         * String.compareTo would put "100" before "59", and any sorting or arithmetic has to parse
         * them first.
         */
        private String price;
        private String collectionTime;

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Declared after its getter, which makes no difference in Java, because instance fields
         * without initializers are usable anywhere in the class.
         */
        private String updateTime;
        private String platformCommission;
        private String shareCommission;


        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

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
