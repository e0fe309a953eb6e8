/*
 * Tests the cashier screen. setUp signs a phone in through the real login screen, so the token
 * sits in preferences. Each test creates a Backend payment order, opens the cashier with its pay
 * data and a type, and checks what the screen shows and which prepays the Backend records. Paying
 * asks for a WeChat prepay and closes the screen with RESULT_OK. An order already past its
 * deadline closes the screen without any prepay.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;
import backend.PayPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewareaquanZhifuActivityTest {
    private static final String PHONE = "13800002222";
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        // signed in as LoginActivity signs in: SMS code from the stand-in, token stored by the screen
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_getcode).performClick();
        // The code exists only after the send request returns, and the success toast marks that,
        // so lastCode is read after it.
        idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(Backend.lastCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
        // The user is looked up by the token the login screen stored, so the tests act as the
        // account the screen signed in.
        user = Backend.userByToken(CommUtils.getPreference("token"));
    }

    private static NewareaquanZhifuActivity open(Backend.PayOrder order, String type) {
        // The cashier reads the order from the paydata extra; type is passed as given, actpay for
        // the ticket order and 3 in the expiry test.
        return Robolectric.buildActivity(NewareaquanZhifuActivity.class, new Intent(CommUtils.getContext(), NewareaquanZhifuActivity.class)
                .putExtra("paydata", order.payData()).putExtra("type", type)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A ticket order (type "actpay") shows its name, amount, deadline and the server's pay ways; paying
     * makes a WeChat prepay for it, hands it to WeChat (not installed: nothing is paid) and closes with
     * RESULT_OK; the order stays unpaid.
     */
    @Test
    public void paysAnOrder() throws Exception {
        // 1234 fen with a deadline ten minutes out should show ¥12.34 and about 600 seconds left.
        Backend.PayOrder order = Backend.newPayOrder(user, "活动门票 x2", 1234, System.currentTimeMillis() + 10 * 60_000);
        NewareaquanZhifuActivity a = open(order, "actpay");
        idleUntil(() -> text(a, R.id.tv_newareaquanpay_name).equals("活动门票 x2"));
        assertEquals("¥12.34", text(a, R.id.tv_newareaquanpay_price));
        // The pattern accepts 10分0秒 down to 9分50秒, that is 600 to 590 seconds, which leaves up to
        // ten seconds for the screen to load before the countdown is read.
        assertTrue(text(a, R.id.tv_newareaquanpay_time), text(a, R.id.tv_newareaquanpay_time).matches("支付剩余时间(9分5\\d|10分0)秒"));
        RecyclerView ways = a.findViewById(R.id.recyclerview_newareaquanpay_payway);
        idleUntil(() -> ways.getChildCount() == 1);
        assertEquals("微信支付", ((TextView) ways.getChildAt(0).findViewById(R.id.tv_newitempayway_name)).getText().toString());
        // The one pay way the server offers is already chosen without a tap.
        assertTrue(ways.getChildAt(0).findViewById(R.id.iv_newitempayway_choose).isSelected());

        a.findViewById(R.id.btn_newareaquanpay_pay).performClick();
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent carries finish as the string "true".
        assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("finish"));
        PayPart pay = Backend.part(PayPart.class);
        assertEquals(1, pay.prepays.size());
        PayPart.Prepay prepay = pay.prepays.values().iterator().next();
        assertEquals(order, prepay.order);
        // The prepay is on the weixin channel, and the order stays unpaid because no WeChat app
        // completes it.
        assertEquals("weixin", prepay.way.channel);
        assertFalse(order.paid);
    }

    /** An order past its deadline closes the cashier as soon as it is shown; nothing is asked of WeChat. */
    @Test
    public void expiredOrderCloses() throws Exception {
        // A deadline one second in the past makes the order expired before the screen opens.
        Backend.PayOrder order = Backend.newPayOrder(user, "代金券", 500, System.currentTimeMillis() - 1000);
        NewareaquanZhifuActivity a = open(order, "3");
        idleUntil(a::isFinishing);
        // The name is filled in even though the screen closes at once.
        assertEquals("代金券", text(a, R.id.tv_newareaquanpay_name));
        assertTrue(Backend.part(PayPart.class).prepays.isEmpty());
    }
}
