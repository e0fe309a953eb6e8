/*
 * One record with the reason and date an entry was added, the reason and date it was removed, and
 * the deciding office, all as unparsed strings. CompanyAllInfo keeps these in its Exceptions list.
 * Nothing ties the add pair to the remove pair, so a null RemoveDate only means that field was
 * never set.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//经营异常
public class Exceptions implements Serializable{

    private String AddReason;
    private String AddDate;
    private String RemoveReason;
    private String RemoveDate;
    private String DecisionOffice;
    /**
     * The getter and setter for CasRemoveDecisionOfficeeCode use this exact spelling, and Java
     * serialization writes the field under the same name.
     */
    private String CasRemoveDecisionOfficeeCode;

    public void setAddReason(String AddReason) {
        this.AddReason = AddReason;
    }

    public String getAddReason() {
        return AddReason;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setRemoveReason(String RemoveReason) {
        this.RemoveReason = RemoveReason;
    }

    public String getRemoveReason() {
        return RemoveReason;
    }

    public void setRemoveDate(String RemoveDate) {
        this.RemoveDate = RemoveDate;
    }

    public String getRemoveDate() {
        return RemoveDate;
    }

    public void setDecisionOffice(String DecisionOffice) {
        this.DecisionOffice = DecisionOffice;
    }

    public String getDecisionOffice() {
        return DecisionOffice;
    }

    public void setCasRemoveDecisionOfficeeCode(String CasRemoveDecisionOfficeeCode) {
        this.CasRemoveDecisionOfficeeCode = CasRemoveDecisionOfficeeCode;
    }

    public String getCasRemoveDecisionOfficeeCode() {
        return CasRemoveDecisionOfficeeCode;
    }

}
