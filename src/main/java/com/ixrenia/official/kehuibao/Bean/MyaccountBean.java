/*
 * Wraps a single User_account object that holds balances, status and timestamps as Strings. The
 * outer bean only stores the reference, so getUser_account returns null until setUser_account is
 * called. Callers must check it before reading any balance.
 */
package com.ixrenia.official.kehuibao.Bean;

public class MyaccountBean {

    private User_account user_account;

    public void setUser_account(User_account user_account) {
        this.user_account = user_account;
    }

    public User_account getUser_account() {
        return user_account;
    }

    /**
     * Static nested class, so it can be built on its own with new MyaccountBean.User_account().
     */
    public static class User_account {

        /**
         * Both balances are Strings, so any arithmetic on them needs parsing and must handle null.
         */
        private String user_balance;
        private String user_comm_balance;
        private String user_account_status;
        private String updateTime;
        private String registerTime;

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public void setUser_balance(String user_balance) {
            this.user_balance = user_balance;
        }

        public void setUser_comm_balance(String user_comm_balance) {
            this.user_comm_balance = user_comm_balance;
        }

        public void setUser_account_status(String user_account_status) {
            this.user_account_status = user_account_status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public String getUser_balance() {
            return user_balance;
        }

        public String getUser_comm_balance() {
            return user_comm_balance;
        }

        public String getUser_account_status() {
            return user_account_status;
        }
    }
}
