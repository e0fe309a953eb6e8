/*
 * Checks the service-provider screen against Backend. A user who is not a provider sees the
 * upgrade panel. The upgrade goes through an agreement dialog, needs the checkbox ticked and is
 * paid from the user's balance. After a paid upgrade the screen switches to the provider panel,
 * which shows the balance left and passes it on to the withdrawal screen.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.MyfuwushangActivity;
import com.ixrenia.official.kehuibao.account.ui.WithdrawActivity;

import backend.Backend;
import backend.WalletPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service-provider status and the upgrade paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderTest {

    /**
     * A user who is no provider sees the upgrade panel; the upgrade needs the agreement ticked and enough
     * balance ("余额不足" otherwise); once paid, the provider panel shows the balance left and opens the withdrawal.
     */
    @Test
    public void upgradesFromTheBalance() {
        Backend.User u = Wallet.signIn("13800007777");
        MyfuwushangActivity a = Robolectric.buildActivity(MyfuwushangActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The panels are chosen after a request, so the test waits for the not-upgraded one.
        TestSteps.idleUntil(() -> a.findViewById(R.id.ll_myfuwushang_weishengji).getVisibility() == View.VISIBLE);
        // Before the upgrade, the top texts show the invite count (0) and its label.
        assertEquals("0|邀请人数", Wallet.text(root, R.id.tv_myfuwushang_toptext) + "|" + Wallet.text(root, R.id.tv_myfuwushang_toptext2));

        a.findViewById(R.id.tv_myfuwushang_shengji).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        View sure = agreement.findViewById(R.id.tv_fuwushangxieyidialog_sure);
        sure.performClick();
        // Without the tick, the sure button only shows a toast and sends nothing.
        assertEquals("请勾选同意团长服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) agreement.findViewById(R.id.checkbox_fuwushagnxieyi)).setChecked(true);
        sure.performClick();
        // A new user has no balance, so the server refuses the upgrade and no provider is
        // recorded.
        TestSteps.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Wallet.part().serviceProviders.isEmpty());

        // The test recharges the fee plus 100 fen, so exactly 100 is left after paying; that shows
        // as "¥1.00" and is passed on as "1.00".
        Backend.redeem(u, Backend.newRechargeCode(WalletPart.UPGRADE_FEN + 100));
        a.findViewById(R.id.tv_myfuwushang_shengji).performClick();
        // Each click builds a new agreement dialog, so the checkbox has to be ticked again.
        agreement = ShadowDialog.getLatestDialog();
        ((CheckBox) agreement.findViewById(R.id.checkbox_fuwushagnxieyi)).setChecked(true);
        agreement.findViewById(R.id.tv_fuwushangxieyidialog_sure).performClick();
        TestSteps.idleUntil(() -> a.findViewById(R.id.ll_myfuwushang_yishengji).getVisibility() == View.VISIBLE);
        assertEquals("¥1.00|余额", Wallet.text(root, R.id.tv_myfuwushang_toptext) + "|" + Wallet.text(root, R.id.tv_myfuwushang_toptext2));
        assertEquals(100, u.balance);
        assertTrue(Wallet.part().serviceProviders.containsKey(u.id));

        a.findViewById(R.id.tv_myfuwushang_tixian).performClick();
        Intent withdraw = Wallet.next(a);
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal screen gets the balance as a formatted string extra.
        assertEquals("1.00", withdraw.getStringExtra("balance"));
    }
}
