/*
 * A flat record of six string amounts covering day and month, with plain accessors; every value is
 * text, and none is computed or validated here.
 */
package com.ixrenia.official.kehuibao.Bean;

public class ShouyiBean {
    /**
     * All six values are Strings, so comparing them as text puts "9" after "10"; parse them before
     * any numeric sorting or arithmetic.
     */
    private String day_profit;
    private String day_predict;
    private String month_profit;
    private String month_predict;
    /**
     * The _up fields are independent values set by callers; this class does not derive them from
     * month_profit or month_predict.
     */
    private String month_profit_up;
    private String month_predict_up;

    public void setDay_profit(String day_profit) {
        this.day_profit = day_profit;
    }

    public void setDay_predict(String day_predict) {
        this.day_predict = day_predict;
    }

    public void setMonth_profit(String month_profit) {
        this.month_profit = month_profit;
    }

    public void setMonth_predict(String month_predict) {
        this.month_predict = month_predict;
    }

    public void setMonth_profit_up(String month_profit_up) {
        this.month_profit_up = month_profit_up;
    }

    public void setMonth_predict_up(String month_predict_up) {
        this.month_predict_up = month_predict_up;
    }

    public String getDay_profit() {
        return day_profit;
    }

    public String getDay_predict() {
        return day_predict;
    }

    public String getMonth_profit() {
        return month_profit;
    }

    public String getMonth_predict() {
        return month_predict;
    }

    public String getMonth_profit_up() {
        return month_profit_up;
    }

    public String getMonth_predict_up() {
        return month_predict_up;
    }
}
