/*
 * One case record with CaseState, PartyCardnum, ZxId, Pname, creation time, case code, executing
 * court and ExecMoney, all raw strings that are null until set. CompanyAllInfo holds these in its
 * ZhiXingItems list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//被执行信息
public class ZhiXingItems implements Serializable{

    private String CaseState;
    private String PartyCardnum;
    private String ZxId;
    private String Pname;
    /**
     * CaseCreateTime is text, so ordering cases by time needs parsing. String order matches time
     * order only if every value shares one fixed format.
     */
    private String CaseCreateTime;
    private String CaseCode;
    private String ExecCourtName;
    /**
     * ExecMoney is text, so any units or separators are kept as given, and sums need parsing
     * first.
     */
    private String ExecMoney;

    public void setCaseState(String CaseState) {
        this.CaseState = CaseState;
    }

    public String getCaseState() {
        return CaseState;
    }

    public void setPartyCardnum(String PartyCardnum) {
        this.PartyCardnum = PartyCardnum;
    }

    public String getPartyCardnum() {
        return PartyCardnum;
    }

    public void setZxId(String ZxId) {
        this.ZxId = ZxId;
    }

    public String getZxId() {
        return ZxId;
    }

    public void setPname(String Pname) {
        this.Pname = Pname;
    }

    public String getPname() {
        return Pname;
    }

    public void setCaseCreateTime(String CaseCreateTime) {
        this.CaseCreateTime = CaseCreateTime;
    }

    public String getCaseCreateTime() {
        return CaseCreateTime;
    }

    public void setCaseCode(String CaseCode) {
        this.CaseCode = CaseCode;
    }

    public String getCaseCode() {
        return CaseCode;
    }

    public void setExecCourtName(String ExecCourtName) {
        this.ExecCourtName = ExecCourtName;
    }

    public String getExecCourtName() {
        return ExecCourtName;
    }

    public void setExecMoney(String ExecMoney) {
        this.ExecMoney = ExecMoney;
    }

    public String getExecMoney() {
        return ExecMoney;
    }

}
