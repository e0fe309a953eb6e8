/*
 * Carries one activity's Info and its list of Ticket entries as Serializable data with no logic.
 * Both nested classes also implement Serializable, which Java serialization requires because
 * ActivityDetailBean holds them in its fields, so adding a field of a non-serializable type would
 * make serializing the whole object fail with NotSerializableException. Every value is a String or
 * a boxed Integer, so unset fields read back as null. It has the same fields as
 * ActSignupDetailBean apart from auth and the types of latitude, longitude and group_type.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and objects serialized before such a change
 * then fail to deserialize with InvalidClassException.
 */
public class ActivityDetailBean implements Serializable {

    private Info info;
    private List<Ticket> tickets;

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean. It is null
     * until setTickets runs.
     */
    public List<Ticket> getTickets() {
        return tickets;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Info only stores values, with no field derived from another, and its times stay as unparsed
     * strings.
     */
    public static class Info implements Serializable {

        private String activity_id;
        private Integer status;
        private String create_time;
        private String refund_explain;
        private Integer refund_setting;
        private String join_way;
        private String service_phone;
        private Integer activity_type;
        private String user_id;
        private String update_time;
        private String group_title;
        private String end_time;
        private String sign_info;
        private String message;
        private Integer sign_all;
        private String activity_theme;
        private String group_no;
        /**
         * latitude and longitude are Strings here, unlike the Double fields in
         * ActSignupDetailBean.Info, so numeric use needs parsing. For example, Double.parseDouble
         * on 31.2 gives 31.2, while a blank string throws NumberFormatException.
         */
        private String latitude;
        /**
         * group_type is an Integer here but a String in ActSignupDetailBean.Info.
         */
        private Integer group_type;
        private Integer id;
        private String start_time;
        private String longitude;
        private String address;
        private String activity_desc;
        private String activity_img;
        private String activity_imgs;
        /**
         * show is the last declared field, but its accessors come first, and that placement has no
         * effect in Java.
         */
        private Integer show;

        public void setGroup_type(Integer group_type) {
            this.group_type = group_type;
        }

        public Integer getGroup_type() {
            return group_type;
        }

        public void setShow(Integer show) {
            this.show = show;
        }

        public Integer getShow() {
            return show;
        }

        /**
         * Stores the coordinate text unchecked, so any string is kept, including one that is not a
         * number.
         */
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setActivity_img(String activity_img) {
            this.activity_img = activity_img;
        }

        public void setSign_all(Integer sign_all) {
            this.sign_all = sign_all;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setActivity_type(Integer activity_type) {
            this.activity_type = activity_type;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public void setJoin_way(String join_way) {
            this.join_way = join_way;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setRefund_explain(String refund_explain) {
            this.refund_explain = refund_explain;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setSign_info(String sign_info) {
            this.sign_info = sign_info;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setActivity_theme(String activity_theme) {
            this.activity_theme = activity_theme;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setRefund_setting(Integer refund_setting) {
            this.refund_setting = refund_setting;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setActivity_desc(String activity_desc) {
            this.activity_desc = activity_desc;
        }

        public void setActivity_imgs(String activity_imgs) {
            this.activity_imgs = activity_imgs;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getActivity_img() {
            return activity_img;
        }

        public Integer getSign_all() {
            return sign_all;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public Integer getActivity_type() {
            return activity_type;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public Integer getId() {
            return id;
        }

        public String getGroup_title() {
            return group_title;
        }

        public String getJoin_way() {
            return join_way;
        }

        public String getAddress() {
            return address;
        }

        public String getRefund_explain() {
            return refund_explain;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getSign_info() {
            return sign_info;
        }

        public String getMessage() {
            return message;
        }

        public String getActivity_theme() {
            return activity_theme;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getStart_time() {
            return start_time;
        }

        public Integer getRefund_setting() {
            return refund_setting;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getActivity_desc() {
            return activity_desc;
        }

        public String getActivity_imgs() {
            return activity_imgs;
        }

        public Integer getStatus() {
            return status;
        }
    }

    /**
     * Ticket holds one ticket's sale settings and validates none of them, so limits such as
     * sale_min, sale_max and ticket_quantity can contradict one another.
     */
    public static class Ticket implements Serializable {

        private String ticket_title;
        private String ticket_explain;
        private String create_time;
        private String sale_end;
        private String update_time;
        private String user_id;
        private Integer sale_max;
        private String ticket_no;
        private Integer id;
        private Integer status;
        private String sale_start;
        private String activity_id;
        /**
         * ticket_price is an Integer, so a price with a fractional part cannot be held exactly
         * here.
         */
        private Integer ticket_price;
        private Integer sale_min;
        private Integer sale_type;
        private Integer ticket_quantity;
        private Integer examine_verify;

        public void setTicket_quantity(Integer ticket_quantity) {
            this.ticket_quantity = ticket_quantity;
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

        public void setSale_max(Integer sale_max) {
            this.sale_max = sale_max;
        }

        public void setSale_type(Integer sale_type) {
            this.sale_type = sale_type;
        }

        public void setSale_end(String sale_end) {
            this.sale_end = sale_end;
        }

        public void setSale_start(String sale_start) {
            this.sale_start = sale_start;
        }

        public void setTicket_explain(String ticket_explain) {
            this.ticket_explain = ticket_explain;
        }

        /**
         * This setter writes sale_number, whose declaration appears further down next to its
         * getter. Java allows methods to use a field declared later in the class body.
         */
        public void setSale_number(Integer sale_number) {
            this.sale_number = sale_number;
        }

        public void setSale_min(Integer sale_min) {
            this.sale_min = sale_min;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setExamine_verify(Integer examine_verify) {
            this.examine_verify = examine_verify;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Returns the boxed Integer, so unboxing it to int throws a NullPointerException when the
         * quantity was never set.
         */
        public Integer getTicket_quantity() {
            return ticket_quantity;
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

        public Integer getSale_max() {
            return sale_max;
        }

        public Integer getSale_type() {
            return sale_type;
        }

        public String getSale_end() {
            return sale_end;
        }

        public String getSale_start() {
            return sale_start;
        }

        public String getTicket_explain() {
            return ticket_explain;
        }

        /**
         * Declared between accessors rather than with the other fields, but it is an ordinary
         * instance field like the rest.
         */
        private Integer sale_number;

        public Integer getSale_number() {
            return sale_number;
        }

        public Integer getSale_min() {
            return sale_min;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public Integer getId() {
            return id;
        }

        public Integer getExamine_verify() {
            return examine_verify;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
