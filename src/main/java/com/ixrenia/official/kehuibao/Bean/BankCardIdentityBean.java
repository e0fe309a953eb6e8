/*
 * Holds the five String fields of a bank card check with plain getters and setters; no method
 * checks or converts a value.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Bank card check reply; result is T, F, N or P.
 */
public class BankCardIdentityBean {
    /**
     * Kept as text, so compare it with equals against the letters rather than with ==, and expect
     * null when it was never set.
     */
    private String result;
    private String name;
    /**
     * Stored exactly as given, with no masking or formatting.
     */
    private String idCardCore;
    private String accountNo;
    private String bankPreMobile;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardCore() {
        return idCardCore;
    }

    public void setIdCardCore(String idCardCore) {
        this.idCardCore = idCardCore;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankPreMobile() {
        return bankPreMobile;
    }

    public void setBankPreMobile(String bankPreMobile) {
        this.bankPreMobile = bankPreMobile;
    }
}
