/*
 * Gathers everything held about one company. It keeps a single Base, Industry and ContactInfo
 * object, plus one list for each kind of record, such as changes, branches, partners, penalties
 * and pledges. Each setter stores the reference it receives, and each getter returns that same
 * object with no copying, so a caller who edits a returned list edits this object's data. Every
 * field starts as null, so a section that was never set reads as null rather than as an empty
 * list, and callers must check before iterating.
 */
package com.ixrenia.official.kehuibao.Bean.companyallinfo;

import java.io.Serializable;
import java.util.List;

public class CompanyAllInfo implements Serializable{

    /**
     * Each field has the same name as its element class. In type positions the name still means
     * the class, while a bare name in an expression means the field, because Java lets a variable
     * obscure a type of the same name.
     */
    private List<Changes> Changes;
    private List<ShiXinItems> ShiXinItems;
    private List<Branches> Branches;
    /**
     * The fully qualified name refers to the same Pledges class in this package. It is a separate
     * type from MPledges, which has its own list below.
     */
    private List<com.ixrenia.official.kehuibao.Bean.companyallinfo.Pledges> Pledges;
    private List<Employees> Employees;
    private List<OriginalName> OriginalName;
    private List<TaxCreditItems> TaxCreditItems;
    private Base Base;
    private Industry Industry;
    private java.util.List<Partners> Partners;
    private java.util.List<Penalties> Penalties;
    private List<ZhiXingItems> ZhiXingItems;
    private List<Exceptions> Exceptions;
    private List<Permissions> Permissions;
    private ContactInfo ContactInfo;
    private java.util.List<MPledges> MPledges;
    private List<SpotChecks> SpotChecks;

    public void setChanges(List<Changes> Changes) {
        this.Changes = Changes;
    }

    public List<Changes> getChanges() {
        return Changes;
    }

    public void setShiXinItems(List<ShiXinItems> ShiXinItems) {
        this.ShiXinItems = ShiXinItems;
    }

    public List<ShiXinItems> getShiXinItems() {
        return ShiXinItems;
    }

    public void setBranches(List<Branches> Branches) {
        this.Branches = Branches;
    }

    public List<Branches> getBranches() {
        return Branches;
    }

    public void setPledges(List<com.ixrenia.official.kehuibao.Bean.companyallinfo.Pledges> Pledges) {
        this.Pledges = Pledges;
    }

    public List<com.ixrenia.official.kehuibao.Bean.companyallinfo.Pledges> getPledges() {
        return Pledges;
    }

    public void setEmployees(List<Employees> Employees) {
        this.Employees = Employees;
    }

    public List<Employees> getEmployees() {
        return Employees;
    }

    public void setOriginalName(List<OriginalName> OriginalName) {
        this.OriginalName = OriginalName;
    }

    public List<OriginalName> getOriginalName() {
        return OriginalName;
    }

    public void setTaxCreditItems(List<TaxCreditItems> TaxCreditItems) {
        this.TaxCreditItems = TaxCreditItems;
    }

    public List<TaxCreditItems> getTaxCreditItems() {
        return TaxCreditItems;
    }

    /**
     * Base, Industry and ContactInfo each hold a single object rather than a list, so calling a
     * setter replaces the previous reference outright.
     */
    public void setBase(Base Base) {
        this.Base = Base;
    }

    public Base getBase() {
        return Base;
    }

    public void setIndustry(Industry Industry) {
        this.Industry = Industry;
    }

    public Industry getIndustry() {
        return Industry;
    }

    public void setPartners(List<Partners> Partners) {
        this.Partners = Partners;
    }

    public List<Partners> getPartners() {
        // Writing this.Partners reads the same field a bare Partners would; the prefix makes no
        // difference here or in the other getters that use it.
        return this.Partners;
    }

    public void setPenalties(List<Penalties> Penalties) {
        this.Penalties = Penalties;
    }

    public List<Penalties> getPenalties() {
        return this.Penalties;
    }

    public void setZhiXingItems(List<ZhiXingItems> ZhiXingItems) {
        this.ZhiXingItems = ZhiXingItems;
    }

    public List<ZhiXingItems> getZhiXingItems() {
        return ZhiXingItems;
    }

    public void setExceptions(List<Exceptions> Exceptions) {
        this.Exceptions = Exceptions;
    }

    public List<Exceptions> getExceptions() {
        return Exceptions;
    }

    public void setPermissions(List<Permissions> Permissions) {
        this.Permissions = Permissions;
    }

    public List<Permissions> getPermissions() {
        return Permissions;
    }

    public void setContactInfo(ContactInfo ContactInfo) {
        this.ContactInfo = ContactInfo;
    }

    public ContactInfo getContactInfo() {
        return ContactInfo;
    }

    public void setMPledges(List<MPledges> MPledges) {
        this.MPledges = MPledges;
    }

    public List<MPledges> getMPledges() {
        return this.MPledges;
    }

    public void setSpotChecks(List<SpotChecks> SpotChecks) {
        this.SpotChecks = SpotChecks;
    }

    public List<SpotChecks> getSpotChecks() {
        return SpotChecks;
    }

}
