/*
 * Holds a list of TicketBalance entries plus total and is_last values, as a Serializable container
 * with no logic. Both the outer class and TicketBalance implement Serializable, which Java
 * serialization needs because the outer object holds TicketBalance instances in its list. The list
 * object itself must also be a serializable List implementation for serialization to succeed.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

public class ActTicketBalanceListBean implements Serializable {

    /**
     * total and is_last are set independently of list, so total need not equal list.size(). For
     * example, total 40 with 10 entries is stored without complaint.
     */
    private Integer total;
    private Integer is_last;
    private List<TicketBalance> list;

    public void setList(List<TicketBalance> list) {
        this.list = list;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setList was never called.
     */
    public List<TicketBalance> getList() {
        return list;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public static class TicketBalance implements Serializable {

        private String activity_id;
        /**
         * amount and balance are separate Integers. balance is not computed from amount here, so
         * the class keeps whatever pair it is given.
         */
        private Integer amount;
        private Integer balance;
        private String body;
        private String create_time;
        private Integer id;
        private String order_no;
        private Integer type;
        private String user_id;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public void setBalance(Integer balance) {
            this.balance = balance;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Integer getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public Integer getType() {
            return type;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getBody() {
            return body;
        }

        public Integer getAmount() {
            return amount;
        }

        public Integer getBalance() {
            return balance;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
