/*
 * Carries a numeric result and error_code alongside text reason and remark, all set and read
 * through plain accessors.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Phone empty check bean.
 */
public class PhoneEmptyCheckBean {
    /**
     * Both Integer fields stay null until set, so compare them with equals or check for null
     * before unboxing to int.
     */
    private Integer result;
    private String reason;
    private String remark;
    private Integer error_code;

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getRemark() {
        return remark;
    }

    public Integer getError_code() {
        return error_code;
    }
}
