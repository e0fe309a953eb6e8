/*
 * Drives the payout-card screens with Robolectric against Backend: a card is bound on the add
 * screen, listed, shown on the settlement screen, replaced on the change screen and then withdrawn
 * to. Both card forms share two helpers. pickBranch opens the branch dialog and picks a row.
 * sendCode makes the screen request an SMS code and waits until Backend holds a new one. Each test
 * begins with Wallet.signIn, which resets Backend, so no test sees data left by another. Backend
 * state is read through Wallet.part(), keyed by the signed-in user's id.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.AddBankcardActivity;
import com.ixrenia.official.kehuibao.account.ui.BankCardActivity;
import com.ixrenia.official.kehuibao.account.ui.ChangejiesuanInfoActivity;
import com.ixrenia.official.kehuibao.account.ui.JiesuanInfoActivity;
import com.ixrenia.official.kehuibao.account.ui.WithdrawActivity;
import com.ixrenia.official.kehuibao.account.view.BankDialog;

import backend.Backend;
import backend.WalletPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The payout bank card: add it (branch picker, SMS code), view it, change it. */
@RunWith(RobolectricTestRunner.class)
public class PayoutCardTest {
    /**
     * PHONE only signs the user in. CARD_PHONE is the number typed on the card forms, and SMS
     * codes are looked up by it, so sendCode and every code typed below read
     * Backend.lastCode(CARD_PHONE).
     */
    private static final String PHONE = "13800004444", CARD_PHONE = "13900004444";

    /** Picks the branch at {@code row} of the card's bank in the picker; returns the picked name. */
    private static String pickBranch(Activity a, int chooseId, int row) {
        // The click makes the screen look up branches, and the picker opens only when the answer
        // arrives.
        a.findViewById(chooseId).performClick();
        // The latest dialog may first be another one, such as the loading dialog the next test
        // cancels, so the wait asks for a BankDialog that is actually showing.
        TestSteps.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BankDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ListView branches = d.findViewById(R.id.lv_banklist);
        // Both cards used in this class get five branches of their bank. Any other count means the
        // lookup answer or the list adapter changed.
        assertEquals(5, Wallet.count(branches));
        View pick = Wallet.rows(branches).get(row);
        pick.performClick();
        // Picking a row must close the picker by itself.
        assertFalse(d.isShowing());
        // Wallet.texts ends each TextView's text with "|", so a one-text row "X|" becomes "X". A
        // row with several texts would come back joined with nothing between them.
        return Wallet.texts(pick).replace("|", "");
    }

    private static void sendCode(Activity a, int id) {
        Backend.newCode(CARD_PHONE); // forget any code of an earlier step
        // This is read after the reset, so a changed value can only come from the request that the
        // click below sends.
        String before = Backend.lastCode(CARD_PHONE);
        a.findViewById(id).performClick();
        // The wait is tied to Backend storing a new code, not to any toast, so the caller can read
        // the code as soon as this returns.
        TestSteps.idleUntil(() -> !before.equals(Backend.lastCode(CARD_PHONE)));
    }

    /** A card is bound with a branch of its bank and the SMS code, listed, shown on the settlement screen, changed, and withdrawn to. */
    @Test
    public void addsViewsAndChangesTheCard() {
        // u.id is the key for the user's bank account and money movements in WalletPart.
        Backend.User u = Wallet.signIn(PHONE);
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class).setup().get();
        Wallet.type(add, R.id.et_addbankcard_realname, "张三");
        Wallet.type(add, R.id.et_addbankcard_idcard, "110101199001011234");
        Wallet.type(add, R.id.et_addbankcard_bankcard, "6222021234567890");
        Wallet.type(add, R.id.et_addbankcard_phonenumber, CARD_PHONE);
        // Row 2 is the third branch in the list, and its name is checked next.
        String branch = pickBranch(add, R.id.rl_choosebank, 2);
        assertEquals("中国工商银行广州天河支行", branch);
        // The picked branch name must also appear in the form's branch label.
        assertEquals(branch, Wallet.text(add.getWindow().getDecorView(), R.id.tv_zhihang_addbk));
        sendCode(add, R.id.tv_addbankcard_getcode);
        Wallet.type(add, R.id.et_addbankcard_code, Backend.lastCode(CARD_PHONE));
        add.findViewById(R.id.rl_addbankcard).performClick();
        // The add screen finishes only after the bind request has been answered, so the stored
        // account is read only once the wait ends.
        TestSteps.idleUntil(add::isFinishing);
        WalletPart.BankAccount card = Wallet.part().bankAccounts.get(u.id);
        assertEquals("6222021234567890", card.cardNo);
        assertEquals(branch, card.branchName);
        assertTrue(card.branchCode.startsWith("102"));
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ListView cardList = cards.findViewById(R.id.lv_bankcard);
        TestSteps.idleUntil(() -> Wallet.count(cardList) == 1);
        // A card row shows the bank name, then the card's last four digits behind stars:
        // "6222021234567890" gives "**** 7890".
        assertEquals("中国工商银行|**** 7890|", Wallet.texts(Wallet.rows(cardList).get(0)));

        JiesuanInfoActivity info = Robolectric.buildActivity(JiesuanInfoActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        // The settlement screen fills its fields after a request, so it waits for the
        // bank-and-number text before reading the others.
        TestSteps.idleUntil(() -> Wallet.text(root, R.id.tv_jiesuaninfo_banknumber).equals("中国工商银行(6222021234567890)"));
        assertEquals("张三", Wallet.text(root, R.id.tv_jiesuaninfo_name));
        assertEquals(CARD_PHONE, Wallet.text(root, R.id.tv_jiesuaninfo_phonenumber));
        info.findViewById(R.id.tv_changejiesuanka).performClick();
        // The started intent is reused to build the change screen, so anything the settlement
        // screen put into it reaches that screen.
        Intent changeIntent = Wallet.next(info);
        assertEquals(ChangejiesuanInfoActivity.class.getName(), changeIntent.getComponent().getClassName());

        ChangejiesuanInfoActivity change = Robolectric.buildActivity(ChangejiesuanInfoActivity.class, changeIntent).setup().get();
        Wallet.type(change, R.id.et_changejiesuanka_bankcard, "6217001234567890");
        Wallet.type(change, R.id.et_changejiesuanka_phonenumber, CARD_PHONE);
        assertEquals("中国建设银行北京分行营业部", pickBranch(change, R.id.rl_choosebank_changejiesuanka, 0));
        sendCode(change, R.id.tv_changejiesuanka_getcode);
        String code = Backend.lastCode(CARD_PHONE);
        // This types whichever of two codes differs from the issued one ("111111" if the issued
        // code is "000000", otherwise "000000"), so the first submit always fails.
        Wallet.type(change, R.id.et_changejiesuanka_code, code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.rl_changejiesuanka).performClick();
        TestSteps.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the earlier card stored.
        assertEquals("6222021234567890", Wallet.part().bankAccounts.get(u.id).cardNo);
        Wallet.type(change, R.id.et_changejiesuanka_code, code);
        change.findViewById(R.id.rl_changejiesuanka).performClick();
        TestSteps.idleUntil(change::isFinishing);
        // The bank now follows the new card number.
        assertEquals("中国建设银行", Wallet.part().bankAccounts.get(u.id).bank);
        // The change form never asks for a name, so the holder name bound on the add screen must
        // carry over.
        assertEquals("张三", Wallet.part().bankAccounts.get(u.id).name);

        // Amounts are in fen. 5000 is the 50.00 passed to the screen; a 20 withdrawal takes 2000,
        // which leaves 3000.
        Backend.redeem(u, Backend.newRechargeCode(5000));
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("balance", "50.00")).setup().get();
        Wallet.type(withdraw, R.id.et_withdraw, "20");
        withdraw.findViewById(R.id.btn_dowithdraw).performClick();
        // The withdraw button only opens a confirm dialog, and its sure button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_withdraw_sure).performClick();
        TestSteps.idleUntil(withdraw::isFinishing);
        assertEquals(3000, u.balance);
        // The newest movement, at index 0, is the withdrawal, recorded as a negative 2000.
        assertEquals(-2000, Wallet.part().movements.get(u.id).get(0).amount);
    }

    /** The branches that come after the user closed the change screen open no picker on it. */
    @Test
    public void branchesAfterClosingOpenNoPicker() {
        Wallet.signIn(PHONE);
        // The controller is kept so the test can drive the screen's lifecycle by hand after the
        // picker click.
        ActivityController<ChangejiesuanInfoActivity> screen = Robolectric.buildActivity(ChangejiesuanInfoActivity.class).setup();
        ChangejiesuanInfoActivity change = screen.get();
        Wallet.type(change, R.id.et_changejiesuanka_bankcard, "6217001234567890");
        change.findViewById(R.id.rl_choosebank_changejiesuanka).performClick();
        // Right after the click, the latest dialog is the loading one shown while branches load.
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.cancel();
        // The loading dialog is cancelled, back is pressed and the screen is destroyed, all before
        // the branch answer is handled.
        change.findViewById(R.id.ll_back_changejiesuanka).performClick();
        screen.pause().stop().destroy();
        // The test waits for a log line with this prefix as its sign that the late branch answer
        // has been handled.
        TestSteps.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("获取联行号")));
        // No dialog has been created since the loading one, so the late answer opened no picker on
        // the closed screen.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    /** A card number of no known bank offers no branch to pick (credit cards are refused). */
    @Test
    public void unknownCardOffersNoBranch() {
        Backend.User u = Wallet.signIn(PHONE);
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class).setup().get();
        // The change test shows that this field alone is enough to start a branch lookup.
        Wallet.type(add, R.id.et_addbankcard_bankcard, "4000123412341234");
        add.findViewById(R.id.rl_choosebank).performClick();
        // Instead of a picker, the screen shows a toast refusing the card.
        TestSteps.idleUntil(() -> "不支持信用卡，请换卡绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The refused card must leave no bank account for the user.
        assertNull(Wallet.part().bankAccounts.get(u.id));
    }
}
