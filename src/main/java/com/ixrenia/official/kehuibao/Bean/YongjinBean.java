/*
 * Holds one page of order records: four paging values stored as text, and a list of
 * User_order_list entries with twelve text fields each. Every member is a plain setter or getter,
 * so nothing computes page numbers, totals or sums. Every field stays null until it is set. The
 * list reference passes through unchanged, so the caller and this bean share one list.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

/**
 * Silences compiler warnings for this class and its nested class only. It has no run-time effect.
 */
@SuppressWarnings("all")
public class YongjinBean {

    /**
     * All four paging values are strings, so parse them before comparing. For example,
     * "3".compareTo("10") is positive, which puts page 3 after page 10.
     */
    private String total_page_no;
    private String total_page_size;
    /**
     * Because is_last_page is text, any check on it must match the exact string the data supplies.
     * This class defines no true or false value for it.
     */
    private String is_last_page;
    private String current_page;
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

    /**
     * Stores the list itself, not a copy. getUser_order_list returns null until this runs.
     */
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
     * Being static, an entry can be created without an outer instance. Neither it nor YongjinBean
     * implements Serializable.
     */
    public static class User_order_list{

        private String source;
        private String orderId;
        /**
         * orderTime and payMonth are kept as raw text, with no date parsing or format check.
         */
        private String orderTime;
        private String payMonth;
        private String orderStatus;
        /**
         * orderStatus and idPaymentStatus are free text. No set of allowed values is enforced
         * here.
         */
        private String idPaymentStatus;
        private String yn;
        /**
         * price, payPrice and all the commission fields are strings. For example, "1.5" + "2"
         * joins as text to "1.52", so convert them to a numeric type such as BigDecimal before any
         * arithmetic.
         */
        private String price;
        private String payPrice;
        private String userCommission;
        /**
         * The first- and second-level share values are independent of userCommission. No total
         * across them is kept or checked.
         */
        private String firstLevelShareComm;
        private String secondLevelShareComm;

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

        public void setFirstLevelShareComm(String firstLevelShareComm) {
            this.firstLevelShareComm = firstLevelShareComm;
        }

        public void setSecondLevelShareComm(String secondLevelShareComm) {
            this.secondLevelShareComm = secondLevelShareComm;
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

        public String getFirstLevelShareComm() {
            return firstLevelShareComm;
        }

        public String getSecondLevelShareComm() {
            return secondLevelShareComm;
        }
    }
}
