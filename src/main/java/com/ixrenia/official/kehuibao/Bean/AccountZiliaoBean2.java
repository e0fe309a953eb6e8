/*
 * Holds one account profile: a member id, a logo value, a service number, a nickname and a nested
 * Balance with five amount fields. Each field is stored by its own setter and returned by its
 * getter with no checks, so any field is null until it is set.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * 账户资料bean
 */

public class AccountZiliaoBean2 {
    /**
     * balance : {"avabal":"0.00","month_predict":"0.00","day_predict":"0.00","month_profit_up":"0.00","month_predict_up":"0.00"}
     * conNum : 服务号
     * nick_name : 昵称
     */

    private String memberId;
    /**
     * memberId and user_logo are not in the sample object above, so they stay null when only the
     * sample keys are supplied.
     */
    private String user_logo;

    private String conNum;
    private String nick_name;
    /**
     * Null until setBalance is called, so callers must check it before reading any amount.
     */
    private Balance balance;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }
    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUser_logo() {
        return user_logo;
    }
    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public String getConNum() {
        return conNum;
    }

    public String getNick_name() {
        return nick_name;
    }

    public Balance getBalance() {
        return balance;
    }

    /**
     * Amounts are kept as strings such as "0.00", as in the sample. Arithmetic or comparison needs
     * parsing by the caller, and empty or null values must be handled there.
     */
    public static class Balance {
        /**
         * avabal : 0.00
         * month_predict : 0.00
         * day_predict : 0.00
         * month_profit_up : 0.00
         * month_predict_up : 0.00
         */

        private String avabal;
        private String month_predict;
        private String day_predict;
        private String month_profit_up;
        private String month_predict_up;

        public void setAvabal(String avabal) {
            this.avabal = avabal;
        }

        public void setMonth_predict(String month_predict) {
            this.month_predict = month_predict;
        }

        public void setDay_predict(String day_predict) {
            this.day_predict = day_predict;
        }

        public void setMonth_profit_up(String month_profit_up) {
            this.month_profit_up = month_profit_up;
        }

        public void setMonth_predict_up(String month_predict_up) {
            this.month_predict_up = month_predict_up;
        }

        public String getAvabal() {
            return avabal;
        }

        public String getMonth_predict() {
            return month_predict;
        }

        public String getDay_predict() {
            return day_predict;
        }

        public String getMonth_profit_up() {
            return month_profit_up;
        }

        public String getMonth_predict_up() {
            return month_predict_up;
        }
    }
}
