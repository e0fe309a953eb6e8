/*
 * Holds a list of AllAct summaries together with total and is_last values, as a plain container
 * with no logic. Each AllAct carries a few activity fields that also appear in the detail beans'
 * Info, plus its own auth value. Neither class implements Serializable, unlike ActivityDetailBean.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class AllActBean {

    private Integer total;
    /**
     * is_last is an Integer, not a boolean, so null, 0, 1 or any other number can be stored, and
     * the reader decides which values count as set.
     */
    private Integer is_last;
    private List<AllAct> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<AllAct> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    /**
     * Returns the stored list itself, or null when setList was never called, so iterating it
     * directly needs a null check.
     */
    public List<AllAct> getList() {
        return list;
    }

    public static class AllAct {

        private String activity_id;
        private String activity_img;
        private String address;
        private String end_time;
        private String start_time;
        private String activity_theme;
        private Integer activity_type;
        /**
         * auth is kept per entry here, whereas ActSignupDetailBean keeps a single auth next to its
         * Info.
         */
        private Integer auth;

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

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setActivity_type(Integer activity_type) {
            this.activity_type = activity_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuth(Integer auth) {
            this.auth = auth;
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

        public String getEnd_time() {
            return end_time;
        }

        public Integer getActivity_type() {
            return activity_type;
        }

        public String getAddress() {
            return address;
        }

        public Integer getAuth() {
            return auth;
        }
    }
}
