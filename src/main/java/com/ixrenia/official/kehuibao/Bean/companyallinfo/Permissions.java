/*
 * One permit entry with its name, province, Liandate and case number, all strings that are null
 * until set. CompanyAllInfo holds these in its Permissions list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//行政许可
public class Permissions implements Serializable{

    private String Name;
    private String Province;
    /**
     * Liandate is stored as given, with no date parsing or format check.
     */
    private String Liandate;
    private String CaseNo;

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getProvince() {
        return Province;
    }

    public void setLiandate(String Liandate) {
        this.Liandate = Liandate;
    }

    public String getLiandate() {
        return Liandate;
    }

    public void setCaseNo(String CaseNo) {
        this.CaseNo = CaseNo;
    }

    public String getCaseNo() {
        return CaseNo;
    }

}
