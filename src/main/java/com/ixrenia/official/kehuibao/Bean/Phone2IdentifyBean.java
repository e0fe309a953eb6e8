/*
 * Holds the text fields of a phone lookup result, including error_code and reason, behind plain
 * accessors with no logic, and every field, error_code included, is a String.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Phone 2 identify bean.
 */
public class Phone2IdentifyBean {
    /**
     * Name and Mobile begin with capitals while their accessors are getName and getMobile, so
     * binding by field name uses the keys "Name" and "Mobile" but binding by JavaBeans property
     * uses "name" and "mobile".
     */
    private String Name;
    private String Mobile;
    private String areacode;
    private String id;
    /**
     * error_code is a String here, unlike the Integer in Phone3IdentifyBean, so compare it with
     * equals against text rather than with a number.
     */
    private String error_code;
    private String postcode;
    private String isp;
    private String city;
    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getReason() {
        return reason;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getError_code() {
        return error_code;
    }

    public String getId() {
        return id;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }
}
