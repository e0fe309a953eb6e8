/*
 * Holds one page of a paged response in three levels: the outer object carries the counts total
 * and is_last plus a list of List entries, each entry carries shop-level text fields, an int
 * distance and its own list of list records, and each list record carries only String fields, most
 * named with a coupon_ prefix. The class only stores and returns what a caller sets. No getter
 * computes, checks or copies anything, so getList() returns the same list object that was last
 * passed to setList, and changes made through it are seen here.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Every field starts at its Java default until set: total and is_last are 0 and list is null, so
 * callers must check getList() for null before iterating.
 */
public class AreaDianpuBean {

    /**
     * total is a primitive int, so an absent value and a real zero read the same, unlike the
     * Integer counts in ChatMessageBean.
     */
    private int total;
    private int is_last;
    /**
     * The element type here is the nested class List, not java.util.List. Inside this file that
     * nested class takes over the simple name List, so every collection type is written out in
     * full as java.util.List.
     */
    private java.util.List<List> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * Static nested class, so it can be created without an outer instance, as new
     * AreaDianpuBean.List().
     */
    public static class List {

        private String mer_no;
        private String shop_no;
        private String shop_short_name;
        private String shop_logo;
        private String category_mian;
        /**
         * distance is the only numeric field at this level; this class sets no unit for it, and a
         * missing value reads as 0.
         */
        private int distance;
        /**
         * The element type is the lowercase nested class list declared below. Java names are
         * case-sensitive, so list and List are two different types, and the same word also names
         * this field.
         */
        private java.util.List<list> list;

        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }

        public void setShop_no(String shop_no) {
            this.shop_no = shop_no;
        }

        public void setShop_short_name(String shop_short_name) {
            this.shop_short_name = shop_short_name;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public void setCategory_mian(String category_mian) {
            this.category_mian = category_mian;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setList(java.util.List<list> list) {
            this.list = list;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getShop_no() {
            return shop_no;
        }

        public String getShop_short_name() {
            return shop_short_name;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public String getCategory_mian() {
            return category_mian;
        }

        public int getDistance() {
            return distance;
        }

        public java.util.List<list> getList() {
            return list;
        }

        /**
         * Static nested record with twenty String fields and no logic. Numbers such as
         * coupon_price, coupon_quantity and coupon_used, and times such as coupon_start_time, stay
         * as text, so a caller that compares or adds them must parse them and handle null or
         * non-numeric values itself.
         */
        public static class list {

            private String id;
            /**
             * mer_no and shop_no repeat names used on the enclosing List entry, but nothing here
             * ties the two together. Any check that a record belongs to its entry is left to the
             * caller.
             */
            private String mer_no;
            private String shop_no;
            private String coupon_no;
            private String coupon_title;
            private String coupon_price;
            private String coupon_price_full;
            private String coupon_price_sale;
            private String coupon_start_time;
            private String coupon_end_time;
            private String coupon_get_type;
            private String coupon_get_quantity;
            private String coupon_quantity;
            private String coupon_sale;
            private String coupon_used;
            private String coupon_status;
            private String coupon_status_msg;
            private String coupon_desc;
            private String create_time;
            private String update_time;

            public void setId(String id) {
                this.id = id;
            }

            public void setMer_no(String mer_no) {
                this.mer_no = mer_no;
            }

            public void setShop_no(String shop_no) {
                this.shop_no = shop_no;
            }

            public void setCoupon_no(String coupon_no) {
                this.coupon_no = coupon_no;
            }

            public void setCoupon_title(String coupon_title) {
                this.coupon_title = coupon_title;
            }

            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
            }

            public void setCoupon_price_full(String coupon_price_full) {
                this.coupon_price_full = coupon_price_full;
            }

            public void setCoupon_price_sale(String coupon_price_sale) {
                this.coupon_price_sale = coupon_price_sale;
            }

            public void setCoupon_start_time(String coupon_start_time) {
                this.coupon_start_time = coupon_start_time;
            }

            public void setCoupon_end_time(String coupon_end_time) {
                this.coupon_end_time = coupon_end_time;
            }

            public void setCoupon_get_type(String coupon_get_type) {
                this.coupon_get_type = coupon_get_type;
            }

            public void setCoupon_get_quantity(String coupon_get_quantity) {
                this.coupon_get_quantity = coupon_get_quantity;
            }

            public void setCoupon_quantity(String coupon_quantity) {
                this.coupon_quantity = coupon_quantity;
            }

            public void setCoupon_sale(String coupon_sale) {
                this.coupon_sale = coupon_sale;
            }

            public void setCoupon_used(String coupon_used) {
                this.coupon_used = coupon_used;
            }

            public void setCoupon_status(String coupon_status) {
                this.coupon_status = coupon_status;
            }

            public void setCoupon_status_msg(String coupon_status_msg) {
                this.coupon_status_msg = coupon_status_msg;
            }

            public void setCoupon_desc(String coupon_desc) {
                this.coupon_desc = coupon_desc;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getId() {
                return id;
            }

            public String getMer_no() {
                return mer_no;
            }

            public String getShop_no() {
                return shop_no;
            }

            public String getCoupon_no() {
                return coupon_no;
            }

            public String getCoupon_title() {
                return coupon_title;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getCoupon_price_full() {
                return coupon_price_full;
            }

            public String getCoupon_price_sale() {
                return coupon_price_sale;
            }

            public String getCoupon_start_time() {
                return coupon_start_time;
            }

            public String getCoupon_end_time() {
                return coupon_end_time;
            }

            public String getCoupon_get_type() {
                return coupon_get_type;
            }

            public String getCoupon_get_quantity() {
                return coupon_get_quantity;
            }

            public String getCoupon_quantity() {
                return coupon_quantity;
            }

            public String getCoupon_sale() {
                return coupon_sale;
            }

            public String getCoupon_used() {
                return coupon_used;
            }

            public String getCoupon_status() {
                return coupon_status;
            }

            public String getCoupon_status_msg() {
                return coupon_status_msg;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
