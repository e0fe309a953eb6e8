/*
 * Holds a total, an is_last value and a list of entries, each entry carrying its own list of
 * goods. The data nests three levels, OrdernewBean to List to GoodsList, and each level only
 * stores the references passed to its setters. Everything except the two lists is a String.
 * Nothing is validated, and every field is null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

public class OrdernewBean {

    /**
     * total and is_last are text, so a reader using them as a count or a flag must parse them. An
     * unset is_last reads as null rather than false.
     */
    private String total;
    private String is_last;
    /**
     * Inside this class the nested class named List hides java.util.List, so the collection type
     * has to be written fully qualified. java.util.List<List> is therefore a java.util list of the
     * nested List entries.
     */
    private java.util.List<List> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    /**
     * Keeps the passed list object itself, and getList returns that same object, so changes
     * through either reference are shared.
     */
    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * Each element of the outer list is one of these entries. Because its name is List, a file
     * that needs both this class and java.util.List must qualify one of them.
     */
    public static class List {

        private String id;
        private String conNum;
        private String service_no;
        private String operate_no;
        private String order_source;
        /**
         * id and order_id are separate fields. Nothing here relates them or checks that order_id
         * is unique across the list.
         */
        private String order_id;
        /**
         * The four time fields are independent strings, and nothing enforces any ordering among
         * them.
         */
        private String order_create_time;
        private String order_settle_time;
        /**
         * order_status, order_status_msg, order_valid and settle_status are stored independently,
         * and nothing keeps them consistent with one another.
         */
        private String order_status;
        private String order_status_msg;
        private String order_valid;
        /**
         * pay_price and commission_rate are text. Any product of the two, such as 100.00 and 0.05
         * giving 5.00 once parsed as BigDecimal, has to be computed by the reader.
         */
        private String pay_price;
        private String commission_rate;
        private String settle_status;
        private String create_time;
        private String update_time;
        /**
         * Null until setGoodsList runs. Readers looping over it must guard against null, and an
         * empty list is a separate case.
         */
        private java.util.List<GoodsList> goodsList;

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setService_no(String service_no) {
            this.service_no = service_no;
        }

        public void setOperate_no(String operate_no) {
            this.operate_no = operate_no;
        }

        public void setOrder_source(String order_source) {
            this.order_source = order_source;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_create_time(String order_create_time) {
            this.order_create_time = order_create_time;
        }

        public void setOrder_settle_time(String order_settle_time) {
            this.order_settle_time = order_settle_time;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setOrder_status_msg(String order_status_msg) {
            this.order_status_msg = order_status_msg;
        }

        public void setOrder_valid(String order_valid) {
            this.order_valid = order_valid;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public void setSettle_status(String settle_status) {
            this.settle_status = settle_status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setGoodsList(java.util.List<GoodsList> goodsList) {
            this.goodsList = goodsList;
        }

        public String getId() {
            return id;
        }

        public String getConNum() {
            return conNum;
        }

        public String getService_no() {
            return service_no;
        }

        public String getOperate_no() {
            return operate_no;
        }

        public String getOrder_source() {
            return order_source;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_create_time() {
            return order_create_time;
        }

        public String getOrder_settle_time() {
            return order_settle_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_msg() {
            return order_status_msg;
        }

        public String getOrder_valid() {
            return order_valid;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public String getSettle_status() {
            return settle_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public java.util.List<GoodsList> getGoodsList() {
            return goodsList;
        }

        /**
         * Static class nested inside List, referred to from outside as
         * OrdernewBean.List.GoodsList. An entry holds no reference back to the List entry that
         * contains it.
         */
        public static class GoodsList {

            private String id;
            /**
             * orderId here and order_id on the enclosing entry are separate fields with different
             * spellings, and nothing checks that they match.
             */
            private String orderId;
            private String skuId;
            private String skuName;
            private String skuImg;
            /**
             * skuNum, price, payPrice and estimateCosPrice are text. A product such as 2 × 15.50 =
             * 31.00 requires parsing skuNum and price, and nothing here computes it or checks
             * payPrice against it.
             */
            private String skuNum;
            private String price;
            private String payPrice;
            private String estimateCosPrice;

            public void setId(String id) {
                this.id = id;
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

            public void setSkuImg(String skuImg) {
                this.skuImg = skuImg;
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

            public void setEstimateCosPrice(String estimateCosPrice) {
                this.estimateCosPrice = estimateCosPrice;
            }

            public String getId() {
                return id;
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

            public String getSkuImg() {
                return skuImg;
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

            public String getEstimateCosPrice() {
                return estimateCosPrice;
            }
        }
    }
}
