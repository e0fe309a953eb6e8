/*
 * One check record with a number, executing organisation, type, date, consequence and remark, all
 * raw strings set independently. CompanyAllInfo holds these in its SpotChecks list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//抽查检查
public class SpotChecks implements Serializable{

    private String No;
    private String ExecutiveOrg;
    private String Type;
    /**
     * The field named Date is a String, not java.util.Date, and inside this class the bare name
     * Date in an expression means this field.
     */
    private String Date;
    /**
     * Consequence and Remark are free text, each null until set.
     */
    private String Consequence;
    private String Remark;

    public void setNo(String No) {
        this.No = No;
    }

    public String getNo() {
        return No;
    }

    public void setExecutiveOrg(String ExecutiveOrg) {
        this.ExecutiveOrg = ExecutiveOrg;
    }

    public String getExecutiveOrg() {
        return ExecutiveOrg;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getType() {
        return Type;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getDate() {
        return Date;
    }

    public void setConsequence(String Consequence) {
        this.Consequence = Consequence;
    }

    public String getConsequence() {
        return Consequence;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }
}
