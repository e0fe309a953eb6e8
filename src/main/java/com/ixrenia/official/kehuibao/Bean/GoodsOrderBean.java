/*
 * Holds one page of goods orders: a total, an is_last value and a list of Order records, each
 * field reachable only through its plain setter and getter. No method validates, copies or derives
 * anything, so every value, including null, comes back exactly as it was stored. The outer object
 * and its Order entries are filled separately. The list setter keeps the caller's list reference,
 * so later changes to that list show through getList.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

/**
 * @ClassName:GoodsOrderBean
 * @Description 商品订单
 */
public class GoodsOrderBean {

    /**
     * Boxed Integer, so it stays null until set; unboxing an unset total into an int throws
     * NullPointerException.
     */
    private Integer total;
    private Integer is_last;
    /**
     * Elements are the nested Order type; the field is null, not an empty list, until setList is
     * called.
     */
    private List<Order> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    /**
     * Stores the reference as given without copying, so the caller and this bean share one list.
     */
    public void setList(List<Order> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<Order> getList() {
        return list;
    }

    /**
     * One order record, declared static so it can be created without an outer GoodsOrderBean
     * instance.
     */
    public static class Order {

        private Integer id;
        private String order_no;
        private String goods_id;
        /**
         * Quantity, unit price and amount are separate boxed Integers; nothing here computes
         * order_amt from goods_price and buy_count or checks that they agree.
         */
        private Integer buy_count;
        private Integer order_amt;
        private String trade_no;
        private Integer status;
        private String message;
        private String user_sale;
        private String user_sale_logo;
        private String user_sale_nickname;
        private String userId;
        private Integer goods_price;
        private String goods_name;
        /**
         * Both time fields are plain Strings with no parsing or format check, so ordering or
         * comparing them is left to the caller.
         */
        private String update_time;
        private String create_time;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setGoods_price(Integer goods_price) {
            this.goods_price = goods_price;
        }

        public void setBuy_count(Integer buy_count) {
            this.buy_count = buy_count;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setUser_sale(String user_sale) {
            this.user_sale = user_sale;
        }

        public void setUser_sale_logo(String user_sale_logo) {
            this.user_sale_logo = user_sale_logo;
        }

        public void setUser_sale_nickname(String user_sale_nickname) {
            this.user_sale_nickname = user_sale_nickname;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setOrder_amt(Integer order_amt) {
            this.order_amt = order_amt;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public Integer getGoods_price() {
            return goods_price;
        }

        public Integer getBuy_count() {
            return buy_count;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getMessage() {
            return message;
        }

        public String getUser_sale() {
            return user_sale;
        }

        public String getUser_sale_logo() {
            return user_sale_logo;
        }

        public String getUser_sale_nickname() {
            return user_sale_nickname;
        }

        public String getUserId() {
            return userId;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public Integer getOrder_amt() {
            return order_amt;
        }

        public Integer getId() {
            return id;
        }

        /**
         * Returns the raw status code as stored; the class defines no constants or meaning for its
         * values.
         */
        public Integer getStatus() {
            return status;
        }
    }
}
