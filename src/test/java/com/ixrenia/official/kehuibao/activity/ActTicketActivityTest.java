/*
 * Covers ticket setup in two modes. For a new activity, ActTicketActivity keeps the ticket list in
 * memory and hands it back as a serialized "tickets" extra, along with the refund choice. For a
 * published activity, EditTicketListActivity sends each add or delete to the backend, whose
 * EventPart event the test holds and reads directly. fillTicket drives AddActTicketActivity for
 * both modes: it fills the form, may set a sale window through the hour picker, and taps finish,
 * leaving the result intent on the returned activity's shadow. Prices are typed in yuan and kept
 * in hundredths, so 15 becomes "1500".
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActivityDetailBean;
import com.ixrenia.official.kehuibao.Bean.AddActTicketBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;
import backend.EventPart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Ticket types and the refund rule, for a new activity (kept locally) and for a published one (on the server). */
@RunWith(RobolectricTestRunner.class)
public class ActTicketActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /** Fills the ticket type screen: title, price in yuan, limits, sold while the activity runs or in the sale hours given. */
    private static Activity fillTicket(Intent started, String title, String yuan, int... saleHours) {
        // When the started intent carries a "ticket" extra, the screen edits that ticket instead
        // of starting blank.
        Activity t = Robolectric.buildActivity(AddActTicketActivity.class, started).setup().get();
        ((EditText) t.findViewById(R.id.et_addactticket_title)).setText(title);
        ((EditText) t.findViewById(R.id.et_addactticket_price)).setText(yuan);
        ((EditText) t.findViewById(R.id.et_addactticket_count)).setText("50");
        ((EditText) t.findViewById(R.id.et_addactticket_selllimit)).setText("1");
        ((EditText) t.findViewById(R.id.et_addactticket_sellmost)).setText("4");
        // With no hours given, the box is left as the screen set it, giving sale type 1; with
        // hours it is unchecked, which gives sale type 2 and a window.
        if (saleHours.length > 0) {
            ((CheckBox) t.findViewById(R.id.cb_addactticket_actendcanbuy)).setChecked(false);
            t.findViewById(R.id.ll_addactticket_ticketbuytime).performClick();
            for (int hour : saleHours) { // today, start then end
                // Each pick opens a fresh dialog, so the latest one is read each time: the first
                // hour sets the start and the second the end, both today.
                Dialog d = ShadowDialog.getLatestDialog();
                ((NumberPicker) d.findViewById(R.id.np_customdatepicker_hour)).setValue(hour);
                d.findViewById(R.id.btn_customdatepicker_ok).performClick();
            }
        }
        t.findViewById(R.id.tv_addactticket_finish).performClick();
        return t;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void newActivityKeepsTicketsAndRefundRule() {
        Bundle tickets = new Bundle();
        // An empty ticket list is passed so the screen starts with nothing and opens the add
        // screen by itself.
        tickets.putSerializable("tickets", new ArrayList<AddActTicketBean>());
        Activity a = Robolectric.buildActivity(ActTicketActivity.class, new Intent(CommUtils.getContext(), ActTicketActivity.class)
                .putExtras(tickets).putExtra("iscanreturn", "1").putExtra("returninfo", "").putExtra("everyoneinfo", "1")).setup().get();
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent; // no ticket yet: the add screen opens at once
        Activity t = fillTicket(add, "成人票", "15");
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, shadowOf(t).getResultIntent());

        a.findViewById(R.id.ll_actticket_return).performClick();
        Intent rule = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ReturnTicketSetActivity.class.getName(), rule.getComponent().getClassName());
        // The refund rule screen's result replaces the starting "1", so only a delivered result
        // can make the returned values "2" and the no-refund text.
        shadowOf(a).receiveResult(rule, Activity.RESULT_OK, new Intent().putExtra("iscanreturn", "2").putExtra("returninfo", "恕不退票"));
        a.findViewById(R.id.tv_actticket_finish).performClick();

        Intent result = shadowOf(a).getResultIntent();
        List<AddActTicketBean> kept = (List<AddActTicketBean>) result.getSerializableExtra("tickets");
        assertEquals(1, kept.size());
        assertEquals("成人票", kept.get(0).getTicket_title());
        // 15 yuan comes back as "1500", and sale type "1" is the ticket sold while the activity
        // runs.
        assertEquals("1500", kept.get(0).getTicket_price());
        assertEquals("1", kept.get(0).getSale_type());
        assertEquals("2", result.getStringExtra("iscanreturn"));
        assertEquals("恕不退票", result.getStringExtra("returninfo"));
    }

    @Test
    public void newTicketKeepsSaleWindowAndEditAsksNoHiddenTimes() {
        Intent add = new Intent(CommUtils.getContext(), AddActTicketActivity.class);
        // Hours 9 and 18 give a window ending in " 09:00" and " 18:00", and sale type "2".
        AddActTicketBean window = (AddActTicketBean) shadowOf(fillTicket(add, "早鸟票", "10", 9, 18)).getResultIntent().getSerializableExtra("ticket");
        assertEquals("2", window.getSale_type());
        assertTrue(window.getSale_start().endsWith(" 09:00") && window.getSale_end().endsWith(" 18:00"));
        AddActTicketBean runs = (AddActTicketBean) shadowOf(fillTicket(add, "成人票", "15")).getResultIntent().getSerializableExtra("ticket");
        // The edit copies the earlier intent and adds the saved ticket, so nothing asks for sale
        // times; the price changed from 15 to 20 comes back as "2000".
        Activity edit = fillTicket(new Intent(add).putExtra("ticket", runs), "成人票", "20"); // its sale time row is hidden
        assertEquals("2000", ((AddActTicketBean) shadowOf(edit).getResultIntent().getSerializableExtra("ticket")).getTicket_price());
    }

    @Test
    public void publishedActivityAddsAndDeletesTicketTypes() throws Exception {
        TestSteps.signIn("13800009301");
        // Prices here are passed already in hundredths: 1500 is 15 yuan and 500 is 5 yuan.
        String id = Events.publish("手作市集", "成人票", "1500", "1", "儿童票", "500", "1");
        // Holding the backend's own event object lets the later size checks see the changes the
        // screen sends.
        EventPart.Event event = Backend.part(EventPart.class).events.get(0);
        // the publish screen hands over the tickets of info/detail
        ActivityDetailBean detail = JSON.parseObject(Events.post("/api/activity/info/detail", TestSteps.params("activity_id", id))
                .getString("resultInfo"), ActivityDetailBean.class);

        Activity a = Robolectric.buildActivity(EditTicketListActivity.class, new Intent(CommUtils.getContext(), EditTicketListActivity.class)
                .putExtra("activityid", id).putExtra("iscanreturn", "1").putExtra("returninfo", "").putExtra("everyoneinfo", "1")
                .putExtra("tickets", new ArrayList<>(detail.getTickets()))).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_actticket);
        // The list is filled from the passed tickets but still polled until both rows are there.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.tv_actticket_add).performClick();
        Activity t = fillTicket(shadowOf(a).getNextStartedActivityForResult().intent, "家庭票", "30");
        // Once the add screen is finishing, the backend holds three tickets, the new one last with
        // 30 yuan stored as 3000.
        idleUntil(t::isFinishing);
        assertEquals(3, event.tickets.size());
        assertEquals(3000, event.tickets.get(2).price);

        // The second row is deleted; afterwards the family ticket is second on the backend, so the
        // second of the original two tickets was removed.
        TestSteps.laidOut(list).getChildAt(1).findViewById(R.id.tv_itemactticket_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the confirm button's posted work first, then the backend change is polled
        // because the delete request completes asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> event.tickets.size() == 2);
        assertEquals("家庭票", event.tickets.get(1).title);
    }
}
