/*
 * Holds four int counters, two counts and two balances, with plain getters and setters. Because
 * the fields are primitives they start at 0, so a value that was never set cannot be told apart
 * from a real zero.
 */
package com.ixrenia.official.kehuibao.Bean;

public class HomeDataBean {

    private int addCount;
    private int allCount;
    private int nowBalance;
    private int oldBalance;

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getNowBalance() {
        return nowBalance;
    }

    public void setNowBalance(int nowBalance) {
        this.nowBalance = nowBalance;
    }

    public int getOldBalance() {
        return oldBalance;
    }

    public void setOldBalance(int oldBalance) {
        this.oldBalance = oldBalance;
    }
}
