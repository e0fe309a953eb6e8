/*
 * Drives sign-up from the ticket picker into the form screens and checks what EventPart and the
 * pay order end up with. pick opens the picker, ticks a ticket row, raises the count with the more
 * button, taps next, and builds the form screen from the started Intent. fill types the phone row
 * first and waits for the server's verified mark before typing the name and unit. Free tickets end
 * with a toast and a finish result, and paid ones start the cashier with a pay order. Activities
 * that want one form per ticket use MultySignInfoActivity, with one fragment per person.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.activity.Events;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import backend.AccountPart;
import backend.Backend;
import backend.EventPart;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up and buy tickets with the publisher's form; paid tickets go to the cashier, free ones are confirmed. */
@RunWith(RobolectricTestRunner.class)
public class SignupTicketActivityTest {
    /**
     * Typing this number in the phone row brings the verified mark (see fill), while another
     * number gets a get-code link that needs the image and SMS codes.
     */
    private static final String BUYER = "13800004002";

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /** Picks a ticket type and a count on the ticket screen and answers the started form screen. */
    private static Activity pick(String id, int row, int count) throws Exception {
        return pick(id, row, count, SignupInfoActivity.class).get();
    }

    private static ActivityController<? extends Activity> pick(String id, int row, int count, Class<? extends Activity> formClass) throws Exception {
        Activity a = Robolectric.buildActivity(SignupTicketActivity.class,
                new Intent(CommUtils.getContext(), SignupTicketActivity.class).putExtra("activityid", id)).setup().get();
        RecyclerView tickets = a.findViewById(R.id.rv_signupticket_tickets);
        // Two ticket types were published, so the picker shows two rows.
        TestSteps.idleUntil(() -> tickets.getAdapter().getItemCount() == 2);
        ((CheckBox) TestSteps.laidOut(tickets).getChildAt(row).findViewById(R.id.cb_itemsignupticket_choose)).setChecked(true);
        // The count starts at 1 and each tap on more adds one, so a count of 2 needs one tap.
        for (int i = 1; i < count; i++) a.findViewById(R.id.tv_signupticket_more).performClick();
        a.findViewById(R.id.tv_signupticket_next).performClick();
        Intent form = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(formClass.getName(), form.getComponent().getClassName());
        // The count travels to the form as a string under "buycount".
        assertEquals("" + count, form.getStringExtra("buycount"));
        return Robolectric.buildActivity(formClass, form).setup();
    }

    private static void type(RecyclerView rows, int row, String text) {
        EditText et = TestSteps.laidOut(rows).getChildAt(row).findViewById(R.id.et_itemsignupinfo_input);
        // Focus is taken before typing, as a user's tap would take it, so the row's focus handling
        // runs as it does on a device.
        et.requestFocus();
        et.setText(text);
    }

    /** Fills the rows (姓名, 手机 proved by the server, 单位) as a user types them. */
    private static void fill(Activity form, String name, String unit) throws Exception {
        fill((RecyclerView) form.findViewById(R.id.recyclerview_signupinfo), name, unit);
    }

    private static void fill(RecyclerView list, String name, String unit) throws Exception {
        RecyclerView rows = TestSteps.laidOut(list);
        // The phone row is typed first, and the verified mark it waits for comes from a server
        // round trip.
        type(rows, 1, BUYER);
        View proved = rows.getChildAt(1).findViewById(R.id.iv_itemsignupinfo_verifysuccess);
        TestSteps.idleUntil(() -> proved.getVisibility() == View.VISIBLE);
        type(rows, 0, name);
        type(rows, 2, unit);
    }

    @Test
    public void freeTicketIsConfirmedPaidTicketsGoToTheCashier() throws Exception {
        TestSteps.signIn("13800004001");
        String id = Events.publish("编程马拉松", "免费票", "0", "1", "VIP票", "9900", "1");
        TestSteps.signIn(BUYER);
        EventPart events = Backend.part(EventPart.class);

        // free: a required row left empty is refused, then the sign-up is confirmed
        Activity form = pick(id, 0, 1);
        // The unit row is left empty so that the form is refused as incomplete.
        fill(form, "张三", "");
        form.findViewById(R.id.tv_signupinfo_signup).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertTrue(events.sold.isEmpty());
        // Typing the missing unit into row 2 makes the same form acceptable.
        type(TestSteps.laidOut(form.findViewById(R.id.recyclerview_signupinfo)), 2, "客汇宝");
        form.findViewById(R.id.tv_signupinfo_signup).performClick();
        TestSteps.idleUntil(form::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("true", shadowOf(form).getResultIntent().getStringExtra("finish"));
        EventPart.Sold free = events.sold.get(0);
        assertEquals(3, free.status);
        assertEquals("张三", free.signName);
        assertEquals(BUYER, free.signPhone);
        // Only the extra row goes into signData as JSON; the name and phone are kept in their own
        // fields.
        assertEquals("{\"单位\":\"客汇宝\"}", free.signData);

        // paid: two VIP tickets wait for payment and the cashier gets their order
        Activity paid = pick(id, 1, 2);
        // Two tickets at 9900 fen each show as ¥198.00.
        assertEquals("¥198.00", ((TextView) paid.findViewById(R.id.tv_signupinfo_price)).getText().toString());
        fill(paid, "张三", "客汇宝");
        paid.findViewById(R.id.tv_signupinfo_signup).performClick();
        TestSteps.idleUntil(() -> shadowOf(paid).peekNextStartedActivityForResult() != null);
        Intent cashier = shadowOf(paid).getNextStartedActivityForResult().intent;
        assertEquals(NewareaquanZhifuActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("actpay", cashier.getStringExtra("type"));
        Backend.PayOrder order = Backend.payOrder(cashier.getStringExtra("paydata"));
        // The pay order holds the same 19800 fen and stays unpaid until the cashier pays it.
        assertEquals(19800, order.amountFen);
        assertFalse(order.paid);
        // sold holds the free ticket plus the two VIP ones, and the last waits at status 2 instead
        // of the 3 the free ticket got.
        assertEquals(3, events.sold.size());
        assertEquals(2, events.sold.get(2).status);
    }

    /** A friend's phone gets its SMS code only after the image code drawn for the dialog is typed right. */
    @Test
    public void friendsPhoneNeedsTheRightImageCode() throws Exception {
        TestSteps.signIn("13800004001");
        String id = Events.publish("编程马拉松", "免费票", "0", "1", "VIP票", "9900", "1");
        TestSteps.signIn(BUYER);
        String friend = "13800004003";
        // A friend's number gets the get-code link instead of the verified mark.
        RecyclerView rows = TestSteps.laidOut(pick(id, 0, 1).findViewById(R.id.recyclerview_signupinfo));
        type(rows, 1, friend);
        View getCode = rows.getChildAt(1).findViewById(R.id.tv_itemsignupinfo_getcode);
        // The backend's image codes; the test waits until exactly one is drawn and types that one
        // or a wrong one.
        Map<String, String> drawn = Backend.part(AccountPart.class).captchas;
        for (boolean right : new boolean[]{false, true}) {
            TestSteps.idleUntil(() -> getCode.getVisibility() == View.VISIBLE);
            getCode.performClick();
            Dialog captcha = ShadowDialog.getLatestDialog();
            TestSteps.idleUntil(() -> drawn.size() == 1);
            // In the wrong round 0000 is typed, or 1111 when the drawn code is itself 0000, so the
            // typed code never matches.
            String code = drawn.values().iterator().next();
            ((EditText) captcha.findViewById(R.id.et_dialogimagecode)).setText(right ? code : code.equals("0000") ? "1111" : "0000");
            captcha.findViewById(R.id.btn_dialogimagecode).performClick();
            TestSteps.idleUntil(() -> (right ? "发送成功" : "图形验证码错误").equals(ShadowToast.getTextOfLatestToast()));
            // Only the right round leaves an SMS code recorded for the friend's number.
            assertEquals(right, Backend.lastCode(friend) != null);
        }
    }

    /**
     * An activity that wants one form per ticket: each person's form, also after the screen is turned, is posted in one
     * sign-up; the unit typed last still has the focus when submit is tapped and is sent all the same.
     */
    @Test
    public void everyPersonFillsAForm() throws Exception {
        TestSteps.signIn("13800004011");
        String id = Events.publish("双人舞工作坊", "免费票", "0", "1", "双人票", "0", "1");
        // sign_all "2" makes the activity want one form per ticket, and the refund fields are sent
        // in the same update.
        Events.post("/api/activity/info/update", TestSteps.params("activity_id", id, "refund_setting", "1", "refund_explain", "", "sign_all", "2"));
        TestSteps.signIn(BUYER);

        // Recreating the screen before filling checks that both person fragments come back.
        Activity multy = pick(id, 1, 2, MultySignInfoActivity.class).recreate().get(); // turned before filling
        List<Fragment> people = ((FragmentActivity) multy).getSupportFragmentManager().getFragments();
        // A fragment's view exists only once it is attached, so waiting on the second view means
        // both pages are built.
        TestSteps.idleUntil(() -> people.size() == 2 && people.get(1).getView() != null);
        fill((RecyclerView) people.get(0).getView().findViewById(R.id.recyclerview_multysignupinfo), "张三", "客汇宝");
        RecyclerView second = people.get(1).getView().findViewById(R.id.recyclerview_multysignupinfo);
        fill(second, "李四", "客汇宝");
        // The second person's unit was typed last and is still focused when submit is tapped.
        multy.findViewById(R.id.tv_multysignupinfoact_signup).performClick();
        TestSteps.idleUntil(multy::isFinishing);
        EventPart events = Backend.part(EventPart.class);
        // One sign-up yields two sold tickets, one per person, in form order.
        assertEquals(2, events.sold.size());
        assertEquals("张三", events.sold.get(0).signName);
        assertEquals("李四", events.sold.get(1).signName);
        assertEquals("客汇宝", JSON.parseObject(events.sold.get(1).signData).getString("单位"));
    }

    /** A required multiple choice is refused until an option is ticked; the ticked option is what the organiser gets. */
    @Test
    public void requiredMultipleChoiceNeedsATickedOption() throws Exception {
        TestSteps.signIn("13800004021");
        String id = Events.publish("读书会", "免费票", "0", "1", "VIP票", "9900", "1");
        // Appends the required multiple-choice row, with options 读书 and 旅行, to the default form by
        // replacing the closing bracket of Events.FORM.
        String form = Events.FORM.replace("]", ",{\"title\":\"兴趣\",\"type\":4,\"required\":2,\"params\":\"[\\\"读书\\\",\\\"旅行\\\"]\"}]");
        Events.post("/api/activity/info/update", TestSteps.params("activity_id", id, "sign_info", form));
        TestSteps.signIn(BUYER);
        EventPart events = Backend.part(EventPart.class);

        Activity a = pick(id, 0, 1);
        fill(a, "张三", "客汇宝");
        a.findViewById(R.id.tv_signupinfo_signup).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertTrue(events.sold.isEmpty());
        // The choice row is row 3, after name, phone and unit; option 1 is 旅行.
        RecyclerView choices = TestSteps.row(a.findViewById(R.id.recyclerview_signupinfo), 3).findViewById(R.id.rv_itemsignupinfo_multychoose);
        TestSteps.row(choices, 1).findViewById(R.id.cb_itemsignupinfomultychoose_check).performClick();
        a.findViewById(R.id.tv_signupinfo_signup).performClick();
        TestSteps.idleUntil(a::isFinishing);
        // The stored value is a JSON array listing every option with its ischecked flag, not only
        // the ticked title.
        assertEquals("[{\"ischecked\":false,\"title\":\"读书\"},{\"ischecked\":true,\"title\":\"旅行\"}]",
                JSON.parseObject(events.sold.get(0).signData).getString("兴趣"));
    }

    /** An activity that wants one form per ticket, with a required multiple choice after the text rows. */
    private static String choicesPerPerson() throws Exception {
        TestSteps.signIn("13800004031");
        String id = Events.publish("读书会", "免费票", "0", "1", "双人票", "0", "1");
        String form = Events.FORM.replace("]", ",{\"title\":\"兴趣\",\"type\":4,\"required\":2,\"params\":\"[\\\"读书\\\",\\\"旅行\\\"]\"}]");
        // Combines one form per ticket with the required choice row in a single update.
        Events.post("/api/activity/info/update", TestSteps.params("activity_id", id, "refund_setting", "1", "refund_explain", "", "sign_all", "2", "sign_info", form));
        TestSteps.signIn(BUYER);
        return id;
    }

    /**
     * Finds a checkbox in a person's fragment: the nested option list of form row number row, then
     * its checkbox number option.
     */
    private static View option(Fragment person, int row, int option) {
        RecyclerView choices = TestSteps.row(person.getView().findViewById(R.id.recyclerview_multysignupinfo), row).findViewById(R.id.rv_itemsignupinfo_multychoose);
        return TestSteps.row(choices, option).findViewById(R.id.cb_itemsignupinfomultychoose_check);
    }

    /** On each person's form a required multiple choice is refused until ticked, then stored with the ticked option marked. */
    @Test
    public void eachPersonsRequiredMultipleChoiceNeedsATick() throws Exception {
        String id = choicesPerPerson();
        Activity multy = pick(id, 1, 2, MultySignInfoActivity.class).get();
        List<Fragment> people = ((FragmentActivity) multy).getSupportFragmentManager().getFragments();
        TestSteps.idleUntil(() -> people.size() == 2 && people.get(1).getView() != null);
        for (Fragment person : people) fill((RecyclerView) person.getView().findViewById(R.id.recyclerview_multysignupinfo), "张三", "客汇宝");
        TestSteps.row(people.get(1).getView().findViewById(R.id.recyclerview_multysignupinfo), 0).findViewById(R.id.et_itemsignupinfo_input).requestFocus(); // the unit row keeps its text
        multy.findViewById(R.id.tv_multysignupinfoact_signup).performClick();
        // Both people's text rows are complete but no option is ticked, so submit is refused and
        // nothing is sold.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        EventPart events = Backend.part(EventPart.class);
        assertTrue(events.sold.isEmpty());
        // Ticks 旅行 on each person's form.
        for (Fragment person : people) option(person, 3, 1).performClick();
        multy.findViewById(R.id.tv_multysignupinfoact_signup).performClick();
        TestSteps.idleUntil(multy::isFinishing);
        assertEquals(2, events.sold.size());
        for (EventPart.Sold s : events.sold) {
            JSONObject data = JSON.parseObject(s.signData);
            assertEquals("[{\"ischecked\":false,\"title\":\"读书\"},{\"ischecked\":true,\"title\":\"旅行\"}]", data.getString("兴趣"));
        }
    }

    /** A ticked option on the first person's form is still ticked after paging to the fourth person and back. */
    @Test
    public void tickedOptionOutlastsPagingAway() throws Exception {
        String id = choicesPerPerson();
        // Four people give four form pages.
        Activity multy = pick(id, 1, 4, MultySignInfoActivity.class).get();
        Fragment first = ((FragmentActivity) multy).getSupportFragmentManager().getFragments().get(0);
        TestSteps.idleUntil(() -> first.getView() != null);
        option(first, 3, 1).performClick();
        for (int i = 0; i < 3; i++) multy.findViewById(R.id.tv_multysignupinfoact_next).performClick();
        // After three nexts the fourth person shows; the wait confirms the first person's view is
        // gone, so the tick has to outlast its view.
        TestSteps.idleUntil(() -> first.getView() == null);
        for (int i = 0; i < 3; i++) multy.findViewById(R.id.tv_multysignupinfoact_previous).performClick();
        TestSteps.idleUntil(() -> first.getView() != null);
        // Back on the first page, option 1 is still ticked and option 0 is not.
        assertTrue(((CheckBox) option(first, 3, 1)).isChecked());
        assertFalse(((CheckBox) option(first, 3, 0)).isChecked());
    }
}
