/*
 * Exercises ChatActivity between the signed-in app user A and a second user B built by
 * ImTestSupport.Peer. B is online in MIMC in the same process and records everything it receives.
 * setUp starts and resets Backend. open builds the chat for B and waits for the message list's
 * adapter before anything is checked. Messages are followed both ways: A's sends are checked in
 * B's received list and in Backend's upload store. B's sends are checked in the list rows and,
 * after the delayed save, in the chat database that a reopened chat reads back.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.kept;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.later;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.voicemessage.MyVoiceMediaManager;

import backend.AccountPart;
import backend.UploadPart;
import backend.Backend;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * The extras name the peer by phone account, conversation number and nickname; the title check
     * later finds the nickname again.
     */
    private static ActivityController<ChatActivity> open(ImTestSupport.Peer b) throws InterruptedException {
        Intent intent = new Intent(CommUtils.getContext(), ChatActivity.class)
                .putExtra("account", b.user.phone).putExtra("id", b.conNum).putExtra("nickname", "小B");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_chat);
        // The adapter is set asynchronously, so callers get the controller only once it exists.
        waitFor(() -> rv.getAdapter() != null);
        return c;
    }

    /**
     * A writes to B a text and a picture, B answers; all three are kept in the chat database and
     * shown again when A opens the chat anew; an empty text is not sent; a held record button sends a voice; B's voice
     * and file show, the voice plays and the file opens on a tap.
     */
    @Test
    public void twoUsersChatAndTheChatIsKept() throws Exception {
        Backend.User a = TestSteps.signIn("13800001111");
        ImTestSupport.Peer b = new ImTestSupport.Peer("13800002222");
        ActivityController<ChatActivity> c = open(b);
        ChatActivity chat = c.get();
        EditText et = chat.findViewById(R.id.et_chat_message);

        // Blank text is refused with a toast, and nothing reaches B.
        et.setText("   ");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, b.received.size());

        et.setText("你好，B");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Picking a picture starts the picker for a result. The test answers with one LocalMedia
        // pointing at a file holding only a four-byte PNG signature, and those four bytes are
        // later found in the upload store.
        chat.findViewById(R.id.tv_chat_picture).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setRealPath(png.getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(media))));
        // Two arrivals are expected: the text and the picture message.
        waitFor(() -> b.received.size() == 2);
        // Text content travels escaped, so it is reverted before the comparison.
        assertEquals("你好，B", com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil.revert(
                JSON.parseObject(b.contents("TEXT").get(0)).getString("content")));
        String url = JSON.parseObject(b.contents("PIC_FILE").get(0)).getString("url");
        // The stored key is whatever follows the UploadPart.FILES segment in the URL.
        String key = url.substring(url.indexOf(UploadPart.FILES) + UploadPart.FILES.length());
        assertEquals(4, Backend.part(UploadPart.class).files.get(key).length);
        // msg_from must be A's conversation number as AccountPart computes it.
        assertEquals(AccountPart.conNum(a), b.received.get(0).getMsg_from());

        b.sendTo(a, "TEXT", MiGroupMessageAct.content("content", "收到"));
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        waitFor(() -> texts(rv).contains("收到"));
        // Three seconds of main-looper time let the message save, delayed by 2 s, run before the
        // database is read.
        later(3000);
        // kept can throw InterruptedException, which a BooleanSupplier cannot declare, so the
        // lambda rewraps it.
        waitFor(() -> {
            try {
                return kept().size() == 3;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // The first activity is torn down completely, so the reopened list has to be rebuilt from
        // what was kept.
        c.pause().stop().destroy();

        ChatActivity again = open(b).get();
        RecyclerView rv2 = again.findViewById(R.id.rv_chat);
        // The three rows are A's text, A's picture and B's reply.
        assertEquals(3, rv2.getAdapter().getItemCount());
        waitFor(() -> texts(rv2).contains("你好，B") && texts(rv2).contains("收到"));
        assertTrue(texts(again.findViewById(R.id.tv_chat_title)).contains("小B"));

        // Holding the record button for 1.5 s sends a voice whose length field reads "1".
        com.ixrenia.official.kehuibao.voicemessage.VoiceMessageTest.hold(again.findViewById(R.id.btn_chat_voice), 1500);
        waitFor(() -> b.contents("VOICE").size() == 1);
        assertEquals("1", JSON.parseObject(b.contents("VOICE").get(0)).getString("length"));

        // B's voice plays on a tap, B's file is downloaded and opened
        waitFor(() -> rv2.getAdapter().getItemCount() == 4);
        // Registers a 2000 ms clip for the voice URL with Robolectric's media player, so playback
        // starts without real audio. The 3 s of looper time afterwards runs past the clip's end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.BASE + "/v.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        b.sendTo(a, "VOICE", "{\"url\":\"" + Backend.BASE + "/v.amr\",\"length\":\"2\"}");
        b.sendTo(a, "FILE", "{\"url\":\"" + url + "\",\"name\":\"照片.png\"}");
        waitFor(() -> rv2.getAdapter().getItemCount() == 6);
        assertTrue(texts(row(rv2, 4)).contains("[语音] 2\""));
        row(rv2, 4).findViewById(R.id.tv_chat).performClick();
        assertTrue(MyVoiceMediaManager.isPlaying());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(MyVoiceMediaManager.isPlaying()); // played to its end, the player is let go
        assertTrue(texts(row(rv2, 5)).contains("[文件] 照片.png"));
        // External storage is mounted and FileProvider's cached roots are cleared, so the
        // downloaded file can be offered.
        TestSteps.mountStorage();
        row(rv2, 5).findViewById(R.id.tv_chat).performClick();
        // Opening the file ends in a chooser intent; peek leaves the intent in the queue.
        waitFor(() -> {
            Intent opened = shadowOf(again).peekNextStartedActivity();
            return opened != null && Intent.ACTION_CHOOSER.equals(opened.getAction());
        });
    }

    /** A message that arrives while the chat's history is on its way stays on the screen when the history shows. */
    @Test
    public void aMessageArrivingWhileTheHistoryLoadsStays() throws Exception {
        Backend.User a = TestSteps.signIn("13800001111");
        ImTestSupport.Peer b = new ImTestSupport.Peer("13800002222");
        // Sent before the chat opens, so this message belongs to the history.
        b.sendTo(a, "TEXT", MiGroupMessageAct.content("content", "早"));
        // Reaches Backend's private handler map by reflection to wrap the history handler for B's
        // conversation.
        java.lang.reflect.Field f = Backend.class.getDeclaredField("handlers");
        f.setAccessible(true);
        String path = "/goods/mimc/v1/queryMsgList/" + b.conNum;
        Backend.Handler history = ((java.util.Map<String, Backend.Handler>) f.get(null)).get(path);
        // The wrapper computes the real history answer and then has B send another message. That
        // message therefore arrives while the history response is still on its way to the app.
        Backend.register(path, call -> {
            Object answer = history.handle(call);
            b.sendTo(a, "TEXT", MiGroupMessageAct.content("content", "刚到"));
            return answer;
        });
        RecyclerView rv = open(b).get().findViewById(R.id.rv_chat);
        // Both the history message and the one that arrived during loading must end up as rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        waitFor(() -> texts(rv).contains("早") && texts(rv).contains("刚到"));
    }
}
