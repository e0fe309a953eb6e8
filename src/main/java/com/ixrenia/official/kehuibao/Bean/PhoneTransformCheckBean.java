/*
 * Carries a check result with old and new isp strings, a remark, a reason and an error code,
 * through plain accessors with no logic.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Phone transform check bean.
 */
public class PhoneTransformCheckBean {
    /**
     * result and error_code are boxed Integers that read back as null when unset, and unboxing
     * them then throws NullPointerException.
     */
    private Integer result;
    private String reason;
    private String oldisp; // 旧运营商
    /**
     * oldisp and isp are independent strings, and nothing here compares them, so any check that
     * they differ happens in the caller.
     */
    private String isp; // 新运营商
    private String remark;
    private Integer error_code;

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setOldisp(String oldisp) {
        this.oldisp = oldisp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setError_code(Integer error_code) {
        this.error_code = error_code;
    }

    public Integer getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getOldisp() {
        return oldisp;
    }

    public String getIsp() {
        return isp;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getError_code() {
        return error_code;
    }
}
