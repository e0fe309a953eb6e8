/*
 * Tests how shared groups and channels are opened depending on membership. One user owns a group
 * that the signed-in user belongs to, another group and a channel. Each lookup starts an activity
 * after an asynchronous step, so every check first waits for a started intent. Members get the
 * chat, scrolled to the shared message where an id is given, and others get the join screen. For
 * the channel, subscribing between two identical calls switches the result from joining to opening
 * it.
 */
package com.ixrenia.official.kehuibao.group;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupchannelJoinUtilsTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /** A shared group or channel opens its chat (at the shared message) for a member, its join screen otherwise. */
    @Test
    public void opensTheChatForMembersAndTheJoinScreenForOthers() throws Exception {
        Backend.User a = TestSteps.signIn("13800001111");
        Backend.User b = Backend.user("13800002222");
        // Only the first group lists A as a member; the channel starts without A as a subscriber.
        ImModel.Group mine = ImModel.newGroup(b, "我在的群", a);
        ImModel.Group other = ImModel.newGroup(b, "别人的群");
        ImModel.Channel channel = ImModel.newChannel(b, "别人的频道", "0");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupchannelJoinUtils utils = new GroupchannelJoinUtils(host);

        // As a member, A gets the group chat, with the message id passed on as "scrollmsgid".
        utils.getJoinGroupScroll(mine.no, "SP1", "m-9");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(mine.id, chat.getStringExtra("groupid"));
        assertEquals("m-9", chat.getStringExtra("scrollmsgid"));

        // Not a member, A gets the join screen, with "SP1" forwarded as the "sp" extra.
        utils.getJoinGroup(other.no, "SP1");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent join = shadowOf(host).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("SP1", join.getStringExtra("sp"));

        // The first channel call must give the join screen, since A is not subscribed yet.
        utils.getJoinChannelScroll(channel.no, "SP1", "m-3");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(JoinChannelActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // After subscribing, the identical call must open the channel itself, so membership is
        // checked on each call.
        channel.subscribers.add(a);
        utils.getJoinChannelScroll(channel.no, "SP1", "m-3");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(channel.no, open.getStringExtra("channelno"));
    }
}
