/*
 * One record tied to a case code and court name. It also holds Iname, CardNum, GistCid, the
 * registration and publication dates, Performance and DisreputTypeName, all raw strings that stay
 * null until set. CompanyAllInfo keeps these in its ShiXinItems list.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

//失信被执行       老赖信息
public class ShiXinItems implements Serializable{

    private String Iname;
    private String RegDate;
    /**
     * ZhiXingItems also has a CaseCode field, but nothing links the two lists, so matching entries
     * would mean comparing the strings.
     */
    private String CaseCode;
    private String CardNum;
    private String GistCid;
    /**
     * RegDate and PublishDate are separate unparsed strings, and their order is never checked.
     */
    private String PublishDate;
    /**
     * Performance and DisreputTypeName are free text, with no fixed set of values enforced.
     */
    private String Performance;
    private String DisreputTypeName;
    private String CourtName;

    public void setIname(String Iname) {
        this.Iname = Iname;
    }

    public String getIname() {
        return Iname;
    }

    public void setRegDate(String RegDate) {
        this.RegDate = RegDate;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setCaseCode(String CaseCode) {
        this.CaseCode = CaseCode;
    }

    public String getCaseCode() {
        return CaseCode;
    }

    public void setCardNum(String CardNum) {
        this.CardNum = CardNum;
    }

    public String getCardNum() {
        return CardNum;
    }

    public void setGistCid(String GistCid) {
        this.GistCid = GistCid;
    }

    public String getGistCid() {
        return GistCid;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPerformance(String Performance) {
        this.Performance = Performance;
    }

    public String getPerformance() {
        return Performance;
    }

    public void setDisreputTypeName(String DisreputTypeName) {
        this.DisreputTypeName = DisreputTypeName;
    }

    public String getDisreputTypeName() {
        return DisreputTypeName;
    }

    public void setCourtName(String CourtName) {
        this.CourtName = CourtName;
    }

    public String getCourtName() {
        return CourtName;
    }

}
