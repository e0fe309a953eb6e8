/*
 * Exercises the account's money rules through the HTTP endpoints alone, without any screen,
 * checking the Account record after each call. One account is created, topped up and paid, refused
 * a campaign beyond its funds and given one within them. Its trade list is then read, and a
 * withdrawal is tried by another user.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.TaolijinPart;

/** The money rules of a taolijin account, as the backend stand-in applies them. */
@RunWith(RobolectricTestRunner.class)
public class TaolijinRulesTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /** A top-up is credited less 1% when paid; a campaign freezes price x number, refused beyond the usable funds; only the owner withdraws. */
    @Test
    public void freezesCampaignsWithinTheUsableFunds() {
        Backend.User owner = TestSteps.signIn("13800001521");
        String tljNo = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJAccount", params("account", "G9001", "type", "1"))))
                .getString("tlj_no");
        TaolijinPart.Account a = Backend.part(TaolijinPart.class).accounts.get(tljNo);
        // The recharge request alone credits nothing; usable stays 0 until it is paid.
        String payData = ok(post("/goods/mimc/tlj/v1/recharge", params("tlj_no", tljNo, "recharge_amt", "10000")));
        assertEquals(0, a.usable);
        SignedIn.pay(owner, payData);
        // 10000 less 1% is credited: 9900.
        assertEquals(9900, a.usable);

        // Base campaign fields, 8 key/value pairs with a price of 1000 cents; each request adds
        // its own total number through with.
        String[] campaign = {"tlj_no", tljNo, "tb_id", "", "tlj_send_type", "1", "tlj_sku_id", "600123456789", "tlj_name", "淘红包",
                "tlj_user_limit", "1", "tlj_price", "1000", "send_start_time", "2026-12-01 10:00:00"};
        // 1000 × 10 = 10000 exceeds the 9900 usable, so it is refused.
        assertEquals("可用资金不足，请先充值", post("/goods/mimc/tlj/v1/createTLJ", params(with(campaign, "tlj_total_num", "10"))).getResultMsg());
        // 1000 × 9 = 9000 fits; usable becomes 9900 − 9000 = 900 and 9000 is frozen.
        ok(post("/goods/mimc/tlj/v1/createTLJ", params(with(campaign, "tlj_total_num", "9"))));
        assertEquals(900, a.usable);
        assertEquals(9000, a.frozen);

        // Reads trade_way from the first row of the trade list, which the funds detail elsewhere
        // shows newest first.
        assertEquals("2", JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJTrade", params("tlj_no", tljNo))))
                .getJSONArray("list").getJSONObject(0).getString("trade_way"));

        // A different signed-in user is not the account's owner, so the withdrawal is refused.
        TestSteps.signIn("13800001522");
        assertEquals("无权操作该账户", post("/goods/mimc/tlj/v1/cash", params("tlj_no", tljNo, "settle_amt", "1")).getResultMsg());
    }

    /**
     * Returns a copy two slots longer with k and v appended, leaving kv unchanged so every call
     * starts from the same base; 16 entries become 18.
     */
    private static String[] with(String[] kv, String k, String v) {
        String[] out = java.util.Arrays.copyOf(kv, kv.length + 2);
        out[kv.length] = k;
        out[kv.length + 1] = v;
        return out;
    }
}
