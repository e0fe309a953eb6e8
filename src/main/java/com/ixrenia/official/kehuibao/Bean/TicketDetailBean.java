/*
 * Holds a ticket record and an Act record side by side, each a static nested class of plain fields
 * stored as set. Text fields are Strings, while price, status, refund_setting and type are boxed
 * Integers that can be null when never set. Nothing links the two records in code: a caller reads
 * getTicket() and getActivity() separately and checks each for null.
 */
package com.ixrenia.official.kehuibao.Bean;

public class TicketDetailBean {

    private Ticket ticket;
    /**
     * The field and its accessors use the name activity while the type is Act, so the property
     * that reflection-based tools see is activity.
     */
    private Act activity;

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public void setActivity(Act activity) {
        this.activity = activity;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public Act getActivity() {
        return activity;
    }

    public static class Ticket {

        private String ticket_subno;
        private String sign_phone;
        private String sign_name;
        /**
         * create_time and sign_data are free text here; this class does no date parsing or
         * validation.
         */
        private String create_time;
        private String sign_data;
        /**
         * Boxed Integer: assigning getPrice() to an int when it is null throws
         * NullPointerException during unboxing, so check for null first.
         */
        private Integer price;
        private String title;
        private String message;
        private String ticket_explain;
        /**
         * Also a boxed Integer. Compare it with equals or after a null check, since == between two
         * Integer objects compares references outside the cached range of -128 to 127.
         */
        private Integer status;

        public void setTicket_subno(String ticket_subno) {
            this.ticket_subno = ticket_subno;
        }

        public void setSign_phone(String sign_phone) {
            this.sign_phone = sign_phone;
        }

        public void setSign_name(String sign_name) {
            this.sign_name = sign_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setSign_data(String sign_data) {
            this.sign_data = sign_data;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTicket_explain(String ticket_explain) {
            this.ticket_explain = ticket_explain;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTicket_subno() {
            return ticket_subno;
        }

        public String getSign_phone() {
            return sign_phone;
        }

        public String getSign_name() {
            return sign_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSign_data() {
            return sign_data;
        }

        public Integer getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getTicket_explain() {
            return ticket_explain;
        }

        public Integer getStatus() {
            return status;
        }
    }

    public static class Act {

        /**
         * start_time and end_time are plain text with no ordering check, so an end earlier than
         * the start is stored without complaint.
         */
        private String start_time;
        private String end_time;
        private String join_way;
        /**
         * Boxed like the ticket's status, so null means no value was set, not zero.
         */
        private Integer refund_setting;
        private String address;
        private String refund_explain;
        /**
         * Coordinates are Strings. Double.parseDouble("31.2") gives 31.2, but it throws
         * NullPointerException on null and NumberFormatException on empty text, so guard before
         * any numeric use.
         */
        private String latitude;
        private String longitude;
        private String theme;
        private Integer type;

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setJoin_way(String join_way) {
            this.join_way = join_way;
        }

        public void setRefund_setting(Integer refund_setting) {
            this.refund_setting = refund_setting;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setRefund_explain(String refund_explain) {
            this.refund_explain = refund_explain;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getJoin_way() {
            return join_way;
        }

        public Integer getRefund_setting() {
            return refund_setting;
        }

        public String getAddress() {
            return address;
        }

        public String getRefund_explain() {
            return refund_explain;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getTheme() {
            return theme;
        }

        public Integer getType() {
            return type;
        }
    }
}
