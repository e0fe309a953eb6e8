package com.ixrenia.official.kehuibao.newareaquan;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.TestSteps;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * For the coupon and taolijin tests: a user signed in through the backend stand-in's sign-in paths, its
 * preferences stored as LoginActivity stores them, and posts as the app makes them.
 */
public final class SignedIn {
    private SignedIn() {}

    /** Signs the phone in (SMS code, then sign-in) and stores token, key, name and member number. */
    public static Backend.User as(String phone) {
        return TestSteps.signIn(phone);
    }

    /** Posts a form with the stored token, as NetRequest.postFormRequestwithHead does; the answer. */
    public static ResultBean post(String path, Map<String, String> params) {
        return TestSteps.call(path, params);
    }

    /** The resultInfo of an answer that must be "0000". */
    public static String ok(ResultBean r) {
        assertEquals(r.getResultMsg(), "0000", r.getResultCode());
        return r.getResultInfo();
    }

    public static Map<String, String> params(String... kv) {
        return TestSteps.params(kv);
    }

    /**
     * Pays a cashier order from the user's balance, as the payment would that the cashier cannot make here
     * (WeChat is not installed): the balance is topped up with a recharge code first.
     */
    public static void pay(Backend.User u, String payData) {
        Backend.PayOrder o = Backend.payOrder(payData);
        Backend.redeem(u, Backend.newRechargeCode(o.amountFen));
        Backend.payFromBalance(u, o.amountFen);
        o.paid = true;
        o.onPaid.run();
    }

    /**
     * A taolijin campaign of the user's account for (account, type "1"), made as the create screen posts it
     * with the default Taobao account, after the account was topped up enough; its activity id.
     */
    public static String campaign(Backend.User u, String account, String name, String sendType, int num, int priceFen) {
        String tljNo = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJAccount", params("account", account, "type", "1"))))
                .getString("tlj_no");
        pay(u, ok(post("/goods/mimc/tlj/v1/recharge", params("tlj_no", tljNo, "recharge_amt", String.valueOf(num * priceFen * 2)))));
        ok(post("/goods/mimc/tlj/v1/createTLJ", params("tlj_no", tljNo, "tb_id", "", "tlj_send_type", sendType,
                "tlj_sku_id", "600123456789", "tlj_name", name, "tlj_total_num", String.valueOf(num), "tlj_user_limit", "1",
                "tlj_price", String.valueOf(priceFen), "send_start_time", "2026-12-01 10:00:00", "send_end_time", "",
                "use_start_time", "", "use_end_time_mode", "", "use_end_time", "", "campaign_type", "")));
        return JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJActivity", params("tlj_no", tljNo))))
                .getJSONArray("list").getJSONObject(0).getString("activity_id");
    }

    public static void idleUntil(BooleanSupplier condition) {
        TestSteps.idleUntil(condition);
    }
}
