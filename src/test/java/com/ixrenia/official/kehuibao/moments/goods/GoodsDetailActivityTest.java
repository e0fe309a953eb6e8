/*
 * Drives the goods detail screen against the in-process Backend. A second account posts a goods
 * item, and the signed-in account opens its detail by "goodsid". The test waits for the loaded
 * fields, then presses minus, plus and buy. Backend.reset runs before each test, so index 0 of
 * part.goods and part.orders is the item and order made here. The buy click must come after the
 * count reaches 2, because the order's count and its 2500 fen pay amount both come from that
 * count.
 */
package com.ixrenia.official.kehuibao.moments.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import backend.Backend;
import backend.MomentPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A goods item's detail, the count kept within 1..stock, and buying it hands an order to the cashier (type "3"). */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    @Before
    public void setUp() {
        // Resetting before each test clears goods and orders left by other tests, so the get(0)
        // lookups below find this test's records.
        Backend.start();
        Backend.reset();
    }

    /**
     * Reads a view's current text as a String; the cast fails if the id does not name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndBuys() {
        // The buyer is kept to compare with order.buyer later; the goods are posted from a
        // different number, so buyer and seller differ.
        Backend.User me = TestSteps.signIn("13800006401");
        // The price is in fen, so 1250 shows as 12.50; the stock of 2 is the upper bound for the
        // count. The test treats "0000" as success.
        assertEquals("0000", MomentsTestSupport.postAs("13800006402", "/goods/dynamic/goods/add", "type", "2",
                "goods_name", "超市购物卡", "goods_price", "1250", "goods_stock", "2",
                "goods_description", "全国门店通用的购物卡一张", "goods", "2", "nearby", "1"));
        // The same part object is read again after buying, so orders made by the screen show up in
        // part.orders.
        MomentPart part = Backend.part(MomentPart.class);
        MomentPart.Goods goods = part.goods.get(0);

        Activity a = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsid", goods.goodsId)).setup().get();
        // The detail loads asynchronously, so the title must be non-empty before any field is
        // checked.
        TestSteps.idleUntil(() -> !text(a, R.id.tv_goodsdetail_title).isEmpty());
        assertEquals("超市购物卡", text(a, R.id.tv_goodsdetail_title));
        // 1250 fen / 100 = 12.50.
        assertEquals("12.50", text(a, R.id.tv_goodsdetail_price));
        assertEquals("库存：2", text(a, R.id.tv_goodsdetail_stock));
        assertEquals("全国门店通用的购物卡一张", text(a, R.id.tv_goodsdetail_describe));

        // Minus at the starting count is refused with the minimum-count toast, so the count stays
        // at 1.
        a.findViewById(R.id.iv_goodsdetail_jianhao).performClick();
        assertEquals("请至少购买1件", ShadowToast.getTextOfLatestToast());
        // The first plus takes the count from 1 to 2; the second would exceed the stock of 2, so a
        // toast appears and the count stays 2.
        a.findViewById(R.id.iv_goodsdetail_jiahao).performClick();
        a.findViewById(R.id.iv_goodsdetail_jiahao).performClick();
        assertEquals("超过库存", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.tv_goodsdetail_count));

        // The cashier starts only after the order request returns, so the test waits for a started
        // activity instead of reading it at once.
        a.findViewById(R.id.tv_goodsdetail_buy).performClick();
        TestSteps.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaquanZhifuActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("3", cashier.getStringExtra("type"));
        MomentPart.Order order = part.orders.get(0);
        assertEquals(me, order.buyer);
        assertEquals(2, order.count);
        // The "paydata" extra resolves to the same PayOrder as the order's pay record; 2 × 1250
        // fen = 2500.
        Backend.PayOrder pay = Backend.payOrder(cashier.getStringExtra("paydata"));
        assertEquals(order.pay, pay);
        assertEquals(2500, pay.amountFen);
        // Only the cashier has opened and nothing has been paid, yet the order already has status
        // 1.
        assertEquals(1, order.status);
    }
}
