/*
 * Opens the detail screen of coupon Q3031, checks its formatted fields, then presses buy. It
 * follows the pay data in the cashier intent back into the Backend to check the payment order and
 * the unpaid coupon order tied to it.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquandetailActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CouponPart;

@RunWith(RobolectricTestRunner.class)
public class NewareaquandetailActivityTest {
    private Backend.User user;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        user = TestSteps.signIn("13800001509");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A coupon's detail; buying makes an unpaid order of one and hands its pay data to the cashier. */
    @Test
    public void buysACouponThroughTheCashier() {
        // The screen is told which coupon to show by the couponNoStr extra.
        Activity a = Robolectric.buildActivity(NewareaquandetailActivity.class, new Intent().putExtra("couponNoStr", "Q3031")).setup().get();
        idleUntil(() -> "欢唱3小时券".equals(text(a, R.id.tv_newareaquandetail_quanname)));
        assertEquals("星光KTV", text(a, R.id.tv_newareaquandetail_shopname));
        // The price of 9900 fen appears as 99.00 with a suffix here and as ¥99.00 on the buy bar.
        assertEquals("99.00元抢", text(a, R.id.tv_newareaquandetail_price));
        assertEquals("¥99.00", text(a, R.id.tv_newareaquandetail_buyprice));
        assertEquals("销量9", text(a, R.id.tv_newareaquandetail_xiaoliang));

        a.findViewById(R.id.rl_newareaquandetail_buy).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaquanZhifuActivity.class.getName(), cashier.getComponent().getClassName());
        // The paydata extra resolves to the Backend's payment order, whose amount and owner are
        // checked next.
        Backend.PayOrder pay = Backend.payOrder(cashier.getStringExtra("paydata"));
        assertEquals(9900, pay.amountFen);
        assertEquals(user, pay.user);
        // Takes the first order in the map as the one the buy press made. It must share the
        // cashier's payment order and hold a count of one.
        CouponPart.Order order = Backend.part(CouponPart.class).orders.values().iterator().next();
        assertEquals(pay, order.pay);
        assertEquals(1, order.count);
        assertEquals("2", order.orderStatus);
        assertFalse(order.paid);
    }
}
