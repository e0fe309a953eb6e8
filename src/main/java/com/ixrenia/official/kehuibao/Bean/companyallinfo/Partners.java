/*
 * One shareholder entry: name, type, share percentage, subscribed and paid-in capital, investment
 * type and date, all kept as unmodified strings. CompanyAllInfo holds these in its Partners list,
 * one per holder.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Partners implements Serializable{

    private String StockName;
    private String StockType;
    /**
     * StockPercent is text, so a value such as "12.5%" keeps its percent sign. The percentages
     * across partners are never summed or checked against 100 here.
     */
    private String StockPercent;
    /**
     * StockCapital and StockRealCapital are separate strings. No rule here ties the paid amount to
     * the subscribed one, so either can be null on its own.
     */
    private String StockCapital;//认缴出资额
    private String StockRealCapital;//实缴出资额
    private String InvestType;
    private String CapiDate;
    private String InvestName;

    public void setStockName(String StockName) {
        this.StockName = StockName;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockType(String StockType) {
        this.StockType = StockType;
    }

    public String getStockType() {
        return StockType;
    }

    public void setStockPercent(String StockPercent) {
        this.StockPercent = StockPercent;
    }

    public String getStockPercent() {
        return StockPercent;
    }

    public void setStockCapital(String StockCapital) {
        this.StockCapital = StockCapital;
    }

    public String getStockCapital() {
        return StockCapital;
    }

    public void setStockRealCapital(String StockRealCapital) {
        this.StockRealCapital = StockRealCapital;
    }

    public String getStockRealCapital() {
        return StockRealCapital;
    }

    public void setInvestType(String InvestType) {
        this.InvestType = InvestType;
    }

    public String getInvestType() {
        return InvestType;
    }

    public void setCapiDate(String CapiDate) {
        this.CapiDate = CapiDate;
    }

    public String getCapiDate() {
        return CapiDate;
    }

    public void setInvestName(String InvestName) {
        this.InvestName = InvestName;
    }

    public String getInvestName() {
        return InvestName;
    }

}
