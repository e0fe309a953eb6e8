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
 * The balance rules of buying auto-answer, as its screen (MessageFragment) posts them: too little balance answers
 * "2222", the purchase lowers the balance by its price and is made once. (A robot order paid from the balance is
 * tested through its screen in RobotOrderActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RobotPayRulesTest {
    @Test
    public void payFromBalance() {
        Backend.start();
        Backend.reset();
        Backend.User me = SignedIn.as("13800001111");
        assertEquals("1", JSON.parseObject(SignedIn.ok(SignedIn.post("/goods/automaticReply/QueryRachargeInfo", Map.of()))).getString("is_Recharge"));
        assertEquals("2222", SignedIn.post("/goods/automaticReply/Recharge", Map.of()).getResultCode());
        SignedIn.ok(SignedIn.post("/goods/user/Recharge", Map.of("rechargeCode", Backend.newRechargeCode(RobotPart.ANSWER_PRICE + 500))));
        SignedIn.ok(SignedIn.post("/goods/automaticReply/Recharge", Map.of()));
        assertEquals(500, me.balance);
        SignedIn.ok(SignedIn.post("/goods/automaticReply/Recharge", Map.of()));
        assertEquals(500, me.balance);
        assertEquals("0", JSON.parseObject(SignedIn.ok(SignedIn.post("/goods/automaticReply/QueryRachargeInfo", Map.of()))).getString("is_Recharge"));
    }
}
