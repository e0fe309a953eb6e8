/*
 * Holds five strings returned at login, a conNum, three goodsUser values and a share value, with
 * plain accessors that store and return them unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

public class LoginBean {

    private String conNum;
    private String goodsUserName;
    /**
     * goodsUserToken and goodsUserKey are ordinary string fields; nothing here records when they
     * were set or checks them.
     */
    private String goodsUserToken;
    private String goodsUserKey;
    private String share;

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public String getConNum() {
        return conNum;
    }

    public void setGoodsUserName(String goodsUserName) { this.goodsUserName = goodsUserName; }

    public void setGoodsUserToken(String goodsUserToken) {
        this.goodsUserToken = goodsUserToken;
    }
    public void setGoodsUserKey(String goodsUserKey) {
        this.goodsUserKey = goodsUserKey;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getGoodsUserName() { return goodsUserName; }

    public String getGoodsUserToken() {
        return goodsUserToken;
    }

    public String getGoodsUserKey() { return goodsUserKey; }

    public String getShare() {
        return share;
    }
}
