/*
 * Checks the owner's member actions on a three-member group. The member list leads to a member's
 * detail screen, where mute, unmute and removal are each confirmed in an AlertDialog. Effects are
 * checked both on the group model and on live message delivery between the two peers, whose sends
 * to the group topic return null when refused.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersActivityTest {
    private ImTestSupport.Peer b, c;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        b = new ImTestSupport.Peer("13800002222");
        c = new ImTestSupport.Peer("13800003333");
        group = ImModel.newGroup(me, "球友群", b.user, c.user);
        GroupTestSupport.imLogin();
    }

    /**
     * Presses the positive button of the latest AlertDialog, which each member action opens before
     * it takes effect.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The owner opens a member from the member list; muting keeps the member's messages from the group,
     * unmuting lets them through again, and a removed member gets no more of the group's messages.
     */
    @Test
    public void ownerMutesUnmutesAndRemovesAMember() throws Exception {
        GroupMembersActivity list = Robolectric.buildActivity(GroupMembersActivity.class, new Intent(CommUtils.getContext(),
                GroupMembersActivity.class).putExtra("groupid", group.id).putExtra("groupno", group.no)).setup().get();
        ListView lv = list.findViewById(R.id.lv_groupmembers);
        // The list holds the owner and both peers, three members.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // The owner, the signed-in user, is shown in the list's header view rather than as a plain
        // row.
        assertTrue(texts(list.findViewById(R.id.tv_headgroupmember_name)).contains("用户1111"));
        View rowB = row(lv, 1);
        assertTrue(texts(rowB).contains(b.user.name));
        rowB.performClick();
        // The detail screen is opened with the member's phone as account and its conNum as id.
        Intent detail = next(list);
        assertEquals(b.user.phone, detail.getStringExtra("account"));
        assertEquals(b.conNum, detail.getStringExtra("id"));

        MemberDetailActivity act = Robolectric.buildActivity(MemberDetailActivity.class, detail).setup().get();
        View mute = act.findViewById(R.id.ll_memberdetail_jinyan), unmute = act.findViewById(R.id.ll_memberdetail_jiechujinyan);
        // A member starts unmuted, so only the mute entry shows.
        waitFor(() -> mute.getVisibility() == View.VISIBLE && unmute.getVisibility() == View.GONE);
        mute.performClick();
        confirm();
        waitFor(() -> unmute.getVisibility() == View.VISIBLE);
        assertTrue(group.muted.contains(b.user));
        // While b is muted the send is refused and c receives nothing.
        assertNull(b.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"禁言中\"}"));
        assertTrue(c.contents("TEXT").isEmpty());

        unmute.performClick();
        confirm();
        waitFor(() -> mute.getVisibility() == View.VISIBLE);
        assertNotNull(b.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"解禁了\"}"));
        // c ends with exactly one text, so the message sent during the mute was not delivered
        // afterwards.
        waitFor(() -> c.contents("TEXT").size() == 1);

        act.findViewById(R.id.ll_memberdetail_tichu).performClick();
        confirm();
        waitFor(act::isFinishing);
        // After removal, messages from the group no longer reach b, and b's own sends are refused.
        assertFalse(group.has(b.user));
        c.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"他走了\"}");
        assertTrue(b.contents("TEXT").isEmpty());
        assertNull(b.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"还在吗\"}"));
    }
}
