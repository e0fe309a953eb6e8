/*
 * Tops up through the cashier, withdraws with one refusal, and checks the funds detail's order and
 * paging. setUp signs in and opens account G5001. The withdraw helper opens the withdraw screen,
 * waits for the 49.50 usable funds, types an amount, taps and confirms. It therefore only works
 * after the 50-yuan top-up is paid.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.TaolijinPart;

@RunWith(RobolectricTestRunner.class)
public class TaolijinTopupActivityTest {
    /**
     * Kept to pay the cashier's data and to check the balance a withdrawal goes to.
     */
    private Backend.User user;
    private TaolijinPart.Account account;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        user = TestSteps.signIn("13800001507");
        String tljNo = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJAccount", params("account", "G5001", "type", "1"))))
                .getString("tlj_no");
        account = Backend.part(TaolijinPart.class).accounts.get(tljNo);
    }

    /**
     * Returns the withdraw screen after confirming, so the caller can check whether it finishes.
     */
    private Activity withdraw(String yuan) {
        Activity a = Robolectric.buildActivity(TaolijinWithdrawActivity.class, new Intent().putExtra("account", "G5001")
                .putExtra("type", "1").putExtra("tlj_no", account.tljNo)).setup().get();
        // Waits for the usable funds left by the top-up, 4950 cents, before typing.
        idleUntil(() -> "49.50".equals(((TextView) a.findViewById(R.id.tv_taolijinwithdraw_keyongzijin)).getText().toString()));
        ((EditText) a.findViewById(R.id.et_taolijinwithdraw)).setText(yuan);
        a.findViewById(R.id.btn_taolijinwithdraw).performClick();
        // The withdraw tap asks for confirmation; the request is sent only after its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return a;
    }

    /**
     * A top-up goes to the cashier and is credited (less 1%) once paid; withdrawing more than the usable
     * funds is refused, within them it goes to the balance; both show in the funds detail.
     */
    @Test
    public void topsUpWithdrawsAndListsTheFunds() {
        Activity t = Robolectric.buildActivity(TaolijinTopupActivity.class, new Intent().putExtra("account", "G5001")
                .putExtra("type", "1").putExtra("tlj_no", account.tljNo)).setup().get();
        // A fresh account shows "0.00" usable.
        idleUntil(() -> "0.00".equals(((TextView) t.findViewById(R.id.tv_taolijintopup_keyongzijin)).getText().toString()));
        ((EditText) t.findViewById(R.id.et_taolijintopup)).setText("50");
        // 50 yuan less 1% is shown as the amount to be credited, 49.50, before anything is sent.
        assertEquals("49.50", ((TextView) t.findViewById(R.id.tv_tljtopup_daozhangjine)).getText().toString());
        t.findViewById(R.id.btn_taolijintopup).performClick();
        // The cashier is started only after the recharge request answers.
        idleUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(t).getNextStartedActivity();
        assertEquals(NewareaquanZhifuActivity.class.getName(), cashier.getComponent().getClassName());
        // Going to the cashier credits nothing yet.
        assertEquals(0, account.usable);
        // Paying the cashier's paydata credits 4950 cents.
        SignedIn.pay(user, cashier.getStringExtra("paydata"));
        assertEquals(4950, account.usable);

        // 49.51 is one cent over the 49.50 usable.
        Activity refused = withdraw("49.51");
        idleUntil(() -> "提现金额超过可用资金".equals(ShadowToast.getTextOfLatestToast()));
        // A refused withdrawal leaves the screen open.
        assertFalse(refused.isFinishing());

        Activity a = withdraw("20");
        idleUntil(a::isFinishing);
        // 4950 − 2000 = 2950 cents remain usable, and the 2000 go to the user's balance.
        assertEquals(2950, account.usable);
        assertEquals(2000, user.balance);

        Activity m = Robolectric.buildActivity(ZijinmingxiActivity.class, new Intent().putExtra("tlj_no", account.tljNo)).setup().get();
        ListView list = m.findViewById(R.id.lv_taolijinzijinmingxi);
        int first = list.getHeaderViewsCount();
        // One withdrawal and one top-up make two rows.
        idleUntil(() -> list.getAdapter().getCount() == 2 + first + list.getFooterViewsCount());
        // Rows run newest first, so the withdrawal comes before the top-up.
        View out = list.getAdapter().getView(first, null, list), in = list.getAdapter().getView(first + 1, null, list);
        assertEquals("提现", ((TextView) out.findViewById(R.id.tv_itemtljzjmx_type)).getText().toString());
        // Withdrawals show with a minus sign and top-ups with a plus, both in yuan with two
        // decimals.
        assertEquals("-20.00", ((TextView) out.findViewById(R.id.tv_itemtljzjmx_amt)).getText().toString());
        assertEquals("充值", ((TextView) in.findViewById(R.id.tv_itemtljzjmx_type)).getText().toString());
        assertEquals("+49.50", ((TextView) in.findViewById(R.id.tv_itemtljzjmx_amt)).getText().toString());
    }

    /** A further page of the funds detail that failed to load comes with the next tap on the list's foot. */
    @Test
    public void fundsDetailLoadsAPageThatFailedOnce() {
        // Eleven paid top-ups make 11 trades: 10 on the first page and 1 after the failed load.
        for (int i = 0; i < 11; i++) {
            SignedIn.pay(user, ok(post("/goods/mimc/tlj/v1/recharge", params("tlj_no", account.tljNo, "recharge_amt", "100"))));
        }
        Activity m = Robolectric.buildActivity(ZijinmingxiActivity.class, new Intent().putExtra("tlj_no", account.tljNo)).setup().get();
        ListView list = m.findViewById(R.id.lv_taolijinzijinmingxi);
        idleUntil(() -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        MyTaolijinActivityTest.loadMoreAfterAFailure(list, "/goods/mimc/tlj/v1/queryTLJTrade", 11);
    }
}
