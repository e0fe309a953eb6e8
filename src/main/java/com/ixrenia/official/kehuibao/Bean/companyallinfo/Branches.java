/*
 * One branch entry holding its name, codes, registering authority and legal person as raw strings,
 * each null until set. CompanyAllInfo keeps these in its Branches list, one object per branch, in
 * whatever order the list was filled.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Branches implements Serializable{

    /**
     * CompanyCode and CreditNo are text, so identifiers keep their exact characters, including
     * leading zeros.
     */
    private String CompanyCode;
    private String CompanyName;
    private String Authority;
    private String CreditNo;
    private String LegalPerson;

    public void setCompanyCode(String CompanyCode) {
        this.CompanyCode = CompanyCode;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setAuthority(String Authority) {
        this.Authority = Authority;
    }

    public String getAuthority() {
        return Authority;
    }

    public void setCreditNo(String CreditNo) {
        this.CreditNo = CreditNo;
    }

    public String getCreditNo() {
        return CreditNo;
    }

    public void setLegalPerson(String LegalPerson) {
        this.LegalPerson = LegalPerson;
    }

    public String getLegalPerson() {
        return LegalPerson;
    }

}
