/*
 * Checks that orders added straight into WalletPart show on both order screens. On the tabbed
 * screen, the first tab lists all orders newest first and the settled tab lists only settled ones.
 * The older single list shows the same orders with its own labels and price format. The rows
 * helper finds a tab's fragment by its "type" argument and reads its list once it has rows.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.MyorderActivity;
import com.ixrenia.official.kehuibao.account.ui.MyordernewActivity;

import java.util.List;

import backend.Backend;
import backend.WalletPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Promotion orders by status. */
@RunWith(RobolectricTestRunner.class)
public class PromotionOrdersTest {

    /**
     * Tabs are told apart only by the fragment's "type" argument: "" is the first tab and "2" is
     * the settled tab. A tab whose fragment has not been added yet ends in an AssertionError
     * naming the type.
     */
    private static List<String> rows(MyordernewActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                ListView lv = f.getView().findViewById(R.id.lv_myordernew);
                // The wait asks for at least one row, so it is never met by an empty tab.
                TestSteps.idleUntil(() -> Wallet.count(lv) > 0);
                return Wallet.rowTexts(Wallet.rows(lv));
            }
        }
        throw new AssertionError(type);
    }

    /** The first tab lists every order, newest first; the "settled" tab only the settled one; the older list shows them too. */
    @Test
    public void listsOrdersByStatus() {
        Backend.User u = Wallet.signIn("13800006666");
        WalletPart part = Wallet.part();
        // Amounts are in fen: 10000 is shown as "￥100.00", and the commission 300 is shown as
        // "¥3.00".
        part.addOrder(u, "TB", "保温杯", 10000, 800);
        WalletPart.PromotionOrder jd = part.addOrder(u, "JD", "数据线", 5000, 300);
        // Only the JD order is settled, so the settled tab should list one row and the TB order
        // stays paid.
        part.settle(jd);

        MyordernewActivity a = Robolectric.buildActivity(MyordernewActivity.class).setup().get();
        List<String> all = rows(a, "");
        assertEquals(2, all.size());
        // The JD order was added last and is listed first, which confirms newest-first order. The
        // "JD" and "TB" codes are shown as store names.
        assertTrue(all.get(0), all.get(0).contains("京东|已结算|数据线|"));
        assertTrue(all.get(1), all.get(1).contains("淘宝|已付款|保温杯|付款：￥100.00|"));

        // Clicking the third tab header adds the fragment whose type is "2".
        a.findViewById(R.id.tv_guid3_myordernew).performClick();
        List<String> settled = rows(a, "2");
        assertEquals(1, settled.size());
        assertTrue(settled.get(0), settled.get(0).contains("订单号：" + jd.orderId));

        MyorderActivity old = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        ListView lv = old.findViewById(R.id.lv_myorder);
        TestSteps.idleUntil(() -> Wallet.count(lv) == 2);
        String first = Wallet.texts(Wallet.rows(lv).get(0));
        // The older list names the store differently, uses "订单号:" with an ASCII colon and shows
        // the price as "¥50.00".
        assertTrue(first, first.contains("京东精选|已结算|订单号:" + jd.orderId + "|数据线|¥50.00|") && first.contains("佣金 ¥3.00|"));
    }
}
