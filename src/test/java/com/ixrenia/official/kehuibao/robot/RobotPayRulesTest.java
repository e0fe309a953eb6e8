package com.ixrenia.official.kehuibao.robot;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import backend.Backend;
import backend.RobotPart;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The balance rules under ROB-7 (a robot order paid from the balance) and TOOL-7 (buying auto-answer), whose
 * screens (RobotOrderActivity, MessageFragment) wait on other parts: too little balance answers "2222", a
 * payment lowers the balance by its amount, a paid order is not paid twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotPayRulesTest {
    @Test
    public void payFromBalance() {
        Backend.start();
        Backend.reset();
        Backend.User me = SignedIn.as("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        RobotPart.Trade order = robots.newTrade(robots.newRobot(Backend.user("13800002222"), "天气助手", "", true), me, "月度会员", 1500, null);
        Map<String, String> pay = Map.of("trade_order_no", order.trade_order_no, "sign", "");

        assertEquals("2222", SignedIn.post("/goods/mimc/robot/tradePay/v1", pay).getResultCode());
        assertEquals("2222", SignedIn.post("/goods/automaticReply/Recharge", Map.of()).getResultCode());
        SignedIn.ok(SignedIn.post("/goods/user/Recharge", Map.of("rechargeCode", Backend.newRechargeCode(2000))));

        SignedIn.ok(SignedIn.post("/goods/mimc/robot/tradePay/v1", pay));
        assertEquals(500, me.balance);
        assertEquals("0", JSON.parseObject(SignedIn.ok(SignedIn.post("/goods/mimc/robot/queryMerTradePay/v1",
                Map.of("order_no", order.trade_order_no)))).getString("trade_status"));
        assertEquals("1001", SignedIn.post("/goods/mimc/robot/tradePay/v1", pay).getResultCode());
        assertEquals(500, me.balance);

        assertEquals("1", JSON.parseObject(SignedIn.ok(SignedIn.post("/goods/automaticReply/QueryRachargeInfo", Map.of()))).getString("is_Recharge"));
        assertEquals("2222", SignedIn.post("/goods/automaticReply/Recharge", Map.of()).getResultCode());
        SignedIn.ok(SignedIn.post("/goods/user/Recharge", Map.of("rechargeCode", Backend.newRechargeCode(RobotPart.ANSWER_PRICE))));
        SignedIn.ok(SignedIn.post("/goods/automaticReply/Recharge", Map.of()));
        assertEquals(500, me.balance);
        assertEquals("0", JSON.parseObject(SignedIn.ok(SignedIn.post("/goods/automaticReply/QueryRachargeInfo", Map.of()))).getString("is_Recharge"));
    }
}
