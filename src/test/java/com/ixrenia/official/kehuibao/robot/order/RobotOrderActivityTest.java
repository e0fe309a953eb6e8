/*
 * Pays a robot trade from the account balance. RobotOrderActivity loads the order by its number,
 * and payAndConfirm taps pay and then the confirm dialog's positive button. With an empty balance
 * the payment sends the user to BalanceActivity and the trade stays unpaid. After a recharge code
 * is redeemed and the screen resumes, the same steps pay it, and a fresh screen for the order
 * shows it as already paid.
 */
package com.ixrenia.official.kehuibao.robot.order;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;

import backend.Backend;
import backend.RobotPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A robot order paid from the balance; too little balance opens the balance screen first. */
@RunWith(RobolectricTestRunner.class)
public class RobotOrderActivityTest {
    /**
     * Takes the confirm as the latest dialog shown, so nothing else may open a dialog between the
     * two taps.
     */
    private static void payAndConfirm(RobotOrderActivity a) {
        a.findViewById(R.id.btn_robotorder_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void paysFromBalance() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        // The trade amount is 1500, and the screen shows it as 15.00, so the amount is given in
        // hundredths.
        RobotPart.Trade order = robots.newTrade(robots.newRobot(Backend.user("13800002222"), "天气助手", "", true), me, "月度会员", 1500, null);

        ActivityController<RobotOrderActivity> ctl = Robolectric.buildActivity(RobotOrderActivity.class,
                new Intent(CommUtils.getContext(), RobotOrderActivity.class).putExtra("orderno", order.trade_order_no)).setup();
        RobotOrderActivity a = ctl.get();
        TextView balance = a.findViewById(R.id.tv_robotorder_balance);
        // The amount and the balance are waited for together, since both arrive by loading; a new
        // account's balance reads 0.
        waitFor(() -> "15.00".equals(((TextView) a.findViewById(R.id.tv_robotorder_amt)).getText().toString()) && "0".equals(balance.getText().toString()));
        assertEquals("月度会员", ((TextView) a.findViewById(R.id.tv_robotorder_title)).getText().toString());

        payAndConfirm(a);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent topUp = shadowOf(a).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), topUp.getComponent().getClassName());
        // The top-up screen is opened with type 2, and the trade stays at status 2, unpaid.
        assertEquals("2", topUp.getStringExtra("type"));
        assertEquals("2", order.trade_status);

        Backend.redeem(me, Backend.newRechargeCode(2000));
        // Resuming reloads the balance, which now reads 2000 after the recharge.
        ctl.pause().resume();
        waitFor(() -> "2000".equals(balance.getText().toString()));
        payAndConfirm(a);
        waitFor(() -> a.findViewById(R.id.ll_paidsuccess).getVisibility() == View.VISIBLE);
        // 2000 minus the 1500 trade leaves 500.
        assertEquals(500, me.balance);
        assertEquals("0", order.trade_status);

        // A new screen for the same order number checks the paid state as loaded, not as left over
        // from the payment.
        RobotOrderActivity again = Robolectric.buildActivity(RobotOrderActivity.class,
                new Intent(CommUtils.getContext(), RobotOrderActivity.class).putExtra("orderno", order.trade_order_no)).setup().get();
        waitFor(() -> again.findViewById(R.id.ll_paidalready).getVisibility() == View.VISIBLE);
        assertEquals("该订单已付款", ((TextView) again.findViewById(R.id.tv_robotorder_state)).getText().toString());
    }
}
