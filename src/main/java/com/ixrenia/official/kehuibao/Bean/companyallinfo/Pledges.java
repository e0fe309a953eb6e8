/*
 * One pledge registration: the registration number, the pledgor and pledgee with their numbers,
 * the pledged amount, the registration and publication dates, and a status. All are raw strings,
 * and CompanyAllInfo lists these in its Pledges field, apart from MPledges.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Pledges implements Serializable{

    private String RegistNo;
    /**
     * Pledgor and PledgorNo are set separately, as are Pledgee and PledgeeNo, so a name can be
     * present while its number is null.
     */
    private String Pledgor;
    private String PledgorNo;
    private String Pledgee;
    private String PledgeeNo;
    /**
     * PledgedAmount is text, so any units or separators survive, and arithmetic needs parsing
     * first.
     */
    private String PledgedAmount;
    private String RegDate;
    private String PublicDate;
    /**
     * Status is free text, with no set of allowed values enforced.
     */
    private String Status;

    public void setRegistNo(String RegistNo) {
        this.RegistNo = RegistNo;
    }

    public String getRegistNo() {
        return RegistNo;
    }

    public void setPledgor(String Pledgor) {
        this.Pledgor = Pledgor;
    }

    public String getPledgor() {
        return Pledgor;
    }

    public void setPledgorNo(String PledgorNo) {
        this.PledgorNo = PledgorNo;
    }

    public String getPledgorNo() {
        return PledgorNo;
    }

    public void setPledgee(String Pledgee) {
        this.Pledgee = Pledgee;
    }

    public String getPledgee() {
        return Pledgee;
    }

    public void setPledgeeNo(String PledgeeNo) {
        this.PledgeeNo = PledgeeNo;
    }

    public String getPledgeeNo() {
        return PledgeeNo;
    }

    public void setPledgedAmount(String PledgedAmount) {
        this.PledgedAmount = PledgedAmount;
    }

    public String getPledgedAmount() {
        return PledgedAmount;
    }

    public void setRegDate(String RegDate) {
        this.RegDate = RegDate;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setPublicDate(String PublicDate) {
        this.PublicDate = PublicDate;
    }

    public String getPublicDate() {
        return PublicDate;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

}
