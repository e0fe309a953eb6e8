/*
 * Holds five text fields for a personal card, each with a plain getter and setter and no checks,
 * so any formatting of the mobile number or the other text is left to whoever fills the fields.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Personal card bean.
 */
public class PersonalCardBean {
    private String card_name; // 名字
    private String card_mobile; // 手机号码
    /**
     * Several kinds of contact detail share this single string, so splitting them apart depends on
     * a format agreed outside this class.
     */
    private String card_info; // 微信 邮箱
    private String card_company; // 公司
    private String card_introduce; //  个人介绍

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_mobile(String card_mobile) {
        this.card_mobile = card_mobile;
    }

    public void setCard_info(String card_info) {
        this.card_info = card_info;
    }

    public void setCard_company(String card_company) {
        this.card_company = card_company;
    }

    public void setCard_introduce(String card_introduce) {
        this.card_introduce = card_introduce;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_mobile() {
        return card_mobile;
    }

    public String getCard_info() {
        return card_info;
    }

    public String getCard_company() {
        return card_company;
    }

    public String getCard_introduce() {
        return card_introduce;
    }
}
