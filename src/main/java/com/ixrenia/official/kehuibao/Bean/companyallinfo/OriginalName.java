/*
 * One earlier company name with the date it changed, both plain strings. CompanyAllInfo holds
 * these in its OriginalName list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class OriginalName implements Serializable{

    private String Name;
    private String ChangeDate;

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setChangeDate(String ChangeDate) {
        this.ChangeDate = ChangeDate;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

}
