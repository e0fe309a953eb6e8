/*
 * Exercises the sales wallet screens against Backend. The first test credits the wallet and sets a
 * bank withdrawal account through the API. It then withdraws and checks the balance, the records
 * list and one record's detail. The second test walks the add-account form through its checks in
 * order and confirms that nothing is stored while a photo is missing. Screens are linked by
 * reusing each intent the previous screen started, so any extras it sets carry over.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.sellbalance.SellBalanceActivity;
import com.ixrenia.official.kehuibao.account.sellbalance.SellBalanceDetailActivity;
import com.ixrenia.official.kehuibao.account.sellbalance.SellBalanceListActivity;
import com.ixrenia.official.kehuibao.account.sellbalance.SellWithdrawActivity;

import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sales wallet: balance, withdrawal account, withdrawal, records. */
@RunWith(RobolectricTestRunner.class)
public class SalesWalletTest {

    /**
     * Without an account the wallet offers to add one; with a bank account bound it shows its last digits, a
     * withdrawal lowers the wallet, and the records list both movements and open one in detail.
     */
    @Test
    public void withdrawsToTheBoundAccount() {
        Backend.User u = Wallet.signIn("13800008888");
        // 10000 fen is shown as "100.00". The label and the order number "T100" come back in the
        // records list and the detail screen.
        Wallet.part().creditWallet(u, 10000, "门票收入", "T100");

        SellBalanceActivity wallet = Robolectric.buildActivity(SellBalanceActivity.class).setup().get();
        View root = wallet.getWindow().getDecorView();
        // The balance loads after a request, so the test waits for the add-account row, which is
        // shown when no account is set.
        TestSteps.idleUntil(() -> wallet.findViewById(R.id.ll_sellbalanceact_addaccount).getVisibility() == View.VISIBLE);
        assertEquals("100.00", Wallet.text(root, R.id.tv_subsidyact_balance));
        wallet.findViewById(R.id.ll_sellbalanceact_addaccount).performClick();
        assertEquals(AddWithdrawAccountActivity.class.getName(), Wallet.next(wallet).getComponent().getClassName());

        // The account is set by posting to the API with the stored token, skipping the form, which
        // the second test covers. "0000" is the result code the test expects on success.
        assertEquals("0000", Wallet.post("/api/activity/wallet/account/set", "type", "2", "name", "张三", "bank", "中国银行",
                "province", "广东省", "city", "广州市", "card_img", "card.jpg", "account", "6216611234567890", "idcard_img", "id.jpg"));
        SellBalanceActivity again = Robolectric.buildActivity(SellBalanceActivity.class).setup().get();
        // A fresh wallet screen loads the new account and shows its last four digits:
        // "6216611234567890" gives "7890".
        TestSteps.idleUntil(() -> "银行账户（7890)".equals(Wallet.text(again.getWindow().getDecorView(), R.id.tv_sellbalanceact_account)));

        again.findViewById(R.id.btn_subsidyact_withdraw).performClick();
        Intent withdrawIntent = Wallet.next(again);
        SellWithdrawActivity withdraw = Robolectric.buildActivity(SellWithdrawActivity.class, withdrawIntent).setup().get();
        TestSteps.idleUntil(() -> Wallet.text(withdraw.getWindow().getDecorView(), R.id.tv_sellwithdraw_balance).equals("当前余额：100.00元"));
        Wallet.type(withdraw, R.id.et_sellwithdraw_amt, "30");
        withdraw.findViewById(R.id.btn_sellwithdraw_withdraw).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        ((AlertDialog) sure).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSteps.idleUntil(withdraw::isFinishing);
        // 10000 − 3000 (a 30 withdrawal in fen) leaves 7000.
        assertEquals(7000, (int) Wallet.part().wallets.get(u.id));

        again.findViewById(R.id.ll_sellbalanceact_balancedetail).performClick();
        SellBalanceListActivity records = Robolectric.buildActivity(SellBalanceListActivity.class, Wallet.next(again)).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_sellbalancelist);
        // The records load after a request, so the test waits for both the credit and the
        // withdrawal.
        TestSteps.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        List<View> rows = Wallet.rows(list);
        // Newest first: the withdrawal row names the account's bank and shows a negative amount.
        assertTrue(Wallet.texts(rows.get(0)), Wallet.texts(rows.get(0)).contains("提现至中国银行|¥-30.00|"));
        assertTrue(Wallet.texts(rows.get(1)), Wallet.texts(rows.get(1)).contains("门票收入|¥100.00|"));
        // Wallet.rows binds each row through the adapter, so clicking this one is expected to
        // start the detail screen.
        rows.get(1).performClick();
        Intent detailIntent = Wallet.next(records);
        assertEquals(SellBalanceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        SellBalanceDetailActivity detail = Robolectric.buildActivity(SellBalanceDetailActivity.class, detailIntent).setup().get();
        // The detail screen shows the order number given with the credit.
        assertEquals("T100", Wallet.text(detail.getWindow().getDecorView(), R.id.tv_sellbalancedetail_orderno));
    }

    /**
     * Searches depth-first, in child order, for the first Button whose text matches, and returns
     * null if there is none. Only ViewGroups are searched further down.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The withdrawal-account form asks in turn for what a bank account needs: the way, the city (from the bundled list), the card photo. */
    @Test
    public void accountFormAsksForWhatABankAccountNeeds() {
        Wallet.signIn("13800008888");
        AddWithdrawAccountActivity a = Robolectric.buildActivity(AddWithdrawAccountActivity.class).setup().get();
        // With nothing filled in, the first check is for the payment way.
        a.findViewById(R.id.tv_addwithdrawaccount_sure).performClick();
        assertEquals("请选择收款款方式", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_addwithdrawaccount_type).performClick();
        // Item 1 is the way that shows the bank fields checked next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_addwithdrawaccount_banktype).getVisibility());
        Wallet.type(a, R.id.et_addwithdrawaccount_account, "6216611234567890");
        Wallet.type(a, R.id.et_addwithdrawaccount_name, "张三");
        Wallet.type(a, R.id.et_addwithdrawaccount_bank, "中国银行");
        a.findViewById(R.id.tv_addwithdrawaccount_sure).performClick();
        // With account, name and bank typed, the next missing field is the province and city.
        assertEquals("请选择开户省份/城市", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_addwithdrawaccount_city).performClick();
        // Confirming the city picker without moving it takes its first entry, which this picker
        // shows as "北京市".
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市", Wallet.text(a.getWindow().getDecorView(), R.id.tv_addwithdrawaccount_city));
        a.findViewById(R.id.tv_addwithdrawaccount_sure).performClick();
        // The last check is the card or permit photo, which the test never adds.
        assertEquals("请添加银行卡或开户许可照", ShadowToast.getTextOfLatestToast());
        // Each failed check must leave no withdrawal account stored.
        assertTrue(Wallet.part().withdrawAccounts.isEmpty());
    }
}
