/*
 * One penalty record: document number, type, issuing office, content, penalty and publication
 * dates, and a remark. All are raw strings set independently, and CompanyAllInfo holds these in
 * its Penalties list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//行政处罚
public class Penalties implements Serializable{

    private String DocNo;
    private String PenaltyType;
    private String OfficeName;
    /**
     * Content is free text with no length limit applied.
     */
    private String Content;
    /**
     * PenaltyDate and PublicDate are separate unparsed strings, so neither is checked against the
     * other.
     */
    private String PenaltyDate;
    private String PublicDate;
    private String Remark;

    public void setDocNo(String DocNo) {
        this.DocNo = DocNo;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setPenaltyType(String PenaltyType) {
        this.PenaltyType = PenaltyType;
    }

    public String getPenaltyType() {
        return PenaltyType;
    }

    public void setOfficeName(String OfficeName) {
        this.OfficeName = OfficeName;
    }

    public String getOfficeName() {
        return OfficeName;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setPenaltyDate(String PenaltyDate) {
        this.PenaltyDate = PenaltyDate;
    }

    public String getPenaltyDate() {
        return PenaltyDate;
    }

    public void setPublicDate(String PublicDate) {
        this.PublicDate = PublicDate;
    }

    public String getPublicDate() {
        return PublicDate;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

}
