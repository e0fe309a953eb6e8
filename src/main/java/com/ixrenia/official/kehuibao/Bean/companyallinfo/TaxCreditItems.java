/*
 * One entry pairing a taxpayer number and name with a Year and a Level, all plain strings.
 * CompanyAllInfo holds these in its TaxCreditItems list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class TaxCreditItems implements Serializable {

    private String TaxPayerNo;
    private String TaxPayerName;
    /**
     * Year and Level are text, so comparing years or ranking levels needs parsing, or an ordering
     * supplied elsewhere.
     */
    private String Year;
    private String Level;

    public void setTaxPayerNo(String TaxPayerNo) {
        this.TaxPayerNo = TaxPayerNo;
    }

    public String getTaxPayerNo() {
        return TaxPayerNo;
    }

    public void setTaxPayerName(String TaxPayerName) {
        this.TaxPayerName = TaxPayerName;
    }

    public String getTaxPayerName() {
        return TaxPayerName;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getYear() {
        return Year;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getLevel() {
        return Level;
    }

}
