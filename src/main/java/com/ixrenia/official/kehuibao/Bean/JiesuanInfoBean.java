/*
 * Holds five strings for a user's name and ID card and a card's number, phone and bank, each set
 * and read through plain accessors. No formatting or validation happens here, so values come back
 * exactly as stored and stay null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

public class JiesuanInfoBean {

    private String user_name;
    private String user_idcard;
    /**
     * The card number is a string, so leading zeros and long digit runs survive unchanged.
     */
    private String sett_card_no;
    private String sett_card_phone;
    private String sett_card_bank;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_idcard(String user_idcard) {
        this.user_idcard = user_idcard;
    }

    public void setSett_card_no(String sett_card_no) {
        this.sett_card_no = sett_card_no;
    }

    public void setSett_card_phone(String sett_card_phone) {
        this.sett_card_phone = sett_card_phone;
    }

    public void setSett_card_bank(String sett_card_bank) {
        this.sett_card_bank = sett_card_bank;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_idcard() {
        return user_idcard;
    }

    public String getSett_card_no() {
        return sett_card_no;
    }

    public String getSett_card_phone() {
        return sett_card_phone;
    }

    public String getSett_card_bank() {
        return sett_card_bank;
    }
}
