/*
 * Contact details for a company: a phone number and an email address as plain strings, plus a list
 * of Website entries, all null until set.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;
import java.util.List;

public class ContactInfo implements Serializable{

    /**
     * The Website list is stored by reference, so edits made through getWebsite show up in this
     * object.
     */
    private List<Website> Website;
    private String PhoneNumber;
    private String Email;

    public void setWebsite(List<Website> Website) {
        this.Website = Website;
    }

    public List<Website> getWebsite() {
        return Website;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }

}
