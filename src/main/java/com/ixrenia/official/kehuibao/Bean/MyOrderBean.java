/*
 * Describes one page of a user's orders. The paging fields sit on the outer object, each
 * User_order_list entry holds one order's fields, and each order holds a list of GoodsList line
 * items. Every field is a String, including page counts, prices and commission, so callers must
 * parse numbers themselves and handle null or non-numeric text. Setters store references as given
 * and getters return them unchanged, with no checking or copying anywhere in the tree.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MyOrderBean {

    /**
     * The paging values are Strings. Turning one into a number with Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String total_page_no;
    private String total_page_size;
    /**
     * is_last_page is a String flag, so test it with equals against the producer's value, because
     * == compares references.
     */
    private String is_last_page;
    private String current_page;
    /**
     * The order list is stored and returned by reference, and it is null until setUser_order_list
     * runs.
     */
    private List<User_order_list> user_order_list;

    public void setTotal_page_no(String total_page_no) {
        this.total_page_no = total_page_no;
    }

    public void setTotal_page_size(String total_page_size) {
        this.total_page_size = total_page_size;
    }

    public void setIs_last_page(String is_last_page) {
        this.is_last_page = is_last_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setUser_order_list(List<User_order_list> user_order_list) {
        this.user_order_list = user_order_list;
    }

    public String getTotal_page_no() {
        return total_page_no;
    }

    public String getTotal_page_size() {
        return total_page_size;
    }

    public String getIs_last_page() {
        return is_last_page;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public List<User_order_list> getUser_order_list() {
        return user_order_list;
    }

    /**
     * Static nested class. Each instance holds one set of order fields together with its own
     * goodsList.
     */
    public static class User_order_list {

        private String source;
        private String orderId;
        private String orderTime;
        private String payMonth;
        private String orderStatus;
        private String idPaymentStatus;
        private String yn;
        /**
         * price, payPrice and userCommission are Strings with no numeric check here. Any
         * arithmetic needs parsing first and must cope with null.
         */
        private String price;
        private String payPrice;
        private String userCommission;
        /**
         * Each goods entry carries its own orderId. Nothing here checks that it matches the
         * orderId of the parent order.
         */
        private List<GoodsList> goodsList;

        public void setSource(String source) {
            this.source = source;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setPayMonth(String payMonth) {
            this.payMonth = payMonth;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setIdPaymentStatus(String idPaymentStatus) {
            this.idPaymentStatus = idPaymentStatus;
        }

        public void setYn(String yn) {
            this.yn = yn;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public void setUserCommission(String userCommission) {
            this.userCommission = userCommission;
        }

        public void setGoodsList(List<GoodsList> goodsList) {
            this.goodsList = goodsList;
        }

        public String getSource() {
            return source;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPayMonth() {
            return payMonth;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getIdPaymentStatus() {
            return idPaymentStatus;
        }

        public String getYn() {
            return yn;
        }

        public String getPrice() {
            return price;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getUserCommission() {
            return userCommission;
        }

        public List<GoodsList> getGoodsList() {
            return goodsList;
        }

        /**
         * Static nested line item whose quantity and price are also Strings. A line total, such as
         * skuNum 2 times price 9.90 giving 19.80, exists only after the caller parses both values.
         */
        public static class GoodsList {
            private String skuImg;
            private String orderId;
            private String skuId;
            private String skuName;
            private String skuNum;
            private String price;
            private String payPrice;

            public void setSkuImg(String skuImg) {
                this.skuImg = skuImg;
            }

            public String getSkuImg() {
                return skuImg;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public void setSkuNum(String skuNum) {
                this.skuNum = skuNum;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPayPrice(String payPrice) {
                this.payPrice = payPrice;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getSkuNum() {
                return skuNum;
            }

            public String getPrice() {
                return price;
            }

            public String getPayPrice() {
                return payPrice;
            }
        }
    }
}
