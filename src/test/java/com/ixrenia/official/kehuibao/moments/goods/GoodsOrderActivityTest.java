/*
 * Drives the goods order list. Orders are created through the API with the signed-in token rather
 * than through the screen, so the screen only loads and shows them. The first test reads one row
 * and follows its shop area into a chat with the seller. The second test makes a single one-item
 * order, so the whole list fits on one page. It then pulls up and checks that the rows stay and
 * the empty view stays hidden. Backend.reset before each test keeps goods.get(0) and orders.get(0)
 * pointing at this test's records.
 */
package com.ixrenia.official.kehuibao.moments.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.AccountPart;
import backend.Backend;
import backend.MomentPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My goods orders with their seller, amount, count and state; the seller is contacted in a chat. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Reads text from a child of a list row rather than from the activity, because each row holds
     * its own copies of the ids.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyOrdersAndContactsTheSeller() {
        TestSteps.signIn("13800006601");
        // The seller posts at 5000 fen with stock 9, which leaves room for the 3 bought below.
        MomentsTestSupport.postAs("13800006602", "/goods/dynamic/goods/add", "type", "2", "goods_name", "加油充值卡",
                "goods_price", "5000", "goods_stock", "9", "goods_description", "各大加油站通用的充值卡", "goods", "2", "nearby", "1");
        MomentPart part = Backend.part(MomentPart.class);
        // Buying 3 directly gives an order of 3 × 5000 = 15000 fen, which the row shows as
        // ¥150.00.
        assertEquals("0000", TestSteps.post("/api/platform/goods/buy", CommUtils.getPreference("token"),
                TestSteps.params("goods_id", part.goods.get(0).goodsId, "amount", "3")).getString("resultCode"));

        Activity a = Robolectric.buildActivity(GoodsOrderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_goodsorder);
        // Rows are added after the asynchronous load, so the test waits for exactly the one order.
        TestSteps.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("加油充值卡", text(row, R.id.tv_itemgoodsorder_name));
        assertEquals("¥150.00", text(row, R.id.tv_itemgoodsorder_price));
        assertEquals("3", text(row, R.id.tv_itemgoodsorder_count));
        // Nothing pays this order, so the row shows the unpaid state.
        assertEquals("待支付", text(row, R.id.tv_itemgoodsorder_state));
        // The order number shown comes from the order's pay record, not from the goods.
        assertEquals("订单号：" + part.orders.get(0).pay.orderNo, text(row, R.id.tv_itemgoodsorder_orderno));
        Backend.User seller = Backend.findUser("13800006602");
        // The shop label shows the seller's account name.
        assertEquals(seller.name, text(row, R.id.tv_itemgoodsorder_shop));

        // The chat receives the seller's phone as "account", AccountPart.conNum(seller) as "id"
        // and the name as "nickname"; all three are checked.
        row.findViewById(R.id.ll_itemgoodsorder_shop).performClick();
        TestSteps.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(seller.phone, chat.getStringExtra("account"));
        assertEquals(AccountPart.conNum(seller), chat.getStringExtra("id"));
        assertEquals(seller.name, chat.getStringExtra("nickname"));
    }

    /** Pulling up past the last page keeps the orders already listed. */
    @Test
    public void pullingPastTheLastPageKeepsTheOrders() {
        TestSteps.signIn("13800006603");
        MomentsTestSupport.postAs("13800006604", "/goods/dynamic/goods/add", "type", "2", "goods_name", "话费充值卡",
                "goods_price", "3000", "goods_stock", "5", "goods_description", "三大运营商通用的话费卡", "goods", "2", "nearby", "1");
        // A single order of amount 1 keeps the list to one row and one page.
        TestSteps.post("/api/platform/goods/buy", CommUtils.getPreference("token"),
                TestSteps.params("goods_id", Backend.part(MomentPart.class).goods.get(0).goodsId, "amount", "1"));

        Activity a = Robolectric.buildActivity(GoodsOrderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_goodsorder);
        // Waiting for the loading dialog to close as well makes the pull start only after the
        // first load has finished.
        TestSteps.idleUntil(() -> list.getChildCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Touch events go to the refresh layout that wraps the list, not to the list itself.
        View more = a.findViewById(R.id.smartrefresh_goodsorder);
        long t = SystemClock.uptimeMillis();
        // Down at y 900 and up at y 100, at the same time, makes an 800-pixel upward drag that the
        // layout takes as a pull-up.
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        // The load-more request shows a dialog; its closing marks the end of that request.
        TestSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The list stays visible, the empty view stays hidden and the first row is unchanged.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_goodsorder).getVisibility());
        assertEquals("话费充值卡", text(list.getChildAt(0), R.id.tv_itemgoodsorder_name));
    }
}
