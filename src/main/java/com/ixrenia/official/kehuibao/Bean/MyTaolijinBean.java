/*
 * Holds a page of Taolijin records: total and is_last describe the page and list holds the
 * records, all as Strings. The page class and the nested record class both implement Serializable,
 * so a whole page can be serialized in one call, provided the List given to setList is itself
 * serializable. There is no logic beyond storing and returning references, so every field is null
 * until its setter runs.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, the id is computed from the class structure. Any field
 * change therefore breaks reading older serialized copies, and the same holds for Taolijin.
 */
public class MyTaolijinBean implements Serializable {

    private String total;
    private String is_last;
    /**
     * The declared type List is not itself Serializable. Serialization succeeds only if the object
     * passed to setList is, for example an ArrayList; otherwise writeObject throws
     * NotSerializableException.
     */
    private List<Taolijin> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(List<Taolijin> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<Taolijin> getList() {
        return list;
    }

    /**
     * Must stay Serializable because its instances are written out along with the outer list.
     * Removing the interface would make serializing a MyTaolijinBean fail.
     */
    public static class Taolijin implements Serializable {

        private String id;
        private String tlj_no;
        private String activity_id;
        private String tb_id;
        private String tlj_send_type;
        private String tlj_sku_id;
        private String tlj_name;
        /**
         * tlj_total_num, tlj_user_limit and tlj_price are Strings with no range or numeric check.
         * A per-user limit of 5, for example, must be parsed before it can be compared with a
         * count.
         */
        private String tlj_total_num;
        private String tlj_user_limit;
        private String tlj_price;
        /**
         * The send and use times are plain Strings, and nothing here checks that a start time
         * comes before its end time.
         */
        private String send_start_time;
        private String send_end_time;
        private String use_start_time;
        /**
         * use_end_time_mode and use_end_time are stored independently, and nothing here ties one
         * to the other.
         */
        private String use_end_time_mode;
        private String use_end_time;
        /**
         * total_num and create_num are kept alongside tlj_total_num. The class stores all three
         * separately and never compares them.
         */
        private String total_num;
        private String create_num;
        private String campaign_type;
        /**
         * tlj_status is a String code with no values defined here, so compare it with equals
         * rather than ==.
         */
        private String tlj_status;
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setTlj_no(String tlj_no) {
            this.tlj_no = tlj_no;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setTb_id(String tb_id) {
            this.tb_id = tb_id;
        }

        public void setTlj_send_type(String tlj_send_type) {
            this.tlj_send_type = tlj_send_type;
        }

        public void setTlj_sku_id(String tlj_sku_id) {
            this.tlj_sku_id = tlj_sku_id;
        }

        public void setTlj_name(String tlj_name) {
            this.tlj_name = tlj_name;
        }

        public void setTlj_total_num(String tlj_total_num) {
            this.tlj_total_num = tlj_total_num;
        }

        public void setTlj_user_limit(String tlj_user_limit) {
            this.tlj_user_limit = tlj_user_limit;
        }

        public void setTlj_price(String tlj_price) {
            this.tlj_price = tlj_price;
        }

        public void setSend_start_time(String send_start_time) {
            this.send_start_time = send_start_time;
        }

        public void setSend_end_time(String send_end_time) {
            this.send_end_time = send_end_time;
        }

        public void setUse_start_time(String use_start_time) {
            this.use_start_time = use_start_time;
        }

        public void setUse_end_time_mode(String use_end_time_mode) {
            this.use_end_time_mode = use_end_time_mode;
        }

        public void setUse_end_time(String use_end_time) {
            this.use_end_time = use_end_time;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public void setCreate_num(String create_num) {
            this.create_num = create_num;
        }

        public void setCampaign_type(String campaign_type) {
            this.campaign_type = campaign_type;
        }

        public void setTlj_status(String tlj_status) {
            this.tlj_status = tlj_status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getTlj_no() {
            return tlj_no;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getTb_id() {
            return tb_id;
        }

        public String getTlj_send_type() {
            return tlj_send_type;
        }

        public String getTlj_sku_id() {
            return tlj_sku_id;
        }

        public String getTlj_name() {
            return tlj_name;
        }

        public String getTlj_total_num() {
            return tlj_total_num;
        }

        public String getTlj_user_limit() {
            return tlj_user_limit;
        }

        public String getTlj_price() {
            return tlj_price;
        }

        public String getSend_start_time() {
            return send_start_time;
        }

        public String getSend_end_time() {
            return send_end_time;
        }

        public String getUse_start_time() {
            return use_start_time;
        }

        public String getUse_end_time_mode() {
            return use_end_time_mode;
        }

        public String getUse_end_time() {
            return use_end_time;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getCreate_num() {
            return create_num;
        }

        public String getCampaign_type() {
            return campaign_type;
        }

        public String getTlj_status() {
            return tlj_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
