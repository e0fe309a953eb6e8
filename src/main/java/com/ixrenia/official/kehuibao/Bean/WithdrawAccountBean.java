package com.ixrenia.official.kehuibao.Bean;

/**
 * The bound withdrawal account; type 1 is shown as a bank card.
 */
public class WithdrawAccountBean {
    private int type;
    private String account;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
