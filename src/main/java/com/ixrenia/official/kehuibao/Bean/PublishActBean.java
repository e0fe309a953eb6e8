/*
 * Holds the data of one activity being published: poster and image list, theme, start and end
 * time, type, address with latitude and longitude, sign-up settings, ticket list, refund settings
 * and share settings. Every field is a String behind a plain setter and getter with no checks, so
 * a null or malformed value is stored and returned as given. Values that are numbers, times or
 * lists, such as the coordinates or the ticket list, stay as text and must be parsed by whoever
 * reads them.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance whose fields all
 * start as null and are filled only through the setters.
 */
public class PublishActBean {

    /**
     * 活动海报
     */
    private String activity_img;
    /**
     * 活动id
     */
    private String activity_id;
    /**
     * 活动主题
     */
    private String activity_theme;
    /**
     * 开始时间
     */
    private String start_time;
    /**
     * 结束时间
     */
    private String end_time;
    /**
     * 活动类型
     */
    private String activity_type;
    /**
     * 活动地址
     */
    private String activity_address;
    /**
     * 活动纬度
     */
    private String activity_latitude;
    /**
     * 活动经度
     */
    private String activity_longitude;
    /**
     * 报名方式
     */
    private String join_way;
    /**
     * 宣传语
     */
    private String activity_desc;
    /**
     * 活动图片列表
     */
    private String activity_imgs;
    /**
     * 报名者所需信息
     */
    private String sign_all;
    /**
     * 报名者必填信息
     */
    private String sign_info;

    /**
     * 门票客服电话
     */
    private String service_phone;
    /**
     * 门票列表
     */
    private String activity_tickets;
    /**
     * 退款类型
     */
    private String refund_setting;
    /**
     * 退款说明
     */
    private String refund_explain;
    /**
     * 分享类型
     */
    private String group_type;
    /**
     * 分享主题
     */
    private String group_title;
    /**
     * Has no description of its own; being private, it is written only by setShow and read only by
     * getShow.
     */
    private String show;

    /**
     * 分享编号
     */
    private String group_no;

    /**
     * Stores the id exactly as given; nothing here generates or checks it, so an instance keeps
     * null here until this setter runs.
     */
    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_theme(String activity_theme) {
        this.activity_theme = activity_theme;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    /**
     * Start time is raw text and is never compared with end_time here, so an end before the start
     * is kept without complaint.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setActivity_address(String activity_address) {
        this.activity_address = activity_address;
    }

    /**
     * Latitude is a String, not a number, so it must be parsed before numeric use, and an empty or
     * non-numeric value is accepted here.
     */
    public void setActivity_latitude(String activity_latitude) {
        this.activity_latitude = activity_latitude;
    }

    /**
     * Longitude follows the same rule as latitude; the two are set independently, so one can be
     * present while the other is still null.
     */
    public void setActivity_longitude(String activity_longitude) {
        this.activity_longitude = activity_longitude;
    }

    public void setJoin_way(String join_way) {
        this.join_way = join_way;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    /**
     * The image list lives in a single String, so how several images are joined or encoded is
     * decided by the code that builds and reads it.
     */
    public void setActivity_imgs(String activity_imgs) {
        this.activity_imgs = activity_imgs;
    }

    /**
     * Paired with sign_info: this one holds the information asked of a registrant, that one the
     * part that must be filled; nothing here checks that the required set lies within the asked
     * set.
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

    /**
     * The ticket list is also one String, so adding or removing a ticket means rebuilding the
     * whole value.
     */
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

    public String getActivity_address() {
        return activity_address;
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

    /**
     * Returns null until setShow has been called.
     */
    public String getShow() {
        return show;
    }
}
