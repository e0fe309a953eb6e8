/*
 * Holds a batch of records: boxed Integer total and is_last plus a list of BalanceBean entries.
 * Each entry has id, type, amount and balance as Integer and its other fields as strings.
 * Accessors only store and return values. Both levels implement Serializable, so the whole
 * structure can go through Java object serialization when the list object passed in is
 * serializable too.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

public class SellBalanceBean implements Serializable {

    /**
     * Boxed Integer fields stay null when unset; assigning getTotal or getIs_last to an int
     * unboxes the value and throws NullPointerException in that case.
     */
    private Integer total;
    private Integer is_last;
    private List<BalanceBean> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    /**
     * Stores the caller's list reference without copying it, so later edits to that list appear
     * here.
     */
    public void setList(List<BalanceBean> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<BalanceBean> getList() {
        return list;
    }

    /**
     * Serializable for the same reason as the outer class: serialization of the outer bean reaches
     * every element of its list.
     */
    public static class BalanceBean implements Serializable {

        private Integer id;
        private String user_id;
        private Integer type;
        private String order_no;
        private String body;
        /**
         * amount and balance are Integer, so each holds only whole numbers within the int range (a
         * value such as 10.5 cannot be stored), and a null value throws when unboxed.
         */
        private Integer amount;
        private Integer balance;
        private String create_time;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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
