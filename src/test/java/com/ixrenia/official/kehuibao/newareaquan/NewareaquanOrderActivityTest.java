/*
 * Drives the coupon order list screen against the in-process Backend. setUp signs in and makes two
 * coupon orders, one paid and one left unpaid. The tests open the list and follow each row's
 * buttons into the cashier, voucher and order detail screens. They check what those screens show
 * and what the Backend records. Each screen started from a row is built by hand from the intent
 * the list recorded, because Robolectric only records started activities and does not launch them.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.newareaquan.NewareadianpuDetailActivityTest.row;
import static com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivityTest.pullUp;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.ui.ChakandaijinquanActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaOrderDetailActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanOrderActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CouponPart;

@RunWith(RobolectricTestRunner.class)
public class NewareaquanOrderActivityTest {
    private Backend.User user;
    /**
     * The loop in setUp sets these from each order's paid flag. With the two orders made there,
     * each field gets one of them; any further order would overwrite one.
     */
    private CouponPart.Order paid, unpaid;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        user = TestSteps.signIn("13800001501");
        // Q3011 is bought and paid at once. SignedIn.pay tops the balance up by the order's amount
        // and then spends that same amount, so the balance ends at 0, which the refund check
        // relies on.
        SignedIn.pay(user, ok(post("/goods/couponsapp/v2/create_order", params("coup_no", "Q3011", "buy_count", "1"))));
        // Q3001 is created after the paid one and never paid, so as the newest order it takes the
        // first row.
        ok(post("/goods/couponsapp/v2/create_order", params("coup_no", "Q3001", "buy_count", "1")));
        for (CouponPart.Order o : Backend.part(CouponPart.class).orders.values()) {
            if (o.paid) paid = o; else unpaid = o;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * My coupon orders, newest first: the unpaid one goes to the cashier again; the paid one shows its
     * voucher code, and its detail refunds it to the balance.
     */
    @Test
    public void repaysShowsTheVoucherAndRefunds() {
        Activity a = Robolectric.buildActivity(NewareaquanOrderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_newareaquanorder);
        // Rows arrive asynchronously, so the test waits for both before reading either.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0), second = row(list, 1);
        assertEquals("100元代金券", text(first, R.id.tv_itemnewareaquanorder_title));
        assertEquals("待支付", text(first, R.id.tv_itemnewareaquanorder_state));
        // The paid order costs 2500 fen, shown as ¥25.00; the same 2500 returns to the balance on
        // refund below.
        assertEquals("总价 ¥25.00", text(second, R.id.tv_itemnewareaquanorder_price));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_itemnewareaquanorder_chakan).getVisibility());

        first.findViewById(R.id.tv_itemnewareaquanorder_pay).performClick();
        // peekNextStartedActivity waits for the cashier start without consuming it, so
        // getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaquanZhifuActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(unpaid.pay.payData(), cashier.getStringExtra("paydata"));

        second.findViewById(R.id.tv_itemnewareaquanorder_chakan).performClick();
        // getNextStartedActivity pops recorded intents. The cashier intent was already taken
        // above, so this is the one the voucher button started.
        Activity voucher = Robolectric.buildActivity(ChakandaijinquanActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String code = paid.vouchers.get(0).getString("coupon_id");
        // The voucher screen fills in its code asynchronously, and the code must equal the
        // coupon_id of the first voucher the paid order issued.
        idleUntil(() -> code.equals(text(voucher, R.id.tv_chakandaijinquan_code)));
        assertEquals("咖啡30元代金券", text(voucher, R.id.tv_chakandaijinquan_quanname));
        // The QR image must have been set on the ImageView as a bitmap drawable with a bitmap in
        // it.
        assertNotNull(((BitmapDrawable) ((ImageView) voucher.findViewById(R.id.iv_chakandaijinquan_code)).getDrawable()).getBitmap());

        second.findViewById(R.id.ll_itemnewareaquanorder_container).performClick();
        Intent detailIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaOrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NewareaOrderDetailActivity.class, detailIntent).setup().get();
        idleUntil(() -> code.equals(text(detail, R.id.tv_newareaorderdetail_quanma)));
        assertEquals("未使用", text(detail, R.id.tv_newareaorderdetail_quanstate));
        assertEquals("订单编号：" + paid.orderNo, text(detail, R.id.tv_newareaorderdetail_danhao));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_newareaorderdetail_tuikkuan).getVisibility());
        // The balance is zero before the refund, so the 2500 seen afterwards comes from the refund
        // alone.
        assertEquals(0, user.balance);
        detail.findViewById(R.id.tv_newareaorderdetail_tuikkuan).performClick();
        // The detail screen closes itself once the refund request returns.
        idleUntil(detail::isFinishing);
        assertTrue(paid.refunded);
        assertEquals(2500, user.balance);
    }

    /** Pulling up past the last page keeps my orders listed. */
    @Test
    public void pullingPastTheLastPageKeepsTheOrders() {
        Activity a = Robolectric.buildActivity(NewareaquanOrderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_newareaquanorder);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        pullUp(a.findViewById(R.id.smartrefresh_newareaquanorder));
        // After a pull-up beyond the last page, the count stays at the two orders and the no-data
        // view stays hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_newareaorder).getVisibility());
    }
}
