/*
 * Holds one activity's detail, its tickets and an auth value, as a mutable container with no logic
 * of its own. An ActSignupDetailBean owns one Info and a list of ActTicket entries, and each is
 * set and read only through its setter and getter, so whoever fills the object decides which parts
 * exist. Every number is a boxed Integer or Double, so an unset field reads back as null rather
 * than zero, and callers must check before unboxing. Unlike ActivityDetailBean, neither this class
 * nor its nested types implement Serializable.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

/**
 * The field declarations sit below the first accessor pair, and Java resolves members regardless
 * of order, so moving them changes nothing.
 */
public class ActSignupDetailBean {

    /**
     * Returns the stored list reference itself, not a copy, so adding or removing entries through
     * the result also changes this bean's tickets. It is null until setTickets has been called.
     */
    public List<ActTicket> getTickets() {
        return tickets;
    }

    /**
     * Keeps the caller's list object as given, with no copy, no null check and no check on its
     * entries, so later changes to that list show up here.
     */
    public void setTickets(List<ActTicket> tickets) {
        this.tickets = tickets;
    }

    /**
     * auth is a boxed Integer with no default, so getAuth returns null when nothing set it, and no
     * range of values is checked here.
     */
    private Integer auth;
    /**
     * info is null until setInfo runs, so code that reads fields through getInfo() must test it
     * first or risk a NullPointerException.
     */
    private Info info;
    private List<ActTicket> tickets;

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Integer getAuth() {
        return auth;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Info groups the activity's descriptive fields, each one independent with no derived values.
     * Times are kept as raw strings, so this class does no parsing and no ordering of start_time
     * against end_time.
     */
    public static class Info {

        private String activity_id;
        /**
         * status, show, activity_type and the other Integer fields accept any value, including
         * null, and this class gives their numbers no fixed meaning.
         */
        private Integer status;
        private String create_time;
        private String message;
        private Integer sign_all;
        private String sign_info;
        private String user_id;
        private String update_time;
        private String group_title;
        /**
         * latitude and longitude are Double here, whereas ActivityDetailBean.Info keeps them as
         * String. Moving values between the two classes needs an explicit conversion, and
         * Double.valueOf throws NumberFormatException on text that is not a number.
         */
        private Double latitude;
        /**
         * group_type is a String in this class but an Integer in ActivityDetailBean.Info, so the
         * two fields are not interchangeable.
         */
        private String group_type;
        private Integer id;
        private Double longitude;
        private Integer refund_setting;
        private Integer show;
        private String service_phone;
        private String activity_img;
        private String refund_explain;
        private String join_way;
        private String activity_theme;
        private String end_time;
        private String start_time;
        private String address;
        private String activity_desc;
        private String group_no;
        private Integer activity_type;
        /**
         * activity_imgs is a single String kept next to activity_img. This class does not split it
         * into a list, so separating several images is left to whoever reads the value.
         */
        private String activity_imgs;

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public String getGroup_type() {
            return group_type;
        }

        /**
         * Setters store the value as given, including null, with no range check, so a latitude
         * outside -90..90 is kept as is.
         */
        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public void setShow(Integer show) {
            this.show = show;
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

        /**
         * Returns the boxed Double, so assigning it to a primitive double throws a
         * NullPointerException when latitude was never set.
         */
        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public Integer getShow() {
            return show;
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
     * ActTicket has the same fields as ActivityDetailBean.Ticket but is a separate type, so a
     * value of one cannot be passed where the other is expected.
     */
    public static class ActTicket {

        private Integer ticket_quantity;
        private String ticket_title;
        private String create_time;
        /**
         * ticket_price is an Integer, so whatever unit it is counted in, it cannot hold a
         * fractional amount.
         */
        private Integer ticket_price;
        /**
         * sale_min and sale_max are stored independently. Nothing here checks that sale_min is not
         * above sale_max or that either fits ticket_quantity, so sale_min 5 with sale_max 2 is
         * accepted as is.
         */
        private Integer sale_max;
        private Integer sale_type;
        /**
         * sale_start and sale_end are raw strings, so comparing them as text orders them correctly
         * only if both use the same fixed-width format.
         */
        private String sale_end;
        private String sale_start;
        private String ticket_explain;
        private Integer sale_number;
        private Integer sale_min;
        private String update_time;
        private String user_id;
        private String ticket_no;
        private String activity_id;
        private Integer id;
        private Integer examine_verify;
        private Integer status;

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

        public Integer getTicket_quantity() {
            return ticket_quantity;
        }

        public String getTicket_title() {
            return ticket_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Returns the boxed price, so arithmetic on it unboxes and fails with a
         * NullPointerException when the price was never set.
         */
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
