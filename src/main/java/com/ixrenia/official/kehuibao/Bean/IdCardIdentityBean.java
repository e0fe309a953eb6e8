/*
 * Holds the result of an identity card check: an error code, an ok flag, a real name, the card
 * number and a reason string, all through plain accessors.
 */
package com.ixrenia.official.kehuibao.Bean;

public class IdCardIdentityBean {

    private Integer error_code;
    /**
     * isok is a primitive boolean, so it reads false until setIsok(true) is called, while
     * error_code stays null until it is set.
     */
    private boolean isok;
    private String realname;
    private String idcard;
    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setError_code(Integer error_code) {
        this.error_code = error_code;
    }

    public String getReason() {
        return reason;
    }

    public String getIdcard() {
        return idcard;
    }

    public boolean isIsok() {
        return isok;
    }

    public String getRealname() {
        return realname;
    }

    public Integer getError_code() {
        return error_code;
    }
}
