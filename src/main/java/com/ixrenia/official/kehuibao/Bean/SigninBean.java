/*
 * Holds summary strings (keep_day, week, month, day and week_all) plus a list of Record entries.
 * Each Record has two strings, d and nd, and a nested S object holding sign and reward strings.
 * Reading a reward therefore goes through getRecord, then an element's getS, then getReward, and
 * each step can return null when its setter was never called.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class SigninBean {
    private String keep_day;
    private String week;
    private String month;
    private String day;
    private String week_all;
    /**
     * Stays null until setRecord runs, and getRecord hands back this same list reference.
     */
    private List<Record> record;

    public void setKeep_day(String keep_day) {
        this.keep_day = keep_day;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeek_all(String week_all) {
        this.week_all = week_all;
    }

    public void setRecord(List<Record> record) {
        this.record = record;
    }

    public String getKeep_day() {
        return keep_day;
    }

    public String getWeek() {
        return week;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getWeek_all() {
        return week_all;
    }

    public List<Record> getRecord() {
        return record;
    }

    /**
     * Static, so Record instances can be built on their own without a SigninBean.
     */
    public static class Record {
        private String d;
        private String nd;
        /**
         * s stays null until setS runs, so callers must check getS before reading sign or reward.
         */
        private S s;

        public void setD(String d) {
            this.d = d;
        }

        public void setNd(String nd) {
            this.nd = nd;
        }

        public void setS(S s) {
            this.s = s;
        }

        public String getD() {
            return d;
        }

        public String getNd() {
            return nd;
        }

        public S getS() {
            return s;
        }

        /**
         * S stores sign and reward as independent strings; either can be set without the other,
         * and nothing ties them together.
         */
        public static class S {
            private String sign;
            private String reward;

            public void setReward(String reward) {
                this.reward = reward;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getReward() {
                return reward;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
