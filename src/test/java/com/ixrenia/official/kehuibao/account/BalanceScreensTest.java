/*
 * Exercises the balance screen opened with the extra type "2", which the paid features pass. The
 * balance is read from its text view, and codes are redeemed through its dialog. A top-up goes
 * from the balance screen to the top-up screen and on to the cashier. Results are polled with
 * TestSteps.idleUntil rather than asserted at once.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.TopupActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The balance and top-up through the balance screen as the paid features open it (type "2"). */
@RunWith(RobolectricTestRunner.class)
public class BalanceScreensTest {

    /**
     * Opens the code dialog, types the code and confirms; it takes the latest dialog, so no other
     * dialog may open between the click and the lookup.
     */
    private static void redeem(BalanceActivity a, String code) {
        a.findViewById(R.id.ll_balanceact_codecharge).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialogcodetopup_code)).setText(code);
        d.findViewById(R.id.tv_dialogcodetopup_sure).performClick();
    }

    /** The balance shows; a redeemed code raises it; the same code again is refused and the balance stays. */
    @Test
    public void showsBalanceAndRedeemsACodeOnce() {
        Backend.User u = Wallet.signIn("13800002301");
        // Redeemed straight on the backend, so the screen starts from a balance of 300 without
        // going through the dialog.
        Backend.redeem(u, Backend.newRechargeCode(300));
        BalanceActivity a = Robolectric.buildActivity(BalanceActivity.class, new Intent().putExtra("type", "2")).setup().get();
        View root = a.getWindow().getDecorView();
        TestSteps.idleUntil(() -> "300".equals(Wallet.text(root, R.id.tv_balanceact_balance)));

        String code = Backend.newRechargeCode(500);
        redeem(a, code);
        // The 300 already held plus the 500 redeemed gives 800.
        TestSteps.idleUntil(() -> "800".equals(Wallet.text(root, R.id.tv_balanceact_balance)));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        redeem(a, code);
        // Polled, because until the second answer is handled the latest toast is still the earlier
        // success.
        TestSteps.idleUntil(() -> "充值码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("800", Wallet.text(root, R.id.tv_balanceact_balance));
        assertEquals(800, u.balance);
    }

    /** The top-up screen (opened from the balance) makes an order of the amount and hands it to the cashier, unpaid. */
    @Test
    public void topsUpThroughTheCashier() {
        Backend.User u = Wallet.signIn("13800002302");
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, new Intent().putExtra("type", "2")).setup().get();
        balance.findViewById(R.id.ll_balanceact_charge).performClick();
        // The top-up screen is started for a result, and its intent is reused to build that
        // screen.
        Intent topupIntent = shadowOf(balance).getNextStartedActivityForResult().intent;
        assertEquals(TopupActivity.class.getName(), topupIntent.getComponent().getClassName());

        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class, topupIntent).setup().get();
        // The 10 tile makes an order of 1000, in hundredths.
        topup.findViewById(R.id.ll_topup_10).performClick();
        Intent[] cashier = new Intent[1];
        // Each poll takes one started intent and goes on until the cashier's shows, so intents
        // started before it are dropped.
        TestSteps.idleUntil(() -> (cashier[0] = Wallet.next(topup)) != null
                && NewareaquanZhifuActivity.class.getName().equals(cashier[0].getComponent().getClassName()));
        assertEquals("2", cashier[0].getStringExtra("type"));
        Backend.PayOrder order = Backend.payOrder(cashier[0].getStringExtra("paydata"));
        assertEquals(1000, order.amountFen);
        assertEquals(u, order.user);
        // The order waits unpaid, so the balance is still 0.
        assertFalse(order.paid);
        assertEquals(0, u.balance);
    }
}
