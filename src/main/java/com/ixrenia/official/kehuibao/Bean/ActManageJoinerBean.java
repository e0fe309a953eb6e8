/*
 * Holds a set of participant records for an activity: a total count, an is_last integer, and a
 * list of JoinerBean rows with order, ticket, buyer, seller, sign-up and trade fields. Both
 * classes implement Serializable, so an instance can be written with Java serialization. The
 * nested class must stay Serializable, or writing an outer object whose list holds rows fails with
 * NotSerializableException.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value and makes earlier serialized instances fail to
 * deserialize with InvalidClassException.
 */
public class ActManageJoinerBean implements Serializable {
    /**
     * total : 0
     * is_last : 1
     * list : [{"order_no":"","sign_phone":"","ticket_title":"","create_time":"","ticket_price":0,"buyer_id":"","message":"","ticket_explain":"","ticket_subno":"","sign_name":"","sign_data":"","ticket_no":"","activity_id":"","trade_no":"","id":0,"seller_id":"","status":0}]
     */

    private Integer total;
    /**
     * is_last is an Integer, 1 in the sample, not a boolean. Callers compare its value and must
     * handle null.
     */
    private Integer is_last;
    /**
     * setList stores the caller's list reference as given, so later changes to that list show
     * through getList.
     */
    private List<JoinerBean> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<JoinerBean> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<JoinerBean> getList() {
        return list;
    }

    /**
     * In the sample, text fields are empty strings, and ticket_price, id and status are 0.
     */
    public static class JoinerBean implements Serializable {
        /**
         * order_no :
         * sign_phone :
         * ticket_title :
         * create_time :
         * ticket_price : 0
         * buyer_id :
         * message :
         * ticket_explain :
         * ticket_subno :
         * sign_name :
         * sign_data :
         * ticket_no :
         * activity_id :
         * trade_no :
         * id : 0
         * seller_id :
         * status : 0
         */

        private String order_no;
        private String sign_phone;
        private String ticket_title;
        private String create_time;
        /**
         * ticket_price is an Integer while the order and trade identifiers are strings. A price
         * with a fractional part cannot be held here without changing the type.
         */
        private Integer ticket_price;
        private String buyer_id;
        private String message;
        private String ticket_explain;
        private String ticket_subno;
        /**
         * sign_name, sign_data and sign_phone are plain strings; no structure or format is
         * enforced on them here.
         */
        private String sign_name;
        private String sign_data;
        private String ticket_no;
        private String activity_id;
        private String trade_no;
        /**
         * id and status are boxed, so an unset row reads null, not 0.
         */
        private Integer id;
        private String seller_id;
        private Integer status;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setSign_phone(String sign_phone) {
            this.sign_phone = sign_phone;
        }

        public void setTicket_title(String ticket_title) {
            this.ticket_title = ticket_title;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setTicket_price(Integer ticket_price) {
            this.ticket_price = ticket_price;
        }

        public void setBuyer_id(String buyer_id) {
            this.buyer_id = buyer_id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTicket_explain(String ticket_explain) {
            this.ticket_explain = ticket_explain;
        }

        public void setTicket_subno(String ticket_subno) {
            this.ticket_subno = ticket_subno;
        }

        public void setSign_name(String sign_name) {
            this.sign_name = sign_name;
        }

        public void setSign_data(String sign_data) {
            this.sign_data = sign_data;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getSign_phone() {
            return sign_phone;
        }

        public String getTicket_title() {
            return ticket_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public Integer getTicket_price() {
            return ticket_price;
        }

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getMessage() {
            return message;
        }

        public String getTicket_explain() {
            return ticket_explain;
        }

        public String getTicket_subno() {
            return ticket_subno;
        }

        public String getSign_name() {
            return sign_name;
        }

        public String getSign_data() {
            return sign_data;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public Integer getId() {
            return id;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
