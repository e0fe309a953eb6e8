/*
 * Carries the details of one group as a flat set of String fields, each with a setter that stores
 * the value unchanged and a getter that returns it. No method checks, converts or combines fields,
 * so a location held as longitude, latitude, geohash and address can be inconsistent without
 * anything noticing. Fields are declared in three runs between the accessors, but all belong to
 * the same object and none depends on another.
 */
package com.ixrenia.official.kehuibao.Bean;

public class GroupDetailBean {

    /**
     * Kept as a String rather than a number, so any numeric use needs parsing by the caller, which
     * must also handle null and non-numeric text.
     */
    private String nearby_limit;

    public void setNearby_limit(String nearby_limit) {
        this.nearby_limit = nearby_limit;
    }

    public String getNearby_limit() {
        return nearby_limit;
    }


    /**
     * Also a String; an unset value is null, not zero.
     */
    private String user_count;

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getUser_count() {
        return user_count;
    }


    private String conNum;
    /**
     * Three separate identifiers, id, group_no and group_id, are kept; nothing here links or
     * checks them against each other.
     */
    private String id;
    private String group_no;
    private String group_ownerAccount;
    private String group_id;
    private String group_title;
    private String group_logo;
    private String group_notice;
    private String group_type;
    private String group_label;
    /**
     * Coordinates are Strings, so precision is whatever text was stored, and Double.parseDouble or
     * similar is needed before any distance math.
     */
    private String group_longitude;
    private String group_latitude;
    /**
     * Stored alongside the coordinates but never derived from them here; setting longitude or
     * latitude leaves the geohash unchanged.
     */
    private String group_geo_hash;
    private String group_address;
    private String update_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }
    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public void setGroup_ownerAccount(String group_ownerAccount) {
        this.group_ownerAccount = group_ownerAccount;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setGroup_logo(String group_logo) {
        this.group_logo = group_logo;
    }

    public void setGroup_notice(String group_notice) {
        this.group_notice = group_notice;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setGroup_label(String group_label) {
        this.group_label = group_label;
    }

    public void setGroup_longitude(String group_longitude) {
        this.group_longitude = group_longitude;
    }

    public void setGroup_latitude(String group_latitude) {
        this.group_latitude = group_latitude;
    }

    public void setGroup_geo_hash(String group_geo_hash) {
        this.group_geo_hash = group_geo_hash;
    }

    public void setGroup_address(String group_address) {
        this.group_address = group_address;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getId() {
        return id;
    }

    public String getConNum() {
        return conNum;
    }
    public String getGroup_no() {
        return group_no;
    }

    public String getGroup_ownerAccount() {
        return group_ownerAccount;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getGroup_logo() {
        return group_logo;
    }

    public String getGroup_notice() {
        return group_notice;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getGroup_label() {
        return group_label;
    }

    public String getGroup_longitude() {
        return group_longitude;
    }

    public String getGroup_latitude() {
        return group_latitude;
    }

    public String getGroup_geo_hash() {
        return group_geo_hash;
    }

    public String getGroup_address() {
        return group_address;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
