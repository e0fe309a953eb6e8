/*
 * Checks the group detail screen's menu dialog and rows, opened by open() with an owner flag: "0"
 * for a member, "1" for the owner. A member quits and the owner dissolves the group, each
 * confirmed through an AlertDialog and followed by a return to MainActivity. The owner's rows
 * start the members, robots and records screens with the group's id and number. The share dialog's
 * WeChat option answers with a not-installed toast, with or without a loaded logo. setUp makes a
 * fresh owner, member and group for each test; each test signs in as whoever acts.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.robot.GroupRobotListActivity;
import com.ixrenia.official.kehuibao.tools.answer.ChooseBindAnswerDialogFragment;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewGroupdetailActivityTest {
    /**
     * Owner and member of the group; each test signs in as one of them before opening the screen.
     */
    private Backend.User owner, member;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        owner = Backend.user("13800002222");
        member = Backend.user("13800001111");
        group = ImModel.newGroup(owner, "车友会", member);
    }

    /**
     * Builds the detail screen for the group and waits until its more button has a listener. The
     * button gets one only after loading. The click then shows the menu dialog that callers reach
     * through getLatestDialog.
     */
    private NewGroupdetailActivity open(String ownerFlag) throws InterruptedException {
        NewGroupdetailActivity act = Robolectric.buildActivity(NewGroupdetailActivity.class, new Intent(CommUtils.getContext(),
                NewGroupdetailActivity.class).putExtra("owner", ownerFlag).putExtra("groupid", group.id)).setup().get();
        waitFor(() -> act.findViewById(R.id.rl_newgroupdetail_more).hasOnClickListeners());
        act.findViewById(R.id.rl_newgroupdetail_more).performClick();
        return act;
    }

    /**
     * Presses the positive button of the latest AlertDialog. This confirms the quit or dissolve
     * asked for just before; with no AlertDialog shown, this throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A member quits the group from its detail screen; then the owner dissolves it and its topic takes nothing. */
    @Test
    public void memberQuitsThenOwnerDissolves() throws Exception {
        // A third member who stays, used after the dissolve to try posting to the group topic.
        ImTestSupport.Peer stay = new ImTestSupport.Peer("13800003333");
        group.members.add(stay.user);
        ImTestSupport.signInApp(member.phone);
        NewGroupdetailActivity act = open("0");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_newgroupdetaildialog_exit).performClick();
        confirm();
        // Quitting returns to the main screen and takes the member out of the group.
        assertEquals(MainActivity.class.getName(), next(act).getComponent().getClassName());
        assertFalse(group.has(member));

        ImTestSupport.signInApp(owner.phone);
        NewGroupdetailActivity own = open("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_newgroupdetaildialog_jiesan).performClick();
        confirm();
        assertEquals(MainActivity.class.getName(), next(own).getComponent().getClassName());
        // Once dissolved, the group is no longer among ImModel's groups under its number.
        assertNull(ImModel.get().groups.get(group.no));
        // A post to the dissolved group's topic gets null back from sendToTopic; this test counts
        // null as the topic taking nothing.
        assertNull(stay.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"还在吗\"}"));
    }

    /** The owner's rows open robots, auto-answer, members and records; share to WeChat says it is not installed. */
    @Test
    public void ownerRowsOpenTheirScreens() throws Exception {
        // Points the logo at a picture packed with the app. This lets the screen load a bitmap as
        // its background; the wait before sharing depends on that.
        group.logo = "android.resource://" + CommUtils.getContext().getPackageName() + "/" + R.mipmap.loadingpic;
        ImTestSupport.signInApp(owner.phone);
        NewGroupdetailActivity act = open("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_newgroupdetaildialog_mate).performClick();
        Intent members = next(act);
        assertEquals(GroupMembersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(group.id, members.getStringExtra("groupid"));
        assertEquals(group.no, members.getStringExtra("groupno"));

        act.findViewById(R.id.ll_newgroupdetail_robot).performClick();
        Intent robots = next(act);
        assertEquals(GroupRobotListActivity.class.getName(), robots.getComponent().getClassName());
        assertEquals(group.no, robots.getStringExtra("groupno"));
        assertEquals("group", robots.getStringExtra("type"));

        act.findViewById(R.id.ll_newgroupdetail_msgrecord).performClick();
        Intent records = next(act);
        assertEquals(GroupchatRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("group", records.getStringExtra("chattype"));
        assertEquals(group.no, records.getStringExtra("chatnumber"));

        act.findViewById(R.id.tv_newgroupdetail_title).performClick();
        act.getSupportFragmentManager().executePendingTransactions();
        // The auto-answer dialog fragment is found under the tag " " (a single space), after
        // pending transactions run.
        assertNotNull((ChooseBindAnswerDialogFragment) act.getSupportFragmentManager().findFragmentByTag(" "));

        // Sharing is tried only after the background logo has loaded as a BitmapDrawable, so this
        // test covers the share path with a logo.
        waitFor(() -> act.findViewById(R.id.ll_background_newgroupdetail).getBackground() instanceof BitmapDrawable);
        act.findViewById(R.id.ll_newgroupdetail_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_weixin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_weixin).performClick();
        // With no WeChat installed in the test device, sharing stops at a toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** Share to WeChat with no logo loaded (the group has none) also says WeChat is not installed. */
    @Test
    public void shareToWeChatWithoutLogo() throws Exception {
        // No logo is set and nothing waits for a background, so sharing takes the path without a
        // loaded logo.
        ImTestSupport.signInApp(owner.phone);
        NewGroupdetailActivity act = open("1");
        act.findViewById(R.id.ll_newgroupdetail_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_weixin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_weixin).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
