/*
 * Holds ten String fields describing one bank card and its bank; the setters and getters store and
 * return values unchanged, and unset fields are null.
 */
package com.ixrenia.official.kehuibao.Bean;

public class BankListBean {

    private String cardSignNum;
    private String cardType;
    private String cardName;
    /**
     * bankUrl and bankImage are stored as plain text with no check of their form.
     */
    private String bankUrl;
    private String bankName;
    private String abbreviation;
    private String bankImage;
    private String servicePhone;
    /**
     * isCreditCard is a String, not a boolean, so callers test it by comparing text and must
     * handle null when it is unset.
     */
    private String isCreditCard;
    /**
     * cardNum and cardSignNum are separate fields; setting one leaves the other unchanged.
     */
    private String cardNum;

    public void setCardSignNum(String cardSignNum) {
        this.cardSignNum = cardSignNum;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setBankImage(String bankImage) {
        this.bankImage = bankImage;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setIsCreditCard(String isCreditCard) {
        this.isCreditCard = isCreditCard;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardSignNum() {
        return cardSignNum;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getBankImage() {
        return bankImage;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getIsCreditCard() {
        return isCreditCard;
    }

    public String getCardNum() {
        return cardNum;
    }
}
