/*
 * Holds the result of an ID card check as plain fields. It keeps place names at area, province,
 * city and town level, an area code, sex and birth as strings, and two Integer status fields,
 * lastflag and error_code. Setters and getters copy values in and out with no validation. Nothing
 * ties the area code to the names or gives the birth string a format.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * 验证身份证信息
 */
public class CheckIdCardBean {
    private String area;//地区
    /**
     * Boxed Integer, so an absent code reads as null, not zero.
     */
    private Integer areaid;//地区代码
    private String province;
    private String town;
    private String city;
    private String sex;//性别
    private String birth;//出生日期
    /**
     * lastflag and error_code are both boxed, so comparing either one with == against an int
     * unboxes it and throws NullPointerException when the field was never set.
     */
    private Integer lastflag;//验证status
    private Integer error_code;
    public void setArea(String area) {
        this.area = area;
    }
    public void setAreaid(Integer areaid) {
        this.areaid = areaid;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setTown(String town) {
        this.town = town;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setBirth(String birth) {
        this.birth = birth;
    }
    public void setLastflag(Integer lastflag) {
        this.lastflag = lastflag;
    }
    public void setError_code(Integer error_code) {
        this.error_code = error_code;
    }
    public String getArea() {
        return area;
    }
    public Integer getAreaid() {
        return areaid;
    }
    public String getProvince() {
        return province;
    }
    public String getTown() {
        return town;
    }
    public String getCity() {
        return city;
    }
    public String getSex() {
        return sex;
    }
    public String getBirth() {
        return birth;
    }
    public Integer getLastflag() {
        return lastflag;
    }
    public Integer getError_code() {
        return error_code;
    }
}
