/*
 * Robolectric tests for the group chat screen MiGroupMessageAct, run with peer B as the other
 * member of a group set up in setUp. They cover joining and the text, picture, voice and file
 * bubbles; opening the chat at a given message; voice and music playback, including the shared
 * player's notification action and now-playing bar; sending voice and media through the record
 * button and the media sheet with uploads; voice play ids that match server ids; and which
 * incoming messages raise notifications. B sends into the chat through sendToTopic, and what B
 * receives is read back through b.contents and b.received. open() is the common way in: it builds
 * the screen from extras and waits until the group title has loaded.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.group.MessageFragment;
import com.ixrenia.official.kehuibao.group.MyhuihuaFragmentTest;
import com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport;
import com.ixrenia.official.kehuibao.musicplay.DataCacheUtils;
import com.ixrenia.official.kehuibao.musicplay.MusicPlayUtils;
import com.ixrenia.official.kehuibao.musicplay.PlayBroadcastReceiver;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;
import com.ixrenia.official.kehuibao.voicemessage.VoiceMessageTest;

import backend.Backend;
import backend.ChatRoomPart;
import backend.ImModel;
import backend.UploadPart;

import java.io.File;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MiGroupMessageActTest {
    private Backend.User a;
    private ImTestSupport.Peer b;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        a = TestSteps.signIn("13800001111");
        b = new ImTestSupport.Peer("13800002222");
        group = ImModel.newGroup(b.user, "周末爬山群", a);
    }

    /**
     * The extras are merged into an intent aimed at MiGroupMessageAct. The wait on the title
     * assumes the extras point at the setUp group.
     */
    private MiGroupMessageAct open(Intent extras) throws InterruptedException {
        Intent intent = new Intent(CommUtils.getContext(), MiGroupMessageAct.class).putExtras(extras);
        MiGroupMessageAct act = Robolectric.buildActivity(MiGroupMessageAct.class, intent).setup().get();
        waitFor(() -> texts(act.findViewById(R.id.tv_migroup_title)).contains(group.name));
        return act;
    }

    /**
     * Opened right after joining (only the number and "firstjoin", as JoinGroupActivity does): the
     * group is told of the new member; A's text reaches B; B's picture, voice and file reach A;
     * opened again at one of many messages ("scrollmsgid"), the list starts there.
     */
    @Test
    public void membersChatInTheGroup() throws Exception {
        // Only "groupno" and "firstjoin" are passed, as for a member who has just joined.
        MiGroupMessageAct act = open(new Intent().putExtra("groupno", group.no).putExtra("firstjoin", "1"));
        // The join notice reaches B as a TIP message, and it is the first message B receives.
        waitFor(() -> b.contents("TIP").size() == 1);
        assertEquals(a.name + " 加入了群聊", JSON.parseObject(b.contents("TIP").get(0)).getString("content"));
        assertEquals(a.name, b.received.get(0).getMsg_from_nick());

        ((EditText) act.findViewById(R.id.et_migroup_message)).setText("大家好");
        act.findViewById(R.id.btn_migroup_send).performClick();
        waitFor(() -> b.contents("TEXT").size() == 1);
        // Index 1, because the TIP at index 0 came first.
        assertEquals(group.no, b.received.get(1).getMsg_to());

        b.sendToTopic(group.id, group.no, false, "PIC_FILE", MiGroupMessageAct.content("url", Backend.BASE + "/p.png"));
        b.sendToTopic(group.id, group.no, false, "VOICE", "{\"url\":\"" + Backend.BASE + "/v.amr\",\"length\":\"7\"}");
        b.sendToTopic(group.id, group.no, false, "FILE", "{\"url\":\"" + Backend.BASE + "/f/plan.pdf\",\"name\":\"plan.pdf\"}");
        RecyclerView rv = act.findViewById(R.id.rv_migroup);
        // Five rows: TIP (0), A's text (1), then B's picture (2), voice (3) and file (4), which
        // the row checks below rely on.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertTrue(texts(row(rv, 1)).contains("大家好"));
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.iv_imsg_pic).getVisibility());
        // The voice bubble shows the sent "length" followed by a double quote, so "7" is shown as
        // 7".
        assertTrue(texts(row(rv, 3)).contains("7\""));
        assertTrue(texts(row(rv, 4)).contains("[文件] plan.pdf"));

        String target = null;
        for (int i = 0; i < 30; i++) {
            String id = b.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "第" + i + "条"));
            // The id sendToTopic returns for the fourth message ("第3条") is used as the scroll
            // target.
            if (i == 3) target = id;
        }
        act.finish();
        MiGroupMessageAct again = open(new Intent().putExtra("groupno", group.no).putExtra("groupid", group.id)
                .putExtra("groupname", group.name).putExtra("scrollmsgid", target));
        RecyclerView rv2 = again.findViewById(R.id.rv_migroup);
        // 35 = the 5 earlier rows + the 30 just sent.
        waitFor(() -> rv2.getAdapter().getItemCount() == 35);
        // 8 = 5 earlier rows + index 3 of the batch, so the target message is the first visible
        // row.
        waitFor(() -> ((LinearLayoutManager) rv2.getLayoutManager()).findFirstVisibleItemPosition() == 8);
        assertTrue(texts(row(rv2, 8)).contains("第3条"));
    }

    /**
     * A voice bubble plays through GroupVoicePlayClickListener and marks playMsgId; a music message plays on the
     * app's shared player, whose notification button (PlayBroadcastReceiver) reaches playMusic() of the open group
     * chat, and shows in the messages home's now-playing bar, whose list plays, pauses and removes it.
     */
    @Test
    public void voiceAndMusicPlay() throws Exception {
        for (String media : new String[]{"/v.amr", "/m.mp3"}) {
            // ShadowMediaPlayer refuses data sources it has no info for, so each URL is registered
            // first, here with a 60000 ms duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.BASE + media), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // A MainActivity is built only to get the app's shared MusicPlayUtils; the player
        // assertions below read its fields.
        MusicPlayUtils player = Robolectric.buildActivity(MainActivity.class).setup().get().musicPlayUtils;
        // Both messages are sent before the chat opens, so they load as history in rows 0 and 1.
        b.sendToTopic(group.id, group.no, false, "VOICE", "{\"url\":\"" + Backend.BASE + "/v.amr\",\"length\":\"3\"}");
        b.sendToTopic(group.id, group.no, false, "MUSIC",
                "{\"song_title\":\"山歌\",\"song_url\":\"" + Backend.BASE + "/m.mp3\",\"singer_title\":\"歌手\"}");
        MiGroupMessageAct act = open(new Intent().putExtra("groupno", group.no));
        RecyclerView rv = act.findViewById(R.id.rv_migroup);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // playMsgId stays null until a voice bubble is tapped.
        assertNull(act.playMsgId);
        row(rv, 0).findViewById(R.id.ll_imsg_voice).performClick();
        assertNotNull(act.playMsgId);

        // Tapping the music message's text hands the song to the shared player, which takes the
        // song's title.
        row(rv, 1).findViewById(R.id.tv_imsg_text).performClick();
        assertEquals("山歌", player.titlePublicStr);
        int before = player.playstate;
        // The broadcast is the notification's play action. Only a change of playstate is checked,
        // since its starting value is not fixed.
        new PlayBroadcastReceiver().onReceive(act, new Intent("kehuigroup").putExtra("action", "play"));
        waitFor(() -> player.playstate != before);

        MyhuihuaFragmentTest.Host home = Robolectric.buildActivity(MyhuihuaFragmentTest.Host.class).setup().get();
        // commitNow attaches MessageFragment at once, so its now-playing bar can be read right
        // away.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        View bar = home.findViewById(R.id.ll_messagefrag_topmusiccontainer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(texts(home.findViewById(R.id.tv_messagefrag_topmusicname)).contains("山歌"));
        bar.performClick();
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView songs = list.findViewById(R.id.rv_musiclistdialog_musiclist);
        // The song tapped in the chat is the only entry in the player's list.
        assertEquals(1, songs.getAdapter().getItemCount());
        int state = player.playstate;
        list.findViewById(R.id.iv_musiclistdialog_play).performClick();
        assertTrue(player.playstate != state);
        row(songs, 0).findViewById(R.id.iv_itemmusicdialog_delete).performClick();
        // Deleting the last song hides the bar and empties the cached list kept under
        // "MUSICLIST_version2".
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, DataCacheUtils.loadListCache(CommUtils.getContext(), "MUSICLIST_version2").size());
    }

    private static View sheet(MiGroupMessageAct act) {
        ImTestSupport.later(0);
        act.findViewById(R.id.tv_migroup_media).performClick();
        ImTestSupport.later(0);
        // The media sheet is a DialogFragment found under the tag "media"; requireView throws if
        // its view has not been created yet.
        return ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("media")).requireView();
    }

    /**
     * A holds the record button for 2 s (a shorter press sends nothing), then sends through the media chooser
     * two pictures with the caption typed in the sheet, a video and a PDF file, each uploaded; B gets each as the
     * bubbles show it, and in the chat the voice plays, the video and the file open.
     */
    @Test
    public void sendsVoicePicturesVideoAndFile() throws Exception {
        PickersTestSupport.deviceWithStorage();
        TestSteps.mountStorage();
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        PickersTestSupport.picture(dcim, "p1.jpg", "image/jpeg", 10);
        PickersTestSupport.picture(dcim, "p2.jpg", "image/jpeg", 5);
        PickersTestSupport.video(new File(Environment.getExternalStorageDirectory(), "Movies"), "v1.mp4", 5000, 20);
        File pdf = PickersTestSupport.file(Environment.getExternalStorageDirectory(), "plan.pdf", 300);
        MiGroupMessageAct act = open(new Intent().putExtra("groupno", group.no));

        // A 300 ms hold is too short, so no VOICE message should be sent.
        VoiceMessageTest.hold(act.findViewById(R.id.btn_migroup_voice), 300);
        Thread.sleep(200); // the button's 100 ms timer of the refused press ends
        // A 2200 ms hold is sent with length "2", as the assertion below checks.
        VoiceMessageTest.hold(act.findViewById(R.id.btn_migroup_voice), 2200);
        waitFor(() -> b.contents("VOICE").size() == 1);
        String voice = JSON.parseObject(b.contents("VOICE").get(0)).getString("url");
        assertEquals("2", JSON.parseObject(b.contents("VOICE").get(0)).getString("length"));

        View sheet = sheet(act);
        RecyclerView pictures = sheet.findViewById(R.id.gvImageList);
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        // Both pictures are selected before the caption is typed and the sheet is finished.
        row(pictures, 0).performClick();
        row(pictures, 1).performClick();
        ((EditText) sheet.findViewById(R.id.et_content_outside)).setText("山顶合影");
        sheet.findViewById(R.id.tv_finish_outside).performClick();
        // The two pictures arrive as PIC_FILE messages, and the caption as a separate TEXT.
        waitFor(() -> b.contents("PIC_FILE").size() == 2 && b.contents("TEXT").size() == 1);
        // The caption travels Unicode-escaped; revert turns it back into the typed text.
        assertEquals("山顶合影", UnicodeConvertUtil.revert(JSON.parseObject(b.contents("TEXT").get(0)).getString("content")));

        sheet = sheet(act);
        sheet.findViewById(R.id.rl_mediachoosefrag_video).performClick();
        RecyclerView videos = sheet.findViewById(R.id.recyclerview_mediachoosevideo);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        row(videos, 0).performClick();
        waitFor(() -> b.contents("VIDEO_FILE").size() == 1);

        // The phone-memory option starts a file browser for a result; the test answers in its
        // place with the PDF's path under "filepath".
        sheet(act).findViewById(R.id.ll_choosefiledialog_phonememory).performClick();
        Intent browse = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("filepath", pdf.getPath()));
        waitFor(() -> b.contents("FILE").size() == 1);
        String file = JSON.parseObject(b.contents("FILE").get(0)).getString("url");
        assertEquals("plan.pdf", JSON.parseObject(b.contents("FILE").get(0)).getString("name"));
        // The part of the URL after UploadPart.FILES is the key under which the backend stored the
        // upload; its 300 bytes match the file created above.
        assertEquals(300, Backend.part(UploadPart.class).files.get(file.substring(file.indexOf(UploadPart.FILES) + UploadPart.FILES.length())).length);

        RecyclerView rv = act.findViewById(R.id.rv_migroup);
        // Six rows in send order: voice (0), two pictures (1, 2), caption (3), video (4) and file
        // (5).
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        // The voice's URL is known only after the upload, so its media info is registered here,
        // with a 2000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(rv, 0).findViewById(R.id.ll_imsg_voice).performClick();
        assertNotNull(act.playMsgId);
        assertTrue(texts(row(rv, 3)).contains("山顶合影"));
        // Earlier starts are cleared, so the next started activity is the one opened by the video
        // tap.
        shadowOf(act).clearNextStartedActivities();
        // The video bubble opens through its picture view and leads to VideoPlayActivity.
        row(rv, 4).findViewById(R.id.iv_imsg_pic).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(texts(row(rv, 5)).contains("[文件] plan.pdf"));
        row(rv, 5).findViewById(R.id.tv_imsg_text).performClick();
        waitFor(() -> {
            // peekNextStartedActivity is used so that polling does not consume the intent; tapping
            // the file opens an ACTION_CHOOSER.
            Intent opened = shadowOf(act).peekNextStartedActivity();
            return opened != null && Intent.ACTION_CHOOSER.equals(opened.getAction());
        });
    }

    /** Two voices that arrive live each play when tapped; playMsgId is the id the server keeps for each. */
    @Test
    public void liveVoicesPlayByTheirServerIds() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.BASE + "/v.amr"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // One text is sent before the chat opens, so the two voices below arrive live while the
        // screen is showing.
        b.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "早"));
        MiGroupMessageAct act = open(new Intent().putExtra("groupno", group.no));
        RecyclerView rv = act.findViewById(R.id.rv_migroup);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        for (int i = 0; i < 2; i++) b.sendToTopic(group.id, group.no, false, "VOICE", "{\"url\":\"" + Backend.BASE + "/v.amr\",\"length\":\"3\"}");
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // ChatRoomPart keeps the messages in server order, so row i lines up with kept index i:
        // the text is 0 and the voices are 1 and 2.
        List<Map<String, Object>> kept = Backend.part(ChatRoomPart.class).messages;
        for (int i = 1; i < 3; i++) {
            row(rv, i).findViewById(R.id.ll_imsg_voice).performClick();
            // The server id is turned into a String by concatenation, because playMsgId is
            // compared as text.
            assertEquals(kept.get(i).get("id") + "", act.playMsgId);
        }
    }

    /**
     * While A is in the group chat, B's one-to-one message is notified and the group's is not; with no chat in
     * front, the group's and a channel's are notified; each tap opens its chat.
     */
    @Test
    public void messagesOfChatsNotInFrontAreNotified() throws Exception {
        ImModel.Channel channel = ImModel.newChannel(b.user, "本地活动频道", "0", a);
        // The controller is kept so the chat can be taken through pause, stop and destroy later.
        ActivityController<MiGroupMessageAct> c = Robolectric.buildActivity(MiGroupMessageAct.class,
                new Intent(CommUtils.getContext(), MiGroupMessageAct.class).putExtra("groupno", group.no)).setup();
        waitFor(() -> texts(c.get().findViewById(R.id.tv_migroup_title)).contains(group.name));
        NotificationManager nm = (NotificationManager) CommUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        b.sendTo(a, "TEXT", MiGroupMessageAct.content("content", "在吗"));
        b.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "群里见"));
        // Exactly one notification, for the one-to-one message; the group message stays silent
        // while its chat is in front.
        assertEquals(1, Shadows.shadowOf(nm).size());
        // Once the chat is gone, the next group and channel messages must raise their own
        // notifications.
        c.pause().stop().destroy();
        b.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "人呢"));
        b.sendToTopic(channel.id, channel.no, true, "TEXT", MiGroupMessageAct.content("content", "频道消息"));

        Map<String, Intent> taps = new HashMap<>();
        // Notifications are keyed by the class of the activity their tap opens, so there is one
        // entry per kind of chat.
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            // The shadow of the notification's PendingIntent gives back the Intent it was built
            // with.
            Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
            taps.put(tap.getComponent().getClassName(), tap);
        }
        assertEquals(b.conNum, taps.get(ChatActivity.class.getName()).getStringExtra("id"));
        assertEquals(group.no, taps.get(MiGroupMessageAct.class.getName()).getStringExtra("groupno"));
        assertEquals(channel.no, taps.get(com.ixrenia.official.kehuibao.pindao.ChannelActivity.class.getName()).getStringExtra("channelno"));
        // Opening ChatActivity with the tap's intent shows the one-to-one message, so the extras
        // are enough to open the right chat.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, taps.get(ChatActivity.class.getName())).setup().get();
        waitFor(() -> texts(chat.findViewById(R.id.rv_chat)).contains("在吗"));
    }
}
