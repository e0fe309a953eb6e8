/*
 * Checks the join screen against two group rules. In the first test, a question is answered
 * wrongly and then rightly. In the second, only a current member's invite code lets a user in.
 * setUp gives each test a fresh group with a notice, join way "2" and a question and answer. The
 * invitation test changes the way to "3". The group's has() method tells whether the signed-in
 * user joined. next returns the chat screen opened after a successful join.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {
    /**
     * The signed-in applicant, checked with group.has before and after each attempt.
     */
    private Backend.User me;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        group = ImModel.newGroup(Backend.user("13800002222"), "读书会");
        group.notice = "每周六晚上读书";
        // Way "2" goes with the question and answer set below. The first test answers that
        // question, and the invitation test overrides the way.
        group.way = "2";
        group.way_question = "本群读哪本书？";
        group.way_answer = "红楼梦";
    }

    /** The preview shows the group; its question answered wrong is refused, answered right joins and opens the chat. */
    @Test
    public void answersTheQuestionAndJoins() throws Exception {
        // An empty "sp" means the join carries no invite code.
        JoinGroupActivity act = Robolectric.buildActivity(JoinGroupActivity.class,
                new Intent(CommUtils.getContext(), JoinGroupActivity.class).putExtra("groupid", group.id).putExtra("sp", "")).setup().get();
        // The group details load after the screen is shown, so the test waits for the title before
        // it reads the notice.
        waitFor(() -> texts(act.findViewById(R.id.tv_joingroup_title)).contains("读书会"));
        assertTrue(texts(act.findViewById(R.id.tv_joingroup_gonggao)).contains("每周六晚上读书"));

        act.findViewById(R.id.rl_joingroup_shenqing).performClick();
        // getLatestDialog can be null until a dialog is shown, so null is checked before looking
        // for the answer field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_dialogjoinquestion) != null);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("本群读哪本书？", ((TextView) question.findViewById(R.id.tv_dialogjoinquestion_title)).getText());
        ((EditText) question.findViewById(R.id.et_dialogjoinquestion)).setText("水浒传");
        question.findViewById(R.id.btn_dialogjoinquestion).performClick();
        // A wrong answer is refused with a toast, and the user stays out of the group.
        waitFor(() -> "答案错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(group.has(me));

        ((EditText) question.findViewById(R.id.et_dialogjoinquestion)).setText("红楼梦");
        question.findViewById(R.id.btn_dialogjoinquestion).performClick();
        Intent chat = next(act);
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        // "firstjoin" is "1" on the chat intent opened right after joining.
        assertEquals("1", chat.getStringExtra("firstjoin"));
        assertEquals(group.no, chat.getStringExtra("groupno"));
        assertTrue(group.has(me));
    }

    /** An invitation-only group needs the invite code ("sp") of someone in it. */
    @Test
    public void invitationOnly() throws Exception {
        // Switches this group to way "3" before any join screen is built.
        group.way = "3";
        Backend.User member = Backend.user("13800003333"), stranger = Backend.user("13800004444");
        group.members.add(member);
        // Tries three codes in turn: none, a stranger's, and a member's. Each gets a fresh join
        // screen, and only the member's code is expected to let the user in.
        for (String sp : new String[]{"", stranger.code, member.code}) {
            JoinGroupActivity act = Robolectric.buildActivity(JoinGroupActivity.class, new Intent(CommUtils.getContext(),
                    JoinGroupActivity.class).putExtra("groupid", group.id).putExtra("sp", sp)).setup().get();
            waitFor(() -> act.findViewById(R.id.rl_joingroup_shenqing).hasOnClickListeners());
            act.findViewById(R.id.rl_joingroup_shenqing).performClick();
            if (sp.equals(member.code)) {
                assertEquals(MiGroupMessageAct.class.getName(), next(act).getComponent().getClassName());
            } else {
                waitFor(() -> "仅限邀请加入".equals(ShadowToast.getTextOfLatestToast()));
                // Clears the toast record, so the next attempt's wait sees its own toast and not
                // the one already shown.
                ShadowToast.reset();
                assertFalse(group.has(me));
            }
        }
        // The last attempt, with the member's code, is what joined the user.
        assertTrue(group.has(me));
    }
}
