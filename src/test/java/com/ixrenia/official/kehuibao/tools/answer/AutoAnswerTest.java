/*
 * Robolectric tests that drive the auto-answer screens against an in-process Backend and check
 * what they did by reading RobotPart's lists (answerTypes, answerBindings and each type's pairs).
 * setUp gives every test an empty backend, a signed-in user and exactly one group, so each chooser
 * list is expected to hold one entry. Each test opens AnswerHomeActivity, AnswerListActivity,
 * BindedAnswerGroupActivity or AnswerHomeFragment and clicks through it. Dialogs are found with
 * ShadowDialog's latest dialog, so fillDialog and confirm must come right after the click that
 * opens one. The bind chooser is a DialogFragment found by the tag " ", and waitFor polls until
 * each asynchronous result shows.
 */
package com.ixrenia.official.kehuibao.tools.answer;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.robot.RobotServiceTest;

import backend.Backend;
import backend.ImModel;
import backend.RobotPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Question types and binding one to a group; keyword/answer pairs of a type; groups bound to a type. */
@RunWith(RobolectricTestRunner.class)
public class AutoAnswerTest {
    private Backend.User me;
    /**
     * Holds the answer types and bindings. Tests seed it directly when the add dialog is not what
     * they test, and read it to see what the screens sent.
     */
    private RobotPart part;
    /**
     * The user's only group, so the bind chooser's group list is expected to have exactly one row.
     */
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        // Reset after start empties the backend, so counts such as getItemCount() == 1 do not
        // depend on what earlier tests created.
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        part = Backend.part(RobotPart.class);
        group = ImModel.newGroup(me, "周末骑行群");
    }

    /** Types {@code text} into the latest dialog's fields and presses its sure button. */
    private static void fillDialog(int sure, int[] fields, String... text) {
        // Relies on the dialog opened by the caller's last click being the most recent one; an
        // older dialog would be filled instead.
        Dialog d = ShadowDialog.getLatestDialog();
        // Fields and texts pair up by index, so text needs at least fields.length entries or the
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) ((EditText) d.findViewById(fields[i])).setText(text[i]);
        // Sure is pressed only after every field is filled, because the dialog reads the fields
        // when it is pressed.
        d.findViewById(sure).performClick();
    }

    /**
     * Casts to the framework AlertDialog, so a confirmation shown as another dialog type would
     * throw ClassCastException here.
     */
    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void typesAddEditBindAndDelete() throws Exception {
        // The steps run in a fixed order on row 0: add, rename, bind, open the bound groups,
        // delete. Each step needs the state the step before left.
        AnswerHomeActivity act = Robolectric.buildActivity(AnswerHomeActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_answerhomeact);
        act.findViewById(R.id.tv_answerhomeact_add).performClick();
        fillDialog(R.id.tv_dialogaddanswertype_sure, new int[]{R.id.et_dialogaddanswertype_content}, "售后问题");
        // The adapter is set and filled asynchronously, so it may still be null when this check
        // first runs.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals("售后问题", part.answerTypes.get(0).title);

        row(rv, 0).findViewById(R.id.tv_itemanswertype_edit).performClick();
        fillDialog(R.id.tv_dialogaddanswertype_sure, new int[]{R.id.et_dialogaddanswertype_content}, "售后");
        waitFor(() -> "售后".equals(part.answerTypes.get(0).title));
        // Waits for the row view as well as the backend, so the next click on row 0 lands on the
        // refreshed row and not a stale one.
        waitFor(() -> rv.getLayoutManager().findViewByPosition(0) != null
                && "售后".equals(((android.widget.TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_itemanswertype_title)).getText().toString()));

        row(rv, 0).findViewById(R.id.tv_itemanswertype_bind).performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag(" ") != null);
        DialogFragment chooser = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(" ");
        // Count 1 is the single group from setUp; the list's adapter appears only after the
        // chooser's view is built.
        waitFor(() -> chooser.getView() != null && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter() != null
                && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter().getCount() == 1);
        ListView groups = chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag);
        // getView(0, null, groups) builds a detached row and clicks it. The test relies on that
        // row's own click listener to pick the group, not on ListView item clicks.
        groups.getAdapter().getView(0, null, groups).performClick();
        confirm();
        waitFor(() -> part.answerBindings.size() == 1);
        // The binding records the group's no, not its id.
        assertEquals(group.no, part.answerBindings.get(0).groupNo);

        row(rv, 0).findViewById(R.id.tv_itemanswertype_bindedgroup).performClick();
        // Read without waitFor, so this expects the start to happen within the click itself.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BindedAnswerGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(part.answerTypes.get(0).id, next.getStringExtra("id"));

        row(rv, 0).findViewById(R.id.tv_itemanswertype_delete).performClick();
        confirm();
        // Deleting the type must also drop its binding, so both lists end up empty.
        waitFor(() -> part.answerTypes.isEmpty() && part.answerBindings.isEmpty());
    }

    /** Recreated (rotation) with the bind chooser open, the types screen shows it again and binds the type to the group chosen on it. */
    @Test
    public void bindChooserShowsAgainAfterRecreate() throws Exception {
        RobotPart.AnswerType type = part.newAnswerType(me, "售后");
        ActivityController<AnswerHomeActivity> c = Robolectric.buildActivity(AnswerHomeActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_answerhomeact);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        row(rv, 0).findViewById(R.id.tv_itemanswertype_bind).performClick();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag(" ") != null);
        // recreate destroys the activity and builds a new one. c.get() now returns the new
        // instance, so the chooser is looked up again in its fragment manager.
        c.recreate();
        DialogFragment chooser = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag(" ");
        waitFor(() -> chooser.getView() != null && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter() != null
                && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter().getCount() == 1);
        // The chooser's heading names the type, which shows that the type it was opened for came
        // through the recreation.
        assertTrue(texts(chooser.getView()).contains("将【售后】绑定到"));
        ListView groups = chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag);
        groups.getAdapter().getView(0, null, groups).performClick();
        confirm();
        waitFor(() -> part.answerBindings.size() == 1);
        assertEquals(group.no, part.answerBindings.get(0).groupNo);
        assertEquals(type.id, part.answerBindings.get(0).typeId);
        // After the confirm, the chooser is dismissed and not left restored.
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag(" ") == null);
    }

    /** The page of types whose load-more failed comes with the next pull up. */
    @Test
    public void typesPageThatFailedComesWithTheNextPull() throws Exception {
        // Eleven types: the first page shows 10, and one remains for page two.
        for (int i = 0; i < 11; i++) part.newAnswerType(me, "类型" + i);
        AnswerHomeActivity act = Robolectric.buildActivity(AnswerHomeActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_answerhomeact);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Makes the type-list endpoint answer 503, so the next load-more fails.
        Backend.register("/api/problemType/getProblemTypeList", c -> {
            c.status = 503;
            return "";
        });
        pullUp(act.findViewById(R.id.smartrefresh_answerhomeact), rv);
        // Re-registers RobotPart's routes, so the second pull is served normally.
        part.register();
        pullUp(act.findViewById(R.id.smartrefresh_answerhomeact), rv);
        // 10 from page one plus the single type on page two: the failed try neither skipped nor
        // duplicated that page.
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    private static void pullUp(android.view.View layout, RecyclerView rv) throws Exception {
        // Scrolls far past the end so the list sits at its bottom, which a load-more pull needs.
        rv.scrollBy(0, 100000);
        // A negative distance drags upward, the load-more direction.
        RobotServiceTest.pull(layout, -400);
    }

    @Test
    public void pairsAddEditDelete() throws Exception {
        RobotPart.AnswerType type = part.newAnswerType(me, "售后");
        Intent intent = new Intent(CommUtils.getContext(), AnswerListActivity.class).putExtra("id", type.id).putExtra("title", type.title);
        AnswerListActivity act = Robolectric.buildActivity(AnswerListActivity.class, intent).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerview_answerlist);
        // Field order matches the text order passed below: keyword, then answer.
        int[] fields = {R.id.et_dialogaddanswer_key, R.id.et_dialogaddanswer_answer};
        act.findViewById(R.id.tv_answerlist_add).performClick();
        fillDialog(R.id.tv_dialogaddanswer_sure, fields, "退货", "七天内可退");
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rv, 0)).contains("七天内可退"));

        row(rv, 0).findViewById(R.id.tv_itemanswerlist_edit).performClick();
        fillDialog(R.id.tv_dialogaddanswer_sure, fields, "退货", "十五天内可退");
        // Each pair is a String[] of id, keyword and answer, so index 2 holds the edited answer.
        waitFor(() -> "十五天内可退".equals(type.pairs.get(0)[2]));

        row(rv, 0).findViewById(R.id.tv_itemanswerlist_delete).performClick();
        confirm();
        waitFor(() -> type.pairs.isEmpty());
    }

    /** Pulled up past two pages of pairs to a page that came back empty (some deleted meanwhile), the loaded pairs stay listed, no "no data" view over them. */
    @Test
    public void pullingUpToAnEmptyPageKeepsThePairs() throws Exception {
        RobotPart.AnswerType type = part.newAnswerType(me, "售后");
        // Ids 900–924 are numeric strings so the removal below can select by parsed value.
        for (int i = 0; i < 25; i++) type.pairs.add(new String[]{"" + (900 + i), "关键词" + i, "回复" + i});
        Intent intent = new Intent(CommUtils.getContext(), AnswerListActivity.class).putExtra("id", type.id).putExtra("title", type.title);
        AnswerListActivity act = Robolectric.buildActivity(AnswerListActivity.class, intent).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerview_answerlist);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        pullUp(act.findViewById(R.id.smartrefresh_answerlist), rv);
        // Pages hold 10 pairs: the first load shows 10, and one pull adds the second page.
        assertEquals(20, rv.getAdapter().getItemCount());
        type.pairs.removeIf(p -> Integer.parseInt(p[0]) >= 920); // 20 pairs left, so the third page is empty
        pullUp(act.findViewById(R.id.smartrefresh_answerlist), rv);
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rv.getVisibility());
        // The "no data" view stays hidden because pairs are already listed, even though the last
        // page was empty.
        assertEquals(View.GONE, act.findViewById(R.id.rl_nodata_answerlist).getVisibility());
    }

    @Test
    public void boundGroupsOpenAndUnbind() throws Exception {
        RobotPart.AnswerType type = part.newAnswerType(me, "售后");
        // Bound directly in the backend, so the screen only has to list the binding and not create
        // it.
        part.bindAnswerType(me, type, group.no, group.name);
        Intent intent = new Intent(CommUtils.getContext(), BindedAnswerGroupActivity.class).putExtra("id", type.id).putExtra("title", type.title);
        BindedAnswerGroupActivity act = Robolectric.buildActivity(BindedAnswerGroupActivity.class, intent).setup().get();
        assertEquals("售后", ((android.widget.TextView) act.findViewById(R.id.tv_bindedanswergroupact_title)).getText().toString());
        RecyclerView rv = act.findViewById(R.id.recyclerview_bindedanswergroupact);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rv, 0)).contains("周末骑行群"));
        row(rv, 0).performClick();
        // The chat start is awaited with peek, which leaves it queued for the read on the next
        // line.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.no, chat.getStringExtra("groupno"));

        // Unbind sits on the row; a click on the row itself opens the chat instead.
        row(rv, 0).findViewById(R.id.tv_tv_itembindedanswergroup_unbind).performClick();
        confirm();
        waitFor(() -> part.answerBindings.isEmpty());
    }

    /** AnswerHomeFragment (its only host was the old native home) in a plain activity, recreated (rotation) with the chooser open: a type bound from it. */
    @Test
    public void fragmentBindsATypeToAChannel() throws Exception {
        ImModel.Channel channel = ImModel.newChannel(me, "本地活动频道", "0");
        part.newAnswerType(me, "活动报名");
        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        AnswerHomeFragment home = new AnswerHomeFragment();
        // Added through a controller held by the test, not ToolsTestSupport.host, so the host can
        // be recreated below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView rv = home.getView().findViewById(R.id.rv_answerhome);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        row(rv, 0).findViewById(R.id.tv_itemanswertype_bind).performClick();
        // The fragment shows the chooser in its child fragment manager, not the activity's.
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag(" ") != null);
        host.recreate();
        // After recreation a new AnswerHomeFragment sits in android.R.id.content; home is the
        // destroyed one, so the chooser is looked up through the new one.
        AnswerHomeFragment again = (AnswerHomeFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        DialogFragment chooser = (DialogFragment) again.getChildFragmentManager().findFragmentByTag(" ");
        waitFor(() -> chooser.getView() != null);
        // Switches the chooser to its channel list; count 1 below is the single channel created
        // above.
        chooser.getView().findViewById(R.id.tv_robotbinddialog_channel).performClick();
        waitFor(() -> chooser.getView().findViewById(R.id.lv_robotchoosechannel_frag) != null
                && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosechannel_frag)).getAdapter() != null
                && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosechannel_frag)).getAdapter().getCount() == 1);
        ListView channels = chooser.getView().findViewById(R.id.lv_robotchoosechannel_frag);
        channels.getAdapter().getView(0, null, channels).performClick();
        confirm();
        waitFor(() -> part.answerBindings.size() == 1);
        // A channel binding stores the channel's no in the same groupNo field used for groups.
        assertEquals(channel.no, part.answerBindings.get(0).groupNo);
        assertEquals(part.answerTypes.get(0).id, part.answerBindings.get(0).typeId);
    }
}
