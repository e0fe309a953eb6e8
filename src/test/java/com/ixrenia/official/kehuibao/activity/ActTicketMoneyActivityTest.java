/*
 * Follows an activity's ticket income through four screens. ActTicketMoneyActivity shows the
 * balance and latest records, ActTicketBalanceListActivity pages through all records and opens
 * ActTicketBalanceDetailActivity, and ActTicketBalanceWithdrawActivity moves money out. Each test
 * publishes as one phone, signs up and pays through Events as a second phone, then signs back in
 * as the publisher, so the income screens are opened by the publisher's account. Amounts are kept
 * in hundredths and shown in yuan with two decimals. The backend's EventPart and WalletPart are
 * read directly to check what a withdrawal changed.
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.activity.actmanage.ActTicketBalanceDetailActivity;
import com.ixrenia.official.kehuibao.activity.actmanage.ActTicketBalanceListActivity;
import com.ixrenia.official.kehuibao.activity.actmanage.ActTicketBalanceWithdrawActivity;
import com.ixrenia.official.kehuibao.activity.actmanage.ActTicketMoneyActivity;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;
import backend.EventPart;
import backend.WalletPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ticket income of an activity: balance, records (with detail) and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class ActTicketMoneyActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Builds the income screen from a caller-made intent carrying the activity id under
     * "activityid".
     */
    private static Activity start(Intent started) {
        return Robolectric.buildActivity(ActTicketMoneyActivity.class, started).setup().get();
    }

    @Test
    public void showsIncomeRecordsAndWithdraws() throws Exception {
        // The user is kept because the wallet check at the end looks up this account's id.
        Backend.User owner = TestSteps.signIn("13800003001");
        String id = Events.publish("摄影展", "门票", "5000", "1");
        TestSteps.signIn("13800003002");
        // Two paid tickets at 5000 make a balance of 10000 hundredths, which the screen shows as
        // "100.00".
        Events.paid(Events.signUp(id, "门票", 2, "李四").getString("resultInfo"));
        TestSteps.signIn("13800003001");

        Activity money = start(new Intent(CommUtils.getContext(), ActTicketMoneyActivity.class).putExtra("activityid", id));
        TextView balance = money.findViewById(R.id.tv_actticketmoney_balance);
        idleUntil(() -> "100.00".equals(balance.getText().toString()));
        RecyclerView records = money.findViewById(R.id.recyclerview_actticketmoney);
        // The adapter may not be set yet when polling starts, hence the null check; the order of
        // two tickets shows as two records.
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);

        // all records -> one record's detail
        money.findViewById(R.id.ll_actticketmoney_all).performClick();
        Intent listIntent = shadowOf(money).getNextStartedActivity();
        assertEquals(id, listIntent.getStringExtra("activityid"));
        Activity list = Robolectric.buildActivity(ActTicketBalanceListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_actticketbalancelist);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // The first row opens its detail as income of "¥50.00", which is one ticket's price.
        TestSteps.laidOut(rows).getChildAt(0).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ActTicketBalanceDetailActivity.class, detailIntent).setup().get();
        assertEquals("收入", ((TextView) detail.findViewById(R.id.tv_actticketbalancedetail_type)).getText().toString());
        assertEquals("¥50.00", ((TextView) detail.findViewById(R.id.tv_actticketbalancedetail_amount)).getText().toString());

        // withdraw: more than the balance is refused, 30 yuan goes to the sales wallet
        money.findViewById(R.id.btn_actticketmoney_withdraw).performClick();
        Activity withdraw = Robolectric.buildActivity(ActTicketBalanceWithdrawActivity.class, shadowOf(money).getNextStartedActivity()).setup().get();
        TextView shown = withdraw.findViewById(R.id.tv_actticketbalancewithdraw_balance);
        idleUntil(() -> shown.getText().toString().startsWith("当前余额100.00元"));
        EditText amount = withdraw.findViewById(R.id.et_actticketbalancewithdraw_amt);
        amount.setText("200");
        withdraw.findViewById(R.id.btn_actticketbalancewithdraw_withdraw).performClick();
        // 200 yuan exceeds the 100.00 balance and is refused at once with a toast, before any
        // dialog.
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        amount.setText("30");
        withdraw.findViewById(R.id.btn_actticketbalancewithdraw_withdraw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Withdrawing 30 yuan leaves 7000 on the event (100.00 minus 30.00) and puts 3000 in the
        // wallet keyed by the owner's user id.
        assertEquals(7000, Backend.part(EventPart.class).events.get(0).balance);
        assertEquals(3000, (int) Backend.part(WalletPart.class).wallets.get(owner.id));
    }

    /** After a withdrawal the screen shows the balance that is left. */
    @Test
    public void withdrawalShowsTheBalanceLeft() throws Exception {
        TestSteps.signIn("13800003011");
        String id = Events.publish("摄影展", "门票", "5000", "1");
        TestSteps.signIn("13800003012");
        Events.paid(Events.signUp(id, "门票", 1, "李四").getString("resultInfo"));
        TestSteps.signIn("13800003011");

        Activity withdraw = Robolectric.buildActivity(ActTicketBalanceWithdrawActivity.class,
                new Intent(CommUtils.getContext(), ActTicketBalanceWithdrawActivity.class).putExtra("activityid", id)).setup().get();
        TextView shown = withdraw.findViewById(R.id.tv_actticketbalancewithdraw_balance);
        // One 5000 ticket gives 50.00 before the withdrawal and 20.00 after it, so the shown
        // balance must change after success.
        idleUntil(() -> shown.getText().toString().startsWith("当前余额50.00元"));
        ((EditText) withdraw.findViewById(R.id.et_actticketbalancewithdraw_amt)).setText("30");
        withdraw.findViewById(R.id.btn_actticketbalancewithdraw_withdraw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown.getText().toString().startsWith("当前余额20.00元"));
    }

    /** Pulling up the records when the next page has come back empty keeps the rows, no "no data" view over them. */
    @Test
    public void pullingUpToAnEmptyPageKeepsTheRecords() throws Exception {
        TestSteps.signIn("13800003021");
        String id = Events.publish("摄影展", "门票", "1000", "1", "VIP票", "2000", "1");
        TestSteps.signIn("13800003022");
        Events.paid(Events.signUp(id, "门票", 5, "李四").getString("resultInfo"));
        Events.paid(Events.signUp(id, "门票", 5, "李四").getString("resultInfo"));
        // Two orders of five and one VIP ticket give eleven income records, one per ticket.
        Events.paid(Events.signUp(id, "VIP票", 1, "李四").getString("resultInfo"));
        TestSteps.signIn("13800003021");

        Activity money = start(new Intent(CommUtils.getContext(), ActTicketMoneyActivity.class).putExtra("activityid", id));
        money.findViewById(R.id.ll_actticketmoney_all).performClick();
        Activity list = Robolectric.buildActivity(ActTicketBalanceListActivity.class, shadowOf(money).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_actticketbalancelist);
        idleUntil(() -> rows.getAdapter().getItemCount() == 10); // the first page of eleven records
        // Removing one record leaves exactly ten, all already on the first page, so the request
        // for the second page returns nothing.
        Backend.part(EventPart.class).events.get(0).records.remove(0); // meanwhile the oldest is gone: the second page is empty
        TestSteps.laidOut(rows);
        // Pulling up asks for the next page of records.
        Events.pullUp(list.findViewById(R.id.smartrefresh_actticketbalancelist));
        // The rows stay at ten and the no-data view stays hidden, so an empty later page must not
        // be treated as an empty list.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rl_nodata_actticketbalancelist).getVisibility());
    }
}
