package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrenia.official.kehuibao.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewGroupdetailActivityTest {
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

    private NewGroupdetailActivity open(String ownerFlag) throws InterruptedException {
        NewGroupdetailActivity act = Robolectric.buildActivity(NewGroupdetailActivity.class, new Intent(CommUtils.getContext(),
                NewGroupdetailActivity.class).putExtra("owner", ownerFlag).putExtra("groupid", group.id)).setup().get();
        waitFor(() -> act.findViewById(R.id.rl_newgroupdetail_more).hasOnClickListeners());
        act.findViewById(R.id.rl_newgroupdetail_more).performClick();
        return act;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** GRP-9: a member quits the group from its detail screen; then the owner dissolves it. */
    @Test
    public void memberQuitsThenOwnerDissolves() throws Exception {
        ImTestSupport.signInApp(member.phone);
        NewGroupdetailActivity act = open("0");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_newgroupdetaildialog_exit).performClick();
        confirm();
        assertEquals(MainActivity.class.getName(), next(act).getComponent().getClassName());
        assertFalse(group.has(member));

        ImTestSupport.signInApp(owner.phone);
        NewGroupdetailActivity own = open("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_newgroupdetaildialog_jiesan).performClick();
        confirm();
        assertEquals(MainActivity.class.getName(), next(own).getComponent().getClassName());
        assertNull(ImModel.get().groups.get(group.no));
    }
}
