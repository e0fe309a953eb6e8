/*
 * Robolectric tests of ChannelActivity against a local Backend and IM model. Before each test, the
 * user signs in, a separate Peer owns a new channel, and the signed-in user is passed as a further
 * member. open() launches the screen by channel number and waits for the title, and tests call it
 * again after changing channel fields. The first test covers several things: delivery only to
 * subscribers, an input bar hidden until allow_chat is "1", menu buttons posting to the message's
 * URL, and text and voice sending. The second covers the "@" group picker.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.group.frag.AtChooseDialogFragment;

import backend.Backend;
import backend.ImModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    private Backend.User a;
    private ImTestSupport.Peer owner;
    private ImModel.Channel channel;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        a = TestSteps.signIn("13800001111");
        owner = new ImTestSupport.Peer("13800003333");
        channel = ImModel.newChannel(owner.user, "本地活动频道", "0", a);
    }

    /**
     * The title appearing means the channel was loaded for channel.no. A fresh screen built here
     * reads any channel fields changed since the last one.
     */
    private ChannelActivity open() throws InterruptedException {
        Intent intent = new Intent(CommUtils.getContext(), ChannelActivity.class).putExtra("channelno", channel.no);
        ChannelActivity act = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        waitFor(() -> texts(act.findViewById(R.id.tv_channel_title)).contains(channel.title));
        return act;
    }

    /**
     * The owner posts and the subscribers receive (no one else), with the message's quick-menu buttons posting
     * to the URL it carries; a subscriber can write (and send a voice) only once the channel allows chat.
     */
    @Test
    public void ownerPostsSubscribersReadAndWriteWhereAllowed() throws Exception {
        // Only sub is added as a subscriber; outsider never is, so outsider must receive nothing.
        ImTestSupport.Peer sub = new ImTestSupport.Peer("13800004444"), outsider = new ImTestSupport.Peer("13800005555");
        channel.subscribers.add(sub.user);
        List<Map<String, String>> menuCalls = new CopyOnWriteArrayList<>();
        // Registers a local handler that records the params of each menu-button request and
        // answers "ok".
        Backend.register("/robot/menu", c -> {
            menuCalls.add(c.params);
            return "ok";
        });
        ChannelActivity act = open();
        // While allow_chat is not set, the input bar stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.ll_channel_input).getVisibility());

        // The message JSON carries content, a url on the local backend and one button whose d
        // value is signup. The returned message id is checked against the button's request.
        String msgId = owner.sendToTopic(channel.id, channel.no, true, "TEXT",
                "{\"content\":\"周六报名\",\"url\":\"" + Backend.BASE + "/robot/menu\",\"btn\":[{\"t\":\"报名\",\"d\":\"signup\"}]}");
        RecyclerView rv = act.findViewById(R.id.rv_channel);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertTrue(texts(row).contains("周六报名"));
        assertEquals(1, sub.received.size());
        assertTrue(outsider.received.isEmpty());
        // While chat is not allowed, a subscriber's own send to the channel is refused, and
        // sendToTopic returns null.
        assertNull(sub.sendToTopic(channel.id, channel.no, true, "TEXT", "{\"content\":\"不许说\"}"));
        RecyclerView menu = row.findViewById(R.id.rv_imsg_menu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(0) != null);
        View button = menu.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(button).contains("报名"));
        // The click posts the button's d value, the channel number and the message id to the url
        // carried by the message.
        button.performClick();
        waitFor(() -> menuCalls.size() == 1);
        assertEquals("signup", menuCalls.get(0).get("d"));
        assertEquals(channel.no, menuCalls.get(0).get("no"));
        assertEquals(msgId, menuCalls.get(0).get("id"));
        // Finished so the screen can be opened again with allow_chat set to "1".
        act.finish();

        channel.allow_chat = "1";
        ChannelActivity again = open();
        waitFor(() -> again.findViewById(R.id.ll_channel_input).getVisibility() == View.VISIBLE);
        ((EditText) again.findViewById(R.id.et_channel_message)).setText("我要报名");
        again.findViewById(R.id.btn_channel_send).performClick();
        // The typed message reaches the owner and is fanned out to the subscriber, which makes
        // sub's second received message.
        waitFor(() -> owner.contents("TEXT").size() == 1 && sub.received.size() == 2);
        assertTrue(JSON.parseObject(owner.contents("TEXT").get(0)).getString("content").length() > 0);
        assertEquals("p2c", owner.received.get(0).getMsg_type());
        // Holding the voice button for 1500 ms records and sends a voice message to the owner.
        com.ixrenia.official.kehuibao.voicemessage.VoiceMessageTest.hold(again.findViewById(R.id.btn_channel_voice), 1500);
        waitFor(() -> owner.contents("VOICE").size() == 1);
    }

    /** In a channel that allows chat, typing "@" opens the picker; the chosen group is sent and its name goes into the message. */
    @Test
    public void atOpensThePickerInAChannel() throws Exception {
        // The group gives the @ picker an entry, with the signed-in user passed as a member.
        ImModel.Group group = ImModel.newGroup(owner.user, "周末爬山群", a);
        channel.allow_chat = "1";
        ChannelActivity act = open();
        waitFor(() -> act.findViewById(R.id.ll_channel_input).getVisibility() == View.VISIBLE);
        EditText et = act.findViewById(R.id.et_channel_message);
        // Appending "@" to the field is enough to show the picker fragment tagged "at".
        et.append("@");
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("at") instanceof AtChooseDialogFragment);
        View picker = act.getSupportFragmentManager().findFragmentByTag("at").getView();
        waitFor(() -> picker.getRootView().findViewById(R.id.lv_atgroup) != null);
        ListView lv = picker.getRootView().findViewById(R.id.lv_atgroup);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // populateItems lays out the ListView rows under Robolectric so that the first child
        // exists to click.
        org.robolectric.Shadows.shadowOf(lv).populateItems();
        lv.getChildAt(0).performClick();
        // Choosing the group sends an ATSEND message addressed to the channel number and writes
        // "@name " into the field.
        waitFor(() -> owner.contents("ATSEND").size() == 1);
        assertEquals(channel.no, owner.received.get(0).getMsg_to());
        assertEquals("@" + group.name + " ", et.getText().toString());
    }
}
