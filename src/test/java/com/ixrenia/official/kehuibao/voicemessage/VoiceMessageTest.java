package com.ixrenia.official.kehuibao.voicemessage;

import static com.ixrenia.official.kehuibao.TestSteps.clickRow;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.TestSteps.post;
import static com.ixrenia.official.kehuibao.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** Holds the button down (the long press starts the recorder), keeps it for ms, releases. */
    public static void hold(View button, long ms) throws Exception {
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
        // the microphone's sound: the shadow recorder writes nothing into the file it was given
        java.nio.file.Files.write(java.nio.file.Paths.get(AudioManage.getInstance("", false).getCurrentFilePath()), "#!AMR\n voice".getBytes());
        touch(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holding the record button records the microphone into a new file of the voice cache
     * and hands on its path and whole seconds; released under 0.9 s the dialog says it was too
     * short, the file is deleted and nothing is handed on.
     */
    @Test
    public void holdToRecordHandsOnTheFileAndRefusesTooShort() throws Exception {
        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        AudioRecorderButton button = new AudioRecorderButton(host, Robolectric.buildAttributeSet().build());
        ((android.view.ViewGroup) host.findViewById(android.R.id.content + 1)).addView(button, 400, 120);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> finished = new ArrayList<>();
        button.setAudioFinishRecorderListener((seconds, filePath) -> finished.add(seconds + ":" + filePath));

        hold(button, 1700);
        assertEquals(1, finished.size());
        String[] got = finished.get(0).split(":", 2);
        assertEquals("1", got[0]);
        // the recorder (AudioManage) is one for the process: its folder is the voice cache of the storage it first saw
        assertTrue(new File(got[1]).getParent().endsWith("ixrenia/VoiceCache"));
        assertTrue(got[1].endsWith(".amr"));

        hold(button, 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("录音时间过短", ((TextView) dialog.findViewById(R.id.tv_audiodialog_label)).getText().toString());
        assertEquals(1, finished.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(dialog.isShowing());

        // a scrolling parent takes the gesture while recording (ACTION_CANCEL): the recording is dropped
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(button, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AudioManage.getInstance("", false).getCurrentFilePath());
    }

    /**
     * The speech-to-text record button: a scrolling parent that takes the gesture while recording
     * (ACTION_CANCEL) drops the recording: the dialog closes, the file is deleted, the button says
     * "hold to speak" again, and nothing is handed on.
     */
    @Test
    public void chatGptButtonDropsTheRecordingWhenTheGestureIsTaken() throws Exception {
        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        ChatGptAudioButton button = new ChatGptAudioButton(host, Robolectric.buildAttributeSet().build());
        ((android.view.ViewGroup) host.findViewById(android.R.id.content + 1)).addView(button, 400, 120);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> finished = new ArrayList<>();
        button.setAudioFinishRecorderListener((seconds, filePath) -> finished.add(seconds + ":" + filePath));

        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        File file = new File(ChatGptAudioManage.getInstance("", true).getCurrentFilePath());
        java.nio.file.Files.write(file.toPath(), "voice".getBytes());
        touch(button, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(file.exists());
        assertNull(ChatGptAudioManage.getInstance("", true).getCurrentFilePath());
        assertEquals(host.getString(R.string.push_to_speak), button.getText().toString());
        assertTrue(finished.isEmpty());
    }

    /**
     * A contact's voice messages list both ways (sent on the right, received on the left,
     * with their lengths); tapping a bubble plays its file, tapping it again stops. Pulling down past the
     * oldest page keeps them listed; a pull that the server refuses ends, so the next pull asks again, for
     * the same page.
     */
    @Test
    public void listsAContactsVoiceMessagesAndPlaysOne() throws Exception {
        String url = Backend.BASE + "/files/voice1.amr";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Backend.User other = signIn("13900002222");
        String otherToken = com.ixrenia.official.kehuibao.Utils.CommUtils.getPreference("token");
        Backend.User me = signIn("13900001111");
        post("/goods/mimc/voice/send/v1", otherToken, Map.of("account", me.phone, "url", url, "length", "3", "msg_id", "m1"));
        post("/goods/mimc/voice/send/v1", com.ixrenia.official.kehuibao.Utils.CommUtils.getPreference("token"),
                Map.of("account", other.phone, "url", url, "length", "5", "msg_id", "m2"));

        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        VoiceMessageListFragment list = VoiceMessageListFragment.newInstance(other.phone);
        list.show(host.getSupportFragmentManager(), "voices");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.getView().findViewById(R.id.recyclerview_voicemessagelist);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        clickRow(rv, 0);
        View row0 = rv.findViewHolderForAdapterPosition(0).itemView;
        View row1 = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row0.findViewById(R.id.ll_itemvoicelist_receive).getVisibility());
        assertEquals("3″", ((TextView) row0.findViewById(R.id.tv_itemvoicelist_receivelength)).getText().toString());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.ll_itemvoicelist_send).getVisibility());
        assertEquals("5″", ((TextView) row1.findViewById(R.id.tv_itemvoicelist_sendlength)).getText().toString());

        row1.findViewById(R.id.ll_itemvoicelist_send).performClick();
        assertTrue(ContactsfragVoicePlayClickListener.isPlaying);
        assertEquals("2", list.playMsgId);
        row1.findViewById(R.id.ll_itemvoicelist_send).performClick();
        assertFalse(ContactsfragVoicePlayClickListener.isPlaying);
        assertNull(list.playMsgId);

        View layout = list.getView().findViewById(R.id.smartrefresh_voicemessagelist);
        idleUntil(VoiceMessageTest::answered);
        pullDown(layout);
        idleUntil(VoiceMessageTest::answered);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.rl_voicelist_nodata).getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());

        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        Backend.register("/goods/mimc/voice/list/v1", c -> {
            asked.add(c.param("pageNo", ""));
            return Backend.fail("0001", "服务繁忙");
        });
        pullDown(layout);
        idleUntil(() -> asked.size() == 1 && answered());
        pullDown(layout);
        idleUntil(() -> asked.size() == 2);
        assertEquals(asked.get(0), asked.get(1));
    }

    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean answered() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }
}
