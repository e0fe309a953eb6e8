/*
 * Checks the backend's event rules by posting straight to its endpoints through Events.post, with
 * no screen built. params turns alternating key and value strings into a request. A reply is a
 * JSON object whose resultCode is "0000" on success and whose resultMsg carries the refusal text.
 * The test switches the signed-in phone between publisher and buyer, and each post runs as the
 * phone signed in last.
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.activity.Events.post;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.Backend;
import backend.EventPart;

import com.ixrenia.official.kehuibao.TestSteps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The events' rules, as the screens post them: search by theme finds public activities only;
 * a sign-up is refused with an unproved phone, a count beyond the type's limits, too few tickets left, or a ticket
 * type the publisher stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Pulls the refusal text out of a reply.
     */
    private static String msg(JSONObject r) { return r.getString("resultMsg"); }

    @Test
    public void searchAndSignUpRules() throws Exception {
        TestSteps.signIn("13800008001");
        String open = Events.publish("春季读书会", "门票", "0", "1");
        String hidden = Events.publish("春季内部会", "门票", "0", "1");
        // Setting show to "2" hides the second activity, so the search for the theme word both
        // titles share finds only the first.
        post("/api/activity/info/update", params("activity_id", hidden, "show", "2"));
        JSONArray found = JSON.parseObject(post("/api/activity/info/query", params("activity_theme", "春季", "pageNo", "1", "pageSize", "10"))
                .getString("resultInfo")).getJSONArray("list");
        assertEquals(1, found.size());
        assertEquals(open, found.getJSONObject(0).getString("activity_id"));

        String ticket = Events.ticketNo(open, "门票");
        // The ticket is cut to 2 in stock with 1 to 3 per sign-up, which sets up each refusal
        // below.
        assertEquals("0000", post("/api/activity/info/ticket/update", params("ticket_no", ticket, "ticket_title", "门票",
                "ticket_price", "0", "ticket_quantity", "2", "examine_verify", "1", "sale_min", "1", "sale_max", "3",
                "sale_type", "1", "ticket_explain", "", "status", "1")).getString("resultCode"));
        TestSteps.signIn("13800008002");
        // This sign-up is posted raw and is refused for the unproved phone; the later
        // Events.signUp calls get past that check.
        assertEquals("请先验证手机号", msg(post("/api/micro/activity/sign", params("activity_id", open, "ticket_no", ticket,
                "buy_count", "1", "sign_info", "[{\"姓名\":\"甲\",\"手机\":\"13800008002\",\"单位\":\"某厂\"}]"))));
        // 4 is outside the 1-to-3 limit; 3 is within it but exceeds the 2 left; 2 succeeds and
        // records two sold tickets.
        assertEquals("购买张数应在1到3张之间", msg(Events.signUp(open, "门票", 4, "甲")));
        assertEquals("余票不足", msg(Events.signUp(open, "门票", 3, "甲")));
        assertEquals("0000", Events.signUp(open, "门票", 2, "甲").getString("resultCode"));
        assertEquals(2, Backend.part(EventPart.class).sold.size());

        TestSteps.signIn("13800008001");
        // Raising the stock to 10 while setting status "2" stops the type, so even with tickets
        // left the sign-up is refused as not on sale.
        post("/api/activity/info/ticket/update", params("ticket_no", ticket, "ticket_title", "门票", "ticket_price", "0",
                "ticket_quantity", "10", "examine_verify", "1", "sale_min", "1", "sale_max", "3", "sale_type", "1",
                "ticket_explain", "", "status", "2"));
        TestSteps.signIn("13800008002");
        assertEquals("该票种不在售", msg(post("/api/micro/activity/sign", params("activity_id", open, "ticket_no", ticket,
                "buy_count", "1", "sign_info", "[]"))));
    }
}
