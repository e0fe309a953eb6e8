/*
 * Holds one user's logo, account, conNum and nickname as four Strings, each set and read back
 * unchanged with no validation.
 */
package com.ixrenia.official.kehuibao.Bean;

public class UserinfoBean {
    private String user_logo ;

    private String account ;

    /**
     * TopupRecordBean also has a String conNum field, but nothing here links the two beans.
     */
    private String conNum ;

    private String nick_name ;

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public String getAccount() {
        return account;
    }

    public String getConNum() {
        return conNum;
    }

    public String getNick_name() {
        return nick_name;
    }
}
