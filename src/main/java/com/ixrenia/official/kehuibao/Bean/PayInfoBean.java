/*
 * Pairs two text values, payWay and payInfo, behind plain getters and setters with no validation,
 * and an unset field reads back as null.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Pay info bean.
 */
public class PayInfoBean {
    private String payWay;
    private String payInfo;

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
