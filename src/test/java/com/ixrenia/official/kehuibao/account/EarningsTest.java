/*
 * Checks the earnings overview and its per-source detail against promotion orders added through
 * WalletPart. The overview figures are polled until the first one matches. The detail screen's
 * tabs are found by the "type" argument of each fragment, whose list is then read row by row.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.ShouyiActivity;
import com.ixrenia.official.kehuibao.account.ui.ShouyimingxiActivity;

import backend.Backend;
import backend.WalletPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Earnings overview and the detail by source. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    /**
     * Returns the rows of the tab whose "type" argument matches, once its list has any. Every
     * fragment scanned must have arguments, and an unknown type fails the test with the type as
     * its message.
     */
    private static String rows(ShouyimingxiActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                ListView lv = f.getView().findViewById(R.id.lv_shouyimignxi);
                TestSteps.idleUntil(() -> Wallet.count(lv) > 0);
                return String.join("\n", Wallet.rowTexts(Wallet.rows(lv)));
            }
        }
        throw new AssertionError(type);
    }

    /** Today's and this month's figures come from the orders (estimated: all valid, settled: the settled one); the detail tabs list each source's commissions. */
    @Test
    public void showsFiguresAndDetailBySource() {
        Backend.User u = Wallet.signIn("13800005555");
        WalletPart part = Wallet.part();
        // TB 800 is settled, JD 300 stays valid and unsettled, and PDD 100 is marked status "3".
        WalletPart.PromotionOrder tb = part.addOrder(u, "TB", "保温杯", 10000, 800);
        part.settle(tb);
        WalletPart.PromotionOrder jd = part.addOrder(u, "JD", "数据线", 5000, 300);
        part.addOrder(u, "PDD", "纸巾", 2000, 100).status = "3";

        ShouyiActivity overview = Robolectric.buildActivity(ShouyiActivity.class).setup().get();
        View root = overview.getWindow().getDecorView();
        // Estimated today is 8.00 + 3.00 = 11.00, so the PDD order with status "3" is left out;
        // this screen uses the full-width ￥, unlike the account screen's ¥.
        TestSteps.idleUntil(() -> Wallet.text(root, R.id.tv_shouyiact_jinriyugu).equals("￥11.00"));
        assertEquals("￥8.00", Wallet.text(root, R.id.tv_shouyiact_jinrijiesuan));
        assertEquals("￥11.00", Wallet.text(root, R.id.tv_shouyiact_benyueyugu));
        assertEquals("￥8.00", Wallet.text(root, R.id.tv_shouyiact_benyuejiesuan));
        // Last month shows 0.00, so none of the orders counts there.
        assertEquals("￥0.00", Wallet.text(root, R.id.tv_shouyiact_shangyueyugu));

        overview.findViewById(R.id.tv_shouyiact_shouyimingxi).performClick();
        Intent detailIntent = Wallet.next(overview);
        assertEquals(ShouyimingxiActivity.class.getName(), detailIntent.getComponent().getClassName());
        ShouyimingxiActivity detail = Robolectric.buildActivity(ShouyimingxiActivity.class, detailIntent).setup().get();
        // The TB tab is read without a click, so it is up as soon as the screen opens.
        String tbRows = rows(detail, "TB");
        // The commission of 800 shows as +8.00, and the JD order is not in this tab.
        assertTrue(tbRows, tbRows.contains("订单号:" + tb.orderId) && tbRows.contains("+8.00") && !tbRows.contains(jd.orderId));
        detail.findViewById(R.id.shouyimingxi_jd).performClick();
        String jdRows = rows(detail, "JD");
        assertTrue(jdRows, jdRows.contains("订单号:" + jd.orderId) && jdRows.contains("+3.00"));
    }

    /** A source's tab shown again lists each of its commissions once. */
    @Test
    public void tabShownAgainListsEachCommissionOnce() {
        Backend.User u = Wallet.signIn("13800005556");
        WalletPart.PromotionOrder jd = Wallet.part().addOrder(u, "JD", "数据线", 5000, 300);
        // Built without an intent, unlike the screen reached from the overview.
        ShouyimingxiActivity detail = Robolectric.buildActivity(ShouyimingxiActivity.class).setup().get();
        detail.findViewById(R.id.shouyimingxi_jd).performClick();
        rows(detail, "JD");
        // Going to TB and back shows the JD tab a second time.
        detail.findViewById(R.id.shouyimingxi_tb).performClick();
        detail.findViewById(R.id.shouyimingxi_jd).performClick();
        // The latest dialog after this click is taken as the loading one, and the rows are read
        // only once it hides.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSteps.idleUntil(() -> !loading.isShowing());
        String jdRows = rows(detail, "JD");
        // Rows are joined one per line, so a second copy of the order would make two lines.
        assertEquals(jdRows, 1, jdRows.split("\n").length);
        assertTrue(jdRows, jdRows.contains("订单号:" + jd.orderId));
    }
}
