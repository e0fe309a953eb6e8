/*
 * Holds two String values, is_Recharge and RechargeCost, through plain accessors; the cost stays
 * text, so callers parse it themselves and must handle null when it is unset.
 */
package com.ixrenia.official.kehuibao.Bean;

//查询是否开启充值权限接口
public class AutoAnswerChargeBean {

    private String is_Recharge;
    private String RechargeCost;

    public void setIs_Recharge(String is_Recharge) {
        this.is_Recharge = is_Recharge;
    }

    public void setRechargeCost(String RechargeCost) {
        this.RechargeCost = RechargeCost;
    }

    public String getIs_Recharge() {
        return is_Recharge;
    }

    public String getRechargeCost() {
        return RechargeCost;
    }
}
