/*
 * Holds one activity-management result: an integer balance, one ActInfo with the activity's
 * status, address, coordinates, time span, type and theme, and a list of ActTicket entries. Fields
 * use boxed Integer and Double, so a value that was never set stays null instead of zero. Unboxing
 * such a value in arithmetic, or comparing it with a primitive, throws NullPointerException. No
 * method validates or converts anything; each setter stores the reference and each getter returns
 * it.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class ActManageDataBean {
    /**
     * balance : 0
     * activity : {"status":0,"address":"","latitude":0.0,"longitude":0.0,"end_time":"","start_time":"","type":1}
     * ticket : [{"ticket_title":"","s_1":1,"s_2":1,"s_3":1,"s_4":1,"ticket_no":""}]
     */

    private Integer balance;
    private ActInfo activity;
    /**
     * Null until setTicket is called. A null list and an empty list are different states, and
     * callers must handle both.
     */
    private List<ActTicket> ticket;

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setActivity(ActInfo activity) {
        this.activity = activity;
    }

    public void setTicket(List<ActTicket> ticket) {
        this.ticket = ticket;
    }

    public Integer getBalance() {
        return balance;
    }

    public ActInfo getActivity() {
        return activity;
    }

    public List<ActTicket> getTicket() {
        return ticket;
    }

    /**
     * In the sample, latitude and longitude are 0.0 and both times are empty strings. Code that
     * places a map point or parses a time should expect those values.
     */
    public static class ActInfo {
        /**
         * status : 0
         * address :
         * latitude : 0.0
         * longitude : 0.0
         * end_time :
         * start_time :
         * type : 1
         */

        private Integer status;
        private Double latitude;
        private Double longitude;
        private String address;
        private String end_time;
        private String start_time;
        private Integer type;
        /**
         * theme is absent from the sample, so it stays null when only the sample keys are
         * supplied.
         */
        private String theme;

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Integer getStatus() {
            return status;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getAddress() {
            return address;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public Integer getType() {
            return type;
        }

        public String getTheme() {
            return theme;
        }
    }

    /**
     * s_1 to s_4 are four separate Integer fields, each 1 in the sample, and nothing here ties
     * them together. They sit beside a title and a number, which are both strings.
     */
    public static class ActTicket {
        /**
         * ticket_title :
         * s_1 : 1
         * s_2 : 1
         * s_3 : 1
         * s_4 : 1
         * ticket_no :
         */

        private String ticket_title;
        /**
         * Being boxed, an unset s_1 to s_4 reads as null, so comparing it with an int literal
         * throws NullPointerException.
         */
        private Integer s_1;
        private Integer s_2;
        private Integer s_3;
        private Integer s_4;
        private String ticket_no;

        public void setTicket_title(String ticket_title) {
            this.ticket_title = ticket_title;
        }

        public void setS_1(Integer s_1) {
            this.s_1 = s_1;
        }

        public void setS_2(Integer s_2) {
            this.s_2 = s_2;
        }

        public void setS_3(Integer s_3) {
            this.s_3 = s_3;
        }

        public void setS_4(Integer s_4) {
            this.s_4 = s_4;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public String getTicket_title() {
            return ticket_title;
        }

        public Integer getS_1() {
            return s_1;
        }

        public Integer getS_2() {
            return s_2;
        }

        public Integer getS_3() {
            return s_3;
        }

        public Integer getS_4() {
            return s_4;
        }

        public String getTicket_no() {
            return ticket_no;
        }
    }
}
