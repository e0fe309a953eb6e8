/*
 * Carries one page of coupon order summaries: a total, an is_last flag held as an int, and a list
 * of QuanOrderBean rows. The two ints read 0 when never set, so an absent value and a zero look
 * the same, and total is not checked against the list size. Each row holds a few order, shop and
 * status fields as Strings, a subset of what NewareaorderdetailBean.coupOrder carries plus the
 * shop's name and logo.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewareaquanOrderBean {
    private int total;

    private int is_last;

    /**
     * Null until setList runs; getList returns the same list object, so edits to it change this
     * bean.
     */
    private List<QuanOrderBean> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<QuanOrderBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<QuanOrderBean> getList() {
        return list;
    }

    /**
     * The accessors appear in no particular order, and since none of them reads another field, the
     * order of calls does not matter.
     */
    public static class QuanOrderBean {
        private String order_no;

        private String shop_logo;

        private String shop_name;

        /**
         * Prices stay as text, so compare them only after parsing, because as Strings "9" sorts
         * after "12".
         */
        private String sales_price;

        private String coup_amt;

        private String coup_title;

        private String buy_count;

        /**
         * Payment state and order state each pair a code with a message, both as raw Strings that
         * are not reconciled here.
         */
        private String paid_status;

        private String paid_status_msg;

        private String order_status;

        private String order_status_msg;

        private String create_time;

        public void setOrder_status_msg(String order_status_msg) {
            this.order_status_msg = order_status_msg;
        }

        public void setPaid_status(String paid_status) {
            this.paid_status = paid_status;
        }

        public void setCoup_title(String coup_title) {
            this.coup_title = coup_title;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public void setPaid_status_msg(String paid_status_msg) {
            this.paid_status_msg = paid_status_msg;
        }

        public void setBuy_count(String buy_count) {
            this.buy_count = buy_count;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public void setCoup_amt(String coup_amt) {
            this.coup_amt = coup_amt;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_status_msg() {
            return order_status_msg;
        }

        public String getPaid_status() {
            return paid_status;
        }

        public String getCoup_title() {
            return coup_title;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public String getPaid_status_msg() {
            return paid_status_msg;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getCoup_amt() {
            return coup_amt;
        }

        /**
         * Returns null when setCreate_time was never called on this row.
         */
        public String getCreate_time() {
            return create_time;
        }
    }
}
