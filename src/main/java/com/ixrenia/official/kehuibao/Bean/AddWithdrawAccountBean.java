/*
 * Collects the fields of a withdrawal account as eight Strings, each with a getter and setter that
 * store and return the value unchanged; nothing here checks that the form is complete.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Withdrawal account being filled in: card and ID photos are upload keys.
 */
public class AddWithdrawAccountBean {
    /**
     * type is text here, while WithdrawAccountBean keeps its type as an int, so a value moved
     * between them needs parsing.
     */
    private String type;
    private String name;
    private String bank;
    private String province;
    private String city;
    /**
     * card_img and idcard_img keep their underscore names in both fields and accessors; any field
     * left unset reads as null.
     */
    private String card_img;
    private String account;
    private String idcard_img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdcard_img() {
        return idcard_img;
    }

    public void setIdcard_img(String idcard_img) {
        this.idcard_img = idcard_img;
    }
}
