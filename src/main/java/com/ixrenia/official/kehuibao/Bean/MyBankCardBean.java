/*
 * Wraps a single BankBean of account and bank-card details behind getBankBean and setBankBean.
 * Both classes implement Serializable, so an instance can be written and read with Java object
 * streams. BankBean holds an int id and twelve strings.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

public class MyBankCardBean implements Serializable{
    /**
     * The accessor pair below reads and writes this field even though its names say BankBean; null
     * until setBankBean is called.
     */
    private BankBean unAccount;

    public BankBean getBankBean() {
        return unAccount;
    }

    public void setBankBean(BankBean unAccount) {
        this.unAccount = unAccount;
    }

    /**
     * An inner (non-static) class: each BankBean is tied to an enclosing MyBankCardBean, is
     * created as outer.new BankBean(), and is serialized along with that outer object's reference.
     */
    public class BankBean implements Serializable{
        /**
         * Neither class declares serialVersionUID, so Java computes one from the class structure;
         * adding or removing a field changes it, which stops older serialized data from being read
         * back.
         */
        private int id;
        private String user_id;// 用户id
        private String acc_id;// 会员id
        private String acc_name;// 账户名称
        private String acc_idcard;// 身份证
        /**
         * Card number, ID number and phone are kept as strings, so leading zeros survive
         * unchanged.
         */
        private String acc_bank_no;// 银行卡号
        private String acc_bank_phone;// 银行手机号
        private String acc_bank_name;// 银行卡开户行
        private String acc_subbank_name;// 支行名称
        private String acc_subbank_branch;// 支行行号
        private String acc_bank_logo;// 银行logo
        /**
         * acc_state is free text; the class attaches no meaning to particular state values.
         */
        private String acc_state;// 账户状态
        private String acc_time;

        public int getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getAcc_id() {
            return acc_id;
        }

        public String getAcc_name() {
            return acc_name;
        }

        public String getAcc_idcard() {
            return acc_idcard;
        }

        public String getAcc_bank_no() {
            return acc_bank_no;
        }

        public String getAcc_bank_phone() {
            return acc_bank_phone;
        }

        public String getAcc_bank_name() {
            return acc_bank_name;
        }

        public String getAcc_subbank_name() {
            return acc_subbank_name;
        }

        public String getAcc_subbank_branch() {
            return acc_subbank_branch;
        }

        public String getAcc_bank_logo() {
            return acc_bank_logo;
        }

        public String getAcc_state() {
            return acc_state;
        }

        public String getAcc_time() {
            return acc_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setAcc_id(String acc_id) {
            this.acc_id = acc_id;
        }

        public void setAcc_name(String acc_name) {
            this.acc_name = acc_name;
        }

        public void setAcc_idcard(String acc_idcard) {
            this.acc_idcard = acc_idcard;
        }

        public void setAcc_bank_no(String acc_bank_no) {
            this.acc_bank_no = acc_bank_no;
        }

        public void setAcc_bank_phone(String acc_bank_phone) {
            this.acc_bank_phone = acc_bank_phone;
        }

        public void setAcc_bank_name(String acc_bank_name) {
            this.acc_bank_name = acc_bank_name;
        }

        public void setAcc_subbank_name(String acc_subbank_name) {
            this.acc_subbank_name = acc_subbank_name;
        }

        public void setAcc_subbank_branch(String acc_subbank_branch) {
            this.acc_subbank_branch = acc_subbank_branch;
        }

        public void setAcc_bank_logo(String acc_bank_logo) {
            this.acc_bank_logo = acc_bank_logo;
        }

        public void setAcc_state(String acc_state) {
            this.acc_state = acc_state;
        }

        public void setAcc_time(String acc_time) {
            this.acc_time = acc_time;
        }
    }
}
