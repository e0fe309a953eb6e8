/*
 * Checks where a tapped push or a chat notification leads. The push test hands JPushMessageService
 * notification-opened payloads built by extras, then drains the started activities from
 * Robolectric's queue with next and chatOverMain. Each tap must consume exactly the intents it
 * started, so the next tap's checks see only its own. The notification test posts three chat
 * notifications and reads the intent saved in each one's content PendingIntent.
 */
package com.ixrenia.official.kehuibao.jpush;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.NotificationUtils;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.jpush.android.service.JPushMessageService;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test starts the backend and resets it before touching the app.
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The payload nests: the outer object's "extras" value is the inner object serialized as a
     * string, not a nested object, e.g. extras("p2c", from, "32740002") yields
     * {"extras":"{...\"msg_to\":\"32740002\"...}"}; msg_id is always m-1.
     */
    private static String extras(String msgType, String from, String to) {
        JSONObject inner = new JSONObject();
        inner.put("msg_type", msgType);
        inner.put("msg_from", from);
        inner.put("msg_to", to);
        inner.put("msg_id", "m-1");
        JSONObject outer = new JSONObject();
        outer.put("extras", inner.toJSONString());
        return outer.toJSONString();
    }

    private Intent next() {
        // Removes and returns the oldest started activity, or null when none is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The two screens a tap starts together: the chat, then MainActivity under it (the order Robolectric reports them). */
    private Intent chatOverMain() {
        Intent chat = next();
        // Consuming MainActivity here leaves the queue empty for the next tap.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        return chat;
    }

    /** A tapped push opens the one-to-one chat (after looking the sender up), the group or the channel, each over
     *  MainActivity; a push without its message opens MainActivity. */
    @Test
    public void tappedPushOpensTheRightChat() throws Exception {
        TestSteps.signIn("13800001111");
        ImTestSupport.Peer b = new ImTestSupport.Peer("13800002222");

        // p2t opens the group named by msg_to, which is passed on as groupno.
        JPushMessageService.deliverNotificationOpened(app, extras("p2t", b.conNum, "32740001"));
        Intent group = chatOverMain();
        assertEquals(MiGroupMessageAct.class.getName(), group.getComponent().getClassName());
        assertEquals("32740001", group.getStringExtra("groupno"));

        // p2c passes msg_to on as the channel's channelno.
        JPushMessageService.deliverNotificationOpened(app, extras("p2c", b.conNum, "32740002"));
        Intent channel = chatOverMain();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("32740002", channel.getStringExtra("channelno"));

        JPushMessageService.deliverNotificationOpened(app, extras("p2p", b.conNum, "x"));
        // Only the one-to-one case waits: the sender is looked up before the chat starts, while
        // the group and channel intents are already queued when their asserts run.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = chatOverMain();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the sender's phone as account and its conNum as id.
        assertEquals(b.user.phone, chat.getStringExtra("account"));
        assertEquals(b.conNum, chat.getStringExtra("id"));

        // An empty payload has no message, so only MainActivity starts and chatOverMain is not
        // used.
        JPushMessageService.deliverNotificationOpened(app, "{}");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A chat notification's tap opens the one-to-one chat, the group or the channel it is about. */
    @Test
    public void notificationsOpenTheirChat() throws Exception {
        NotificationUtils utils = new NotificationUtils(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The int argument is the notification id used to read each one back below: 1 single, 2
        // group, 3 channel.
        utils.sendNotificationsingle("小B", "{\"content\":\"你好\"}", "TEXT", 1, "13800002222", "10000002", "小B");
        utils.sendNotificationgroup("群", "{\"content\":\"hi\"}", "PIC_FILE", 2, "21000000001", "32740001");
        utils.sendNotificationchannel("频道", "{}", "MUSIC", 3, "21000000002", "32740002");

        Intent single = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("10000002", single.getStringExtra("id"));
        // The shown text is the content field of the JSON body, not the raw JSON.
        assertEquals("你好", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        Intent group = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(MiGroupMessageAct.class.getName(), group.getComponent().getClassName());
        assertEquals("32740001", group.getStringExtra("groupno"));
        Intent channel = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        // The channel intent carries the fifth argument as channelid, whereas the group intent
        // carries its sixth as groupno.
        assertEquals("21000000002", channel.getStringExtra("channelid"));
    }
}
