/*
 * Holds an isService string, a numbers string and a nested Balance with five amount strings for
 * available balance and predicted and past earnings. The outer bean only holds a reference to a
 * Balance. Setters assign and getters return values unchanged, and no method does arithmetic
 * between the amounts.
 */
package com.ixrenia.official.kehuibao.Bean;

public class FuwushangBean {
    /**
     * A string, not a boolean, so callers have to compare its text; no method here turns it into
     * true or false.
     */
    private String isService;//是否服务商
    private String numbers;
    /**
     * Null until setBalance runs, and getBalance returns that same object, so callers must check
     * for null before reading any amount.
     */
    private Balance balance;
    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
    public void setIsService(String isService) {
        this.isService = isService;
    }
    public void setBalance(Balance balance) {
        this.balance = balance;
    }
    public String getNumbers() {
        return numbers;
    }
    public String getIsService() {
        return isService;
    }
    public Balance getBalance() {
        return balance;
    }

    /**
     * All five amounts stay strings, so summing or comparing them needs parsing first, and nothing
     * here relates one amount to another.
     */
    public static class Balance {
        private String month_profit_up;//上个月盈利
        private String avabal;//可用余额
        private String day_predict;//预计今日收益
        private String month_predict; //预计本月收益
        private String month_predict_up; //上月预计收益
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
