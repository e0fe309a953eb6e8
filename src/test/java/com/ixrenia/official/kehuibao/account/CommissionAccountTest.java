/*
 * Drives the account screen, its commission tabs and the withdraw flow against orders and balance
 * set up through WalletPart. The account screen's figures are polled. Each click's intent is taken
 * with Wallet.next and used to build the next screen. The commission tabs are found among the
 * fragments of their activity. A last part checks the single record screen on a hand-built
 * BalanceDetailBean.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixrenia.official.kehuibao.Bean.BalanceDetailBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.AddBankcardActivity;
import com.ixrenia.official.kehuibao.account.ui.MyAccountActivity;
import com.ixrenia.official.kehuibao.account.ui.WithdrawActivity;
import com.ixrenia.official.kehuibao.account.ui.YongjinshouyiActivity;
import com.ixrenia.official.kehuibao.account.ui.YuemingxiActivity;

import backend.Backend;
import backend.WalletPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The commission account, its settled and unsettled orders, withdrawing to the bank card. */
@RunWith(RobolectricTestRunner.class)
public class CommissionAccountTest {

    /**
     * Waits until the fragment's list has rows, then gives their texts one row per line; the
     * fragment must already have its view.
     */
    private static String list(Fragment f, int id) {
        ListView lv = f.getView().findViewById(id);
        TestSteps.idleUntil(() -> Wallet.count(lv) > 0);
        return String.join("\n", Wallet.rowTexts(Wallet.rows(lv)));
    }

    /**
     * The account shows balance and earned commission, its commission screen lists settled and unsettled
     * orders apart, and a withdrawal without a payout card is refused and opens the add-card screen.
     */
    @Test
    public void showsCommissionAndWithdrawsOnlyToACard() {
        Backend.User u = Wallet.signIn("13800003333");
        // 5000 in the balance shows as ¥50.00 below.
        Backend.redeem(u, Backend.newRechargeCode(5000));
        WalletPart part = Wallet.part();
        // A settled order with amount 10000 and commission 800; the next order's 300 stays
        // unsettled.
        part.settle(part.addOrder(u, "TB", "保温杯", 10000, 800));
        part.addOrder(u, "JD", "数据线", 5000, 300);

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Only the settled 800 counts as earned, so ¥8.00 and not ¥11.00.
        TestSteps.idleUntil(() -> Wallet.text(account.getWindow().getDecorView(), R.id.tv_myaccount_yongjin).equals("¥8.00"));
        assertEquals("¥50.00", Wallet.text(account.getWindow().getDecorView(), R.id.tv_myaccount_balance));

        account.findViewById(R.id.tv_yongjinmingxi).performClick();
        Intent tabs = Wallet.next(account);
        assertEquals(YongjinshouyiActivity.class.getName(), tabs.getComponent().getClassName());
        YongjinshouyiActivity commission = Robolectric.buildActivity(YongjinshouyiActivity.class, tabs).setup().get();
        Fragment settled = null, open = null;
        // Scans the activity's fragments for the two tab types; if either is missing, list is
        // handed null and fails.
        for (Fragment f : commission.getSupportFragmentManager().getFragments()) {
            if (f instanceof YijiesuanYongjinFragment) settled = f;
            if (f instanceof WeijiesuanyongjinFragment) open = f;
        }
        String settledRows = list(settled, R.id.lv_yongjinyijiesuan), openRows = list(open, R.id.lv_yongjinweijiesuan);
        // Sources show by name, TB as 淘宝 and JD as 京东; the unsettled tab holds no settled order.
        assertTrue(settledRows, settledRows.contains("淘宝") && settledRows.contains("已结算") && settledRows.contains("¥8.00"));
        assertTrue(openRows, openRows.contains("京东") && openRows.contains("已付款") && !openRows.contains("淘宝"));

        account.findViewById(R.id.tv_withdraw).performClick();
        Intent withdrawIntent = Wallet.next(account);
        assertEquals("50.00", withdrawIntent.getStringExtra("balance"));
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, withdrawIntent).setup().get();
        Wallet.type(withdraw, R.id.et_withdraw, "20");
        // Typing 20 shows 19 to arrive, one taken as the fee.
        assertEquals("19", Wallet.text(withdraw.getWindow().getDecorView(), R.id.tv_shijidaozhang));
        withdraw.findViewById(R.id.btn_dowithdraw).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.findViewById(R.id.btn_withdraw_sure).performClick();
        TestSteps.idleUntil(() -> "请先绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AddBankcardActivity.class.getName(), Wallet.next(withdraw).getComponent().getClassName());
        // The withdraw screen stays open under the add-card screen, and the balance of 5000 is
        // untouched.
        assertFalse(withdraw.isFinishing());
        assertEquals(5000, u.balance);

        // A record built by hand and passed as the balancebean extra, so the record screen is
        // checked on known values.
        BalanceDetailBean record = new BalanceDetailBean();
        record.setTradeType("settle");
        record.setTradeMoney("1250");
        record.setTradeStatus("3");
        record.setTradeService("100");
        record.setTradeNum("S1");
        record.setGenerateTime("2026-01-02 10:00:00");
        YuemingxiActivity one = Robolectric.buildActivity(YuemingxiActivity.class,
                new Intent().putExtra("balancebean", record)).setup().get();
        // Traced: type settle shows as 提现, money 1250 as -12.50, service 100 as 1.00元 and status
        // "3" as 成功; the generate time is not checked.
        assertEquals("提现|-12.50|S1|1.00元|成功|", 
                Wallet.text(one.getWindow().getDecorView(), R.id.tv_yuemingxi_type) + "|"
                + Wallet.text(one.getWindow().getDecorView(), R.id.tv_yuemingxi_amt) + "|"
                + Wallet.text(one.getWindow().getDecorView(), R.id.tv_yuemingxi_ordernumber) + "|"
                + Wallet.text(one.getWindow().getDecorView(), R.id.tv_yuemingxi_fee) + "|"
                + Wallet.text(one.getWindow().getDecorView(), R.id.tv_yuemingxi_state) + "|");
    }
}
