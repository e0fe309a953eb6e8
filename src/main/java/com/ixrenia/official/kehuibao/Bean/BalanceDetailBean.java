/*
 * Holds one row of trade details as fourteen String fields with plain accessors. Amounts such as
 * tradeMoney and times such as generateTime and arrivalTime stay as text, so sorting or summing
 * them needs parsing by the caller. Implementing Serializable lets an instance be written with
 * Java object serialization, which works because every field is a String.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * No constructor is declared and no field is final, so an instance starts with every field null
 * and is filled through the setters in any order.
 */
public class BalanceDetailBean implements Serializable {
    /**
     * id is a String, not a number, so comparing ids compares text: "10" sorts before "9".
     */
    private String id;
    private String conNum;
    private String tradeMoney;
    private String tradeType;
    private String tradeService;
    private String tradeNum;
    private String generateTime;
    private String arrivalTime;
    private String cardNum;
    private String tradeStatus;
    private String orderSource;
    private String tradeSource;
    private String examineStatus;
    private String updateTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeService(String tradeService) {
        this.tradeService = tradeService;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setTradeSource(String tradeSource) {
        this.tradeSource = tradeSource;
    }

    public void setExamineStatus(String examineStatus) {
        this.examineStatus = examineStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public String getConNum() {
        return conNum;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeService() {
        return tradeService;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getTradeSource() {
        return tradeSource;
    }

    public String getExamineStatus() {
        return examineStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
