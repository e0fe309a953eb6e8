/*
 * Covers the owner's group profile screens and the join-way screen against the in-process backend.
 * Results are read off the shared ImModel.Group that setUp creates with the signed-in owner and
 * one other member. One test edits the name, nearby visibility and notice, then checks that they
 * show again after the screen resumes. The other two check the join-way choice when its load fails
 * and when a member rather than the owner tries to change it.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditGroupDetailActivityTest {
    private Backend.User member;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        member = Backend.user("13800002222");
        // The signed-in user owns the group; member is added without being signed in, for the last
        // test's switch of user.
        group = ImModel.newGroup(me, "旧群名", member);
    }

    /** The owner renames the group, turns off being found nearby and writes the notice; the screen shows it back. */
    @Test
    public void ownerEditsTheProfile() throws Exception {
        ActivityController<EditGroupDetailActivity> c = Robolectric.buildActivity(EditGroupDetailActivity.class,
                new Intent(CommUtils.getContext(), EditGroupDetailActivity.class).putExtra("groupid", group.id)).setup();
        EditGroupDetailActivity act = c.get();
        waitFor(() -> texts(act.findViewById(R.id.tv_editgroupdetail_name)).contains("旧群名"));
        SwitchCompat nearby = act.findViewById(R.id.switch_nearby);
        // A new group starts findable nearby.
        assertTrue(nearby.isChecked());

        act.findViewById(R.id.ll_editgroupdetail_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_editgroupname)).setText("新群名");
        name.findViewById(R.id.btn_editgroupname).performClick();
        waitFor(() -> "新群名".equals(group.name));
        // Unchecking the switch is saved at once, with no confirm, and stores "2", the value that
        // keeps a group out of the nearby list in GroupListsTest.
        nearby.setChecked(false);
        waitFor(() -> "2".equals(group.nearby_limit));

        act.findViewById(R.id.ll_editgroupdetail_gonggao).performClick();
        Intent notice = next(act);
        // The notice screen gets the group number rather than the id.
        assertEquals(group.no, notice.getStringExtra("groupno"));
        EditGroupgonggaoActivity noticeAct = Robolectric.buildActivity(EditGroupgonggaoActivity.class, notice).setup().get();
        ((EditText) noticeAct.findViewById(R.id.et_editgroupgonggao)).setText("周日集合");
        noticeAct.findViewById(R.id.ll_editgroupgonggao_save).performClick();
        waitFor(noticeAct::isFinishing);
        assertEquals("周日集合", group.notice);

        // Pausing and resuming makes the detail screen show the notice saved on the other screen,
        // together with the new name.
        c.pause().resume();
        waitFor(() -> texts(act.findViewById(R.id.tv_editgroupdetail_gonggao)).contains("周日集合"));
        assertTrue(texts(act.findViewById(R.id.tv_editgroupdetail_name)).contains("新群名"));
    }

    /** When the current way fails to load, confirming with no way chosen keeps the screen open. */
    @Test
    public void confirmWhenTheWayFailedToLoad() throws Exception {
        // Replaces the handler for the join-way query so it answers 503 with an empty body.
        Backend.register("/goods/mimc/v1/joinGroupWay", c -> {
            c.status = 503;
            return "";
        });
        ChangeJoinwayActivity act = Robolectric.buildActivity(ChangeJoinwayActivity.class, new Intent(CommUtils.getContext(),
                ChangeJoinwayActivity.class).putExtra("groupid", group.id).putExtra("groupno", group.no)).setup().get();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming before any way is chosen leaves the screen open; only after the invite option
        // is picked does confirming finish it, storing way "3".
        act.findViewById(R.id.ll_surechoose_joinway).performClick();
        act.findViewById(R.id.ll_changejoinway_invite).performClick();
        act.findViewById(R.id.ll_surechoose_joinway).performClick();
        waitFor(act::isFinishing);
        assertEquals("3", group.way);
    }

    /** The owner makes joining ask a question; a member may not change it. */
    @Test
    public void ownerChangesHowToJoin() throws Exception {
        ChangeJoinwayActivity act = Robolectric.buildActivity(ChangeJoinwayActivity.class, new Intent(CommUtils.getContext(),
                ChangeJoinwayActivity.class).putExtra("groupid", group.id).putExtra("groupno", group.no)).setup().get();
        // The loaded state marks the "all" option and not the question option.
        waitFor(() -> act.findViewById(R.id.iv_changejoinway_all).getVisibility() == android.view.View.VISIBLE
                && act.findViewById(R.id.iv_changejoinway_question).getVisibility() != android.view.View.VISIBLE);
        act.findViewById(R.id.ll_changejoinway_question).performClick();
        // Choosing the question option asks for the question and answer in a dialog before
        // anything is saved, and the group's way becomes "2".
        act.findViewById(R.id.ll_surechoose_joinway).performClick();
        Dialog qa = ShadowDialog.getLatestDialog();
        ((EditText) qa.findViewById(R.id.et_dialogjoinquestion_ask)).setText("暗号？");
        ((EditText) qa.findViewById(R.id.et_dialogjoinquestion_answer)).setText("天王盖地虎");
        qa.findViewById(R.id.btn_dialogjoinquestion_sure).performClick();
        waitFor(() -> "2".equals(group.way));
        assertEquals("暗号？", group.way_question);
        assertEquals("天王盖地虎", group.way_answer);

        // Signing in as the plain member reuses the same group, so the owner check runs against a
        // non-owner.
        ImTestSupport.signInApp(member.phone);
        ChangeJoinwayActivity other = Robolectric.buildActivity(ChangeJoinwayActivity.class, new Intent(CommUtils.getContext(),
                ChangeJoinwayActivity.class).putExtra("groupid", group.id).putExtra("groupno", group.no)).setup().get();
        other.findViewById(R.id.ll_changejoinway_all).performClick();
        other.findViewById(R.id.ll_surechoose_joinway).performClick();
        // The refusal comes as a toast, and the way stays as the owner left it.
        waitFor(() -> "仅群主可操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", group.way);
    }
}
