/*
 * Holds one page of activity records with its paging data: a total count, an is_last marker and
 * the list of ActBean entries. Every field is written and read only through its setter and getter,
 * with no checks or conversions, so readers get back exactly what was stored. ActBean carries one
 * activity's details, nearly all as strings, and leaves parsing to the caller.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class HomeActivityListBean {

    /**
     * total is an Integer, not an int, so it stays null until setTotal runs; unboxing it into an
     * int while it is null throws a NullPointerException.
     */
    private Integer total;
    /**
     * is_last is a nullable Integer too; nothing here compares it with total or with the list
     * size, so callers read its value alone to decide whether another page follows.
     */
    private Integer is_last;
    private List<ActBean> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up
     * through getList.
     */
    public void setList(List<ActBean> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    /**
     * Returns the stored list itself; it is null when setList was never called, and callers must
     * treat that apart from an empty list.
     */
    public List<ActBean> getList() {
        return list;
    }

    /**
     * One activity. Every field starts null, and only status and id are Integers; times,
     * coordinates, images and flags are all strings.
     */
    public static class ActBean {

        private String end_time;
        private String address;
        private String message;
        private String activity_type;
        private String join_way;
        private String group_type;
        private String refund_setting;
        private String activity_img;
        private String activity_desc;
        private String group_title;
        /**
         * Coordinates are strings, so a map or distance step must parse them first, e.g.
         * Double.parseDouble("30.5") gives 30.5, and must handle null or text that is not a
         * number.
         */
        private String activity_latitude;
        private String activity_id;
        /**
         * The three time fields are plain strings; comparing them as text orders them correctly
         * only when every value uses the same fixed-width format, which this class does not check.
         */
        private String create_time;
        private String start_time;
        private String refund_explain;
        private String activity_longitude;
        private String show;
        private String activity_theme;
        /**
         * status and id are Integer objects, so compare them with equals or after unboxing; ==
         * compares references, and outside the cached range -128 to 127 two separately boxed
         * values of 1000 are different objects.
         */
        private Integer status;
        private Integer id;
        private String service_phone;
        private String activity_tickets;
        /**
         * activity_imgs is one string, separate from activity_img; nothing here splits it or keeps
         * the two in step.
         */
        private String activity_imgs;
        private String sign_info;
        private String group_no;
        private String sign_all; //所有的签到信息


        /**
         * Setters only assign: none trims, validates or copies, so null and empty strings pass
         * straight through.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getId() {
            return id;
        }

        public Integer getStatus() {
            return status;
        }

        public void setActivity_theme(String activity_theme) {
            this.activity_theme = activity_theme;
        }

        public void setActivity_img(String activity_img) {
            this.activity_img = activity_img;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public void setActivity_latitude(String activity_latitude) {
            this.activity_latitude = activity_latitude;
        }

        public void setActivity_longitude(String activity_longitude) {
            this.activity_longitude = activity_longitude;
        }

        public void setJoin_way(String join_way) {
            this.join_way = join_way;
        }

        public void setActivity_desc(String activity_desc) {
            this.activity_desc = activity_desc;
        }

        public void setActivity_imgs(String activity_imgs) {
            this.activity_imgs = activity_imgs;
        }

        /**
         * Sets sign_all alone; sign_info is a separate field and is not derived from it.
         */
        public void setSign_all(String sign_all) {
            this.sign_all = sign_all;
        }

        public void setSign_info(String sign_info) {
            this.sign_info = sign_info;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public void setActivity_tickets(String activity_tickets) {
            this.activity_tickets = activity_tickets;
        }

        public void setRefund_setting(String refund_setting) {
            this.refund_setting = refund_setting;
        }

        public void setRefund_explain(String refund_explain) {
            this.refund_explain = refund_explain;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        /**
         * show is a string, so a caller testing it compares text and must allow for null when it
         * was never set.
         */
        public void setShow(String show) {
            this.show = show;
        }

        public String getActivity_theme() {
            return activity_theme;
        }

        public String getActivity_img() {
            return activity_img;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public String getActivity_latitude() {
            return activity_latitude;
        }

        public String getActivity_longitude() {
            return activity_longitude;
        }

        public String getJoin_way() {
            return join_way;
        }

        public String getActivity_desc() {
            return activity_desc;
        }

        public String getActivity_imgs() {
            return activity_imgs;
        }

        public String getSign_all() {
            return sign_all;
        }

        public String getSign_info() {
            return sign_info;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getActivity_tickets() {
            return activity_tickets;
        }

        public String getRefund_setting() {
            return refund_setting;
        }

        public String getRefund_explain() {
            return refund_explain;
        }

        public String getGroup_type() {
            return group_type;
        }

        public String getGroup_title() {
            return group_title;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getShow() {
            return show;
        }
    }
}
