/*
 * Wraps a single list of Goods_list items. Each item holds skuId, wareName, imageUrl, two price
 * strings and attribution_party. Accessors store and return values unchanged, and nothing compares
 * price with zk_final_price or checks the image address.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class SimilarProductBean {
    /**
     * The only field; it stays null until setGoods_list runs, and the getter returns the stored
     * list itself.
     */
    private List<Goods_list> goods_list;

    public void setGoods_list(List<Goods_list> goods_list) {
        this.goods_list = goods_list;
    }

    public List<Goods_list> getGoods_list() {
        return goods_list;
    }

    /**
     * Each Goods_list instance is one element of the outer goods_list field, not a list of its
     * own.
     */
    public static class Goods_list {
        private String attribution_party;
        /**
         * skuId is a String, so an identifier with leading zeros, such as "007", keeps them.
         */
        private String skuId;
        private String wareName;
        private String imageUrl;
        /**
         * price and zk_final_price are Strings, so computing a difference means parsing both, and
         * a non-numeric value makes that parse throw.
         */
        private String price;
        private String zk_final_price;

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
    }
}
