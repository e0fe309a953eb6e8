package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import backend.Backend;
import backend.EventPart;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My joined activities and tickets (MyActActivity on its "joined" tab, as the tiles open it): an unpaid ticket
 * goes to the cashier, a ticket shows its QR code, a paid one is refunded into the balance as the refund rule allows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJoinedactFragmentTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void paysShowsAndRefundsTickets() throws Exception {
        TestSteps.signIn("13800005001");
        String id = Events.publish("茶话会", "早鸟票", "2000", "1");
        Backend.User buyer = TestSteps.signIn("13800005002");
        Events.paid(Events.signUp(id, "早鸟票", 1, "王五").getString("resultInfo"));
        Events.signUp(id, "早鸟票", 1, "王五");
        EventPart events = Backend.part(EventPart.class);

        ActivityController<MyActActivity> act = Robolectric.buildActivity(MyActActivity.class,
                new Intent(CommUtils.getContext(), MyActActivity.class).putExtra("type", "2")).setup();
        idleUntil(() -> act.get().findViewById(R.id.recyclerview_myjoinedactitem) != null);
        FragmentActivity host = act.recreate().get(); // turned: the pager's lists come back
        idleUntil(() -> host.findViewById(R.id.recyclerview_myjoinedactitem) != null); // the pager's first page: all
        RecyclerView orders = host.findViewById(R.id.recyclerview_myjoinedactitem);
        idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
        host.findViewById(R.id.iv_myact_add).performClick(); // publishing returns "refresh": the lists reload
        Intent publish = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity(); // the same start, in the list of all starts
        shadowOf(host).receiveResult(publish, Activity.RESULT_OK, new Intent().putExtra("data", "refresh"));
        idleUntil(() -> orders.getAdapter().getItemCount() == 2);
        TestSteps.laidOut(orders);
        assertEquals("茶话会", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_itemmyjoinedact_title)).getText().toString());

        // the unpaid order (newest first): its ticket goes to the cashier with a new order
        orders.getChildAt(0).findViewById(R.id.ll_itemmyjoinedact_checkticket).performClick();
        RecyclerView tickets = TestSteps.laidOut(orders.getChildAt(0).findViewById(R.id.recyclerview_itemmyjoinedact_ticket));
        TextView pay = tickets.getChildAt(0).findViewById(R.id.tv_itemmyjoinedactticket_get);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent cashier = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(NewareaquanZhifuActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(2000, Backend.payOrder(cashier.getStringExtra("paydata")).amountFen);

        // the paid order: its ticket with QR code, refunded into the balance
        TestSteps.laidOut(orders).getChildAt(1).findViewById(R.id.ll_itemmyjoinedact_checkticket).performClick();
        tickets = TestSteps.laidOut(orders.getChildAt(1).findViewById(R.id.recyclerview_itemmyjoinedact_ticket));
        TextView get = tickets.getChildAt(0).findViewById(R.id.tv_itemmyjoinedactticket_get);
        assertEquals("取电子票", get.getText().toString());
        get.performClick();
        Intent show = shadowOf(host).getNextStartedActivity();
        EventPart.Sold ticket = events.sold.get(0);
        assertEquals(ticket.subno, show.getStringExtra("ticketno"));

        ShowTicketActivity screen = Robolectric.buildActivity(ShowTicketActivity.class, show).setup().get();
        TextView state = screen.findViewById(R.id.tv_showticketact_state);
        idleUntil(() -> "状态：待参与".equals(state.getText().toString()));
        assertEquals(ticket.subno, ((TextView) screen.findViewById(R.id.tv_showticketact_ticketno)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_showticketact_ticketno)).getDrawable());
        screen.findViewById(R.id.tv_showticketact_refund).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("退票成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ticket.status);
        assertEquals(2000, buyer.balance);
        assertEquals(0, events.events.get(0).balance);
    }

    /** The refund rule: a ticket of a non-refundable activity is refused with the publisher's note. */
    @Test
    public void nonRefundableTicketIsRefused() throws Exception {
        TestSteps.signIn("13800005003");
        String id = Events.publish("闭门会", "门票", "1000", "1");
        assertEquals("0000", Events.post("/api/activity/info/update", TestSteps.params("activity_id", id,
                "refund_setting", "2", "refund_explain", "门票售出概不退换", "sign_all", "1")).getString("resultCode"));
        TestSteps.signIn("13800005004");
        Events.paid(Events.signUp(id, "门票", 1, "赵六").getString("resultInfo"));
        EventPart.Sold ticket = Backend.part(EventPart.class).sold.get(0);
        JSONObject r = Events.post("/api/micro/activity/ticket/refund", TestSteps.params("ticket_subno", ticket.subno));
        assertEquals("门票售出概不退换", r.getString("resultMsg"));
        assertEquals(3, ticket.status);
    }

    /**
     * Pulling up the unpaid tab while the list is refused asks for the same page again; when its next page has come
     * back empty, the rows stay, no "no data" view over them.
     */
    @Test
    public void pullingUpPastTheLastPageKeepsTheList() throws Exception {
        TestSteps.signIn("13800005005");
        String id = Events.publish("读书会", "门票", "1000", "1", "VIP票", "2000", "1");
        TestSteps.signIn("13800005006");
        String oldest = Events.signUp(id, "门票", 1, "孙七").getString("resultInfo");
        for (int i = 1; i < 11; i++) Events.signUp(id, i < 10 ? "门票" : "VIP票", 1, "孙七");
        FragmentActivity host = Robolectric.buildActivity(MyActActivity.class,
                new Intent(CommUtils.getContext(), MyActActivity.class).putExtra("type", "2")).setup().get();
        idleUntil(() -> host.findViewById(R.id.recyclerview_myjoinedactitem) != null); // the tabs' pages are made
        Fragment joined = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_myact + ":1");
        View unpaid = joined.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_myjoinedactfrag + ":2").getView(); // the unpaid tab
        RecyclerView orders = unpaid.findViewById(R.id.recyclerview_myjoinedactitem);
        idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 10); // its first page
        View refresh = unpaid.findViewById(R.id.smartrefresh_myjoinedactitem);
        // each refused pull ends its spinner and the next asks for the same page again
        assertEquals(Arrays.asList("2", "2", "2"), Events.refusedPullsAsk(orders, refresh, "/api/micro/activity/list"));
        Events.paid(oldest); // paid meanwhile, so the unpaid tab's second page is empty
        TestSteps.laidOut(orders);
        Events.pullUp(refresh);
        assertEquals(View.VISIBLE, orders.getVisibility());
        assertEquals(10, orders.getAdapter().getItemCount());
        assertEquals(View.GONE, unpaid.findViewById(R.id.rl_nodata_myjoinedactitem).getVisibility());
    }

    /**
     * Pay tapped, then the screen left before the answer: the answer is dropped there, not flagging a reload, so the
     * next visit loads its list once, with no "no more data" over it.
     */
    @Test
    public void payAnswerAfterLeavingLeavesTheNextVisitAlone() throws Exception {
        TestSteps.signIn("13800005007");
        String id = Events.publish("读书会", "门票", "1000", "1");
        TestSteps.signIn("13800005008");
        Events.signUp(id, "门票", 1, "孙七");
        Intent open = new Intent(CommUtils.getContext(), MyActActivity.class).putExtra("type", "2");
        ActivityController<MyActActivity> act = Robolectric.buildActivity(MyActActivity.class, open).setup();
        idleUntil(() -> act.get().findViewById(R.id.recyclerview_myjoinedactitem) != null);
        RecyclerView orders = act.get().findViewById(R.id.recyclerview_myjoinedactitem);
        idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        TestSteps.row(orders, 0).findViewById(R.id.ll_itemmyjoinedact_checkticket).performClick();
        TestSteps.row(TestSteps.row(orders, 0).findViewById(R.id.recyclerview_itemmyjoinedact_ticket), 0)
                .findViewById(R.id.tv_itemmyjoinedactticket_get).performClick();
        ShadowDialog.getLatestDialog().cancel(); // back: the spinner goes, then the screen
        act.get().onBackPressed();
        act.pause().stop().destroy();
        Thread.sleep(500); // the pay answer comes to the gone screen
        shadowOf(Looper.getMainLooper()).idle();

        ShadowToast.reset();
        FragmentActivity again = Robolectric.buildActivity(MyActActivity.class, open).setup().get();
        idleUntil(() -> again.findViewById(R.id.recyclerview_myjoinedactitem) != null);
        RecyclerView list = again.findViewById(R.id.recyclerview_myjoinedactitem);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Thread.sleep(500); // a second load would come back by now
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
