/*
 * Drives two robot screens against the in-process Backend: the wake-word picker that a group
 * chat's robot control opens, and the wake-words screen reached by a robot's app id. setUp resets
 * the Backend and signs in the same account before each test, so robots and groups made in one
 * test never reach the next. The picker test also follows the picker's bind-robot entry through to
 * the group's robot list.
 */
package com.ixrenia.official.kehuibao.robot;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.robot.myrobot.WakeWordsActivity;

import backend.Backend;
import backend.ImModel;
import backend.RobotPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wake-word picker of a group chat; a robot's wake words (the developer's own robot only). */
@RunWith(RobolectricTestRunner.class)
public class RobotWordsTest {
    /**
     * The signed-in account, set anew by setUp; it owns the group in the first test and the robot
     * in the second.
     */
    private Backend.User me;
    private RobotPart robots;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        robots = Backend.part(RobotPart.class);
    }

    /** The group chat's robot control lists the group's wake words; the chosen one goes into the input field. */
    @Test
    public void groupChatTakesTheChosenWakeWord() throws Exception {
        ImModel.Group group = ImModel.newGroup(me, "周末骑行群");
        // The robot carries two wake words in this order, so the picker should list two rows and
        // row 1 should hold the second word.
        group.robots.add(robots.newRobot(Backend.user("13800002222"), "天气助手", "", true, "查天气", "明日天气"));
        Intent intent = new Intent(CommUtils.getContext(), MiGroupMessageAct.class).putExtra("groupno", group.no);
        MiGroupMessageAct chat = Robolectric.buildActivity(MiGroupMessageAct.class, intent).setup().get();
        waitFor(() -> texts(chat.findViewById(R.id.tv_migroup_title)).contains(group.name));
        chat.findViewById(R.id.tv_migroup_robot).performClick();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("robotwords") != null);
        // The picker's rows are read from the dialog fragment's own view, found through its tag,
        // not from the activity's views.
        View picker = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("robotwords")).requireView();
        RecyclerView rv = picker.findViewById(R.id.recyclerview_robotkeywords);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View second = row(rv, 1);
        assertEquals("明日天气\n", texts(second.findViewById(R.id.tv_robotkeyworditem_key)));
        // Tapping the row puts the bare word into the chat's message field, without the trailing
        // line break that the row's text carries.
        second.findViewById(R.id.ll_robotkeywordsitem).performClick();
        assertEquals("明日天气", ((EditText) chat.findViewById(R.id.et_migroup_message)).getText().toString());

        ImTestSupport.later(100);
        // The control is tapped again to reopen the picker, this time to follow its bind-robot
        // entry instead of a word.
        chat.findViewById(R.id.tv_migroup_robot).performClick();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("robotwords") != null);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("robotwords")).requireView()
                .findViewById(R.id.ll_bindrobot).performClick();
        // The next screen gets the same group number, so the robot list it opens belongs to this
        // group.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupRobotListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(group.no, next.getStringExtra("groupno"));
    }

    @Test
    public void wakeWordsOfMyRobotOnly() throws Exception {
        // Owned by the signed-in user and made with false where the other robot gets true; the
        // screen must still open it because it is mine.
        RobotPart.Robot mine = robots.newRobot(me, "我的助手", "", false, "你好");
        RobotPart.Robot other = robots.newRobot(Backend.user("13800002222"), "天气助手", "", true, "天气");
        Intent intent = new Intent(CommUtils.getContext(), WakeWordsActivity.class).putExtra("appid", mine.app_id);
        Robolectric.buildActivity(WakeWordsActivity.class, intent).setup();
        // Here the expected outcome is no toast, and an absence can't be polled for, so the test
        // sleeps and runs pending work to give a late toast time to appear before checking.
        Thread.sleep(500);
        ImTestSupport.later(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same intent is reused with the other developer's app id; that robot isn't mine, so
        // the screen reports it as not found.
        intent.putExtra("appid", other.app_id);
        Robolectric.buildActivity(WakeWordsActivity.class, intent).setup();
        waitFor(() -> "未找到该机器人".equals(ShadowToast.getTextOfLatestToast()));
    }
}
