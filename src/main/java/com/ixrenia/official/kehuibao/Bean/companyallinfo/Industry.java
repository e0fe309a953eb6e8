/*
 * Holds a company's industry and sub-industry as two independent strings. CompanyAllInfo keeps a
 * single instance.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//公司行业
public class Industry implements Serializable{

    /**
     * This field shares the class name, so inside the class a bare Industry in an expression means
     * this String field.
     */
    private String Industry;
    private String SubIndustry;

    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setSubIndustry(String SubIndustry) {
        this.SubIndustry = SubIndustry;
    }

    public String getSubIndustry() {
        return SubIndustry;
    }

}
