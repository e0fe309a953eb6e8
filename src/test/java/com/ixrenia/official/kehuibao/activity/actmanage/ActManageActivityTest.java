/*
 * Exercises the organiser's management screen for one activity: its dashboard tab, its joiner tab,
 * and check-in by scanned QR code. Each test runs against the in-process Backend, whose EventPart
 * holds the sold tickets in sign-up order. Tests publish as one user, sign up as others, and sign
 * back in as the publisher before opening the screen. Helpers open the screen by activity id, read
 * a TextView's text, answer the joiner detail screen a row starts and confirm its dialog, and feed
 * scanned text back as the capture screen's result.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.activity.Events;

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
import org.robolectric.shadows.ShadowToast;

/** Managing an activity (dashboard, joiners, approve and refuse) and checking in a ticket by scanning its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ActManageActivityTest {
    /**
     * Taken in setUp so that tests can read the sold tickets and their status after the screen has
     * acted.
     */
    private EventPart events;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        events = Backend.part(EventPart.class);
    }

    /**
     * Returns the controller rather than the activity, so that a test can recreate the screen.
     */
    private static ActivityController<ActManageActivity> open(String id) {
        return Robolectric.buildActivity(ActManageActivity.class,
                new Intent(CommUtils.getContext(), ActManageActivity.class).putExtra("activityid", id)).setup();
    }

    private static Activity manage(String id) {
        return open(id).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the joiner detail that a row of the joiner tab opens, and decides it in its dialog. */
    private static void decide(Activity manage, RecyclerView joiners, int row, int button) throws Exception {
        // A row click only records the started Intent, so the detail screen is built here from
        // that Intent.
        TestSteps.laidOut(joiners).getChildAt(row).performClick();
        Activity detail = Robolectric.buildActivity(ActJoinerDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        detail.findViewById(button).performClick();
        // The decision takes effect only once confirmed. Waiting for the detail screen to finish
        // means the backend call has returned.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(detail::isFinishing);
    }

    @Test
    public void dashboardJoinersApproveAndRefuse() throws Exception {
        TestSteps.signIn("13800006001");
        String id = Events.publish("创业沙龙", "审核票", "0", "2");
        TestSteps.signIn("13800006002");
        Events.signUp(id, "审核票", 1, "钱一");
        TestSteps.signIn("13800006003");
        Events.signUp(id, "审核票", 1, "孙二");
        TestSteps.signIn("13800006001");

        Activity a = manage(id);
        // Two pending sign-ups make the examine count 2, and waiting on that count means the
        // dashboard data has loaded.
        idleUntil(() -> "2".equals(text(a, R.id.tv_actmanagedata_examine)));
        assertEquals("创业沙龙", text(a, R.id.tv_actmanagedata_acttheme));
        assertEquals("未开始", text(a, R.id.tv_actmanagedata_state));
        assertEquals("2", text(a, R.id.tv_actmanagedata_signupcount));
        a.findViewById(R.id.ll_actmanagedata_allticketcount).performClick();
        Intent money = shadowOf(a).getNextStartedActivity();
        assertEquals(ActTicketMoneyActivity.class.getName(), money.getComponent().getClassName());
        assertEquals(id, money.getStringExtra("activityid"));

        a.findViewById(R.id.ll_actmanage_joiner).performClick();
        RecyclerView joiners = a.findViewById(R.id.recyclerview_actmanagejoinerfrag);
        idleUntil(() -> joiners.getAdapter() != null && joiners.getAdapter().getItemCount() == 2);
        // 孙二 signed up last and appears first, so the joiners are listed newest first.
        assertEquals("孙二", ((TextView) TestSteps.laidOut(joiners).getChildAt(0).findViewById(R.id.tv_itemactjoiner_name)).getText().toString());
        // Row 0 (孙二) is approved and row 1 (钱一) is refused, which gives sold[1] status 3 and
        // sold[0] status 5.
        decide(a, joiners, 0, R.id.rl_actjoinerdetail_agree);
        decide(a, joiners, 1, R.id.rl_actjoinerdetail_refuse);
        assertEquals(5, events.sold.get(0).status); // 钱一 refused
        assertEquals(3, events.sold.get(1).status); // 孙二 approved (free: to attend)
    }

    /** Turned (recreated), the screen shows the activity's data and its joiners again, and a joiner can still be decided. */
    @Test
    public void recreatedScreenShowsBothTabsAgain() throws Exception {
        TestSteps.signIn("13800006021");
        String id = Events.publish("创业沙龙", "审核票", "0", "2");
        TestSteps.signIn("13800006022");
        Events.signUp(id, "审核票", 1, "钱一");
        TestSteps.signIn("13800006021");

        ActivityController<ActManageActivity> screen = open(id);
        idleUntil(() -> "1".equals(text(screen.get(), R.id.tv_actmanagedata_examine)));
        // recreate() rebuilds the activity as a configuration change would. The new instance must
        // load its data itself, which is why the count is awaited again.
        Activity a = screen.recreate().get();
        idleUntil(() -> "1".equals(text(a, R.id.tv_actmanagedata_examine)));
        assertEquals("创业沙龙", text(a, R.id.tv_actmanagedata_acttheme));
        a.findViewById(R.id.ll_actmanage_joiner).performClick();
        RecyclerView joiners = a.findViewById(R.id.recyclerview_actmanagejoinerfrag);
        idleUntil(() -> joiners.getAdapter() != null && joiners.getAdapter().getItemCount() == 1);
        decide(a, joiners, 0, R.id.rl_actjoinerdetail_agree);
        assertEquals(3, events.sold.get(0).status);
    }

    /**
     * Pulling up the pending joiners while the list is refused asks for the same page again; when the next page has
     * come back empty, the rows stay loaded, no "no data" view over them.
     */
    @Test
    public void pullingUpToAnEmptyPageKeepsTheJoiners() throws Exception {
        TestSteps.signIn("13800006031");
        String id = Events.publish("创业沙龙", "审核票", "0", "2", "团体票", "0", "2");
        TestSteps.signIn("13800006032");
        // 钱一 takes 5 + 5 tickets of the reviewed type plus one group ticket, 11 pending in all, so
        // the joiner list's first page holds 10.
        Events.signUp(id, "审核票", 5, "钱一");
        Events.signUp(id, "审核票", 5, "钱一");
        Events.signUp(id, "团体票", 1, "钱一");
        TestSteps.signIn("13800006031");

        Activity a = manage(id);
        RecyclerView joiners = a.findViewById(R.id.recyclerview_actmanagejoinerfrag);
        idleUntil(() -> "11".equals(text(a, R.id.tv_actmanagedata_examine)) && joiners.getAdapter().getItemCount() == 10);
        // The first dashboard row's examine-now link reloads the joiner tab with only the pending
        // joiners.
        TestSteps.laidOut(a.findViewById(R.id.recyclerview_actmanagedata)).getChildAt(0).findViewById(R.id.tv_itemactmanagedata_examinenow).performClick();
        idleUntil(() -> joiners.getAdapter().getItemCount() == 10); // the first page of the pending ones
        // meanwhile one is approved elsewhere, so the second page of pending joiners is empty
        assertEquals("0000", Events.post("/api/activity/info/ticket/check",
                TestSteps.params("id", "" + events.sold.get(0).id, "pass", "1")).getString("resultCode"));
        // Approving one of the 11 leaves 10 pending, exactly one page, so page 2 now comes back
        // empty.
        View refresh = a.findViewById(R.id.smartrefresh_actmanagejoinerfrag);
        // each refused pull ends its spinner and the next asks for the same page again
        assertEquals(Arrays.asList("2", "2", "2"), Events.refusedPullsAsk(joiners, refresh, "/api/activity/info/tickets"));
        // The rows are laid out again before this pull, which is served normally and returns the
        // empty page 2.
        TestSteps.laidOut(joiners);
        Events.pullUp(refresh);
        // The 10 loaded rows stay and the no-data view stays GONE, because an empty next page does
        // not mean an empty list.
        assertEquals(10, joiners.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, joiners.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_actmanagejoinerfrag).getVisibility());
    }

    /** Scans a ticket as the capture screen returns it. */
    private static void scan(Activity a, String text) {
        a.findViewById(R.id.ll_actmanage_scan).performClick();
        // The capture screen is started for a result, and its intent is kept so the faked scan can
        // be routed back to it.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity(); // the same start, in the list of all starts
        assertEquals(CustomCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // receiveResult delivers the scanned text under Intents.Scan.RESULT as if the capture
        // screen had returned it.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
    }

    @Test
    public void checksInTicketOnceAndRefusesForeignOnes() throws Exception {
        TestSteps.signIn("13800006011");
        String other = Events.publish("别人的活动", "门票", "0", "1");
        TestSteps.signIn("13800006012");
        String id = Events.publish("音乐节", "门票", "0", "1");
        TestSteps.signIn("13800006013");
        Events.signUp(other, "门票", 1, "周三");
        Events.signUp(id, "门票", 1, "吴四");
        // The buyer holds one ticket for another publisher's activity and one for this one:
        // sold[0] is the foreign ticket and sold[1] is this activity's.
        EventPart.Sold foreign = events.sold.get(0), mine = events.sold.get(1);
        TestSteps.signIn("13800006012");

        Activity a = manage(id);
        // Scanning the ticket's subno starts the result screen, which is then built from the
        // started Intent.
        scan(a, mine.subno);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity result = Robolectric.buildActivity(VerifyTicketResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("有效票", text(result, R.id.tv_verifyticketresult_state));
        assertEquals("吴四", text(result, R.id.tv_verifyticketresult_name));
        assertEquals("免费", text(result, R.id.tv_verifyticketresult_price));
        // The first valid check-in moves the ticket from status 3 to 4.
        assertEquals(4, mine.status);

        // A second scan of the same ticket is reported as a repeat check.
        scan(a, mine.subno);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity again = Robolectric.buildActivity(VerifyTicketResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("重复验票", text(again, R.id.tv_verifyticketresult_state));

        // A ticket for another publisher's activity is refused with a toast, and its status stays
        // at 3.
        scan(a, foreign.subno);
        idleUntil(() -> "不是本人活动的门票".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, foreign.status);
    }
}
