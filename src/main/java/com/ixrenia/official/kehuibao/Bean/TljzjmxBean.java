/*
 * Holds one page of Zjmx records, with total and is_last kept as Strings beside the list. Every
 * field is plain text stored as set, with no parsing or checks.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TljzjmxBean {

    private String total;
    private String is_last;
    /**
     * Null until setList runs. setList keeps the caller's list reference, so changes the caller
     * makes to it later are visible here.
     */
    private List<Zjmx> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(List<Zjmx> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<Zjmx> getList() {
        return list;
    }

    /**
     * Static and nested, so list elements can be created without an enclosing TljzjmxBean. Each
     * record refers to anything else only through its own tlj_no text, which is not checked
     * against anything.
     */
    public static class Zjmx {

        private String id;
        private String tlj_no;
        private String trade_no;
        /**
         * The amount is text. Summing "12.50" and "7.5" means parsing each, for example with new
         * BigDecimal, which gives 20.00; adding them as Strings would concatenate them into
         * "12.507.5".
         */
        private String trade_amt;
        private String trade_way;
        private String trade_type;
        private String trade_attach;
        /**
         * trade_way, trade_type and trade_status are free text with no set of allowed values
         * enforced here, so comparisons need equals rather than ==.
         */
        private String trade_status;
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setTlj_no(String tlj_no) {
            this.tlj_no = tlj_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setTrade_amt(String trade_amt) {
            this.trade_amt = trade_amt;
        }

        public void setTrade_way(String trade_way) {
            this.trade_way = trade_way;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        public void setTrade_attach(String trade_attach) {
            this.trade_attach = trade_attach;
        }

        public void setTrade_status(String trade_status) {
            this.trade_status = trade_status;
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

        public String getTlj_no() {
            return tlj_no;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getTrade_amt() {
            return trade_amt;
        }

        public String getTrade_way() {
            return trade_way;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public String getTrade_attach() {
            return trade_attach;
        }

        public String getTrade_status() {
            return trade_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
