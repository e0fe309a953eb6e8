package com.ixrenia.official.kehuibao.Bean;

/**
 * Ticket income balance of an event organiser.
 */
public class ActivityTicketBalanceBean {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
