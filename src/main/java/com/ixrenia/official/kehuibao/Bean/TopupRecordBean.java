/*
 * Holds one trade record as plain Serializable data: eleven String fields, each with a setter and
 * getter that store and return the value with no validation or conversion. Fields never set read
 * as null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field makes objects serialized earlier fail to deserialize with
 * InvalidClassException.
 */
public class TopupRecordBean implements Serializable {
    private String id ;
    private String conNum;
    /**
     * The amount is held as text, so sums need parsing into a numeric type, and parsing null or
     * non-numeric text fails.
     */
    private String tradeMoney;
    private String tradeType ;
    private String tradeService;
    private String tradeNum;
    private String generateTime;
    /**
     * tradeStatus and examineStatus are separate Strings, and nothing here links them or limits
     * them to fixed values.
     */
    private String tradeStatus;
    private String orderSource;
    private String examineStatus ;
    private String updateTime ;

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

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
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

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getExamineStatus() {
        return examineStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
