/*
 * Holds one company's registration record as plain text fields that are filled through setters and
 * read through getters. No checks or conversions happen between the two. Every field is a String
 * and starts as null, so dates, capital and flags come out exactly as they were stored.
 * CompanyAllInfo keeps one instance in its Base field. Because the class is Serializable,
 * instances can go through Java serialization, which writes fields by name, so renaming or
 * retyping a field changes the serialized form.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;

public class Base implements Serializable{

    /**
     * BusinessDateFrom and BusinessDateTo are raw text. Comparing or sorting by them needs parsing
     * elsewhere, and an open end of the range shows up only as whatever string, or null, was set.
     */
    private String BusinessDateFrom;
    private String Authority;
    private String CompanyStatus;
    private String BusinessScope;
    /**
     * IssueDate, EstablishDate and RevokeDate work the same way: no date type or format is
     * enforced, and null means the value was never set.
     */
    private String IssueDate;
    private String BusinessDateTo;
    /**
     * Capital is text rather than a number, so an amount with units or separators is kept as
     * given, and arithmetic needs parsing first.
     */
    private String Capital;
    private String CompanyType;
    private String LegalPerson;
    private String EstablishDate;
    private String Province;
    private String KeyNo;
    private String CompanyAddress;
    private String CompanyName;
    private String OrgCode;
    /**
     * IsOnStock is a String, not a boolean, so callers must test it by string comparison. A null
     * here means unset, which is distinct from any false-like text.
     */
    private String IsOnStock;
    private String CreditNo;
    private String CompanyCode;
    private String RevokeDate;
    /**
     * StockNumber is text, so it keeps any leading zeros that a numeric type would drop.
     */
    private String StockNumber;
    private String StockType;

    /**
     * Like every setter in this class, this one accepts null and overwrites the earlier value
     * without validation.
     */
    public void setBusinessDateFrom(String BusinessDateFrom) {
        this.BusinessDateFrom = BusinessDateFrom;
    }

    public String getBusinessDateFrom() {
        return BusinessDateFrom;
    }

    public void setAuthority(String Authority) {
        this.Authority = Authority;
    }

    public String getAuthority() {
        return Authority;
    }

    public void setCompanyStatus(String CompanyStatus) {
        this.CompanyStatus = CompanyStatus;
    }

    public String getCompanyStatus() {
        return CompanyStatus;
    }

    public void setBusinessScope(String BusinessScope) {
        this.BusinessScope = BusinessScope;
    }

    public String getBusinessScope() {
        return BusinessScope;
    }

    public void setIssueDate(String IssueDate) {
        this.IssueDate = IssueDate;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setBusinessDateTo(String BusinessDateTo) {
        this.BusinessDateTo = BusinessDateTo;
    }

    public String getBusinessDateTo() {
        return BusinessDateTo;
    }

    public void setCapital(String Capital) {
        this.Capital = Capital;
    }

    public String getCapital() {
        return Capital;
    }

    public void setCompanyType(String CompanyType) {
        this.CompanyType = CompanyType;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public void setLegalPerson(String LegalPerson) {
        this.LegalPerson = LegalPerson;
    }

    public String getLegalPerson() {
        return LegalPerson;
    }

    public void setEstablishDate(String EstablishDate) {
        this.EstablishDate = EstablishDate;
    }

    public String getEstablishDate() {
        return EstablishDate;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getProvince() {
        return Province;
    }

    public void setKeyNo(String KeyNo) {
        this.KeyNo = KeyNo;
    }

    public String getKeyNo() {
        return KeyNo;
    }

    public void setCompanyAddress(String CompanyAddress) {
        this.CompanyAddress = CompanyAddress;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setOrgCode(String OrgCode) {
        this.OrgCode = OrgCode;
    }

    public String getOrgCode() {
        return OrgCode;
    }

    public void setIsOnStock(String IsOnStock) {
        this.IsOnStock = IsOnStock;
    }

    public String getIsOnStock() {
        return IsOnStock;
    }

    public void setCreditNo(String CreditNo) {
        this.CreditNo = CreditNo;
    }

    public String getCreditNo() {
        return CreditNo;
    }

    public void setCompanyCode(String CompanyCode) {
        this.CompanyCode = CompanyCode;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setRevokeDate(String RevokeDate) {
        this.RevokeDate = RevokeDate;
    }

    public String getRevokeDate() {
        return RevokeDate;
    }

    public void setStockNumber(String StockNumber) {
        this.StockNumber = StockNumber;
    }

    public String getStockNumber() {
        return StockNumber;
    }

    public void setStockType(String StockType) {
        this.StockType = StockType;
    }

    public String getStockType() {
        return StockType;
    }

}
