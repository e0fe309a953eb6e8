/*
 * Checks balance movements and top-up records against the test backend. Codes are redeemed and
 * top-up orders placed through Wallet.post, which returns the server's result code: "0000" on
 * success, and "1001" on the refusals here. The lists are read once their adapters have rows.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.BalanceDetailActivity;
import com.ixrenia.official.kehuibao.account.ui.TopupRecordActivity;

import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Balance movements and top-up records. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRecordsTest {

    /** A redeemed code shows in the balance detail; an online top-up order shows in the top-up records, unpaid. */
    @Test
    public void listsMovementsAndTopups() {
        Backend.User u = Wallet.signIn("13800002222");
        assertEquals("0000", Wallet.post("/goods/user/Recharge", "rechargeCode", Backend.newRechargeCode(1500)));
        // An online top-up only creates an order; it stays unpaid, so it adds no movement and no
        // balance.
        assertEquals("0000", Wallet.post("/goods/account/v1/account_recharge", "recharge_amt", "2000"));

        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        ListView movements = detail.findViewById(R.id.lv_balancedetail);
        TestSteps.idleUntil(() -> Wallet.count(movements) > 0);
        List<String> rows = Wallet.rowTexts(Wallet.rows(movements));
        assertEquals(1, rows.size());
        // Matches the type and the signed amount as they appear side by side in the row's text.
        assertTrue(rows.get(0), rows.get(0).contains("充值码充值|+1500|"));
        assertEquals(1500, u.balance);

        TopupRecordActivity records = Robolectric.buildActivity(TopupRecordActivity.class).setup().get();
        ListView topups = records.findViewById(R.id.lv_topuprecord);
        TestSteps.idleUntil(() -> Wallet.count(topups) > 0);
        String row = Wallet.texts(Wallet.rows(topups).get(0));
        // The amount 2000 is shown in hundredths, as 20.00元.
        assertTrue(row, row.contains("充值|") && row.contains("20.00元"));
    }

    /** A recharge code counts once: a used or an unknown code is refused and the balance stays; a top-up of nothing is refused. */
    @Test
    public void codesCountOnce() {
        Backend.User u = Wallet.signIn("13800002222");
        String code = Backend.newRechargeCode(800);
        assertEquals("0000", Wallet.post("/goods/user/Recharge", "rechargeCode", code));
        assertEquals("1001", Wallet.post("/goods/user/Recharge", "rechargeCode", code));
        // Prefixing "RC" turns the code into one the server never issued, which is refused like a
        // used one.
        assertEquals("1001", Wallet.post("/goods/user/Recharge", "rechargeCode", "RC" + code));
        assertEquals(800, u.balance);
        // Only the first redemption wrote a movement; the two refusals wrote none.
        assertEquals(1, Wallet.part().movements.get(u.id).size());
        assertEquals("1001", Wallet.post("/goods/account/v1/account_recharge", "recharge_amt", "0"));
    }
}
