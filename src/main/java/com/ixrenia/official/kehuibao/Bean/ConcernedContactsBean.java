package com.ixrenia.official.kehuibao.Bean;

/**
 * Holds three strings. conNum is a string here, as in FansBean.List, so numeric use needs parsing.
 */
public class ConcernedContactsBean {
    private String concerned_mobile;
    private String card_account;
    private String conNum;
    public void setConcerned_mobile(String concerned_mobile) {
        this.concerned_mobile = concerned_mobile;
    }
    public void setCard_account(String card_account) {
        this.card_account = card_account;
    }
    public void setConNum(String conNum) {
        this.conNum = conNum;
    }
    public String getConcerned_mobile() {
        return concerned_mobile;
    }
    public String getCard_account() {
        return card_account;
    }
    public String getConNum() {
        return conNum;
    }
}
