/*
 * A Url with a Name, both plain strings that are null until set. ContactInfo holds a list of
 * these.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Website implements Serializable{

    private String Url;
    private String Name;

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUrl() {
        return Url;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

}
