/*
 * Holds a page of balance entries: total and is_last describe the page and list holds
 * NewBalanceDetail records, each with identifiers, an amount, a description and an update time.
 * Every value is a String here. Other beans use Integer or int for their paging fields, so code
 * shared across these beans cannot read paging values the same way.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewBalanceDetailBean {

    private String total;
    private String is_last;
    /**
     * The list is stored and returned by reference, and it is null until setList runs.
     */
    private List<NewBalanceDetail> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(List<NewBalanceDetail> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<NewBalanceDetail> getList() {
        return list;
    }

    public static class NewBalanceDetail {

        /**
         * id and bal_no are separate String identifiers, and nothing here links either of them to
         * trade_no.
         */
        private String id;
        private String bal_no;
        private String trade_no;
        /**
         * bal_amt is text. Summing entries, such as 10.50 and 2.25 into 12.75, means parsing each
         * value first and handling null or non-numeric text.
         */
        private String bal_amt;
        private String bal_describe;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setBal_no(String bal_no) {
            this.bal_no = bal_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setBal_amt(String bal_amt) {
            this.bal_amt = bal_amt;
        }

        public void setBal_describe(String bal_describe) {
            this.bal_describe = bal_describe;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getBal_no() {
            return bal_no;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getBal_amt() {
            return bal_amt;
        }

        public String getBal_describe() {
            return bal_describe;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
