/*
 * Holds the result of a lookup over mobile, card number and name, together with
 * VerificationResult, error_code and reason, behind plain accessors with no logic.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Phone 3 identify bean.
 */
public class Phone3IdentifyBean {
    /**
     * The capitalised fields behind lower-case accessors give different key names under
     * field-based binding and under property-based binding.
     */
    private String Mobile;
    private String CardNo;
    private String Name;
    private String VerificationResult;
    /**
     * error_code is a boxed Integer, so it is null when never set, and unboxing it into an int
     * then throws NullPointerException.
     */
    private Integer error_code;
    private String reason;

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setVerificationResult(String verificationResult) {
        VerificationResult = verificationResult;
    }

    public void setError_code(Integer error_code) {
        this.error_code = error_code;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getReason() {
        return reason;
    }

    public String getVerificationResult() {
        return VerificationResult;
    }

    public Integer getError_code() {
        return error_code;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }
}
