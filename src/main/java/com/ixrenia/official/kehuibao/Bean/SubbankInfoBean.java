/*
 * Pairs a bank branch's code with its name as Strings; the code keeps any leading zeros because it
 * is never parsed.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * A bank branch.
 */
public class SubbankInfoBean {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
