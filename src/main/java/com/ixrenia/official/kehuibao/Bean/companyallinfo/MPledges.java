/*
 * One registration entry with its number, registration and publication dates, office, secured
 * amount and status, each a raw string. CompanyAllInfo lists these apart from Pledges, and the two
 * classes share no type or fields.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//动产抵押登记
public class MPledges implements Serializable{

    private String RegisterNo;
    private String RegisterDate;
    private String PublicDate;
    private String RegisterOffice;
    /**
     * DebtSecuredAmount is text, so any currency words or separators are kept as given, and totals
     * need parsing first.
     */
    private String DebtSecuredAmount;
    /**
     * Status is free text, and no set of allowed values is checked here.
     */
    private String Status;

    public void setRegisterNo(String RegisterNo) {
        this.RegisterNo = RegisterNo;
    }

    public String getRegisterNo() {
        return RegisterNo;
    }

    public void setRegisterDate(String RegisterDate) {
        this.RegisterDate = RegisterDate;
    }

    public String getRegisterDate() {
        return RegisterDate;
    }

    public void setPublicDate(String PublicDate) {
        this.PublicDate = PublicDate;
    }

    public String getPublicDate() {
        return PublicDate;
    }

    public void setRegisterOffice(String RegisterOffice) {
        this.RegisterOffice = RegisterOffice;
    }

    public String getRegisterOffice() {
        return RegisterOffice;
    }

    public void setDebtSecuredAmount(String DebtSecuredAmount) {
        this.DebtSecuredAmount = DebtSecuredAmount;
    }

    public String getDebtSecuredAmount() {
        return DebtSecuredAmount;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

}
