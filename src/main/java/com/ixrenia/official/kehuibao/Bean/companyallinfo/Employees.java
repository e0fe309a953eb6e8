/*
 * One staff entry pairing an EmployeeName with a Position, both raw strings that stay null until
 * set. CompanyAllInfo holds these in its Employees list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Employees implements Serializable{

    private String Position;
    private String EmployeeName;

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getPosition() {
        return Position;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

}
