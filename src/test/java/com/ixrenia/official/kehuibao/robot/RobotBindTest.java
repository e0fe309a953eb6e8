/*
 * Tests robot screens against the in-process backend: the robot list and its search, the robot
 * detail, and binding a robot to one of the user's groups through a chooser dialog fragment found
 * by a tag of a single space. It also covers a group's own robot list, where a robot is unbound
 * and then bound again by its relation code. Setup creates three robots by another user, two with
 * the true flag and one with false, plus one group owned by the signed-in user. Every list count
 * of 2 rests on the false one being left out. Each change is confirmed through confirm and checked
 * on the model's group.robots.
 */
package com.ixrenia.official.kehuibao.robot;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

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

/** Robot list, detail and binding from the chooser; a group's robots: list, unbind, bind by code. */
@RunWith(RobolectricTestRunner.class)
public class RobotBindTest {
    private Backend.User me;
    private RobotPart robots;
    private RobotPart.Robot weather;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        robots = Backend.part(RobotPart.class);
        Backend.User dev = Backend.user("13800002222");
        weather = robots.newRobot(dev, "天气助手", "查询天气", true, "天气");
        robots.newRobot(dev, "翻译助手", "中英互译", true, "翻译");
        // Created with false and no description; the robot list is expected to show only the other
        // two.
        robots.newRobot(dev, "未确认助手", "", false);
        group = ImModel.newGroup(me, "周末骑行群");
    }

    /**
     * Dialogs may be of the AndroidX or the framework AlertDialog class, which share no
     * AlertDialog supertype, so the latest dialog is checked and cast to the right one before its
     * positive button is clicked; RobotServiceTest uses it too.
     */
    static void confirm() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void searchOpenDetailAndBindToMyGroup() throws Exception {
        RobotActivity act = Robolectric.buildActivity(RobotActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerview_robot);
        // The adapter may be set late, so the null check comes before the count of 2.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        EditText search = act.findViewById(R.id.et_robotact);
        search.setText("天气");
        // The keyboard search action filters the list down to one row for this query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The icon in the row opens the detail, which is started with type 1 from this list.
        row(rv, 0).findViewById(R.id.iv_itemrobot_icon).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(RobotDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));

        RobotDetailActivity detail = Robolectric.buildActivity(RobotDetailActivity.class, next).setup().get();
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("查询天气"));
        detail.findViewById(R.id.tv_robotdetail_bind).performClick();
        // The chooser is a DialogFragment added under the one-space tag; the test waits for it,
        // then for its list to show the one group the user has.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(" ") != null);
        DialogFragment chooser = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(" ");
        waitFor(() -> chooser.getView() != null && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter() != null
                && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter().getCount() == 1);
        ListView groups = chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag);
        assertTrue(texts(groups.getAdapter().getView(0, null, groups)).contains("周末骑行群"));
        // getView with no recycled view builds a fresh row, and clicking that row must still
        // select the group before the confirm.
        groups.getAdapter().getView(0, null, groups).performClick();
        confirm();
        // The bind counts as done once the group's robots list holds the robot.
        waitFor(() -> group.robots.contains(weather));
    }

    /** Recreated (rotation) with the bind chooser open, the list shows it again and binds the group chosen on it. */
    @Test
    public void chooserShowsAgainAfterRecreateAndBinds() throws Exception {
        ActivityController<RobotActivity> c = Robolectric.buildActivity(RobotActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.recyclerview_robot);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // The name is read before recreation, since rv and its rows belong to the old activity
        // instance.
        String name = ((TextView) row(rv, 0).findViewById(R.id.tv_itemrobot_name)).getText().toString();
        // The follow button opens the same chooser straight from the list.
        row(rv, 0).findViewById(R.id.tv_itemrobot_follow).performClick();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag(" ") != null);
        // After recreation the chooser is read back from the new instance's fragment manager under
        // the same tag, and its title must still name the robot it was opened for.
        c.recreate();
        DialogFragment chooser = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag(" ");
        waitFor(() -> chooser.getView() != null && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter() != null
                && ((ListView) chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag)).getAdapter().getCount() == 1);
        assertTrue(texts(chooser.getView()).contains("将【" + name + "】绑定到"));
        ListView groups = chooser.getView().findViewById(R.id.lv_robotchoosegroup_frag);
        groups.getAdapter().getView(0, null, groups).performClick();
        confirm();
        // Exactly one robot is bound, and it is the one whose name was read from the first row.
        waitFor(() -> group.robots.size() == 1 && name.equals(group.robots.get(0).app_title));
        // After binding, the chooser is dismissed and no fragment is left under the tag.
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag(" ") == null);
    }

    @Test
    public void groupRobotsUnbindAndBindByCode() throws Exception {
        // The robot is put on the group directly, so the list starts with one entry without a bind
        // through the screens.
        group.robots.add(weather);
        Intent intent = new Intent(CommUtils.getContext(), GroupRobotListActivity.class)
                .putExtra("groupno", group.no).putExtra("type", "group");
        GroupRobotListActivity list = Robolectric.buildActivity(GroupRobotListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview_grouprobotlist);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rv, 0)).contains("天气助手"));
        // The delete control plus confirm unbinds, and both the model and the adapter count are
        // awaited.
        row(rv, 0).findViewById(R.id.tv_grouprobotlist_delete).performClick();
        confirm();
        waitFor(() -> group.robots.isEmpty());
        waitFor(() -> rv.getAdapter().getItemCount() == 0);

        list.findViewById(R.id.rl_groupdetailrobot_bind).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupBindRobotActivity.class.getName(), next.getComponent().getClassName());
        GroupBindRobotActivity bind = Robolectric.buildActivity(GroupBindRobotActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_groupbindrobot)).setText(weather.relation_code);
        bind.findViewById(R.id.tv_groupbindrobot_search).performClick();
        waitFor(() -> texts(bind.findViewById(R.id.ll_groupbindrobot_searchresult)).contains("天气助手"));
        bind.findViewById(R.id.tv_groupbindrobot_bind).performClick();
        confirm();
        waitFor(() -> group.robots.contains(weather));
        // A successful bind closes the bind screen.
        waitFor(bind::isFinishing);
    }
}
