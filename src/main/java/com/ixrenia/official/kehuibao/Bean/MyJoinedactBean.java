/*
 * Holds one page of joined activities as a plain data tree. The outer object carries paging
 * counters and a list of JoinedActBean entries, and each entry carries its own list of Ticket
 * records. Nothing here computes or validates: each setter stores a value and the matching getter
 * returns it unchanged, so a new instance reports null for every field until something fills it.
 * Callers walk the tree from getList down to getTickets on each entry, and they need a null check
 * at each level because no field is initialised.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MyJoinedactBean {

    /**
     * is_last is an Integer, not an int, so an absent value stays null. Unboxing it, as in int
     * last = bean.getIs_last(), throws NullPointerException when it was never set.
     */
    private Integer is_last;
    /**
     * The total count is an Integer and follows the same null-unboxing rule as is_last.
     */
    private Integer total;
    /**
     * The list reference is stored as given, not copied. getList returns that same object, so
     * changes made through it are seen by every holder of this bean.
     */
    private List<JoinedActBean> list;

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setList(List<JoinedActBean> list) {
        this.list = list;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * Returns null when setList was never called, so check for null before iterating.
     */
    public List<JoinedActBean> getList() {
        return list;
    }

    /**
     * Static nested class, so an instance can be created without an outer object, as in new
     * MyJoinedactBean.JoinedActBean().
     */
    public static class JoinedActBean {

        private String activity_id;
        private String activity_img;
        private String activity_theme;
        private String start_time;
        /**
         * activity_type and status are Integer codes whose meanings are not defined here. Compare
         * them with equals after a null check, because == on two Integer objects compares identity
         * outside the cached range of -128 to 127.
         */
        private Integer activity_type;
        private String address;
        /**
         * Each Ticket also has an order_no. This class does not keep the two in step, so any match
         * between an entry and its tickets depends on whatever filled them.
         */
        private String order_no;
        private Integer status;
        private String message;
        /**
         * The tickets list follows the same rule as the outer list: it is stored and returned by
         * reference.
         */
        private List<Ticket> tickets;

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_img(String activity_img) {
            this.activity_img = activity_img;
        }

        public void setActivity_theme(String activity_theme) {
            this.activity_theme = activity_theme;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setActivity_type(Integer activity_type) {
            this.activity_type = activity_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTickets(List<Ticket> tickets) {
            this.tickets = tickets;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_img() {
            return activity_img;
        }

        public String getActivity_theme() {
            return activity_theme;
        }

        public String getStart_time() {
            return start_time;
        }

        public Integer getActivity_type() {
            return activity_type;
        }

        public String getAddress() {
            return address;
        }

        public String getOrder_no() {
            return order_no;
        }

        public Integer getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        /**
         * Static nested inside JoinedActBean, so it is built as new
         * MyJoinedactBean.JoinedActBean.Ticket() with no enclosing instance.
         */
        public static class Ticket {

            private Integer id;
            private String user_id;
            private String activity_id;
            private String ticket_no;
            private String order_no;
            private String trade_no;
            private String ticket_title;
            /**
             * ticket_price is an Integer among String fields, and its unit is not stated here.
             * Handle null before doing any arithmetic with it.
             */
            private Integer ticket_price;
            private String ticket_subno;
            private String sign_name;
            private String sign_phone;
            private String sign_data;
            private Integer status;
            private String message;
            /**
             * create_time is a String with no parsing or format check, so any date handling is
             * left to the caller.
             */
            private String create_time;

            public void setId(Integer id) {
                this.id = id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public void setTicket_no(String ticket_no) {
                this.ticket_no = ticket_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public void setTicket_title(String ticket_title) {
                this.ticket_title = ticket_title;
            }

            public void setTicket_price(Integer ticket_price) {
                this.ticket_price = ticket_price;
            }

            public void setTicket_subno(String ticket_subno) {
                this.ticket_subno = ticket_subno;
            }

            public void setSign_name(String sign_name) {
                this.sign_name = sign_name;
            }

            public void setSign_phone(String sign_phone) {
                this.sign_phone = sign_phone;
            }

            public void setSign_data(String sign_data) {
                this.sign_data = sign_data;
            }


            public void setMessage(String message) {
                this.message = message;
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

            public String getTicket_no() {
                return ticket_no;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public String getTicket_title() {
                return ticket_title;
            }

            public Integer getTicket_price() {
                return ticket_price;
            }

            public String getTicket_subno() {
                return ticket_subno;
            }

            public String getSign_name() {
                return sign_name;
            }

            public String getSign_phone() {
                return sign_phone;
            }

            public String getSign_data() {
                return sign_data;
            }
            /**
             * status is null until this setter runs, like the other Integer fields, so readers of
             * getStatus must allow for null.
             */
            public void setStatus(Integer status) {
                this.status = status;
            }
            public Integer getStatus() {
                return status;
            }

            public String getMessage() {
                return message;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
