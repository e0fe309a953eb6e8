/*
 * One recorded change to a company field: the field name, the values before and after, and the
 * date, all as unparsed strings. CompanyAllInfo keeps these in its Changes list, and nothing here
 * orders entries by ChangeDate.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Changes implements Serializable{

    /**
     * ChangeBefore and ChangeAfter are set independently, so either one can be null while the
     * other holds text.
     */
    private String ChangeAfter;
    private String ChangeDate;
    private String ChangeField;
    private String ChangeBefore;

    public void setChangeAfter(String ChangeAfter) {
        this.ChangeAfter = ChangeAfter;
    }

    public String getChangeAfter() {
        return ChangeAfter;
    }

    public void setChangeDate(String ChangeDate) {
        this.ChangeDate = ChangeDate;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

    public void setChangeField(String ChangeField) {
        this.ChangeField = ChangeField;
    }

    public String getChangeField() {
        return ChangeField;
    }

    public void setChangeBefore(String ChangeBefore) {
        this.ChangeBefore = ChangeBefore;
    }

    public String getChangeBefore() {
        return ChangeBefore;
    }

}
